/*
 * Wraps Firebase Remote Config setup behind an eagerly created singleton. fetchRemoteConfig loads
 * defaults from a resource, applies the fetch settings and then starts a fetch-and-activate.
 */
package com.talvenia.basetna;

public class RemoteConfigManager {

	private static RemoteConfigManager instance = new RemoteConfigManager();

	private RemoteConfigManager() {
	}

	public static RemoteConfigManager getInstance() {
		return instance;
	}

	public void fetchRemoteConfig() {
		com.google.firebase.remoteconfig.FirebaseRemoteConfig remoteConfig = com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance();
		remoteConfig.setDefaultsAsync(PreferenceResIds.remoteConfigDefaults);

		com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder configSettings = new com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings.Builder();
		// 21600 seconds is six hours, so fetches closer together than that are served from the
		// cached config.
		configSettings.setMinimumFetchIntervalInSeconds(21600L);
		remoteConfig.setConfigSettingsAsync(configSettings.build());
		// The returned task is not awaited, so new values may become active after this method
		// returns.
		remoteConfig.fetchAndActivate();
	}
}
