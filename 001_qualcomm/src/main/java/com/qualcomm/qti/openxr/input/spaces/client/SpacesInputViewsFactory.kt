package com.qualcomm.qti.openxr.input.spaces.client

import android.content.Context
import android.view.View

import androidx.appcompat.widget.SwitchCompat

/**
 * Builds the views of a controller profile and attaches the bound inputs to them.
 */
interface SpacesInputViewsFactory {
    fun inflate(context: Context): View
    fun assignViewBindings(bindings: Map<Int, InputViewHolder>)
    fun power(): SwitchCompat?
    fun requestFullscreen(): Boolean
}
