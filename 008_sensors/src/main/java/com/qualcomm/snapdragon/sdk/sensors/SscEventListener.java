/*
 * Callback interface that receives sensor result bundles, errors and accuracy changes, each tagged
 * with the SscManager.SensorFeature it concerns.
 */
package com.qualcomm.snapdragon.sdk.sensors;

import android.os.Bundle;

public interface SscEventListener  {
    void onSscEventReceived(SscManager.SensorFeature feature, Bundle result);
    void onErrorReceived(SscManager.SensorFeature feature);
    void onAccuracyChanged(SscManager.SensorFeature feature, SscManager.SensorAccuracy accuracy);
}
