/*
 * Drives the SscManager singleton by calling its private static notify methods through reflection,
 * as the native layer would, and records what listeners hear in Recorder. The SensorHub stub shows
 * which hub features are switched on, so tests can check the effect of registering and
 * unregistering. getInstance hands every test the same manager, so each test that registers a
 * listener removes it before it ends.
 */
package com.qualcomm.snapdragon.sdk.sensors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.qualcomm.snapdragon.sdk.stubs.SensorHub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SscManagerTest {

    /** Records what it is told, one line per callback. */
    static class Recorder implements SscEventListener, SscConnectionStatusListener {
        final List<String> events = new ArrayList<String>();
        Bundle last;

        @Override
        public void onSscEventReceived(SscManager.SensorFeature feature, Bundle result) {
            events.add(feature.name());
            last = result;
        }

        @Override
        public void onErrorReceived(SscManager.SensorFeature feature) {
            events.add("error " + feature.name());
        }

        @Override
        public void onAccuracyChanged(SscManager.SensorFeature feature, SscManager.SensorAccuracy accuracy) {
            events.add("accuracy " + feature.name());
        }

        @Override
        public void onConnectionLost() {
            events.add("connection lost");
        }
    }

    /** Plays a call of the native layer into SscManager's private static notify methods. */
    private static void nativeCalls(String method, Object... args) throws Exception {
        Class<?>[] types = new Class<?>[args.length];
        for (int i = 0; i < args.length; i++) {
            types[i] = args[i] instanceof Float ? float.class : int.class;
        }
        Method notify = SscManager.class.getDeclaredMethod(method, types);
        notify.setAccessible(true);
        notify.invoke(null, args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void everyFeatureIsSupportedByTheHub() {
        for (SscManager.SensorFeature feature : SscManager.SensorFeature.values()) {
            assertTrue(feature.name(), SscManager.isFeatureSupported(feature));
        }
    }

    @Test
    public void listenersGetTheEventsOfTheirFeatureUntilTheyUnregister() throws Exception {
        SscManager manager = SscManager.getInstance();
        Recorder tap = new Recorder();
        Recorder tilt = new Recorder();
        assertTrue(SscManager.isFeatureSupported(SscManager.SensorFeature.FEATURE_TAP));
        // Registering the same listener twice for one feature succeeds both times, yet each event
        // reaches it once.
        assertTrue(manager.registerListener(SscManager.SensorFeature.FEATURE_TAP, tap));
        assertTrue(manager.registerListener(SscManager.SensorFeature.FEATURE_TAP, tap));
        assertTrue(manager.registerListener(SscManager.SensorFeature.FEATURE_ACTIVITY_RECOGNITION, tap));
        assertTrue(manager.registerListener(SscManager.SensorFeature.FEATURE_TILT, tilt));

        nativeCalls("notifyTapOutput", 1);
        assertEquals("EVENT_SENSOR_GESTURES_TAP_LEFT", tap.last.getString(SscManager.MESSAGE_BUNDLE_TAP_OUTPUT));
        nativeCalls("notifyCmcOutput", 4);
        assertEquals("MOTION_CLASSIFICATION_UNKNOWN", tap.last.getString(SscManager.MESSAGE_BUNDLE_ACTIVITY_RECOG_OUTPUT));
        nativeCalls("notifyCmcOutput", 6);
        assertEquals("MOTION_CLASSIFICATION_WALK", tap.last.getString(SscManager.MESSAGE_BUNDLE_ACTIVITY_RECOG_OUTPUT));
        // The three floats are read back in x, y, z order: 9.8 comes back as Z and -1 as Y.
        nativeCalls("notifyTiltOutput", 0.5f, -1f, 9.8f);
        assertEquals(9.8f, tilt.last.getFloat(SscManager.MESSAGE_BUNDLE_TILT_OUTPUT_Z), 0f);
        assertEquals(-1f, tilt.last.getFloat(SscManager.MESSAGE_BUNDLE_TILT_OUTPUT_Y), 0f);
        nativeCalls("notifyTapError", 5);
        // Registered twice, told once; the tilt listener hears nothing of tap.
        assertEquals(List.of("FEATURE_TAP", "FEATURE_ACTIVITY_RECOGNITION", "FEATURE_ACTIVITY_RECOGNITION",
                "error FEATURE_TAP"), tap.events);
        assertEquals(List.of("FEATURE_TILT"), tilt.events);

        manager.unregisterListener(tap);
        manager.unregisterListener(tilt);
        // After unregistering, neither count grows: tap stays at 4 events and tilt at 1.
        nativeCalls("notifyTapOutput", 2);
        nativeCalls("notifyTiltOutput", 0f, 0f, 0f);
        assertEquals(4, tap.events.size());
        assertEquals(1, tilt.events.size());
    }

    @Test
    public void probingAFeatureLeavesItOnForItsListeners() throws Exception {
        SscManager manager = SscManager.getInstance();
        Recorder recorder = new Recorder();
        assertTrue(SscManager.isFeatureSupported(SscManager.SensorFeature.FEATURE_TILT));
        assertFalse(SensorHub.isEnabled(SensorHub.TILT));
        assertTrue(manager.registerListener(SscManager.SensorFeature.FEATURE_TILT, recorder));
        assertTrue(SscManager.isFeatureSupported(SscManager.SensorFeature.FEATURE_TILT));
        assertTrue(SensorHub.isEnabled(SensorHub.TILT));
        manager.unregisterListener(recorder);
        assertFalse(SensorHub.isEnabled(SensorHub.TILT));
    }

    @Test
    public void aBrokenPipeRefusesListenersUntilTheHubIsInitializedAgain() throws Exception {
        SscManager manager = SscManager.getInstance();
        Recorder recorder = new Recorder();
        assertTrue(SscManager.isFeatureSupported(SscManager.SensorFeature.FEATURE_FACING));
        manager.setConnectionStatusListener(recorder);

        // A broken pipe reaches the connection listener, and after it the next registration fails.
        nativeCalls("notifyBrokenPipe");
        assertEquals(List.of("connection lost"), recorder.events);
        assertFalse(manager.registerListener(SscManager.SensorFeature.FEATURE_FACING, recorder));

        // Calling isFeatureSupported again makes registration succeed once more. Facing output 2
        // is then expected as FACING_DOWN.
        assertTrue(SscManager.isFeatureSupported(SscManager.SensorFeature.FEATURE_FACING));
        assertTrue(manager.registerListener(SscManager.SensorFeature.FEATURE_FACING, recorder));
        nativeCalls("notifyFacingOutput", 2);
        assertEquals("EVENT_SENSOR_GESTURES_FACING_DOWN", recorder.last.getString(SscManager.MESSAGE_BUNDLE_FACING_OUTPUT));
        manager.unregisterListener(recorder);
        // Clearing the connection listener stops the shared manager from calling this Recorder in
        // later tests.
        manager.setConnectionStatusListener(null);
    }
}
