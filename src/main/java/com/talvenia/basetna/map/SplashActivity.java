/*
 * Abstract launch screen. On creation it starts a remote config fetch and then checks location
 * permission, after 1500 ms on a first-time ask and at once otherwise. Every callback except
 * onRationaleNeeded calls startNextActivity directly. That method opens the class returned by
 * getNextActivity and finishes this screen. onStop clears the first-time flag.
 */
package com.talvenia.basetna.map;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.transition.Explode;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.dialog.DialogFactory;
import app.dialog.MessageDialog;
import app.permissions.LocationPermission;

import com.talvenia.basetna.RemoteConfigManager;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.share.ShareIntents;

public abstract class SplashActivity extends AppCompatActivity implements NextActivityProvider, LocationPermission.PermissionCallback {

	private boolean shouldDelay;

	@Override
	public void onGranted() {
		startNextActivity();
	}

	@Override
	public void onDenied() {
		Toast.makeText(this, StringIds.permissionDeniedMessage, Toast.LENGTH_LONG).show();
		startNextActivity();
	}

	@Override
	public void onRequestPermission(int requestCode) {
		startNextActivity();
	}

	@Override
	public void onRationaleNeeded() {
		String appName = getString(StringIds.appName);
		// The dialog button asks again with request code 0, the same code the initial check uses.
		MessageDialog dialog = DialogFactory.createMessageDialog(this, String.format(getString(StringIds.rationaleTitle)), String.format(getString(StringIds.rationaleMessage), appName), true, getString(StringIds.settingsButton), new Runnable() {
			@Override
			public void run() {
				LocationPermission.requestPermission(SplashActivity.this, 0);
			}
		});
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialogInterface) {
				startNextActivity();
			}
		});
		dialog.show();
	}

	protected void startNextActivity() {
		getWindow().setExitTransition(new Explode());
		Intent intent = new Intent(this, getNextActivity());
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		// Extras and action are copied only for a share intent, and each only when non-null, so
		// the next activity receives what was shared.
		if (ShareIntents.isShareIntent(getIntent())) {
			Bundle extras = getIntent().getExtras();
			if (extras != null) {
				intent.putExtras(extras);
			}
			String action = getIntent().getAction();
			if (action != null) {
				intent.setAction(action);
			}
		}
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finishAfterTransition();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read once per creation: true delays the permission check by 1500 ms, and false runs it
		// immediately on the handler.
		shouldDelay = LocationPermission.isFirstTimeAsking();
		RemoteConfigManager.getInstance().fetchRemoteConfig();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				LocationPermission.checkPermission(SplashActivity.this, 0, SplashActivity.this);
			}
		}, shouldDelay?1500L:0L);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Passes this activity as the callback that receives the result.
		LocationPermission.handleRequestResult(this, requestCode, this, permissions, grantResults);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Clears the first-time flag that onCreate reads to choose the delay.
		LocationPermission.setFirstTimeAsking(false);
	}
}
