/*
 * Registers a game rotation vector sensor and launches ControllerActivity to the resumed state,
 * then prints text from its toolbar and views. It sends one rotation event and prints the
 * fragment's pose before and after HostController.ResetPose(). Finally it draws the window's decor
 * view into a bitmap and writes it out as a PNG. GraphicsMode NATIVE makes Robolectric draw real
 * pixels into that bitmap.
 */
package example;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.content.Context;
import android.view.View;

import com.qualcomm.snapdragon.spaces.hostcontroller.ControllerActivity;
import com.qualcomm.snapdragon.spaces.hostcontroller.HostController;
import com.qualcomm.snapdragon.spaces.hostcontroller.R;
import com.qualcomm.snapdragon.spaces.hostcontroller.ui.spaces_controller.HostControllerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * 001_qualcomm host controller: the host starts the activity, turns the device, resets the pose
 * through HostController.ResetPose(), and keeps a picture of the screen in
 * example/target/host-controller.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HostControllerExample {

    @Test
    public void run() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // The sensor is added before the activity is set up, so any lookup of this sensor type
        // during setup finds it.
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_GAME_ROTATION_VECTOR);
        Shadows.shadowOf(sensors).addSensor(rotation);
        // setup() runs create, start, postCreate, resume and visible, so the views and the
        // fragment exist, and the decor view has a size for the bitmap later.
        ControllerActivity activity = Robolectric.buildActivity(ControllerActivity.class).setup().get();
        System.out.println("[host] screen: toolbar \"" + activity.getSupportActionBar().getTitle() + "\", "
                + ((android.widget.TextView) activity.findViewById(R.id.spaces_re_center_text)).getText() + " / "
                + ((android.widget.TextView) activity.findViewById(R.id.spaces_re_center_subtitle_text)).getText()
                + ", logo, menu \"" + ((android.widget.TextView) activity.findViewById(R.id.spaces_menu)).getText()
                + "\", trackpad");
        // The cast throws ClassCastException if the container holds a fragment of another class.
        HostControllerFragment controller = (HostControllerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);

        // The device turns 90 degrees about its z axis.
        float half = (float) Math.sqrt(0.5);
        // A rotation by angle t about z is the unit quaternion x=0, y=0, z=sin(t/2), w=cos(t/2).
        // For 90 degrees, z and w are both sqrt(0.5), about 0.7071. The sensor's values run x, y,
        // z, then w.
        Shadows.shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                .setSensor(rotation).setValues(new float[] {0, 0, half, half}).build());
        System.out.println("[host] pose before ResetPose (w, x, y, z): " + Arrays.toString(controller.getPose()));
        HostController.ResetPose();
        System.out.println("[host] pose after ResetPose (w, x, y, z): " + Arrays.toString(controller.getPose()));

        View root = activity.getWindow().getDecorView();
        // createBitmap throws IllegalArgumentException when the width or height is 0, so the decor
        // view must already have been laid out.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The relative path resolves against the working directory. A missing target folder makes
        // FileOutputStream throw FileNotFoundException.
        File png = new File("target/host-controller.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[host] screen written to " + png.getAbsolutePath());
    }
}
