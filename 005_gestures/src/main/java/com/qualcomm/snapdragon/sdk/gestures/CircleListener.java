package com.qualcomm.snapdragon.sdk.gestures;

import android.graphics.PointF;

/**
 * This interface defines methods to receive events from 'Circle' gesture.
 * A client application registers a listener for receiving circle gesture events.
 * On successful registration, all or some of the methods defined by this interface are invoked for
 * receiving corresponding events when user performs the corresponding action.
 */
public interface CircleListener {

     /**
     * This method is invoked when a 'Circle' movement gesture
     * is performed by the user.
     *
     * @param event Circle gesture event information.
     */
    public void OnCircle(CircleEvent event);

	/**
     * This method is invoked when a 'Circle' gesture stops moving
     * is performed by the user.
     *
     * @param event Circle gesture event information.
     */
    public void OnCircleStop(CircleEvent event);

    /**
     * This method is invoked when a 'Circle' gesture is performed
     * by the user.
     *
     * @param event Circle gesture event information.
     */
    public void OnCircleMove(CircleEvent event);



	/**
     * This class is used to notify the client about 'Circle' gesture
     * events. It provides detailed information about a gesture.
     */
	public static class CircleEvent {

        /**
         * None lets an event carry no rotation sense, for example before enough movement has been
         * seen to tell CW from CCW.
         */
        public enum Direction {
            None,
            CW,
            CCW
        };

		/**
		 * The three points start as distinct objects at the origin, and angle and step start at
		 * zero, so a listener never sees a null field even if the producer fills in only some
		 * values.
		 */
		public CircleEvent(long timestamp, int id, Direction direction) {
            this.timestamp = timestamp;
            this.id = id;
            this.direction = direction;

            center = new PointF(0, 0);
            point = new PointF(0, 0);
            start = new PointF(0, 0);

            angle = 0;
            step = 0;
		}
		/**
		 * The device timestamp of the event in milliseconds.
		 */
		public long timestamp = 0;

		/**
		 * The id of the sensor responsible for the event.
		 */
		public int id = 0;

		/**
		 * The direction of the circle.
		 */

		public Direction direction;
		
		/**
		 * Each event owns its own PointF instances, so changing one event's point never changes
		 * another event's.
		 */
		public PointF center;
		
		public PointF point;
		
		public PointF start;
		
		public double angle;
		
		public double step;
	};
}
