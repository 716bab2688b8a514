package com.qualcomm.snapdragon.sdk.gestures;

/**
 * This interface defines methods to receive engagement event. A client
 * application registers for receiving engagement event by calling
 * IGestureDeviceManager.setEngagementListener(). On successful registration,
 * onEngagementChanged() method is invoked when user performs the corresponding action.
 *
 *
 */
public interface EngagementListener {
    /**
     * The engagement event contains the extra informations like Pose, EngagePercentage etc.,
     * which provides the details of engagement event performed by User.
     *
     */
 	public static class EngagementEvent {
 		/**
 		 * This constructor leaves engagePercent at 0.0 and pose at UNKNOWN, so an event built this
 		 * way reads as fully disengaged until those fields are set.
 		 */
 		public EngagementEvent(long timestamp, int id) {
    		this.timestamp = timestamp;
    		this.id = id;
        }
        /**
         * The percentage is stored as given and is not clamped here; callers are expected to keep
         * it in [0.0, 1.0].
         */
        public EngagementEvent(long timestamp, int id, float engagePercentage) {
    		this.timestamp = timestamp;
    		this.id = id;
        	this.engagePercent = engagePercentage;
        }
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
		 *  The engage percentage in range [0.0, 1.0].
		 */   		
    	public float engagePercent = 0.0f;

        /**
		 *  The pose of the user.
		 */           	
    	public Pose pose = Pose.UNKNOWN; 
    };



    /**
     * Invoked when the engagement percent of user has been changed.
     *
     * @param event information about engagement percentage of the user
     *
     */
    public void onEngagementChanged(EngagementEvent event);
}
