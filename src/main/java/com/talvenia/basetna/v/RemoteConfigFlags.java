/*
 * Reads three about-screen link switches from Firebase Remote Config through a shared instance.
 */
package com.talvenia.basetna.v;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class RemoteConfigFlags {

    private static RemoteConfigFlags instance = new RemoteConfigFlags();

    public RemoteConfigFlags() {

    }

    public static RemoteConfigFlags getInstance() {

        if (instance == null) {
            instance = new RemoteConfigFlags();
        }

        return instance;
    }

    /**
     * Each flag is read from the config on every call, so the result follows whatever values are
     * active at that moment.
     */
    public boolean isPhilosophyLinkEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("about_link_philosophy_enabled");
    }

    public boolean isWebsiteLinkEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("about_link_website_enabled");
    }

    public boolean isFacebookLinkEnabled() {
        return FirebaseRemoteConfig.getInstance().getBoolean("about_link_facebook_enabled");
    }
}
