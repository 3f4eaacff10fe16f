package com.talvenia.basetna;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import common.data.app.info.AppInfoUtils;

/**
 * Intents to this app's home screen and to the maker's pages.
 */
public class HomeLauncher {

    /** Opens this app at its launcher activity. */
    public static Intent createLaunchIntent(Context context) {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
    }

    public static Intent urlIntent(String url) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }

    /** An e-mail to the feedback address, its subject naming the app and version. */
    public static Intent feedbackIntent(Context context) {
        return new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(StringIds.feedback_email)))
                .putExtra(Intent.EXTRA_SUBJECT, context.getApplicationInfo().loadLabel(context.getPackageManager())
                        + " " + AppInfoUtils.getVersionName(context));
    }

    /** Shares a link to this app's store page. */
    public static Intent socialIntent(Context context) {
        return new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
    }

    public static Intent websiteIntent(Context context) {
        return urlIntent(context.getString(StringIds.website_url));
    }

    public static Intent facebookIntent(Context context) {
        return urlIntent(context.getString(StringIds.facebook_url));
    }
}
