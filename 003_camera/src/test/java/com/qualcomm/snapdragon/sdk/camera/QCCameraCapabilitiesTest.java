/*
 * Robolectric tests of QCCameraCapabilities against a shadow front camera. A feature counts as
 * supported only when the facialproc property is true and the camera's qc-camera-features
 * parameter has that feature's bit, and the parameter is read again on each check. The tests also
 * cover face values read from QCFace, the keys the ZSL setters write, and how QCFaceTrackingInfo
 * mirrors the eyes, the roll and the gaze point.
 */
package com.qualcomm.snapdragon.sdk.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.hardware.Camera;

import com.qualcomm.camera.QCFace;
import com.qualcomm.camera.QCParameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class QCCameraCapabilitiesTest {

    private Camera camera;

    /**
     * Camera 0 is registered as front-facing so that Camera.open(0) has a camera to open.
     */
    @Before
    public void openCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        camera = Camera.open(0);
    }

    @After
    public void releaseCamera() {
        camera.release();
    }

    /**
     * Writes the mask into the camera's parameters, where the capability checks read it.
     */
    private void reportFeatures(int mask) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.set("qc-camera-features", mask);
        camera.setParameters(parameters);
    }

    /** Capabilities on a camera that reports both features, with the given one checked. */
    private QCCameraCapabilities supportedCapabilities(int feature) {
        // Both conditions are set before the object is built and the feature is checked once, so
        // callers get an instance whose check has already passed.
        ShadowSystemProperties.override("ro.qc.sdk.camera.facialproc", "true");
        reportFeatures(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING | QCCameraCapabilities.FEATURE_BURST_CAPTURE);
        QCCameraCapabilities capabilities = new QCCameraCapabilities(camera);
        assertTrue(capabilities.isFeatureSupported(feature));
        return capabilities;
    }

    @Test
    public void featuresNeedThePropertyTheirOwnBitAndTheVendorClasses() {
        // The object is built before the property is set. The later checks still see the property
        // and mask changes, so nothing is fixed at construction.
        QCCameraCapabilities capabilities = new QCCameraCapabilities(camera);
        reportFeatures(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING);
        assertFalse(capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING));

        ShadowSystemProperties.override("ro.qc.sdk.camera.facialproc", "true");
        reportFeatures(QCCameraCapabilities.FEATURE_BURST_CAPTURE);
        assertTrue(capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_BURST_CAPTURE));
        // The property is set but only the burst bit is reported, so facial processing stays
        // unsupported.
        assertFalse(capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING));
        // A camera that drops the burst bit no longer answers from the earlier check.
        reportFeatures(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING);
        assertFalse(capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_BURST_CAPTURE));

        reportFeatures(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING | QCCameraCapabilities.FEATURE_BURST_CAPTURE);
        assertTrue(capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING));
        assertTrue(capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_BURST_CAPTURE));
        // Feature 4 is reported unsupported even with both bits set.
        assertFalse(capabilities.isFeatureSupported(4));
    }

    @Test
    public void faceValuesComeFromTheVendorFace() {
        QCFace face = new QCFace();
        face.smileDegree = 70;
        face.leftEyeBlinkDegree = 10;
        face.rightEyeBlinkDegree = 90;
        face.faceYawDegree = 15;
        face.gazeLeftRightDegree = 30;
        face.gazeUpDownDegree = -5;

        QCCameraCapabilities capabilities = new QCCameraCapabilities(camera);
        // The smile value is read straight from the QCFace before any feature check. Blink and
        // tracking info need facial processing and give null without it.
        assertEquals(70, capabilities.getSmileValue(face));
        assertNull(capabilities.getBlinkInfo(face));
        assertNull(capabilities.getFaceTrackingInfo(face, true, 90));
        // A plain face offers none of the vendor methods.
        assertEquals(QCCameraError.FEATURE_NOT_SUPPORTED, capabilities.getSmileValue(new Camera.Face()));

        capabilities = supportedCapabilities(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING);
        // Blink info is the left and right blink degrees, in that order.
        assertArrayEquals(new int[] {10, 90}, capabilities.getBlinkInfo(face));
        // With true and 90, the expected eye value is the right eye's, yaw and left/right gaze are
        // negated, and up/down gaze keeps its sign.
        QCFaceTrackingInfo tracking = capabilities.getFaceTrackingInfo(face, true, 90);
        assertEquals(70, tracking.getSmileValue());
        assertEquals(90, tracking.getLeftEyeClosedValue());
        assertEquals(-15, tracking.getFaceYaw());
        assertEquals(-30, tracking.getGazeLeftRightDegree());
        assertEquals(-5, tracking.getGazeUpDownDegree());
        assertNull(capabilities.getFaceTrackingInfo(new Camera.Face(), true, 90));
    }

    @Test
    public void zslSettingsWriteTheVendorKeysOnceSupported() {
        QCCameraCapabilities capabilities = new QCCameraCapabilities(camera);
        assertEquals(QCCameraError.FEATURE_NOT_SUPPORTED, capabilities.setZSLModeActive(true));
        assertEquals(QCCameraError.FEATURE_NOT_SUPPORTED, capabilities.setZSLBurstCaptureFrames(5));

        // Facial processing being supported does not let the ZSL setters through.
        capabilities = supportedCapabilities(QCCameraCapabilities.FEATURE_FACIAL_PROCESSING);
        assertEquals(QCCameraError.FEATURE_NOT_SUPPORTED, capabilities.setZSLModeActive(true));
        assertTrue(capabilities.isFeatureSupported(QCCameraCapabilities.FEATURE_BURST_CAPTURE));
        // The burst setter writes three keys: the ZSL camera mode and preference as 1, and the
        // frame count as given, here 5.
        assertEquals(QCCameraError.SUCCESS, capabilities.setZSLBurstCaptureFrames(5));
        Camera.Parameters parameters = camera.getParameters();
        assertEquals("1", parameters.get(QCParameters.KEY_ZSL_CAMERA_MODE));
        assertEquals("1", parameters.get(QCParameters.KEY_ZSL_PREFERENCE_KEY));
        assertEquals("5", parameters.get(QCParameters.KEY_NUM_SNAPS_PER_SHUTTER));

        // A negative count still succeeds but is written as 1.
        assertEquals(QCCameraError.SUCCESS, capabilities.setZSLBurstCaptureFrames(-3));
        assertEquals("1", camera.getParameters().get(QCParameters.KEY_NUM_SNAPS_PER_SHUTTER));
        // After the burst setter has run, turning ZSL mode off succeeds and writes 0 to both ZSL
        // keys.
        assertEquals(QCCameraError.SUCCESS, capabilities.setZSLModeActive(false));
        assertEquals("0", camera.getParameters().get(QCParameters.KEY_ZSL_CAMERA_MODE));
        assertEquals("0", camera.getParameters().get(QCParameters.KEY_ZSL_PREFERENCE_KEY));
    }

    @Test
    public void trackingInfoMirrorsAndTurnsTheGazePoint() {
        // The arguments give left eye 10, right eye 90, pitch 7, roll 20 and left/right gaze 30,
        // with mirroring off and a last argument of 0. That gaze maps to x 0.827 and y 0.
        QCFaceTrackingInfo info = new QCFaceTrackingInfo(0, 10, 90, 15, 7, 20, 30, 0, false, 0);
        assertEquals(10, info.getLeftEyeClosedValue());
        assertEquals(90, info.getRightEyeClosedValue());
        assertEquals(20, info.getRollDegree());
        PointF point = info.getGazePoint();
        assertEquals(0.827f, point.x, 0.001f);
        assertEquals(0f, point.y, 0.001f);

        // Mirroring swaps the eye values and negates the roll and gaze x, while the pitch stays 7.
        info.setCameraIsMirrored(true);
        assertEquals(90, info.getLeftEyeClosedValue());
        assertEquals(10, info.getRightEyeClosedValue());
        assertEquals(-20, info.getRollDegree());
        assertEquals(7, info.getFacePitch());
        assertEquals(-0.827f, info.getGazePoint().x, 0.001f);

        // The same 30-degree left/right gaze with a last argument of 90 lands on y instead: x is 0
        // and y is 0.827.
        point = new QCFaceTrackingInfo(0, 0, 0, 0, 0, 0, 30, 0, false, 90).getGazePoint();
        assertEquals(0f, point.x, 0.001f);
        assertEquals(0.827f, point.y, 0.001f);
        // Straight down: no left/right gaze.
        point = new QCFaceTrackingInfo(0, 0, 0, 0, 0, 0, 0, 30, false, 0).getGazePoint();
        assertEquals(0f, point.x, 0.001f);
        assertEquals(-0.827f, point.y, 0.001f);
    }
}
