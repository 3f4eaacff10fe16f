/*
 * Checks ShareLinkHelper's recognition and resolution of text shared to the app. An intent is
 * built with the shared text as plain-text clip data, tested with isShareIntent, then resolved
 * through resolveAsync with a listener that records loading flags and results in order. The
 * executor override and a main-looper idle make the whole async run finish before the recorded
 * calls are read. A found link yields loading on then a UrlResult, while nothing found yields
 * loading on, loading off and null.
 */
package com.talvenia.basetna.map2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.google.android.gms.maps.GoogleMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    /**
     * A null text leaves the intent without clip data, which covers the no-clip case.
     */
    private static Intent shared(String action, String text) {
        Intent intent = new Intent(action);
        if (text != null) {
            intent.setClipData(ClipData.newPlainText("shared", text));
        }
        return intent;
    }

    /** Resolves the intent as a caller does and returns {loading states..., result}. */
    private List<Object> resolve(Intent intent) {
        List<Object> calls = new ArrayList<>();
        // Running the task's background work inline on the calling thread leaves only the posted
        // main-thread callbacks for the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ShareLinkHelper.resolveAsync(intent, activity, new ShareLinkHelper.ShareListener() {
            @Override
            public void onResult(Intent i, ShareLinkHelper.ParseResult parseResult) {
                // The listener must get back the same intent object it was asked to resolve.
                assertSame(intent, i);
                calls.add(parseResult);
            }

            @Override
            public void setLoading(boolean loading) {
                calls.add(loading);
            }

            @Override
            public GoogleMap.CancelableCallback getMapType() {
                return null;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    /** L10: a shared short link is recognised and split into link and address. */
    @Test
    public void sharedShortLinkGivesUrlAndAddress() {
        // Three lines of shared text: the short link, an address, and an extra line that is not
        // expected in the result.
        Intent intent = shared(Intent.ACTION_SEND, "https://goo.gl/maps/abc\nMain St 1, Town\nextra");
        assertTrue(ShareLinkHelper.isShareIntent(activity, intent));
        List<Object> calls = resolve(intent);
        // A found link records only two calls: loading on, then the result, with no loading-off
        // call in between.
        assertEquals(2, calls.size());
        assertEquals(true, calls.get(0));
        ShareLinkHelper.UrlResult result = (ShareLinkHelper.UrlResult) calls.get(1);
        // A result for this link is expected to report type 0.
        assertEquals(0, result.getType());
        assertEquals("https://goo.gl/maps/abc", result.url);
        assertEquals("Main St 1, Town", result.address);
        // joinText puts the link and the address together with one space between them.
        assertEquals("https://goo.gl/maps/abc Main St 1, Town", ShareLinkHelper.joinText(result));
    }

    @Test
    public void otherTextOrActionsAreNoShareLinks() {
        // Only a send action counts; a view intent with the same link is rejected.
        assertFalse(ShareLinkHelper.isShareIntent(activity, shared(Intent.ACTION_VIEW, "https://goo.gl/maps/abc")));
        // Send intents are rejected when the text is not a recognised maps link, when there is no
        // clip at all, or when the clip holds a URI instead of text.
        assertFalse(ShareLinkHelper.isShareIntent(activity, shared(Intent.ACTION_SEND, "https://example.org")));
        assertFalse(ShareLinkHelper.isShareIntent(activity, shared(Intent.ACTION_SEND, null)));
        Intent image = new Intent(Intent.ACTION_SEND);
        image.setClipData(ClipData.newRawUri("shared", Uri.parse("content://images/1")));
        assertFalse(ShareLinkHelper.isShareIntent(activity, image));

        // Nothing found: loading is switched off and the result is null, with or without clip text.
        for (String text : new String[]{"plain text", null}) {
            List<Object> calls = resolve(shared(Intent.ACTION_SEND, text));
            // Three calls each time: loading on, loading off, then a null result.
            assertEquals(3, calls.size());
            assertEquals(false, calls.get(1));
            assertNull(calls.get(2));
        }

        // A second line that is itself a link is no address.
        ShareLinkHelper.UrlResult result = (ShareLinkHelper.UrlResult) resolve(
                shared(Intent.ACTION_SEND, "https://goo.gl/a\nhttps://goo.gl/b")).get(1);
        // The second line starts with a link, so it is not taken as an address.
        assertNull(result.address);
        // Even with no address, joinText still adds the space after the link, while an empty
        // result joins to an empty string.
        assertEquals("https://goo.gl/a ", ShareLinkHelper.joinText(result));
        assertEquals("", ShareLinkHelper.joinText(new ShareLinkHelper.UrlResult()));
    }
}
