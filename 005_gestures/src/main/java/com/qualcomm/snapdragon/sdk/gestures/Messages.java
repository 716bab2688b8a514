package com.qualcomm.snapdragon.sdk.gestures;

/**
 * These are the hidden messages used for talking to the overlay service.
 * 
 */
public class Messages {
	// message which indicates that a client application is registered with a message.
	public static final int MSG_REGISTER_CLIENT = 1;
	// message which indicates that a client application is un-registered with a message.
	public static final int MSG_UNREGISTER_CLIENT = 2;
	// message which indicates turning on/off of the overlay.
	public static final int MSG_ENABLE_OVERLAY = 3;
	// message which specifies about the left swipe event to the overlay.
	public static final int MSG_LEFT_SWIPE = 4;
	// message which specifies about the right swipe event to the overlay.
	public static final int MSG_RIGHT_SWIPE = 5;
	// message which specifies about the up swipe event to the overlay.
	public static final int MSG_UP_SWIPE = 6;
	// message which specifies about the down swipe event to the overlay.
	public static final int MSG_DOWN_SWIPE = 7;

	/**
	 * These message codes skip 10 to 13, so a new message should not take one of those values
	 * without checking that no receiver already uses it.
	 */
	public static final int MSG_UPDATE_ENGAGEMENT = 8;
	public static final int MSG_UPDATE_PREFERENCES = 9;
	public static final int MSG_TURN_OFF = 14;
	public static final int MSG_TURN_ON = 15;
	public static final int MSG_SHOW_CONFIG_OVERLAY = 16;
	public static final int MSG_HIDE_CONFIG_OVERLAY = 17;
	public static final int MSG_NOTIFICATION_ON = 18;
	public static final int MSG_NOTIFICATION_OFF = 19;

	// Intent which indicates that a client application is registered with a message.
	public static final String INTENT_REGISTER_CLIENT = "INTENT_REGISTER_CLIENT";
	// Intent which indicates that a client application is un-registered with a message.
	public static final String INTENT_UNREGISTER_CLIENT = "INTENT_UNREGISTER_CLIENT";
	// Intent which indicates turning on/off of the overlay.
	public static final String INTENT_ENABLE_OVERLAY = "INTENT_ENABLE_OVERLAY";
	// Intent which specifies about the left swipe event to the overlay.
	public static final String INTENT_LEFT_SWIPE = "INTENT_LEFT_SWIPE";
	// Intent which specifies about the right swipe event to the overlay.
	public static final String INTENT_RIGHT_SWIPE = "INTENT_RIGHT_SWIPE";
	// Intent which specifies about the up swipe event to the overlay.
	public static final String INTENT_UP_SWIPE = "INTENT_UP_SWIPE";
	// Intent which specifies about the down swipe event to the overlay.
	public static final String INTENT_DOWN_SWIPE = "INTENT_DOWN_SWIPE";


	/**
	 * These action strings are the broadcast contract with the overlay service; renaming one
	 * breaks delivery without any error at build time or at run time.
	 */
	public static final String INTENT_UPDATE_ENGAGEMENT = "INTENT_UPDATE_ENGAGEMENT";
	public static final String INTENT_UPDATE_PREFERENCES = "INTENT_UPDATE_PREFERENCES";
	public static final String INTENT_TURN_OFF = "INTENT_TURN_OFF";
	public static final String INTENT_TURN_ON = "INTENT_TURN_ON";
	public static final String INTENT_NOTIFICATION_ON = "INTENT_NOTIFICATION_ON";
	public static final String INTENT_NOTIFICATION_OFF = "INTENT_NOTIFICATION_OFF";

	/**
	 * These are extra keys read by the receiver; the boolean or double type put under each key
	 * must match what the receiver reads.
	 */
	public static final String PACKAGE_NAME = "PACKAGE_NAME";
	public static final String ENABLED = "ENABLED";
	public static final String ENGAGEMENT_PERCENT = "ENGAGEMENT_PERCENT";
	public static final String SHOW_ARROWS = "SHOW_ARROWS";

	public static final String SHOW_LEFT_SWIPE = "SHOW_LEFT_SWIPE";
	public static final String SHOW_RIGHT_SWIPE = "SHOW_RIGHT_SWIPE";
	public static final String SHOW_UP_SWIPE = "SHOW_UP_SWIPE";
	public static final String SHOW_DOWN_SWIPE = "SHOW_DOWN_SWIPE";
	public static final String SHOW_ENGAGEMENT = "SHOW_ENGAGEMENT";

}
