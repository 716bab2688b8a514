package com.qualcomm.qti.openxr.input.spaces.client

import android.content.Context
import android.view.View

import androidx.appcompat.widget.SwitchCompat

/**
 * Builds the content view of a controller profile with its menu, select and power controls.
 */
interface SpacesInputContentViewFactory {
    fun inflate(context: Context): View
    fun menu(): View
    fun power(): SwitchCompat?
    fun select(): View
    fun requestFullscreen(): Boolean
}
