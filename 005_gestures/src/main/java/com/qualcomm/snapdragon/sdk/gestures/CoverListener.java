package com.qualcomm.snapdragon.sdk.gestures;

/**
 * This interface defines methods to receive events from 'Cover' gesture.
 * A client application registers a listener for receiving cover gestures.
 * On successful registration, onCover() and onUncover() methods are invoked for receiving
 * corresponding events when user performs the corresponding action over the camera.
 * 
 *
 */
public interface CoverListener {

    /**
     * Invoked when user covers the most camera sensor on the device.
     *
     * @param coverLevel the level of cover gesture
     * @param timestamp The time of the event (in nanoseconds)
     */
	public void onCover(int coverLevel, long timestamp);

    /**
     * Invoked when user removes the cover from the camera sensor.
     *
     * @param coverLevel the level of cover gesture
     * @param timestamp The time of the event (in nanoseconds)
     */
	public void onUncover(int coverLevel, long timestamp);
}
