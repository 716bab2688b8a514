/*
 * Pins each QCSensorType and QCSensorEventType constant to the matching constant of the QCSensor
 * class, one assertEquals per pair. A value changed on either side makes these tests fail.
 */
package com.qualcomm.snapdragon.sdk.sensors;

import static org.junit.Assert.assertEquals;

import com.qualcomm.sensor.QCSensor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QCSensorTypesTest {

    /**
     * The four sensor type names match exactly after the prefix: QC_SENSOR_TYPE_X is compared
     * against SENSOR_TYPE_X.
     */
    @Test
    public void sensorTypesAreCopiedFromTheVendorSensorClass() {
        assertEquals(QCSensor.SENSOR_TYPE_BASIC_GESTURES, QCSensorType.QC_SENSOR_TYPE_BASIC_GESTURES);
        assertEquals(QCSensor.SENSOR_TYPE_TAP, QCSensorType.QC_SENSOR_TYPE_TAP);
        assertEquals(QCSensor.SENSOR_TYPE_FACING, QCSensorType.QC_SENSOR_TYPE_FACING);
        assertEquals(QCSensor.SENSOR_TYPE_TILT, QCSensorType.QC_SENSOR_TYPE_TILT);
    }

    /**
     * Event names match only in part: the shake events drop the AXIS_ of the QCSensor names. For
     * example, QC_BASIC_GESTURE_SHAKE_LEFT is compared against BASIC_GESTURE_SHAKE_AXIS_LEFT.
     */
    @Test
    public void eventTypesAreMatchedByNameFragment() {
        assertEquals(QCSensor.BASIC_GESTURE_PUSH, QCSensorEventType.QC_BASIC_GESTURE_PUSH);
        assertEquals(QCSensor.BASIC_GESTURE_PULL, QCSensorEventType.QC_BASIC_GESTURE_PULL);
        assertEquals(QCSensor.BASIC_GESTURE_SHAKE_AXIS_LEFT, QCSensorEventType.QC_BASIC_GESTURE_SHAKE_LEFT);
        assertEquals(QCSensor.BASIC_GESTURE_SHAKE_AXIS_RIGHT, QCSensorEventType.QC_BASIC_GESTURE_SHAKE_RIGHT);
        assertEquals(QCSensor.BASIC_GESTURE_SHAKE_AXIS_TOP, QCSensorEventType.QC_BASIC_GESTURE_SHAKE_TOP);
        assertEquals(QCSensor.BASIC_GESTURE_SHAKE_AXIS_BOTTOM, QCSensorEventType.QC_BASIC_GESTURE_SHAKE_BOTTOM);
        assertEquals(QCSensor.TAP_LEFT, QCSensorEventType.QC_TAP_LEFT);
        assertEquals(QCSensor.TAP_RIGHT, QCSensorEventType.QC_TAP_RIGHT);
        assertEquals(QCSensor.TAP_TOP, QCSensorEventType.QC_TAP_TOP);
        assertEquals(QCSensor.TAP_BOTTOM, QCSensorEventType.QC_TAP_BOTTOM);
        assertEquals(QCSensor.FACING_UP, QCSensorEventType.QC_FACING_UP);
        assertEquals(QCSensor.FACING_DOWN, QCSensorEventType.QC_FACING_DOWN);
    }
}
