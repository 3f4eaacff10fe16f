/*
 * Gives the platform PreferenceActivity an AppCompat action bar and themed views by routing
 * content, menu, title and lifecycle calls through one AppCompatDelegate. The delegate is created
 * on first use, so any of these calls may come first. Each lifecycle callback forwards to it, so
 * its state follows the activity's, and subclasses reach the support action bar through
 * getSupportActionBar.
 */
package com.talvenia.basetna.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;

public abstract class BasePreferenceActivity extends PreferenceActivity {

    private AppCompatDelegate delegate;

    public BasePreferenceActivity() {
    }

    /**
     * Lazily creates the delegate with a null callback and returns that same instance on every
     * later call; the other members go through here rather than reading the field directly.
     */
    private AppCompatDelegate ensureDelegate() {
        if (this.delegate == null) {
            this.delegate = AppCompatDelegate.create(this, null);
        }

        return this.delegate;
    }

    public void addContentView(View view, ViewGroup.LayoutParams params) {
        this.ensureDelegate().addContentView(view, params);
    }

    public ActionBar getSupportActionBar() {
        return this.ensureDelegate().getSupportActionBar();
    }

    public MenuInflater getMenuInflater() {
        return this.ensureDelegate().getMenuInflater();
    }

    public void invalidateOptionsMenu() {
        this.ensureDelegate().invalidateOptionsMenu();
    }

    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.ensureDelegate().onConfigurationChanged(configuration);
    }

    protected void onCreate(Bundle savedInstanceState) {
        // The view factory must be installed before super.onCreate inflates anything, or the
        // delegate cannot swap in its AppCompat widgets.
        this.ensureDelegate().installViewFactory();
        this.ensureDelegate().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    protected void onDestroy() {
        super.onDestroy();
        this.ensureDelegate().onDestroy();
    }

    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        this.ensureDelegate().onPostCreate(savedInstanceState);
    }

    protected void onPostResume() {
        super.onPostResume();
        this.ensureDelegate().onPostResume();
    }

    protected void onStop() {
        super.onStop();
        this.ensureDelegate().onStop();
    }

    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        this.ensureDelegate().setTitle(title);
    }

    /**
     * Content goes into the delegate's own layout rather than straight into the window, which is
     * what places it under the support action bar.
     */
    public void setContentView(int layoutResId) {
        this.ensureDelegate().setContentView(layoutResId);
    }

    public void setContentView(View view) {
        this.ensureDelegate().setContentView(view);
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        this.ensureDelegate().setContentView(view, params);
    }
}
