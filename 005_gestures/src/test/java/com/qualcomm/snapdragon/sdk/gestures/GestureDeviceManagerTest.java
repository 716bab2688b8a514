/*
 * Runs GestureDeviceManager through a Robolectric activity lifecycle against the gesturedev
 * classes on the test classpath. Their static hooks setNumberOfGestureDevices, setBusy and
 * lastOpened control and expose the devices the manager opens. setUp enables the system property,
 * grants the camera permission, lowers the target SDK and runs AsyncTask work inline, then leaves
 * the activity started but not resumed. Each test builds a manager before resuming, because the
 * resume is what opens the device. The outcome is read back from lastOpened, the application's
 * broadcasts, its notifications or listener output.
 */
package com.qualcomm.snapdragon.sdk.gestures;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.hardware.Camera;
import android.hardware.gesturedev.GestureDevice;
import android.hardware.gesturedev.GestureParameters;
import android.hardware.gesturedev.GestureResult;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.Surface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GestureDeviceManagerTest {

    private ActivityController<Activity> controller;
    private Activity activity;
    /**
     * Assigned by resume or directly by a test. It stays null in tests that only construct a
     * manager for its side effects.
     */
    private GestureDeviceManager manager;
    private final List<String> events = new ArrayList<String>();

    @Before
    public void setUp() {
        // With this property set to false no device is opened, so every test starts from true.
        ShadowSystemProperties.override("ro.qc.sdk.gestures.camera", "true");
        // Two devices are needed for the app frame source, which opens index 1; with one device
        // that source is refused.
        GestureDevice.setNumberOfGestureDevices(2);
        // The manager constructor throws without CAMERA, so the grant must come before any manager
        // is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The host app of this part targets an SDK that still starts services by implicit intent.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.KITKAT;
        // The open task runs where it is executed; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        controller = Robolectric.buildActivity(Activity.class).create().start();
        activity = controller.get();
    }

    /**
     * The manager must exist before controller.resume so that the resume opens and starts device
     * 0. The return is whichever device was last opened at index 0, so callers compare it with an
     * earlier value to tell whether anything opened.
     */
    private GestureDevice resume(GestureMode mode) {
        manager = new GestureDeviceManager(activity, mode);
        controller.resume();
        return GestureDevice.lastOpened(0);
    }

    /**
     * xyz is read as flat x,y,z triples, giving xyz.length / 3 points; one or two trailing values
     * are dropped, and no values give an empty location array. Every result shares id 7 and
     * timestamp 5_000_000, which listener output shows as 5000.
     */
    private static GestureResult result(int type, int subtype, float confidence, float velocity, float... xyz) {
        GestureResult result = new GestureResult();
        result.type = type;
        result.subtype = subtype;
        result.id = 7;
        result.timestamp = 5_000_000L;
        result.confidence = confidence;
        result.velocity = velocity;
        result.location = new GestureResult.Point3D[xyz.length / 3];
        for (int i = 0; i < result.location.length; i++) {
            result.location[i] = new GestureResult.Point3D(xyz[3 * i], xyz[3 * i + 1], xyz[3 * i + 2]);
        }
        return result;
    }

    /**
     * Returns the action of each broadcast the application has sent so far, in send order. Tests
     * take the sublist after a remembered size.
     */
    private List<String> broadcasts() {
        List<String> actions = new ArrayList<String>();
        for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            actions.add(intent.getAction());
        }
        return actions;
    }

    @Test
    public void withoutThePropertyOrADeviceTheManagerStaysInert() {
        GestureDevice before = GestureDevice.lastOpened(0);
        ShadowSystemProperties.override("ro.qc.sdk.gestures.camera", "false");
        resume(GestureMode.POINTER);
        assertSame(before, GestureDevice.lastOpened(0));

        ShadowSystemProperties.override("ro.qc.sdk.gestures.camera", "true");
        GestureDevice.setNumberOfGestureDevices(0);
        // This manager is not kept. Pause then resume gives it a fresh resume, since the activity
        // is already resumed from the first case.
        new GestureDeviceManager(activity, GestureMode.POINTER);
        controller.pause().resume();
        assertSame(before, GestureDevice.lastOpened(0));
    }

    @Test
    public void withoutTheCameraPermissionTheManagerThrows() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        try {
            new GestureDeviceManager(activity);
            fail();
        } catch (RuntimeException expected) {
            assertTrue(expected.getMessage().contains(Manifest.permission.CAMERA));
        }
    }

    @Test
    public void resumeOpensAndStartsTheDeviceWithDefaultsAndPauseClosesIt() {
        GestureDevice device = resume(GestureMode.POINTER);
        assertTrue(device.isStarted());
        // Expected POINTER defaults are mode "105", camera input "1", touch off, cursor type and
        // click mode "1" and orientation "0". The coordinate range is built from the display's
        // pixel width and height, with zeros as its last two values.
        GestureParameters parameters = device.getParameters();
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        assertEquals("105", parameters.get(GestureParameters.KEY_GESTURE_MODE));
        assertEquals("1", parameters.get(GestureParameters.KEY_CAMERA_INPUT));
        assertEquals("false", parameters.get(GestureParameters.KEY_TOUCH_ENABLED));
        assertEquals("1", parameters.get(GestureParameters.KEY_CURSOR_TYPE));
        assertEquals("1", parameters.get(GestureParameters.KEY_CLICK_MODE));
        assertEquals("0", parameters.get(GestureParameters.KEY_ORIENTATION));
        assertEquals(new GestureParameters.CoordinateRange(0, metrics.widthPixels, 0, metrics.heightPixels, 0, 0).toString(),
                parameters.get(GestureParameters.KEY_COORDINATE_RANGE));

        assertTrue(GestureDeviceManager.isFeatureSupported(GestureDeviceManager.FEATURE_CAMERA_GESTURES));
        assertTrue(GestureDeviceManager.isFeatureSupported(GestureDeviceManager.FEATURE_GESTUREMODE_CIRCLE));
        assertFalse(GestureDeviceManager.isFeatureSupported(GestureDeviceManager.FEATURE_OVERLAY_SERVICE));

        controller.pause();
        assertFalse(device.isStarted());
        assertTrue(device.isClosed());
    }

    @Test
    public void theOverlayServiceFeatureNeedsItsPackage() {
        // The package carries the label GestureOverlayService. The manager is built after the
        // install so that the feature check runs with the package present.
        PackageInfo overlay = new PackageInfo();
        overlay.packageName = "com.example.overlay";
        overlay.applicationInfo = new ApplicationInfo();
        overlay.applicationInfo.packageName = overlay.packageName;
        overlay.applicationInfo.nonLocalizedLabel = "GestureOverlayService";
        shadowOf(activity.getPackageManager()).installPackage(overlay);
        new GestureDeviceManager(activity);
        assertTrue(GestureDeviceManager.isFeatureSupported(GestureDeviceManager.FEATURE_OVERLAY_SERVICE));
    }

    @Test
    public void settingsReachTheOpenDevice() {
        GestureDevice device = resume(GestureMode.POINTER);
        // CIRCLE shows up as "115" on the open device without a reopen. setGestureMode with a raw
        // int round-trips to the enum.
        manager.setMode(GestureMode.CIRCLE);
        assertEquals("115", device.getParameters().get(GestureParameters.KEY_GESTURE_MODE));
        assertEquals(GestureMode.CIRCLE, manager.getGestureMode());
        manager.setGestureMode(GestureMode.HAND_ZOOM.value());
        assertEquals(GestureMode.HAND_ZOOM, manager.getGestureMode());
        manager.enableTouchInjection(true);
        assertEquals("true", device.getParameters().get(GestureParameters.KEY_TOUCH_ENABLED));

        // Two registered cameras make ids 0 and 1 valid, so id 2 must be rejected.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        try {
            manager.setCameraId(2);
            fail();
        } catch (IllegalArgumentException expected) {
        }
        // A camera change closes the old device and opens a new one. The new device shows camera
        // input "0" and keeps HAND_ZOOM ("116") and the touch injection set earlier.
        manager.setCameraId(0);
        GestureDevice reopened = GestureDevice.lastOpened(0);
        assertNotSame(device, reopened);
        assertTrue(device.isClosed());
        assertEquals("0", reopened.getParameters().get(GestureParameters.KEY_CAMERA_INPUT));
        assertEquals("116", reopened.getParameters().get(GestureParameters.KEY_GESTURE_MODE));
        assertEquals("true", reopened.getParameters().get(GestureParameters.KEY_TOUCH_ENABLED));

        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.setNotificationIcon(android.R.drawable.ic_dialog_info);
        assertEquals(1, shadowOf(notifications).size());
        controller.pause();
        assertEquals(0, shadowOf(notifications).size());
    }

    @Test
    public void appFramesReachTheDeviceWithTheirOrientation() throws Exception {
        // With a single gesture device, SOURCE_APP is refused and the source stays SOURCE_SYS.
        GestureDevice.setNumberOfGestureDevices(1);
        resume(GestureMode.POINTER);
        try {
            manager.setCameraSource(GestureDeviceManager.CameraSource.SOURCE_APP);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals(GestureDeviceManager.CameraSource.SOURCE_SYS, manager.getCameraSource());
        }

        GestureDevice.setNumberOfGestureDevices(2);
        shadowOf(activity.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
        manager.setCameraSource(GestureDeviceManager.CameraSource.SOURCE_APP);
        // App frames go to the device at index 1, which is started and switches the manager to
        // ENGAGEMENT_DETECTION.
        GestureDevice device = GestureDevice.lastOpened(1);
        assertTrue(device.isStarted());
        assertEquals(GestureMode.ENGAGEMENT_DETECTION, manager.getGestureMode());

        byte[] frame = {1, 2, 3, 4, 5, 6};
        // Mirrored: (270 + 90) % 360 = 0, then (360 - 0) % 360 = 0.
        manager.setFrame(frame, 3, 2, 270, true);
        assertEquals("0", device.getParameters().get(GestureParameters.KEY_ORIENTATION));
        // Frames arrive on another thread, so awaitFrames waits up to 5000 ms for the count. The
        // 6-byte frame is 3 by 2.
        List<GestureDevice.Frame> frames = device.awaitFrames(1, 5000);
        assertEquals(1, frames.size());
        assertArrayEquals(frame, frames.get(0).data);
        assertEquals(3, frames.get(0).width);
        assertEquals(2, frames.get(0).height);

        // Not mirrored: (90 - 90 + 360) % 360 = 0; camera at 0: (0 - 90 + 360) % 360 = 270, orientation 3.
        manager.setFrame(frame, 3, 2, 0, false);
        assertEquals("3", device.getParameters().get(GestureParameters.KEY_ORIENTATION));
        assertEquals(2, device.awaitFrames(2, 5000).size());

        // Choosing the app source again replaces the frame thread; a pause ends every one.
        manager.setCameraSource(GestureDeviceManager.CameraSource.SOURCE_APP);
        controller.pause();
        // Every ProcessThread the JVM still knows, including the one replaced by the second
        // setCameraSource, must end within 5000 ms of the pause.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof ProcessThread) {
                thread.join(5000);
                assertFalse(thread.isAlive());
            }
        }
    }

    @Test
    public void aBusyDeviceIsRetriedAFewTimesThenOpenedOnTheNextResume() {
        // The executor runs each open task inline but fails the test past 20 runs. Retries of the
        // busy open therefore have to stop.
        int[] opens = {0};
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (++opens[0] > 20) {
                throw new AssertionError("open tried " + opens[0] + " times");
            }
            task.run();
        });
        GestureDevice before = GestureDevice.lastOpened(0);
        // While busy, every open fails. setBusy(false) sits in finally so that later tests see a
        // free device even if this one fails.
        GestureDevice.setBusy(true);
        try {
            resume(GestureMode.POINTER);
            // Each failed open is tried again from the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            GestureDevice.setBusy(false);
        }
        assertSame(before, GestureDevice.lastOpened(0));
        controller.pause().resume();
        // Nothing was opened while busy, yet the next pause and resume opens and starts a device.
        assertTrue(GestureDevice.lastOpened(0).isStarted());
        controller.pause();
    }

    @Test
    public void aPauseWhileTheDeviceOpensLeavesItClosed() throws Exception {
        List<Thread> workers = new ArrayList<Thread>();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread worker = new Thread(task);
            workers.add(worker);
            worker.start();
        });
        GestureDevice before = GestureDevice.lastOpened(0);
        manager = new GestureDeviceManager(activity, GestureMode.POINTER);
        // The open task waits for the gesture framework until the activity has paused.
        synchronized (GestureDevice.class) {
            controller.resume();
            // Holding the GestureDevice class lock blocks the worker inside its open. Polling for
            // BLOCKED makes the pause land while that open is in progress.
            while (workers.get(0).getState() != Thread.State.BLOCKED) {
                Thread.sleep(1);
            }
            controller.pause();
        }
        workers.get(0).join(5000);
        shadowOf(Looper.getMainLooper()).idle();
        GestureDevice device = GestureDevice.lastOpened(0);
        // Once released, the worker finishes the open and its posted result is handled. The new
        // device must nonetheless end not started and closed, because the activity had paused.
        assertNotSame(before, device);
        assertFalse(device.isStarted());
        assertTrue(device.isClosed());
    }

    @Test
    public void implicitServiceIntentsRefusedByThePlatformStopNeitherTheDeviceNorTheOverlay() {
        // The raised target SDK makes the platform refuse implicit service intents. The device
        // must still start, and the overlay must still broadcast.
        RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion = Build.VERSION_CODES.VANILLA_ICE_CREAM;
        manager = new GestureDeviceManager(activity, GestureMode.NEAR_GESTURE);
        // Preference broadcasts sent while the manager is built are counted first, so only those
        // from the resume make the count grow.
        int sent = Collections.frequency(broadcasts(), Messages.INTENT_UPDATE_PREFERENCES);
        controller.resume();
        assertTrue(GestureDevice.lastOpened(0).isStarted());
        // The resumed overlay sends its preferences again.
        assertTrue(Collections.frequency(broadcasts(), Messages.INTENT_UPDATE_PREFERENCES) > sent);
        controller.pause();
    }

    @Test
    public void resultsReachTheirListeners() {
        GestureDevice device = resume(GestureMode.ENGAGEMENT_GESTURE);
        manager.setSwipeListener(new SwipeListener() {
            public void onUpSwipe(SwipeEvent e) { events.add("up " + e.swipe_type); }
            public void onDownSwipe(SwipeEvent e) { events.add("down " + e.swipe_type); }
            public void onLeftSwipe(SwipeEvent e) { events.add("left " + e.swipe_type + " " + e.timestamp); }
            public void onRightSwipe(SwipeEvent e) { events.add("right " + e.swipe_type); }
        });
        manager.setEngagementListener(e -> events.add("engagement " + e.engagePercent + " " + e.pose));
        manager.setHandDetectionListener(e -> events.add("hand " + e.boundingBox + " " + e.Z + " " + e.relZ + " " + e.pose));
        manager.setCoverListener(new CoverListener() {
            public void onCover(int id, long timestamp) { events.add("cover " + id + " " + timestamp); }
            public void onUncover(int id, long timestamp) { events.add("uncover " + id); }
        });
        manager.setCircleListener(new CircleListener() {
            public void OnCircle(CircleEvent e) { events.add("circle " + e.start + " " + e.angle); }
            public void OnCircleMove(CircleEvent e) { events.add("move " + e.direction + " " + e.step + " " + e.angle); }
            public void OnCircleStop(CircleEvent e) { events.add("stop " + e.angle); }
        });
        List<String> raw = new ArrayList<String>();
        // The raw callback gets each batch whole: one entry per deliverResults call, with sizes 4,
        // 2, 2, 3 and 4 at a frame rate of 0.0.
        manager.setGestureResultCallback((results, fps) -> raw.add(results.length + " at " + fps));

        // The point z values 0, 0.4, none and 2 are expected as NEAR, FAR, NEAR and FAR swipes.
        // Only the left listener prints the timestamp, so 5_000_000 appears as 5000 there.
        device.deliverResults(result(204, 501, 0, 0, 1, 1, 0), result(204, 502, 0, 0, 1, 1, 0.4f),
                result(204, 503, 0, 0), result(204, 504, 0, 0, 1, 1, 2));
        // Confidences 60 and 100 are expected as engagement percentages, with subtypes 301 and 302
        // as LEFT_OPEN_PALM and RIGHT_OPEN_PALM.
        device.deliverResults(result(202, 301, 60, 0), result(202, 302, 100, 0));
        // The points (30, 40) and (10, 80) are expected as the box (10, 40, 30, 80), covering x 10
        // to 30 and y 40 to 80. A single point gives an empty box.
        device.deliverResults(result(201, 301, 90, 0, 30, 40, 0.5f, 10, 80, 0.5f), result(201, 302, 90, 0, 0, 0, 1.5f));
        // Three results give only two lines: cover with id 7 and 5000, then uncover with id 7; the
        // third result adds nothing.
        device.deliverResults(result(208, 801, 0, 0), result(208, 802, 0, 0), result(208, 803, 0, 0));
        // The second point goes from (1, 0) to (0, 1) and back. This is expected as a start at
        // angle 0, a CW step of 90 to angle 90, a CCW step of -90 back to 0, and a stop at 0.
        device.deliverResults(result(211, 901, 0, 1, 0, 0, 0, 1, 0, 0), result(211, 903, 0, 1, 0, 0, 0, 0, 1, 0),
                result(211, 903, 0, 2, 0, 0, 0, 1, 0, 0), result(211, 904, 0, 0, 0, 0, 0, 1, 0, 0));

        assertEquals(List.of("left NEAR 5000", "right FAR", "up NEAR", "down FAR",
                "engagement 60.0 LEFT_OPEN_PALM", "engagement 100.0 RIGHT_OPEN_PALM",
                "hand RectF(10.0, 40.0, 30.0, 80.0) 0.5 1.0 LEFT_OPEN_PALM",
                "hand RectF(0.0, 0.0, 0.0, 0.0) 0.7 2.0 RIGHT_OPEN_PALM",
                "cover 7 5000", "uncover 7",
                "circle PointF(1.0, 0.0) 0.0", "move CW 90.0 90.0", "move CCW -90.0 0.0", "stop 0.0"), events);
        assertEquals(List.of("4 at 0.0", "2 at 0.0", "2 at 0.0", "3 at 0.0", "4 at 0.0"), raw);
    }

    @Test
    public void theOverlayFollowsTheManagerAndTheResults() {
        // In NEAR_GESTURE mode the overlay takes part: its first broadcast on resume is the
        // preferences update, and its notification is switched on.
        GestureDevice device = resume(GestureMode.NEAR_GESTURE);
        assertEquals(Messages.INTENT_UPDATE_PREFERENCES, broadcasts().get(0));
        assertTrue(broadcasts().contains(Messages.INTENT_NOTIFICATION_ON));
        int seen = broadcasts().size();

        // A swipe and an engagement give four broadcasts in order: off, on, the left swipe, then
        // the engagement update. That update carries 40 percent with the arrows hidden.
        device.deliverResults(result(204, 501, 0, 0), result(202, 0, 40, 0));
        assertEquals(List.of(Messages.INTENT_TURN_OFF, Messages.INTENT_TURN_ON, Messages.INTENT_LEFT_SWIPE,
                Messages.INTENT_UPDATE_ENGAGEMENT), broadcasts().subList(seen, broadcasts().size()));
        List<Intent> intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent engagement = intents.get(intents.size() - 1);
        assertEquals(40.0, engagement.getDoubleExtra(Messages.ENGAGEMENT_PERCENT, 0), 0);
        assertFalse(engagement.getBooleanExtra(Messages.SHOW_ARROWS, true));

        // Preferences built from LEFT | UP come back as the same instance. They are broadcast at
        // once, with left and up shown and right hidden.
        OverlayPreferences preferences = new OverlayPreferences(true, OverlayPreferences.LEFT | OverlayPreferences.UP);
        manager.setOverlayPreferences(preferences);
        assertSame(preferences, manager.getOverlayPreferences());
        intents = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent update = intents.get(intents.size() - 1);
        assertEquals(Messages.INTENT_UPDATE_PREFERENCES, update.getAction());
        assertTrue(update.getBooleanExtra(Messages.SHOW_LEFT_SWIPE, false));
        assertTrue(update.getBooleanExtra(Messages.SHOW_UP_SWIPE, false));
        assertFalse(update.getBooleanExtra(Messages.SHOW_RIGHT_SWIPE, true));

        seen = broadcasts().size();
        controller.pause();
        assertEquals(List.of(Messages.INTENT_NOTIFICATION_OFF, Messages.INTENT_TURN_OFF),
                broadcasts().subList(seen, broadcasts().size()));
        assertFalse(device.isStarted());
    }
}
