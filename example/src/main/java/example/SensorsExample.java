/*
 * Prints the SDK's sensor and event type constants and each feature's support. It registers one
 * listener for gestures and tilt, plus a connection status listener. It then calls SscManager's
 * private static notify methods by reflection and prints what the listeners receive. After the
 * broken-pipe notification it tries one more registration and prints the result, then unregisters.
 * Each reflective call drains the main looper, so callbacks posted there have run before the next
 * call starts.
 */
package example;

import android.os.Bundle;
import android.os.Looper;

import com.qualcomm.snapdragon.sdk.sensors.QCSensorEventType;
import com.qualcomm.snapdragon.sdk.sensors.QCSensorType;
import com.qualcomm.snapdragon.sdk.sensors.SscConnectionStatusListener;
import com.qualcomm.snapdragon.sdk.sensors.SscEventListener;
import com.qualcomm.snapdragon.sdk.sensors.SscManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.lang.reflect.Method;

/**
 * 007_sensors and 008_sensors: the sensor and event type values, each feature's support, and the
 * events a listener receives for calls that the native layer makes.
 */
@RunWith(RobolectricTestRunner.class)
public class SensorsExample {

    @Test
    public void run() throws Exception {
        System.out.println("[sensors] types: gestures=" + QCSensorType.QC_SENSOR_TYPE_BASIC_GESTURES
                + " tap=" + QCSensorType.QC_SENSOR_TYPE_TAP + " facing=" + QCSensorType.QC_SENSOR_TYPE_FACING
                + " tilt=" + QCSensorType.QC_SENSOR_TYPE_TILT);
        System.out.println("[sensors] events: push=" + QCSensorEventType.QC_BASIC_GESTURE_PUSH
                + " pull=" + QCSensorEventType.QC_BASIC_GESTURE_PULL
                + " shake left/right/top/bottom=" + QCSensorEventType.QC_BASIC_GESTURE_SHAKE_LEFT + "/"
                + QCSensorEventType.QC_BASIC_GESTURE_SHAKE_RIGHT + "/" + QCSensorEventType.QC_BASIC_GESTURE_SHAKE_TOP
                + "/" + QCSensorEventType.QC_BASIC_GESTURE_SHAKE_BOTTOM
                + " tap left/right/top/bottom=" + QCSensorEventType.QC_TAP_LEFT + "/" + QCSensorEventType.QC_TAP_RIGHT
                + "/" + QCSensorEventType.QC_TAP_TOP + "/" + QCSensorEventType.QC_TAP_BOTTOM
                + " facing up/down=" + QCSensorEventType.QC_FACING_UP + "/" + QCSensorEventType.QC_FACING_DOWN);
        // Iterating values() covers every SensorFeature constant.
        for (SscManager.SensorFeature feature : SscManager.SensorFeature.values()) {
            System.out.println("[sensors] " + feature + " supported: " + SscManager.isFeatureSupported(feature));
        }

        SscManager manager = SscManager.getInstance();
        // One listener object serves every feature, and the feature argument tells the callbacks
        // apart.
        SscEventListener listener = new SscEventListener() {
            @Override
            public void onSscEventReceived(SscManager.SensorFeature feature, Bundle result) {
                System.out.println("[sensors] event " + feature + " " + result);
            }

            @Override
            public void onErrorReceived(SscManager.SensorFeature feature) {
                System.out.println("[sensors] error " + feature);
            }

            @Override
            public void onAccuracyChanged(SscManager.SensorFeature feature, SscManager.SensorAccuracy accuracy) {
                System.out.println("[sensors] accuracy " + feature + " " + accuracy);
            }
        };
        manager.setConnectionStatusListener(new SscConnectionStatusListener() {
            @Override
            public void onConnectionLost() {
                System.out.println("[sensors] connection lost");
            }
        });
        manager.registerListener(SscManager.SensorFeature.FEATURE_GESTURES, listener);
        manager.registerListener(SscManager.SensorFeature.FEATURE_TILT, listener);

        // What the sensor hub's native layer would call.
        nativeCall("notifyGesturesOutput", new Class<?>[] {int.class}, 3);
        // The Class array must match the declared parameter types exactly; float.class would not
        // match a parameter declared as Float.
        nativeCall("notifyTiltOutput", new Class<?>[] {float.class, float.class, float.class}, 0.1f, 0.2f, 9.7f);
        nativeCall("notifyGesturesError", new Class<?>[] {int.class}, 1);
        // The empty Class array selects the method that takes no arguments, and no arguments are
        // passed.
        nativeCall("notifyBrokenPipe", new Class<?>[0]);
        // The return value of this registration is printed to show how registerListener answers
        // after the broken-pipe notification has gone through.
        System.out.println("[sensors] register after the broken pipe: "
                + manager.registerListener(SscManager.SensorFeature.FEATURE_TAP, listener));
        manager.unregisterListener(listener);
    }

    private static void nativeCall(String name, Class<?>[] types, Object... args) throws Exception {
        // getDeclaredMethod searches only methods declared on SscManager itself, including private
        // ones, and throws NoSuchMethodException if the name or types do not match.
        Method method = SscManager.class.getDeclaredMethod(name, types);
        // Without this, invoking a private method throws IllegalAccessException.
        method.setAccessible(true);
        // A null receiver works only for static methods; for an instance method, invoke would
        // throw NullPointerException. Primitive arguments arrive boxed in the Object array and are
        // unboxed by invoke. Exceptions thrown inside the method come back wrapped in
        // InvocationTargetException.
        method.invoke(null, args);
        // idle runs every task that is due on the paused main looper, so any listener callbacks
        // the notification posted there print before nativeCall returns.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }
}
