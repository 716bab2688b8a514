package com.qualcomm.snapdragon.sdk.gestures;

import android.graphics.RectF;

/**
 * Interface definition for a callback to be invoked when it detects that
 * the hand of the user is in front of the device display.
 *
 * 
 */
public interface HandDetectionListener {

    /**
	 * This class is used to notify the client that the system has detected a
	 * hand in front of the device display. It provides detailed information about hand detection.
	 */
	public class HandDetectionEvent {
		/**
		 * The device timestamp of the event in nanoseconds. Based on SystemClock.elapsedRealtimeNanos().
		 */
		public long timestamp = 0;
		/**
		 * The id of the sensor responsible for the event.
		 */
		public int id = 0;

         /**
         * The pose of the user.
         */
		public Pose pose = Pose.UNKNOWN;

        /**
         * Region of interest of the user.
         */
		public RectF boundingBox = null;

        /**
         * Distance of the hand from the device surface.
         * Unit is meters. The reliable range is 0.0 to 0.100
         */
		public float Z = 0;

        /**
         * Initial distance of the hand from the device surface.
         * Unit is meters. The reliable range is 0.0to 0.100
         */
		public float initZ = 0;

        /**
         * A relative measure of the previous hand distance as compared to the current hand distance.
         * Unit is meters. The reliable range is 0 to 0.100
         */
		public float relZ = 0;
		/**
		 * A confidence measure [0.0f, 1.0f] of the particular hand representation (more location accuracy).
		 */
		public float confidence = 0.0f;

		/**
		 * Only the timestamp and id are set here; pose stays UNKNOWN, boundingBox stays null and
		 * the distances and confidence stay 0 until a producer assigns them.
		 */
		public HandDetectionEvent(long timestamp, int id) {
			this.timestamp = timestamp;
			this.id = id;
		}
	};

	/**
	 * Invoked when the system detects a hand in front of the device display.
	 * 
	 * @param event
	 *            The hand detection gesture event information.
	 */
	public void onHandDetected(HandDetectionEvent event);
}
