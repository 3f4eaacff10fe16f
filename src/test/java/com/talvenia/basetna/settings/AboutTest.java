package com.talvenia.basetna.settings;

import static com.talvenia.twomaps.MainScreen.tapPreference;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.preference.PreferenceFragment;
import android.webkit.WebView;
import android.widget.TextView;

import com.talvenia.basetna.TesterVersion;
import com.talvenia.twomaps.MainScreen;
import com.talvenia.twomaps.R;
import com.talvenia.twomaps.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import app.permissions.PreferencesWrapper;

/** The About screen's tap timing reads System.currentTimeMillis: instrumented, it follows the test clock. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.talvenia.basetna.settings")
public class AboutTest {

    /**
     * A17: About from the main menu shows the version and its entries' intents (facebook is off in
     * the remote defaults); four quick taps on the version turn tester mode on, which Settings then
     * shows; the web page entry opens the URL with a feedback button; up closes the screens.
     */
    @Test
    public void aboutLinksAndTesterMode() throws Exception {
        MainScreen screen = MainScreen.start();
        // The phone has a browser and store (VIEW of https and market links) and a share target.
        ShadowPackageManager apps = shadowOf(screen.activity.getPackageManager());
        ComponentName handler = new ComponentName("org.example.browser", "org.example.browser.Main");
        apps.addActivityIfNotPresent(handler);
        IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
        view.addCategory(Intent.CATEGORY_DEFAULT);
        view.addDataScheme("https");
        view.addDataScheme("market");
        apps.addIntentFilterForActivity(handler, view);
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        send.addCategory(Intent.CATEGORY_DEFAULT);
        apps.addIntentFilterForActivity(handler, send);

        shadowOf(screen.activity).clickMenuItem(R.id.action_about);
        TNAAboutActivity about = Robolectric.buildActivity(TNAAboutActivity.class,
                shadowOf(screen.activity).getNextStartedActivity()).setup().get();
        PreferenceFragment prefs = (PreferenceFragment) about.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("1.0", prefs.findPreference("pref_key_version").getSummary());
        assertEquals(Uri.parse(about.getString(R.string.info_link_url)), prefs.findPreference("pref_key_info_link").getIntent().getData());
        assertEquals(Uri.parse(about.getString(R.string.help_link_url)), prefs.findPreference("pref_key_help_link").getIntent().getData());
        assertEquals("mailto:feedback@example.com", prefs.findPreference("pref_key_feedback").getIntent().getDataString());
        assertEquals("market://details?id=com.talvenia.twomaps", prefs.findPreference("pref_key_store").getIntent().getDataString());
        assertEquals(Intent.ACTION_SEND, prefs.findPreference("pref_key_social").getIntent().getAction());
        assertEquals(Uri.parse(about.getString(R.string.website_url)), prefs.findPreference("pref_key_website").getIntent().getData());
        assertEquals(about.getString(R.string.philosophy_url),
                prefs.findPreference("pref_key_philosophy").getIntent().getStringExtra("extra_content_url_key"));
        assertNull(prefs.findPreference("pref_key_facebook"));

        for (int i = 0; i < 4; i++) {
            MainScreen.idle(200);
            tapPreference(prefs, "pref_key_version");
        }
        assertEquals("Tester mode enabled!", ShadowToast.getTextOfLatestToast());
        assertTrue(TesterVersion.isTesterVersion());

        tapPreference(prefs, "pref_key_web_page");
        WebContentWithFeedbackActivity web = Robolectric.buildActivity(WebContentWithFeedbackActivity.class,
                shadowOf(about).getNextStartedActivity()).setup().get();
        assertEquals(about.getString(R.string.web_page_url), shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web.findViewById(R.id.feedback_button).performClick();
        assertEquals(Intent.ACTION_SENDTO, shadowOf(web).getNextStartedActivity().getAction());
        MainScreen.tapUp(web);
        assertTrue(web.isFinishing());
        MainScreen.tapUp(about);
        assertTrue(about.isFinishing());

        shadowOf(screen.activity).clickMenuItem(R.id.action_settings);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(screen.activity).getNextStartedActivityForResult().intent).setup().get();
        assertNotNull(((PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content))
                .findPreference("pref_key_result_2903"));
    }

    /**
     * Taps more than 500 ms apart never add up; after a pause the next tap starts a new count, so
     * four taps each within 500 ms of the last turn tester mode on. Developer builds show the
     * version code.
     */
    @Test
    public void versionTapTimingAndDeveloperVersionCode() {
        PreferencesWrapper.getInstance().putBoolean("pref_dev_version", true);
        TNAAboutActivity about = Robolectric.buildActivity(TNAAboutActivity.class).setup().get();
        PreferenceFragment prefs = (PreferenceFragment) about.getFragmentManager().findFragmentById(android.R.id.content);
        assertEquals("1.0 #1", prefs.findPreference("pref_key_version").getSummary());

        for (int i = 0; i < 5; i++) {
            MainScreen.idle(600);
            tapPreference(prefs, "pref_key_version");
        }
        MainScreen.idle(1000);
        for (int i = 0; i < 4; i++) {
            assertFalse(TesterVersion.isTesterVersion());
            tapPreference(prefs, "pref_key_version");
            MainScreen.idle(500);
        }
        assertTrue(TesterVersion.isTesterVersion());
    }

    /** Without a URL the page shows the text resource it is given, or else its default text. */
    @Test
    public void webContentShowsTextResourceOrDefault() {
        Intent text = new Intent().putExtra("extra_content_key", R.string.pref_help_link);
        WebContentWithFeedbackActivity web = Robolectric.buildActivity(WebContentWithFeedbackActivity.class, text).setup().get();
        assertEquals("Help", ((TextView) web.findViewById(R.id.content_text)).getText().toString());
        assertNull(shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        web = Robolectric.buildActivity(WebContentWithFeedbackActivity.class).setup().get();
        assertEquals("Nothing to show here yet.", ((TextView) web.findViewById(R.id.content_text)).getText().toString());
    }
}
