/*
 * Declares two no-argument callbacks, onLoadingStarted and onLoadingFinished, for implementers to
 * fill in.
 */
package com.talvenia.basetna.map;

interface SplashCallbacks {
	void onLoadingStarted();
	void onLoadingFinished();
}
