package com.qualcomm.snapdragon.sdk.media;

/**
 * This class is used to encapsulate QCAudio error values.
 */

public class QCAudioError {
	
	/**
	 * Error codes are negative offsets from this base; for example FEATURE_NOT_SUPPORTED is -1000
	 * + 2 = -998.
	 */
	private static final int GENERAL_BASE = -1000;
	/**
	 * Returned when the operation succeeds.
	 */
	public static final int SUCCESS = 0;
	
	/**
	 * Error is returned when the operation fails.
	 * This is a general QCAudio error.
	 */
	public static final int FAILURE = (GENERAL_BASE + 1);

	/** 
	 * Error returned when attempting to perform an operation that is not included
	 * in the granted capabilities.
	 * This is a general QCAudio error.
	 */
	public static final int FEATURE_NOT_SUPPORTED = (GENERAL_BASE + 2);
}
