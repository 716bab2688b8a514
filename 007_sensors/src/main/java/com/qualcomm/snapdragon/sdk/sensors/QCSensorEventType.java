package com.qualcomm.snapdragon.sdk.sensors;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <b>QCSensorEventType</b> provides the extra sensor types that will be returned if those sensors are registered
 * for a listener. These extra sensor types will be returned as event type in {@link QCSensorEvent QCSensorEvent.getEventType()}.<br>
 * 
 * Additional events are listed below: <br>
 * 
 * {@link #QC_BASIC_GESTURE_PUSH  QC_BASIC_GESTURE_PUSH}<br>
 * {@link #QC_BASIC_GESTURE_PULL  QC_BASIC_GESTURE_PULL}<br>
 * {@link #QC_BASIC_GESTURE_SHAKE_LEFT  QC_BASIC_GESTURE_SHAKE_LEFT}<br>
 * {@link #QC_BASIC_GESTURE_SHAKE_RIGHT  QC_BASIC_GESTURE_SHAKE_RIGHT}<br>
 * {@link #QC_BASIC_GESTURE_SHAKE_TOP  QC_BASIC_GESTURE_SHAKE_TOP}<br>
 * {@link #QC_BASIC_GESTURE_SHAKE_BOTTOM  QC_BASIC_GESTURE_SHAKE_BOTTOM}<br>
 * {@link #QC_TAP_LEFT  QC_TAP_LEFT}<br>
 * {@link #QC_TAP_RIGHT  QC_TAP_RIGHT}<br>
 * {@link #QC_TAP_TOP  QC_TAP_TOP}<br>
 * {@link #QC_TAP_BOTTOM  QC_TAP_BOTTOM}<br>
 * {@link #QC_FACING_UP  QC_FACING_UP}<br>
 * {@link #QC_FACING_DOWN  QC_FACING_DOWN}<br>
 * 
 * <p>Each value stays {@link QCSensorError#FEATURE_NOT_SUPPORTED FEATURE_NOT_SUPPORTED} unless the device framework reports it.
 * 
 */
public class QCSensorEventType {
	
	private static final String TAG = "QCSensorEventType";
	
	/** This is a non-movement gesture, when the hand moves toward the device to read the screen or a notification. */
	public static int QC_BASIC_GESTURE_PUSH; 
	
	/** This is a non-movement gesture, when the hand moves away to the opposite direction from the device that it was moving towards after a non-movement(still) condition*/
	public static int QC_BASIC_GESTURE_PULL; 
		
	/** This is a non-movement gesture, when there is a shake in the left direction.*/
	public static int QC_BASIC_GESTURE_SHAKE_LEFT; 
		
	/** This is a non-movement gesture, when there is a shake in the right direction.*/
	public static int QC_BASIC_GESTURE_SHAKE_RIGHT; 
		
	/** This is a non-movement gesture, when there is a shake in the top direction.*/
	public static int QC_BASIC_GESTURE_SHAKE_TOP; 
		
	/** This is a non-movement gesture, when there is a shake in the bottom direction.*/
	public static int QC_BASIC_GESTURE_SHAKE_BOTTOM; 
		
	/** This is a non-movement gesture, when there is a tap to the left of the device.*/
	public static int QC_TAP_LEFT; 
		
	/** This is a non-movement gesture, when there is a tap to the right of the device.*/
	public static int QC_TAP_RIGHT; 
		
	/** This is a non-movement gesture, when there is a tap to the top of the device.*/
	public static int QC_TAP_TOP; 
		
	/** This is a non-movement gesture, when there is a tap to the bottom of the device.*/
	public static int QC_TAP_BOTTOM; 
		
	/** This is a non-movement gesture, when this is detected, the face of the device is up.*/
	public static int QC_FACING_UP; 
		
	/** This is a non-movement gesture, when this is detected, the face of the device is down.*/
	public static int QC_FACING_DOWN; 
	
	static {
		// Defaults are set before the lookup so that every constant stays FEATURE_NOT_SUPPORTED if
		// any later step throws or the key list is incomplete.
		QC_BASIC_GESTURE_PUSH          = QCSensorError.FEATURE_NOT_SUPPORTED;  
		QC_BASIC_GESTURE_PULL          = QCSensorError.FEATURE_NOT_SUPPORTED;
		QC_BASIC_GESTURE_SHAKE_LEFT    = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_BASIC_GESTURE_SHAKE_RIGHT   = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_BASIC_GESTURE_SHAKE_TOP     = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_BASIC_GESTURE_SHAKE_BOTTOM  = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_TAP_LEFT                    = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_TAP_RIGHT                   = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_TAP_TOP                     = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_TAP_BOTTOM                  = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_FACING_UP                   = QCSensorError.FEATURE_NOT_SUPPORTED; 
		QC_FACING_DOWN                 = QCSensorError.FEATURE_NOT_SUPPORTED; 
		
		// One catch covers a missing class, a missing method, a failed invoke and a missing bundle
		// or list (a NullPointerException), leaving the defaults in place.
		try {
			
			// Initialize reflection for QCSensor class
			Class<?> classQCSensor = Class.forName(QCSensorType.QC_FRAMEWORK_SENSOR_CLASS_NAME);
			  		
			if(classQCSensor != null) {  		
				// Get the getCapabilities() method
				Method methodGetQcCapabilities = classQCSensor.getMethod(QCSensorType.GET_QC_CAPABILITIES_METHOD_NAME);
				
				if(methodGetQcCapabilities != null) {
					Object[] arglist = null;
					// Needs a public no-argument constructor on the framework class; a null
					// argument array is accepted by invoke for a method without parameters.
					Bundle capabilitiesBundle = (Bundle)methodGetQcCapabilities.invoke(classQCSensor.newInstance(), arglist);

					// Get the constant field value bundle
					Bundle constantFieldValuesBundle = capabilitiesBundle.getBundle(QCSensorType.KEY_CONSTANT_FIELD_VALUES);

					// Get the event type list from the bundle
					ArrayList<String> gestureTypesList = constantFieldValuesBundle.getStringArrayList(QCSensorType.KEY_EVENT_TYPES);

					// Iterate through the event type list and store the event values correctly
					Iterator<String> gestureTypesListIter = gestureTypesList.iterator();

					while(gestureTypesListIter.hasNext()) {
						String nextKey = gestureTypesListIter.next();
						// Returns FEATURE_NOT_SUPPORTED when the framework class has no such int
						// field, so a listed key without a field leaves its constant unsupported.
						int sensorTypeValue = QCSensorType.getIntFieldFromReflection(classQCSensor, nextKey);

						// Keys are matched by substring in this order, so a key containing several
						// tokens takes the first branch that matches; unmatched keys are ignored.
						if(nextKey.contains("PUSH")) {
							QC_BASIC_GESTURE_PUSH = sensorTypeValue;
						} else if(nextKey.contains("PULL")) {
							QC_BASIC_GESTURE_PULL = sensorTypeValue;
						} else if(nextKey.contains("SHAKE_AXIS_LEFT")) {
							QC_BASIC_GESTURE_SHAKE_LEFT = sensorTypeValue;
						} else if(nextKey.contains("SHAKE_AXIS_RIGHT")) {
							QC_BASIC_GESTURE_SHAKE_RIGHT = sensorTypeValue;
						} else if(nextKey.contains("SHAKE_AXIS_TOP")) {
							QC_BASIC_GESTURE_SHAKE_TOP = sensorTypeValue;
						} else if(nextKey.contains("SHAKE_AXIS_BOTTOM")) {
							QC_BASIC_GESTURE_SHAKE_BOTTOM = sensorTypeValue;
						} else if(nextKey.contains("TAP_LEFT")) {
							QC_TAP_LEFT = sensorTypeValue;
						} else if(nextKey.contains("TAP_RIGHT")) {
							QC_TAP_RIGHT = sensorTypeValue;
						} else if(nextKey.contains("TAP_TOP")) {
							QC_TAP_TOP = sensorTypeValue;
						} else if(nextKey.contains("TAP_BOTTOM")) {
							QC_TAP_BOTTOM = sensorTypeValue;
						} else if(nextKey.contains("FACING_UP")) {
							QC_FACING_UP = sensorTypeValue;
						} else if(nextKey.contains("FACING_DOWN")) {
							QC_FACING_DOWN = sensorTypeValue;
						} 
					}
				}
			} else {
				Log.e(TAG, "Error: QCSensor class is null");
			}

		} catch (Exception e) {
			// Logged for any exception, not only a missing class, so the message may not match the
			// cause.
			Log.e(TAG, "QCSensor class not found: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
}
