package com.qualcomm.snapdragon.sdk.sensors;

/**
 * <b>QCSensorError</b> provides error codes specific to QCSensorProvider framework.
 */
public final class QCSensorError {
    public static final int SUCCESS = 0;    //!< The operation was successful.
    
    /**
     * Error codes count up from this negative base, so they can never collide with SUCCESS or with
     * zero or positive sensor type values.
     */
    public static final int GENERAL_BASE = -1000;
    
    public static final int FAILURE = GENERAL_BASE + 1;        //!< Failure during an operation.
    public static final int FEATURE_NOT_SUPPORTED = GENERAL_BASE + 2;   //!< The operation is not supported.
}
