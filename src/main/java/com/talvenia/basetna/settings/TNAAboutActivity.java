/*
 * Shows an about screen: a preference fragment lists the app version, a hidden tap sequence that
 * turns on tester mode, and links to info, help, feedback, the store, web pages and social
 * accounts. The activity only hosts the fragment, allows it for PreferenceActivity and finishes on
 * the up arrow. Link entries get their intents in onCreate; entries whose target no installed app
 * resolves keep no intent, and entries switched off by remote flags are removed from the contact
 * category.
 */
package com.talvenia.basetna.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceFragment;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.talvenia.basetna.DevVersion;
import com.talvenia.basetna.HomeLauncher;
import com.talvenia.basetna.PreferenceResIds;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.TesterVersion;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.v.RemoteConfigFlags;
import com.talvenia.basetna.rules.ConditionGate;

import common.data.app.info.AppInfoUtils;

public class TNAAboutActivity extends BasePreferenceActivity {


    // true when the screen size is at least "xlarge"
    private static boolean isLargeScreen(Context context) {
        // The size values run small 1, normal 2, large 3, xlarge 4, so "large" screens return
        // false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    private void enableUpNavigation() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    /**
     * Only the generic PreferenceFragment and AboutFragment may be instantiated by name.
     */
    protected boolean isValidFragment(String fragmentName) {
        return PreferenceFragment.class.getName().equals(fragmentName) || TNAAboutActivity.AboutFragment.class.getName().equals(fragmentName);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.enableUpNavigation();
        // Placed after super.onCreate so the AppCompat delegate exists before up navigation and
        // content are set.
        this.getFragmentManager().beginTransaction().replace(android.R.id.content, new TNAAboutActivity.AboutFragment()).commit();
    }

    public boolean onIsMultiPane() {
        return isLargeScreen(this);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }



    /**
     * Builds the about list from three preference resources in order; the keys looked up below
     * must exist in them, because most lookups are used without a null check.
     */
    @TargetApi(11)
    public static class AboutFragment extends PreferenceFragment {
        public AboutFragment() {
        }

        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.addPreferencesFromResource(PreferenceResIds.pref_about_header);
            this.addPreferencesFromResource(PreferenceResIds.pref_about_contact);
            this.addPreferencesFromResource(PreferenceResIds.pref_about_footer);
            this.setHasOptionsMenu(true);
            // Starts from the version name, and developer builds append the version code, so name
            // N with code 12 shows as "N #12". If the package lookup fails, the plain name stays.
            String versionSummary = AppInfoUtils.getVersionName(TnaApp.getAppContext());
            if(DevVersion.isDevVersion()){

                try {
                    PackageInfo pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                    int versionNumber = pinfo.versionCode;
                    versionSummary = versionSummary+" #"+versionNumber;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            final Preference version = this.findPreference(this.getString(StringIds.pref_key_version));
            version.setSummary(versionSummary);
            // four taps on the version entry, each within 500 ms of the last, enable tester mode
            version.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                // Tap state lives in this listener, so it survives between clicks but starts over
                // whenever the fragment is created anew.
                long last = 0L;
                int count = 0;

                @Override
                public boolean onPreferenceClick(Preference preference) {

                    long time = System.currentTimeMillis();

                    // A tap more than 500 ms after the previous tap starts a new sequence at 1.
                    // Taps at t, t+300, t+700 and t+1100 reach a count of 4.
                    if((last!=0L)&&(time-last)>500){
                        last = time;
                        count = 1;
                    }else{

                        // The first tap after a reset finds last at 0 and lands here, giving count
                        // 1; a gap of exactly 500 ms also continues the sequence.
                        count = count+1;
                        last = time;
                    }

                    // The developer toast does not depend on the tester branch, so a developer
                    // build that is not yet in tester mode shows two toasts.
                    if(count==4){
                        if(DevVersion.isDevVersion()){
                            Toast.makeText(AboutFragment.this.getActivity(),"Developer mode already enabled!",Toast.LENGTH_SHORT).show();
                        }
                        if(TesterVersion.isTesterVersion()){
                            Toast.makeText(AboutFragment.this.getActivity(),"Tester mode already enabled!",Toast.LENGTH_SHORT).show();
                        }else{
                            // Only switches tester mode on; nothing here turns it off.
                            TesterVersion.setTesterVersion();
                            Toast.makeText(AboutFragment.this.getActivity(),"Tester mode enabled!",Toast.LENGTH_SHORT).show();
                        }
                        ConditionGate.isProVersion();

                        // Resetting both fields makes the next tap start a new sequence at 1
                        // instead of counting on to 5.
                        last = 0L;
                        count = 0;
                    }


                    return true;
                }
            });

            Preference preference = this.findPreference(this.getString(StringIds.pref_key_info_link));
            preference.setIntent(HomeLauncher.urlIntent(this.getString(StringIds.info_link_url)));
            preference = this.findPreference(this.getString(StringIds.pref_key_help_link));
            preference.setIntent(HomeLauncher.urlIntent(this.getString(StringIds.help_link_url)));
            preference = this.findPreference(this.getString(StringIds.pref_key_feedback));
            preference.setIntent(HomeLauncher.feedbackIntent(this.getActivity()));
            preference = this.findPreference(this.getString(StringIds.pref_key_store));
            // The store entry keeps its intent only when some installed activity resolves it, so
            // without a store app the entry does nothing when tapped. The same package manager is
            // reused for the later checks.
            Intent storeIntent = AppInfoUtils.getStoreIntent(this.getActivity());
            PackageManager packageManager = this.getActivity().getPackageManager();
            if (storeIntent.resolveActivity(packageManager) != null) {
                preference.setIntent(storeIntent);
            }

            // Entries turned off by remote flags are removed through this category, so they must
            // sit directly in it.
            PreferenceCategory pref_cat_contact = (PreferenceCategory)findPreference(getResources().getString(StringIds.pref_category_contact));

            Preference blogPreference = findPreference(this.getString(StringIds.pref_key_philosophy));
                if(RemoteConfigFlags.getInstance().isPhilosophyLinkEnabled()) {

                    // The extras use the keys WebContentWithFeedbackActivity reads, so the page
                    // opens in the app's own web view with the given title.
                    Intent philosophyIntent = new Intent(this.getActivity(), WebContentWithFeedbackActivity.class);
                    philosophyIntent.putExtra("extra_content_url_key", this.getString(StringIds.philosophy_url));
                    philosophyIntent.putExtra("extra_activity_title_key", this.getString(StringIds.web_content_title));
                    blogPreference.setIntent(philosophyIntent);
                } else {
                    pref_cat_contact.removePreference(blogPreference);
                }


            preference = this.findPreference(this.getString(StringIds.pref_key_web_page));
            // This entry always opens the in-app viewer; an explicit intent to this app's own
            // activity needs no resolve check.
            Intent webPageIntent = new Intent(this.getActivity(), WebContentWithFeedbackActivity.class);
            webPageIntent.putExtra("extra_content_url_key", this.getString(StringIds.web_page_url));
            webPageIntent.putExtra("extra_activity_title_key", this.getString(StringIds.web_content_title));
            preference.setIntent(webPageIntent);
            preference = this.findPreference(this.getString(StringIds.pref_key_social));
            Intent socialIntent = HomeLauncher.socialIntent(preference.getContext());
            // The social, website and Facebook entries follow the store pattern: no intent is set
            // when nothing resolves it.
            if (socialIntent.resolveActivity(packageManager) != null) {
                preference.setIntent(socialIntent);
            }

            Preference tnawebsitePref = findPreference(this.getString(StringIds.pref_key_website));

            // When the flag is off the entry is removed rather than left in place without an
            // intent.
            if(RemoteConfigFlags.getInstance().isWebsiteLinkEnabled()){
                Intent websiteIntent = HomeLauncher.websiteIntent(tnawebsitePref.getContext());
                if (websiteIntent.resolveActivity(packageManager) != null) {
                    tnawebsitePref.setIntent(websiteIntent);
                }
            }else{
                pref_cat_contact.removePreference(tnawebsitePref);
            }

            Preference facebook = findPreference(this.getString(StringIds.pref_key_facebook));
            if(RemoteConfigFlags.getInstance().isFacebookLinkEnabled()){
                Intent facebookIntent = HomeLauncher.facebookIntent(facebook.getContext());
                if (facebookIntent.resolveActivity(packageManager) != null) {
                    facebook.setIntent(facebookIntent);
                }
            } else {
                pref_cat_contact.removePreference(facebook);
            }


        }

        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == android.R.id.home) {
                // Home relaunches TNAAboutActivity instead of finishing.
                this.startActivity(new Intent(this.getActivity(), TNAAboutActivity.class));
                return true;
            } else {
                return super.onOptionsItemSelected(item);
            }
        }
    }
}
