package com.qualcomm.snapdragon.sdk.gestures;

/**
 * This interface defines methods to receive Swipe gestures discovered by
 * processing frames captured from the camera. A client application registers for receiving
 * swipe gesture events by calling IGestureDeviceManager.setSwipeListener().
 * On successful registration, the corresponding method will be invoked whenever user performs the corresponding action.
 *
 */
public interface SwipeListener {

    /**
     * Invoked when user performs an upward swipe gesture.
     *
     * @param event Swipe information.
     */
    public void onUpSwipe(SwipeEvent event);

    /**
     * Invoked when user performs a downward swipe gesture.
     *
     * @param event Swipe information.
     */
    public void onDownSwipe(SwipeEvent event);

    /**
     * Invoked when user performs a leftward swipe gesture.
     *
     * @param event Swipe information.
     */
    public void onLeftSwipe(SwipeEvent event);

    /**
     * Invoked when user performs a rightward swipe gesture.
     *
     * @param event Swipe information.
     */
	public void onRightSwipe(SwipeEvent event);

    /**
     * This class is used to notify the client about "swipe" gesture
     * events. It provides detailed information about a swipe gesture.
     */

    public static class SwipeEvent {
    	
		/**
		 * The constructor does not check its arguments, so swipe_type may be passed as null.
		 */
		public SwipeEvent(long timestamp, int id, float velocity, SwipeType swipe_type) {
    		this.timestamp = timestamp;
    		this.id = id;
    		this.velocity = velocity;
            this.swipe_type = swipe_type;
		}
		/**
		 * With this constructor velocity stays 0 and swipe_type stays null, so a listener must
		 * handle a missing swipe type.
		 */
		public SwipeEvent(long timestamp, int id) {
    		this.timestamp = timestamp;
    		this.id = id;
		}

        public enum SwipeType {
            NEAR,
            FAR
        };


		/**
		 *  The device timestamp of the event in nanoseconds. Based on
		 *  SystemClock.elapsedRealtimeNanos().
		 */
    	public long timestamp = 0;

		/**
		 *  The id of the sensor responsible for the event.
		 */
    	public int id = 0;

		/**
		 *  The velocity of a swipe event.
		 */
    	public float velocity = 0;

        /**
         *  The type of the swipe
         */
    	public SwipeType swipe_type;
    }
}
