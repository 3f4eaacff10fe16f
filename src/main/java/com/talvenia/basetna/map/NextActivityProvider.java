/*
 * Lets a SplashActivity subclass name the activity class it starts next.
 */
package com.talvenia.basetna.map;

interface NextActivityProvider {
	Class getNextActivity();
}
