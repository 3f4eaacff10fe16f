package com.talvenia.basetna;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import app.launchcount.LaunchCounter;
import app.permissions.PreferencesWrapper;

public abstract class TnaApp extends Application {
	private static Context appContext;
	protected static TNA_APP tnaApp;

	static {
		// Result is not used
		Build.FINGERPRINT.contains("generic");
	}

	/**
	 * Null until onCreate has run; afterwards it holds the application context, not an activity
	 * context.
	 */
	public static Context getAppContext() {
		return appContext;
	}

	public static TnaApp.TNA_APP getTnaApp() {
		return tnaApp;
	}

	public static boolean isDebug() {
		return false;
	}

	/** In-app billing (the pro upgrade) is on in every app. */
	public static boolean isBillingEnabled() {
		return true;
	}

	/** The upgrade can be bought wherever billing is on. */
	public static boolean isUpgradeAvailable() {
		return isBillingEnabled();
	}
	@Override
	public void onCreate() {
		super.onCreate();
        appContext = getApplicationContext();
        // DevVersion, TesterVersion and DiscoveryHelper read preferences through
        // PreferencesWrapper, which is initialised here.
        PreferencesWrapper.init(appContext);
        LaunchCounter.init(appContext);
	}
	@Keep
	public enum TNA_APP {
		MSM, GPSA, TM;
	}
}
