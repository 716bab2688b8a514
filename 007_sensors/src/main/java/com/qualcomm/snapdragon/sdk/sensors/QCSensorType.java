package com.qualcomm.snapdragon.sdk.sensors;

import android.os.Bundle;
import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * <b>QCSensorType</b> provides the extra sensor types that will be returned if those sensors are registered
 * for a listener. These extra sensor types will be returned as sensor types in {@link QCSensorEvent QCSensorEvent.getSensorType()}.<br>
 * 
 * Additional sensors are listed below: <br>
 * 
 * {@link #QC_SENSOR_TYPE_BASIC_GESTURES QC_SENSOR_TYPE_BASIC_GESTURES}<br>
 * {@link #QC_SENSOR_TYPE_TAP  QC_SENSOR_TYPE_TAP}<br>
 * {@link #QC_SENSOR_TYPE_FACING  QC_SENSOR_TYPE_FACING}<br>
 * {@link #QC_SENSOR_TYPE_TILT  QC_SENSOR_TYPE_TILT}<br>
 * 
 * <p>Each value stays {@link QCSensorError#FEATURE_NOT_SUPPORTED FEATURE_NOT_SUPPORTED} unless the device framework reports it.
 * 
 */
public class QCSensorType
{
	private static final String TAG = "QCSensorType";
	
	/*==========================================================
	 * DEFINES 
	 *=========================================================*/
	static final String QC_FRAMEWORK_SENSOR_CLASS_NAME = "com.qualcomm.sensor.QCSensor"; 
	static final String GET_QC_CAPABILITIES_METHOD_NAME = "getCapabilities";
	static final String KEY_CONSTANT_FIELD_VALUES = "key_constant_field_values";

	/*==========================================================
	 * MEMBER VARIABLES
	 *=========================================================*/
	
	//Key names to access the static constant field value arrays
	static String KEY_SENSOR_TYPES = "key_sensor_types";
	/**
	 * Key for the event type list; the event type constants are read from this list rather than
	 * set by name.
	 */
	static String KEY_EVENT_TYPES = "key_event_types";
		
	/**
	 * These initializers run before the static block, which overwrites only the types the
	 * framework lists.
	 */
	public static int QC_SENSOR_TYPE_BASIC_GESTURES = QCSensorError.FEATURE_NOT_SUPPORTED; /**< This is for basic gestures and will return events based on the event type of the specific gesture*/
	public static int QC_SENSOR_TYPE_TAP            = QCSensorError.FEATURE_NOT_SUPPORTED; /**< The stationary device is tapped using fingers from left, right, top or bottom direction*/
	public static int QC_SENSOR_TYPE_FACING         = QCSensorError.FEATURE_NOT_SUPPORTED; /**< This can detect the screen as facing up or facing down depending on user preference */
	public static int QC_SENSOR_TYPE_TILT           = QCSensorError.FEATURE_NOT_SUPPORTED; /**< This will provide phone orientation values */
	
	/*==========================================================
	 * CONSTRUCTOR / INITIALIZATION
	 *=========================================================*/
	static {
		
		// Any failure here leaves every sensor type at the FEATURE_NOT_SUPPORTED initializer
		// value.
		try{
			
			// Initialize reflection for QCSensor class
			Class<?> classQCSensor = Class.forName(QC_FRAMEWORK_SENSOR_CLASS_NAME);
			
			if(classQCSensor != null){
				// Get the getCapabilities() method
				Method methodGetQcCapabilities = classQCSensor.getMethod(GET_QC_CAPABILITIES_METHOD_NAME);
				
				if(methodGetQcCapabilities != null){
					Object[] arglist = null;
					Bundle capabilitiesBundle = (Bundle)methodGetQcCapabilities.invoke(classQCSensor.newInstance(), arglist);
	
					// Get the constant field value bundle
					Bundle constantFieldValuesBundle = capabilitiesBundle.getBundle(KEY_CONSTANT_FIELD_VALUES);
					
					// Get the sensor type list from the bundle
					ArrayList<String> sensorTypesList = constantFieldValuesBundle.getStringArrayList(KEY_SENSOR_TYPES);
					
					// Iterate through the sensor type list and store the sensor values correctly
				    Iterator<String> sensorTypesListIter = sensorTypesList.iterator();
				    
				    while(sensorTypesListIter.hasNext() == true){
				    	String remoteKey = sensorTypesListIter.next();

				    	// Per-key try keeps one unknown or unreadable key from stopping the rest
				    	// of the list.
				    	try{
	                   	   // Copy the framework value into the matching "QC_"-prefixed field of this class
	                       String localKey = "QC_" + remoteKey;
	                       // The local field name is "QC_" plus the framework key, so a framework
	                       // key of SENSOR_TYPE_TAP fills QC_SENSOR_TYPE_TAP; keys without such a
	                       // public field throw and are skipped.
	                       Field field = QCSensorType.class.getField(localKey);
	                       int value = getIntFieldFromReflection(classQCSensor, remoteKey);
	                       if(field != null){
	                           // A null target is used because the field is static.
	                           field.setInt(null, value);
	                       }
	                    } catch (Exception e) {
	                       continue;
	                    }
				    }
				}
			} else {
				Log.e(TAG, "Error: QCSensor class is null");
			}
		} catch(Exception e) {
			Log.e(TAG, "QCSensor class not found: " + e.getLocalizedMessage());
			e.printStackTrace();
		}
	}
	
    /**
     * Used internally by the sensor type classes. Cannot be used by external entity.<br>
     *
     *
     * @return the value of the named static int field, or FEATURE_NOT_SUPPORTED
     */
	static int getIntFieldFromReflection(Class<?> reflectClass, String fieldStr){
		try {
 			Field intField = reflectClass.getField(fieldStr);
 			if(intField != null){
 				// Only static int fields work here, since the passed Class object is ignored as
 				// the target for a static field.
 				return intField.getInt(reflectClass);
 			}
 		} catch (NoSuchFieldException e) {
 			e.printStackTrace();
 		} catch (IllegalArgumentException e) {
 			e.printStackTrace();
 		} catch (IllegalAccessException e) {
 			e.printStackTrace();
 		}
		
	 	// Reached when the field is missing or unreadable; other runtime exceptions such as a null
	 	// name are not caught here.
	 	return QCSensorError.FEATURE_NOT_SUPPORTED;
 	}
}
