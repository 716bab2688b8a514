package com.qualcomm.snapdragon.sdk.gestures;

/**
 * The hand pose reported with engagement and hand detection events.
 */
public enum Pose {
	UNKNOWN,
	LEFT_OPEN_PALM,
	RIGHT_OPEN_PALM
}
