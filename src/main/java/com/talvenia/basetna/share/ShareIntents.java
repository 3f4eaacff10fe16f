package com.talvenia.basetna.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.dialog.DialogFactory;

import com.talvenia.basetna.HomeLauncher;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.TnaApp;
import com.talvenia.basetna.tnamap.models.MarkerTag;

import java.util.ArrayList;

/**
 * Builds and sends the cross-app share intent between the apps.
 */
public class ShareIntents
{
	public interface ShareListener
	{
		public void onExportToggled(boolean exportMarkers);

		public void onAppOpened(TnaApp.TNA_APP app);

		public void onTargetAppSelected(TnaApp.TNA_APP app);
	}
	public static String PACKAGE_PREFIX = "com.talvenia.";
	public static String GPS_ALARM_APP = "gpsalarm";
	public static String TWO_MAPS_APP = "twomaps";
	public static String MULTI_SEARCH_APP = "multisearchmap";


	/**
	 * Resolves the package name of the target application.
	 * @param includePackagePrefix not used; PACKAGE_PREFIX is always prepended.
	 * @return the package prefixed name.
	 */
	public static String packageFor(TnaApp.TNA_APP appName, boolean includePackagePrefix)
	{
		// includePackagePrefix is ignored, so the prefix is always added.
		String prefix = PACKAGE_PREFIX;

		switch (appName)
		{
			case GPSA:
				return prefix+GPS_ALARM_APP;

			case TM :
				return prefix+TWO_MAPS_APP;
			case MSM:
				return prefix+MULTI_SEARCH_APP;

			// An unlisted app gets only the bare prefix.
			default:

				return prefix;
		}
	}

	/**
	 * Returns the MIME type used for the share intent, based on the sender's package name.
	 */
	public static String cameraPositionTypeFor(String senderPack)
	{


		// Matches by substring, and the first match wins. An unmatched package gives an empty
		// type.
		if ( senderPack.contains(GPS_ALARM_APP)) //  com.talvenia.gpsalarm")
			return "tna_camera_position/gpsa";

		else if (senderPack.contains(MULTI_SEARCH_APP)) //"com.talvenia.multisearchmap"
			return "tna_camera_position/msm";

		else if (senderPack.contains(TWO_MAPS_APP) ) //"com.talvenia.twomaps"
			return "tna_camera_position/tm";

		else
			return "";
	}

	/**
	 * Checks whether the intent carries the share action.
	 * @param incoming the received intent
	 * @return true if it is a share intent
	 */
	public static boolean isShareIntent(Intent incoming)
	{
		// This action string must match the one shareMap sends.
		return ( incoming.getAction() != null && incoming.getAction().equals("com.talvenia.action.TNA_SHARE_v3"));

	}


	/**
	 * Sends the camera position and, if exporting is enabled, the markers to the target app through
	 * a chooser. Shows a dialog when no activity can handle the share intent.
	 * @param context
	 */
	public static void shareMap(final Context context, TnaApp.TNA_APP targetApp, TnaApp.TNA_APP appOrigin, String cameraPositionJSON,
								ArrayList<MarkerTag> markersCurrent, ArrayList<MarkerTag> markersCustom,
								String custom_marker_selected, ArrayList<String> receivers)
	{
		Intent shareIntent = new Intent("com.talvenia.action.TNA_SHARE_v3");
		shareIntent.setPackage(packageFor(targetApp, true));
		// The MIME type comes from the sending app's own package, not the target's.
		shareIntent.setType(cameraPositionTypeFor(context.getApplicationInfo().packageName))  ;
		shareIntent.putExtra("extra_camera_position", cameraPositionJSON) ;

		if (ExportPrefs.isExportMarkers())
		{
			if (custom_marker_selected != null)
				shareIntent.putExtra("extra_custom_marker_selected", custom_marker_selected) ;

			Bundle data = new Bundle() ;
			// Current markers come before custom markers in the merged list.
			ArrayList<MarkerTag> allMarkers = new ArrayList<MarkerTag>() ;
			if (markersCurrent != null)
				allMarkers.addAll(markersCurrent);

			if (markersCustom != null)
				allMarkers.addAll(markersCustom) ;

			// With no markers neither the bundle nor the app origin is sent.
			if (allMarkers.size() > 0)
			{
				if (appOrigin != null)
					data.putSerializable("extra_app_origin",appOrigin) ;
				data.putParcelableArrayList("parcelable_custom_markers",allMarkers) ;
				shareIntent.putExtra("extra_custom_markers", data);
			}
		}

		// A null result means no activity in the target package accepts this action and type.
		final ComponentName cn = shareIntent.resolveActivity(context.getPackageManager());
		final Intent chooserIntent = Intent.createChooser(shareIntent, context.getString(StringIds.shareVia)) ;

		if (cn != null )
		{

			context.startActivity(chooserIntent);
		}
		else {
			// Open starts the launch intent, and cancel has no action.
			DialogFactory.createTwoButtonDialog(context,StringIds.appNotInstalledTitle,StringIds.appNotInstalledMessage,StringIds.openLabel,new Runnable()
			{
				@Override
				public void run()
				{
					// No activity handles the share intent, so start the launch intent instead.
					Intent launchIntent = HomeLauncher.createLaunchIntent(context);
					context.startActivity(launchIntent);

				}
			},StringIds.cancelLabel,null).show();
		}


	}

}
