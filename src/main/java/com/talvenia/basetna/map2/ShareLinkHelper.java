/*
 * Detects ACTION_SEND intents whose first clip text contains the short-link host, and parses that
 * text off the main thread. isShareIntent is the quick check. resolveAsync turns on the listener's
 * loading state, parses in the AsyncTask's background step, and delivers the parsed result or null
 * back on the main thread.
 */
package com.talvenia.basetna.map2;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;

import java.util.Objects;

/**
 * Recognises shared text that contains a goo.gl short link and splits it
 * into the link line and an optional address line.
 */

public class ShareLinkHelper {

    private static final String logTag = "a";
    private static String shortHost = "goo.gl";


    /**
     * getType returns 0 for UrlResult, 1 for LocationResult and 2 for TextResult. parse only ever
     * produces a UrlResult.
     */
    public static abstract class ParseResult {
        public abstract int getType();
    }

    public static class UrlResult extends ParseResult {
        public String url;
        public String address;

        @Override
        public int getType() {
            return 0;
        }
    }

    public static class LocationResult extends ParseResult {
        public LatLng latLng;
        @Override
        public int getType() {
            return 1;
        }
    }

    public static class TextResult extends ParseResult {
        public String text;
                
        @Override
        public int getType() {
            return 2;
        }
    }

    private static ParseResult parse(String text)
    {
        // split drops trailing empty strings, so text that ends in a newline still gives just one
        // part. For the text L, newline, A, url is L and address is A. If that second line also
        // contains the host, address stays null.
        String[] parts = text.split("\n");
        UrlResult resolveResult = new UrlResult();
        resolveResult.url = parts[0];
        if(parts.length>1 && !(parts[1].contains(shortHost)))
            resolveResult.address = parts[1];
        if(parts.length>2 && !(parts[2].contains(shortHost))) {
            String extra = parts[2];
        }

        return resolveResult;
    }

    public static String joinText(UrlResult result)
    {
        String url = result.url;
        String address = result.address;

        // The url and address are joined with a single space. A url alone gives the url plus a
        // trailing space, and neither gives an empty string.
        String joined = "";
        if(url!=null)
            joined = joined + url + " ";
        if(address!=null)
            joined = joined + address;
        
        return joined;
    }

    public interface ShareListener {
        void onResult(Intent intent, ParseResult parseResult);
        void setLoading(boolean loading);
        com.google.android.gms.maps.GoogleMap.CancelableCallback getMapType();
    }

    /**
     * Returns null when the intent has no clip data or its first clip item has no text (a shared
     * image, say); otherwise returns the text of the first clip item only.
     */
    private static String getClipText(Intent singleIntent)
    {
        return (singleIntent.getClipData()==null) ? null: Objects.toString(singleIntent.getClipData().getItemAt(0).getText(), null);
    }
    public static void resolveAsync(final Intent singleIntent, Activity activity, final ShareListener listener)
    {
        new AsyncTask<Object, Object, ParseResult>(){

            @Override
            protected void onPostExecute(ParseResult resolveResult) {
                super.onPostExecute(resolveResult);
                // Loading is switched off here only for a null result. For a parsed result,
                // loading stays on and onResult handles it. onResult is called in both cases.
                if(resolveResult== null)
                    listener.setLoading(false);
                listener.onResult(singleIntent, resolveResult);
            }

            @Override
            protected ParseResult doInBackground(Object... objects) {
                try {
                    String clipDataText = getClipText(singleIntent);
                    // A null clip text makes this call throw, and the catch then leads to null,
                    // the same result as text without the host.
                    if (clipDataText.contains(shortHost)) {
                        return parse(clipDataText);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                listener.setLoading(true);
            }
        }.execute();
    }

    public static boolean isShareIntent(Activity activity, Intent singleIntent)
    {
        
        String clipDataText = getClipText(singleIntent);
        // The clip text is read and logged before the action is checked, so this line is logged
        // for every intent passed in.
        Log.d(logTag, "ClipDataText = " + clipDataText);
        return singleIntent.getAction()!=null
                && singleIntent.getAction().equals(Intent.ACTION_SEND)
                && clipDataText!=null && clipDataText.contains(shortHost);
                
        }
}
