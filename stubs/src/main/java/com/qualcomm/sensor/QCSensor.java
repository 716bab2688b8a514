/*
 * Stand-in for the device's vendor sensor framework class com.qualcomm.sensor.QCSensor, which
 * only a Snapdragon device ships. It holds the device's extra sensor type and event type values
 * and lists their field names through getCapabilities(), as QCSensorType and QCSensorEventType
 * read them. Test and example class path only.
 */
package com.qualcomm.sensor;

import android.os.Bundle;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;

public class QCSensor {

    public static int SENSOR_TYPE_BASIC_GESTURES = 33171000;
    public static int SENSOR_TYPE_TAP = 33171001;
    public static int SENSOR_TYPE_FACING = 33171002;
    public static int SENSOR_TYPE_TILT = 33171003;

    public static int BASIC_GESTURE_PUSH = 1;
    public static int BASIC_GESTURE_PULL = 2;
    public static int BASIC_GESTURE_SHAKE_AXIS_LEFT = 3;
    public static int BASIC_GESTURE_SHAKE_AXIS_RIGHT = 4;
    public static int BASIC_GESTURE_SHAKE_AXIS_TOP = 5;
    public static int BASIC_GESTURE_SHAKE_AXIS_BOTTOM = 6;
    public static int TAP_LEFT = 7;
    public static int TAP_RIGHT = 8;
    public static int TAP_TOP = 9;
    public static int TAP_BOTTOM = 10;
    public static int FACING_UP = 11;
    public static int FACING_DOWN = 12;

    public QCSensor() {
    }

    /** Lists this class's own public static int fields: sensor types, then event types. */
    public Bundle getCapabilities() {
        ArrayList<String> sensorTypes = new ArrayList<String>();
        ArrayList<String> eventTypes = new ArrayList<String>();
        for (Field field : QCSensor.class.getFields()) {
            if (Modifier.isStatic(field.getModifiers()) && field.getType() == int.class) {
                (field.getName().startsWith("SENSOR_TYPE_") ? sensorTypes : eventTypes).add(field.getName());
            }
        }
        Bundle constants = new Bundle();
        constants.putStringArrayList("key_sensor_types", sensorTypes);
        constants.putStringArrayList("key_event_types", eventTypes);
        Bundle capabilities = new Bundle();
        capabilities.putBundle("key_constant_field_values", constants);
        return capabilities;
    }
}
