package com.qualcomm.snapdragon.sdk.camera;

/**
 * This class helps to provide the Error code.
 * 
 */
public final class QCCameraError {
	
	/**
	 * The enumeration for success, general , base constants for the QCError code.
	 */
	public static final int SUCCESS             = 0;
	public static final int GENERAL_BASE        = -1000;
	/**
	 * -999.
	 */
	public static final int FAILURE             = (GENERAL_BASE + 1);
	/**
	 * -998; negative so it never collides with SUCCESS.
	 */
	public static final int FEATURE_NOT_SUPPORTED = (GENERAL_BASE + 2);
}
