/*
 * Static entry point that forwards a pose reset to HostControllerFragment's companion ResetPose,
 * holding no state.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller;

import com.qualcomm.snapdragon.spaces.hostcontroller.ui.spaces_controller.HostControllerFragment;

public class HostController {
    public static void ResetPose() {
        HostControllerFragment.Companion.ResetPose();
    }
}
