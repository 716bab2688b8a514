/*
 * Opens a Robolectric camera and marks it as reporting features through a system property and the
 * "qc-camera-features" parameter. It wraps the camera in QCCameraCapabilities and prints the two
 * feature answers and the smile, blink and tracking values derived from a hand-filled QCFace. It
 * then prints the camera parameters as they stand after the ZSL setters. The parameters are
 * written back with setParameters before the capabilities object is built, and read again after
 * the ZSL calls to show what those calls changed.
 */
package example;

import android.hardware.Camera;

import com.qualcomm.camera.QCFace;
import com.qualcomm.snapdragon.sdk.camera.QCCameraCapabilities;
import com.qualcomm.snapdragon.sdk.camera.QCFaceTrackingInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemProperties;

import java.util.Arrays;

/** 003_camera: feature answers, a face's values, the ZSL parameters and a gaze point. */
@RunWith(RobolectricTestRunner.class)
public class CameraExample {

    @Test
    public void run() {
        // The device: a front camera that reports facial processing and burst capture.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Set before the capabilities object is built at the line below, so the facial processing
        // query runs with it in place.
        ShadowSystemProperties.override("ro.qc.sdk.camera.facialproc", "true");
        Camera camera = Camera.open(0);
        Camera.Parameters parameters = camera.getParameters();
        // Camera.getParameters returns a separate Parameters object, so this value reaches the
        // camera only through the setParameters call on the next line.
        parameters.set("qc-camera-features", 3);
        camera.setParameters(parameters);

        QCCameraCapabilities capabilities = new QCCameraCapabilities(camera);
        System.out.println("[camera] facial processing: "
                + capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING));
        System.out.println("[camera] burst capture: "
                + capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_BURST_CAPTURE));

        // A face as the camera's face detector reports it.
        QCFace face = new QCFace();
        // The face fields are public and set directly. Left and right blink are given far-apart
        // values, so the printed pair shows which side is which.
        face.smileDegree = 80;
        face.leftEyeBlinkDegree = 5;
        face.rightEyeBlinkDegree = 95;
        face.faceYawDegree = 12;
        face.facePitchDegree = -4;
        face.faceRollDegree = 3;
        face.gazeLeftRightDegree = 30;
        face.gazeUpDownDegree = 10;
        System.out.println("[camera] smile: " + capabilities.getSmileValue(face));
        System.out.println("[camera] blink (left, right): " + Arrays.toString(capabilities.getBlinkInfo(face)));
        // The true and 90 arguments match the "mirrored, 90 degrees" label printed below, and
        // tracking holds the values computed for those settings.
        QCFaceTrackingInfo tracking = capabilities.getFaceTrackingInfo(face, true, 90);
        System.out.println("[camera] tracking (mirrored, 90 degrees): yaw " + tracking.getFaceYaw()
                + " pitch " + tracking.getFacePitch() + " roll " + tracking.getRollDegree()
                + " gaze " + tracking.getGazeLeftRightDegree() + "/" + tracking.getGazeUpDownDegree()
                + " left eye " + tracking.getLeftEyeClosedValue() + " right eye " + tracking.getRightEyeClosedValue());
        System.out.println("[camera] gaze point: " + tracking.getGazePoint());

        // A new Parameters object is fetched after these calls, because one taken earlier would
        // not show changes made since.
        capabilities.setZSLModeActive(true);
        capabilities.setZSLBurstCaptureFrames(4);
        Camera.Parameters after = camera.getParameters();
        System.out.println("[camera] parameters after the ZSL calls: zsl=" + after.get("zsl")
                + " zsl-preference=" + after.get("zsl-preference")
                + " num-snaps-per-shutter=" + after.get("num-snaps-per-shutter"));
        // Releases the camera so it can be opened again in the same process.
        camera.release();
    }
}
