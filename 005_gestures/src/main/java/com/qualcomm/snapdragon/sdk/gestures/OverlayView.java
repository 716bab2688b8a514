/*
 * Drives a separate gesture overlay service purely through intents: onResume tries to start the
 * service and then rebroadcasts the stored preferences, onPause broadcasts a turn-off, and the
 * remaining methods each send one broadcast for engagement, swipe direction or notification state.
 * The context and the current OverlayPreferences are the only state, and the preferences are kept
 * so they can be resent after the service starts. Extra keys and actions come from Messages.
 */
package com.qualcomm.snapdragon.sdk.gestures;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.util.Log;

import java.util.List;

/**
 * This class configures the overlay service by starting it and sending broadcasts.
 * 
 *
 */
public class OverlayView {

	private static final String TAG = "OverlayView";
	private Context mContext = null;

	/**
	 * Never null once the constructor returns, because updatePrefs replaces null with a default
	 * instance.
	 */
	private OverlayPreferences mOverlayPrefs = null;

	/**
	 * Matched against the display label of every installed package, not the package name.
	 */
	private final String OverlayServiceAppLabel = "GestureOverlayService";
	private final String OverlayServiceIntentName = "GESTURE_OVERLAY_SERVICE";

	public OverlayView(Context context, OverlayPreferences prefs) {
		mContext = context;
		// Broadcasts at once, possibly before the service is running, which is why onResume sends
		// the same preferences again.
		updatePrefs(prefs);
	}

	//  onPause() should be called by the client-app.
	public void onPause() {
		Log.d(TAG, "Attemping to turn off the overlay");
		turnOff();
	}

	// onResume() should be called by the client-app.
	public void onResume() {
		try {
			// A null result from startService means no service matched the intent, and platforms
			// that refuse implicit service intents throw; either is logged only, and the
			// preferences are still rebroadcast.
			if (mContext.startService(new Intent(OverlayServiceIntentName))==null)
			{
				Log.d(TAG,"Overlay service does not exist on the device.");
			}
		} catch(Exception e) {
			Log.d(TAG, "Exceptin in onResume() " + e.getMessage());
		}
		updatePrefs(mOverlayPrefs);
	}

	public boolean isOverlayServiceAvailable() {
		// Loads the label of each installed package and stops at the first exact match, so the
		// cost grows with the number of installed apps.
		List<PackageInfo> packs = mContext.getPackageManager().getInstalledPackages(0);
		String appname = "";
		for(PackageInfo p : packs) {
			appname = p.applicationInfo.loadLabel( mContext.getPackageManager()).toString();
			if(appname.equals(OverlayServiceAppLabel))
				return true;
		}
		return false;
	}

	public void updatePrefs(OverlayPreferences prefs) {
		mOverlayPrefs = prefs;
		// Defaults mean enabled, with all four arrows and engagement shown.
		if(null==mOverlayPrefs) {
			mOverlayPrefs = new OverlayPreferences();
		}

		try {
			// Each visibility flag travels as its own boolean extra rather than as the combined
			// flag value.
			Intent intent = new Intent(Messages.INTENT_UPDATE_PREFERENCES);
			intent.putExtra(Messages.ENABLED,mOverlayPrefs.isEnabled());
			intent.putExtra(Messages.SHOW_LEFT_SWIPE,mOverlayPrefs.showLeft());
			intent.putExtra(Messages.SHOW_RIGHT_SWIPE,mOverlayPrefs.showRight());
			intent.putExtra(Messages.SHOW_UP_SWIPE,mOverlayPrefs.showUp());
			intent.putExtra(Messages.SHOW_DOWN_SWIPE,mOverlayPrefs.showDown());
			intent.putExtra(Messages.SHOW_ENGAGEMENT,mOverlayPrefs.showEngagement());
			mContext.sendBroadcast(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void turnOn(boolean bShowArrows) {
		try {
			Log.d(TAG, "turnOn is called");
			mContext.sendBroadcast(new Intent(Messages.INTENT_TURN_ON));

		} catch (Exception e) {
			e.printStackTrace();
			Log.d(TAG, "turn on failed.");
		}
	}

	public void turnOff() {
		try {
			Log.d(TAG, "turnOff is called");
			mContext.sendBroadcast(new Intent(Messages.INTENT_TURN_OFF));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void updateEngagement(double percentEngaged, boolean bShowArrows) {
        Intent intent = null;
        try {
            intent = new Intent(Messages.INTENT_UPDATE_ENGAGEMENT);
            intent.putExtra(Messages.ENGAGEMENT_PERCENT, percentEngaged);
            intent.putExtra(Messages.SHOW_ARROWS, bShowArrows);
            mContext.sendBroadcast(intent);
        } catch (Exception e) {
            Log.d(TAG, "Error updating engagement percentage message. Service may not be available.");
            e.printStackTrace();
        }
	}

    /**
     * Unlike the methods above, the swipe and notification senders catch nothing, so a failing
     * broadcast reaches the caller.
     */
    public void swipeLeft() {
        Log.d(TAG, "Left Swipe");
        mContext.sendBroadcast(new Intent(Messages.INTENT_LEFT_SWIPE));
    }
    public void swipeRight() {
        Log.d(TAG, "Right Swipe");
        mContext.sendBroadcast(new Intent(Messages.INTENT_RIGHT_SWIPE));
    }
    public void swipeUp() {
        Log.d(TAG, "Up Swipe");
        mContext.sendBroadcast(new Intent(Messages.INTENT_UP_SWIPE));
    }
    public void swipeDown() {
        Log.d(TAG, "Down Swipe");
        mContext.sendBroadcast(new Intent(Messages.INTENT_DOWN_SWIPE));
    }

    public void startNotification(boolean on){
		Log.d(TAG, "Down Swipe");
		mContext.sendBroadcast(new Intent(on?Messages.INTENT_NOTIFICATION_ON:Messages.INTENT_NOTIFICATION_OFF));
	}


}
