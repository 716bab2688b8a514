/*
 * Robolectric tests that drive the whole activity: start-up, drawer navigation through the menu,
 * and sensor events reaching the controller screen. The helpers find the fragment in the container
 * and select drawer items. turn sends a rotation-vector event to every listener registered with
 * the shadow sensor manager. The pose test must add its sensor before the activity is built,
 * because the controller screen looks the sensor up and registers for it only while resuming.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.qualcomm.snapdragon.spaces.hostcontroller.ui.recenter_controller.RecenterControllerFragment;
import com.qualcomm.snapdragon.spaces.hostcontroller.ui.spaces_controller.HostControllerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class ControllerActivityTest {

    /**
     * The quaternion parts of a 90-degree turn: the sine and cosine of 45 degrees.
     */
    private static final float HALF_SQRT2 = (float) Math.sqrt(0.5);

    private Fragment screen(ControllerActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * performIdentifierAction runs the drawer's item listener the way a tap would. The fragment
     * transaction is committed asynchronously, so the main looper is idled before the new screen
     * can be seen.
     */
    private void choose(ControllerActivity activity, int item) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().performIdentifierAction(item, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheControllerUnderTheToolbarAndTwoDrawerEntries() {
        ControllerActivity activity = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        assertTrue(screen(activity) instanceof HostControllerFragment);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        assertEquals(activity.getString(R.string.menu_controller), activity.getSupportActionBar().getTitle().toString());
        assertEquals(activity.getSupportActionBar().getTitle(), toolbar.getTitle());
        // The container must lie below the toolbar, not behind it.
        assertTrue(activity.findViewById(R.id.fragment_container).getTop() >= toolbar.getBottom());
        assertNotNull(activity.findViewById(R.id.spaces_re_center));

        Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(2, menu.size());
        assertEquals(activity.getString(R.string.menu_controller), menu.getItem(0).getTitle().toString());
        assertEquals(activity.getString(R.string.menu_recenter), menu.getItem(1).getTitle().toString());
    }

    @Test
    public void theDrawerSwitchesBetweenTheTwoScreens() {
        ControllerActivity activity = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        choose(activity, R.id.nav_recenter);
        assertTrue(screen(activity) instanceof RecenterControllerFragment);
        int[] paragraphs = {R.id.text_recenter_paragraph1, R.id.text_recenter_paragraph2, R.id.text_recenter_paragraph3,
                R.id.text_recenter_paragraph4, R.id.text_recenter_paragraph5, R.id.text_recenter_paragraph6};
        int[] texts = {R.string.recenter_paragraph1, R.string.recenter_paragraph2, R.string.recenter_paragraph3,
                R.string.recenter_paragraph4, R.string.recenter_paragraph5, R.string.recenter_paragraph6};
        for (int i = 0; i < paragraphs.length; i++) {
            TextView paragraph = activity.findViewById(paragraphs[i]);
            assertEquals(activity.getString(texts[i]), paragraph.getText().toString());
            assertEquals(View.VISIBLE, paragraph.getVisibility());
        }
        // The title follows the chosen drawer item.
        assertEquals(activity.getString(R.string.menu_recenter), activity.getSupportActionBar().getTitle().toString());

        choose(activity, R.id.nav_controller);
        assertTrue(screen(activity) instanceof HostControllerFragment);
        assertNotNull(activity.findViewById(R.id.spaces_re_center));
    }

    @Test
    public void rotationEventsMoveThePoseAndResetMakesItNoRotation() {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
        // The sensor exists before setup, so the fragment's onResume finds it and registers for
        // its events.
        shadowOf(sensors).addSensor(rotation);
        ControllerActivity activity = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        HostControllerFragment controller = (HostControllerFragment) screen(activity);
        float[] none = {1, 0, 0, 0};
        // With the identity reference, the pose is the device orientation itself.
        assertArrayEquals(none, controller.getPose(), 1e-6f);

        // 90 degrees about z.
        turn(sensors, rotation, 0, 0, HALF_SQRT2, HALF_SQRT2);
        // turn takes x, y, z, w, but getQuaternionFromVector puts w first. So (0, 0, sqrt(0.5),
        // sqrt(0.5)) becomes (sqrt(0.5), 0, 0, sqrt(0.5)), and with the identity reference the
        // pose equals it.
        assertArrayEquals(new float[] {HALF_SQRT2, 0, 0, HALF_SQRT2}, controller.getPose(), 1e-6f);

        // After the static reset the current orientation is the reference, so the pose reads as no
        // rotation.
        HostController.ResetPose();
        assertArrayEquals(none, controller.getPose(), 1e-6f);

        // 180 degrees about z: 90 degrees from the new reference.
        turn(sensors, rotation, 0, 0, 1, 0);
        // Orientation (0, 0, 0, 1) against reference (sqrt(0.5), 0, 0, sqrt(0.5)) gives w =
        // sqrt(0.5)·0 + sqrt(0.5)·1 = sqrt(0.5) and z = sqrt(0.5)·1 − sqrt(0.5)·0 = sqrt(0.5), the
        // same 90-degree pose as before.
        assertArrayEquals(new float[] {HALF_SQRT2, 0, 0, HALF_SQRT2}, controller.getPose(), 1e-6f);

        // The re-center button on screen resets the pose as well.
        activity.findViewById(R.id.spaces_re_center).performClick();
        assertArrayEquals(none, controller.getPose(), 1e-6f);
    }

    /**
     * Values go in as x, y, z, w, the order in which a rotation vector event carries them.
     */
    private static void turn(SensorManager sensors, Sensor sensor, float x, float y, float z, float w) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(new float[] {x, y, z, w}).build());
    }
}
