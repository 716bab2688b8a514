/*
 * Shows the re-center instructions. The view is only the inflated layout's root, left unattached
 * to the container because the fragment manager adds it.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller.ui.recenter_controller

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.qualcomm.snapdragon.spaces.hostcontroller.databinding.FragmentRecenterControllerBinding

/**
 * The screen with the instructions for re-centering the controller.
 */
class RecenterControllerFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FragmentRecenterControllerBinding.inflate(inflater, container, false).root
}
