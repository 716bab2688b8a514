/*
 * Stand-in for the device camera's vendor face class com.qualcomm.camera.QCFace, which only a
 * Snapdragon device ships. The camera's face detector fills its values; here the caller sets the
 * public fields. getCapabilities() lists the face methods it offers.
 * Test and example class path only.
 */
package com.qualcomm.camera;

import android.hardware.Camera;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;

public class QCFace extends Camera.Face {

    public int smileDegree;
    public int leftEyeBlinkDegree;
    public int rightEyeBlinkDegree;
    public int faceYawDegree;
    public int facePitchDegree;
    public int faceRollDegree;
    public int gazeLeftRightDegree;
    public int gazeUpDownDegree;

    public QCFace() {
    }

    public Bundle getCapabilities() {
        Bundle capabilities = new Bundle();
        capabilities.putStringArrayList("key_active_method_names", new ArrayList<String>(Arrays.asList(
                "getSmileDegree", "getLeftEyeBlinkDegree", "getRightEyeBlinkDegree", "getQCFaceInfo")));
        return capabilities;
    }

    public int getSmileDegree() {
        return smileDegree;
    }

    public int getLeftEyeBlinkDegree() {
        return leftEyeBlinkDegree;
    }

    public int getRightEyeBlinkDegree() {
        return rightEyeBlinkDegree;
    }

    public Bundle getQCFaceInfo() {
        Bundle info = new Bundle();
        info.putInt("smileValue", smileDegree);
        info.putInt("leftEyeClosedValue", leftEyeBlinkDegree);
        info.putInt("rightEyeClosedValue", rightEyeBlinkDegree);
        info.putInt("faceYawDegree", faceYawDegree);
        info.putInt("facePitchDegree", facePitchDegree);
        info.putInt("faceRollDegree", faceRollDegree);
        info.putInt("gazeLeftRightDegree", gazeLeftRightDegree);
        info.putInt("gazeUpDownDegree", gazeUpDownDegree);
        return info;
    }
}
