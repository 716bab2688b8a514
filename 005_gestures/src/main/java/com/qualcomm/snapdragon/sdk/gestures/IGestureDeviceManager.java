package com.qualcomm.snapdragon.sdk.gestures;

/**
 * Gesture device manages the device-specific functionality of gesture data.
 * Interface which abstracts the hardware working.
 *
 */
public interface IGestureDeviceManager {

	/**
	 * Starts the gesture Module.
	 *
	 */
	public void setMode(GestureMode mode);


    /**
     * Sets the listener for Engagement
     *
     * @param listener for the gestures
     */
    public void setEngagementListener(EngagementListener listener);

    /**
     * Sets the listener for HandDetection.
     *
     * @param listener for the gestures
     */
    public void setHandDetectionListener(HandDetectionListener listener);

    /**
     * Sets the listener for SwipeListener
     *
     * @param listener for the gesture
     */
    public void setSwipeListener(SwipeListener listener);


    /**
     * Set the Overlay preferences. for Arrows and Engagement.
     *
     * @param overlayPrefs object of OverlayPrefs.
     */
    public void setOverlayPreferences(OverlayPreferences overlayPrefs);

    /**
     * Check Overlay Service Available
     *
     * @return false if the service doesn't exist. Otherwise true.
     */
    public boolean isOverlayServiceAvailable();

	/**
	 * Check Camera Gesture support.
	 *
	 * @return true if the camera gesture is supported, otherwise false.
	 */
	public boolean isCameraGestureSupported();
}
