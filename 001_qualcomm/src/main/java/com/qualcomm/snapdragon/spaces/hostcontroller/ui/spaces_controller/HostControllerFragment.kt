package com.qualcomm.snapdragon.spaces.hostcontroller.ui.spaces_controller

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.qualcomm.snapdragon.spaces.hostcontroller.databinding.FragmentSpacesControllerBinding

/**
 * The controller screen. While resumed it follows the device's orientation, from the game
 * rotation vector sensor, as the controller's pose relative to a reference orientation.
 */
class HostControllerFragment : Fragment(), SensorEventListener {

    private var sensorManager: SensorManager? = null

    // Unit quaternions as (w, x, y, z): the device's orientation and the reference one.
    private var orientation = floatArrayOf(1f, 0f, 0f, 0f)
    private var reference = floatArrayOf(1f, 0f, 0f, 0f)

    /** The controller's pose as a unit quaternion (w, x, y, z), relative to the reference. */
    val pose: FloatArray
        get() {
            val (rw, rx, ry, rz) = reference
            val (w, x, y, z) = orientation
            // conjugate(reference) * orientation
            return floatArrayOf(
                rw * w + rx * x + ry * y + rz * z,
                rw * x - rx * w - ry * z + rz * y,
                rw * y + rx * z - ry * w - rz * x,
                rw * z - rx * y + ry * x - rz * w
            )
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentSpacesControllerBinding.inflate(inflater, container, false)
        binding.spacesReCenter.setOnClickListener { resetPose() }
        onScreen = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (onScreen === this) {
            onScreen = null
        }
    }

    override fun onResume() {
        super.onResume()
        val manager = requireContext().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        manager.getDefaultSensor(Sensor.TYPE_GAME_ROTATION_VECTOR)?.let {
            manager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
        sensorManager = manager
    }

    override fun onPause() {
        super.onPause()
        sensorManager?.unregisterListener(this)
        sensorManager = null
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.sensor.type == Sensor.TYPE_GAME_ROTATION_VECTOR) {
            val quaternion = FloatArray(4)
            SensorManager.getQuaternionFromVector(quaternion, event.values)
            orientation = quaternion
        }
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    /** Makes the current orientation the reference, so the pose reads as no rotation. */
    fun resetPose() {
        reference = orientation.copyOf()
    }

    companion object {
        private var onScreen: HostControllerFragment? = null

        /** Resets the pose of the controller fragment on screen, if there is one. */
        fun ResetPose() {
            onScreen?.resetPose()
        }
    }
}
