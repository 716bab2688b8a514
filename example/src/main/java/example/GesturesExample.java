/*
 * Configures camera gestures and two gesture devices, then builds an activity and a
 * GestureDeviceManager in engagement mode with swipe, engagement, hand, cover and circle
 * listeners. It resumes the activity and takes the gesture device opened most recently for id 0.
 * It feeds that device batches of GestureResult built by result(), which the device passes to the
 * one listener it holds, and the manager's listeners print what they receive. The listeners are
 * set before resume, and the device is fetched only after resume, because lastOpened gives null
 * until a device with that id has been opened. Pausing the activity is then checked through
 * isClosed.
 */
package example;

import android.Manifest;
import android.app.Activity;
import android.hardware.gesturedev.GestureDevice;
import android.hardware.gesturedev.GestureResult;
import android.os.Build;

import com.qualcomm.snapdragon.sdk.gestures.CircleListener;
import com.qualcomm.snapdragon.sdk.gestures.CoverListener;
import com.qualcomm.snapdragon.sdk.gestures.GestureDeviceManager;
import com.qualcomm.snapdragon.sdk.gestures.GestureMode;
import com.qualcomm.snapdragon.sdk.gestures.SwipeListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * 005_gestures: an activity with a gesture manager; the stand-in gesture device hands it results,
 * as the camera gesture device computes them, and the listeners print what they receive.
 */
@RunWith(RobolectricTestRunner.class)
public class GesturesExample {

    @Test
    public void run() {
        // The device: camera gestures enabled, two gesture devices; the app may use the camera.
        ShadowSystemProperties.override("ro.qc.sdk.gestures.camera", "true");
        // open throws for any id at or above this count, so only ids 0 and 1 can be opened.
        GestureDevice.setNumberOfGestureDevices(2);
        // This sets the field on the application's own ApplicationInfo, so code that reads
        // targetSdkVersion through the context sees KITKAT.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.KITKAT;
        // grantPermissions makes permission checks for CAMERA in this Robolectric application
        // report it as granted.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Any AsyncTask work then runs on the calling thread at once, so it has finished before
        // the next line runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        // create().start() leaves the activity started but not resumed; the resume comes later,
        // after the listeners are set.
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create().start();
        GestureDeviceManager manager = new GestureDeviceManager(controller.get(), GestureMode.ENGAGEMENT_GESTURE);
        manager.setSwipeListener(new SwipeListener() {
            public void onUpSwipe(SwipeEvent e) { System.out.println("[gestures] up swipe " + e.swipe_type); }
            public void onDownSwipe(SwipeEvent e) { System.out.println("[gestures] down swipe " + e.swipe_type); }
            public void onLeftSwipe(SwipeEvent e) { System.out.println("[gestures] left swipe " + e.swipe_type); }
            public void onRightSwipe(SwipeEvent e) { System.out.println("[gestures] right swipe " + e.swipe_type); }
        });
        manager.setEngagementListener(e -> System.out.println("[gestures] engagement " + e.engagePercent + "% " + e.pose));
        manager.setHandDetectionListener(e -> System.out.println("[gestures] hand " + e.boundingBox + " z " + e.Z
                + " relative z " + e.relZ + " " + e.pose));
        manager.setCoverListener(new CoverListener() {
            public void onCover(int id, long timestamp) { System.out.println("[gestures] covered"); }
            public void onUncover(int id, long timestamp) { System.out.println("[gestures] uncovered"); }
        });
        manager.setCircleListener(new CircleListener() {
            public void OnCircle(CircleEvent e) { System.out.println("[gestures] circle start at " + e.start); }
            public void OnCircleMove(CircleEvent e) { System.out.println("[gestures] circle " + e.direction + " step " + e.step + " angle " + e.angle); }
            public void OnCircleStop(CircleEvent e) { System.out.println("[gestures] circle stop"); }
        });
        controller.resume();
        // lastOpened scans the opened devices newest first and returns the first one with id 0,
        // whether open or closed.
        GestureDevice device = GestureDevice.lastOpened(0);
        // getParameters returns a copy rebuilt from flatten, printed as "key=value" pairs
        // separated by ";" in the order each key was first set.
        System.out.println("[gestures] device started: " + device.isStarted() + ", parameters: " + device.getParameters().flatten());

        // Each deliverResults call hands all its results to the listener as one array. If the
        // device holds no listener at that moment, the results are dropped.
        device.deliverResults(result(202, 301, 100), result(201, 301, 90, 100, 120, 0.5f, 300, 360, 0.5f));
        device.deliverResults(result(204, 502, 0, 10, 10, 0.8f), result(204, 503, 0, 10, 10, 0));
        device.deliverResults(result(211, 901, 0, 0, 0, 0, 1, 0, 0), result(211, 903, 0, 0, 0, 0, 0, 1, 0),
                result(211, 904, 0, 0, 0, 0, 0, 1, 0));
        // These results get no xyz values, so their location arrays are empty.
        device.deliverResults(result(208, 801, 0), result(208, 802, 0));

        controller.pause();
        // isClosed becomes true only when GestureDevice.close has been called for this device,
        // which also clears its started flag.
        System.out.println("[gestures] after pause, device closed: " + device.isClosed());
    }

    /**
     * Builds one result and reads xyz in triples, one Point3D per triple; a leftover one or two
     * values are dropped by the integer division. For example, the call (201, 301, 90, 100, 120,
     * 0.5f, 300, 360, 0.5f) gives two points: (100, 120, 0.5) and (300, 360, 0.5).
     */
    private static GestureResult result(int type, int subtype, float confidence, float... xyz) {
        GestureResult result = new GestureResult();
        result.type = type;
        result.subtype = subtype;
        result.confidence = confidence;
        // Only type 211 results, the circle batch, get velocity 1; all others get 0.
        result.velocity = type == 211 ? 1 : 0;
        result.location = new GestureResult.Point3D[xyz.length / 3];
        for (int i = 0; i < result.location.length; i++) {
            result.location[i] = new GestureResult.Point3D(xyz[3 * i], xyz[3 * i + 1], xyz[3 * i + 2]);
        }
        return result;
    }
}
