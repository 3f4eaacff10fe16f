package com.talvenia.basetna;

public class RemoteConfigManager {

	/**
	 * Created eagerly at class load and never reassigned, so getInstance never returns null.
	 */
	private static RemoteConfigManager instance = new RemoteConfigManager();

	private RemoteConfigManager() {
	}

	public static RemoteConfigManager getInstance() {
		return instance;
	}

	public void fetchRemoteConfig() {
		com.google.firebase.remoteconfig.g remoteConfig = com.google.firebase.remoteconfig.g.f();
		remoteConfig.q(PreferenceResIds.remoteConfigDefaults);

		com.google.firebase.remoteconfig.l.b_2 configSettings = new com.google.firebase.remoteconfig.l.b_2();
		configSettings.d(21600L);
		remoteConfig.p(configSettings.c());
		remoteConfig.d();
	}
}
