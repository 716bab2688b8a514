package com.qualcomm.snapdragon.sdk.gestures;

/** The gesture modes supported by the gesture manager.
 */

public enum GestureMode {

    /** Gesture detection is turned off.
     */
	OFF(0, false, false),

    /** Capture camera images from camera in the Gesture Manager.
	 * This mode is required for supporting other gestures. This mode currently
	 * turns on only front camera of device.
     */
    NEAR_GESTURE(101, false, false),

	/**
	 * Engages the Gesture Manager such that it detects when a user is
	 * engaged on the device and when a user is no longer engaged. Engagement is
	 * detected using Pose(Frontal face or not) Detection.
	 */
	ENGAGEMENT_DETECTION(103, false, false),

	/**  Detection and Recognition of Swipe gestures is enabled. <br>
	 * 		A swipe is defined as a host hand motion in a particular direction.
	 * 		Client provides motion magnitude/distance and direction of motion
	 * 		for a swipe.
	 * <br>
	 * 		Swipe in right->left direction: Start the host hand near the right coordinate of the device
	 *         and move it left. <br>
	 *     Swipe in left->right direction: Start the host hand near the left coordinate of the device
	 *         and move it right. <br>
	 *     Swipe in bottom->top direction: Start the host hand near the bottom of the device and move
	 *         it up. <br>
	 *     Swipe in top->bottom direction: Start the host hand near the top of the device and move it
	 *         down. <br>
	 */
	ENGAGEMENT_GESTURE(104, false, true),

	/**  This mode enables a user to use hand to create a "Pointer".<br>
	 * 		User should use only the index finger and thumb of the host hand near the device in order
	 *      to use it. API provides list of 2D coordinates that are vertices of a quadrilateral shape to
	 *      show the pointer position to client. In the normalized co-ordinate system, relative to
	 *      the top-left corner of the camera image, coordinates are in the range [0.0, 1.0].<br>
	 *      Note that the physical top-left corner of the device is in the range [0.0, 0.5] x [0.0, 0.5], <br>
	 *      when the device is in the landscape position.
	 */
	POINTER(105, true, false),

	/**  This mode gives supports for Near Gesture Bar, Swipe Gestures & Pointer. */
	NEAR_AND_POINTER(110, true, false),

	/**  This mode gives supports for Near and Engagement Gestures. */
	NEAR_AND_ENGAGEMENT_GESTURE(111, false, true),

	/**  Detection and Recognition of Click and Drag gestures is enabled.<br>
	 *      <b> Click </b>: Selection is done by curling the index finger towards the palm of the host hand.
	 *      This must occur close to the device,<br>
	 *      <b>Drag </b> : Drag requires that in addition to curling the index finger you must move the hand in the plane relative to the sensor.
	 */
	CLICK_AND_DRAG(109, true, false),

	/**
	 * Detection and Recognition of Circle Gesture is enabled (Both CW & CCW).
	 * The following diagram illustrates the region over the device where Circle will be detected.
	 * The user should keep the hand(open) in the detection region and draw CLOCKWISE or COUNTER
	 * CLOCKWISE Circles above the palm. The center of the circle should ideally be diagonally opposite and above the palm
	 * and rotation of the circle should not be more the 400 degrees on X-Y plane.
	 * <br> <div align="center">
	 *            |----------|Device|-------|
	 *            |----------Display --------| <br>
	 *            |           ^       \      |      <br>
	 *            |(ROI=near) |        v     |      <br>
	 *            |           ^          <--\|      <br>
	 *            |___________|___________|___     <br>
	 *            				\     /
	 *							 \   /
	 *                            \ /
	 *                             .
	 *                             |
	 *                          Host Hand      <br>
	 *              </div>
	 */
	CIRCLE(115, false, false),

	/**  Detection and Recognition of Hand Zoom Gesture is enabled.<br>
	 * Zoom-in : Place the fingers close to the device and move the fingers away (>2 cm)
	 * 			 from the device upto the comfortable distance.<br>
	 * Zoom-out: Place the fingers away from the display (>2cm in depth) and move the fingers towards the device.
	 */
	HAND_ZOOM(116,false,false),

    /**  This mode gives supports for CIRCLE and CLICK_AND_DRAG Gestures. */
    CIRCLE_AND_CLICK_DRAG(118, true, false);


	/**
	 * The integer code, not the ordinal, identifies a mode outside this enum, so the constants may
	 * be reordered but their numbers must stay unique and unchanged.
	 */
	private int modeValue = 0;
	private boolean isPointerMode = false;
	private boolean isEngagementGesture = false;
	/**
	 * The two flags are fixed per constant: isPointer is true for POINTER, NEAR_AND_POINTER,
	 * CLICK_AND_DRAG and CIRCLE_AND_CLICK_DRAG, and isEngagement is true only for
	 * ENGAGEMENT_GESTURE and NEAR_AND_ENGAGEMENT_GESTURE.
	 */
	private GestureMode(int mode, boolean isPointer, boolean isEngagement)
	{
		modeValue = mode;
		isPointerMode = isPointer;
		isEngagementGesture = isEngagement;
	}
	public int value() {
		return modeValue;
	}

	/**
	 * Check whether the current mode is for pointer(Click & Drag).
	 *
	 * @return true if the current mode is for pointer, otherwise false.
	 */
	public boolean isPointer() {
		return isPointerMode;
	}

	/**
	 * Check whether the current mode is for engagement gesture.
	 *
	 * @return true if the current mode is for engagement gesture, otherwise false.
	 */
	public boolean isEngagementGesture() {
		return isEngagementGesture;
	}

	/**
	 * This is a linear search over values() that returns the first constant with a matching code.
	 * For example 115 gives CIRCLE.
	 */
	public static GestureMode getGestureMode(int value) {
		for (GestureMode mode : GestureMode.values()) {
			if (mode.value() == value)
			return mode;
		}
		// An unknown code is mapped to OFF rather than raising an error, so a bad value silently
		// turns gesture detection off.
		return OFF;
	}
};
