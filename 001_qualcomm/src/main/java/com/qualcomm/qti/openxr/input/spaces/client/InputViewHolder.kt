package com.qualcomm.qti.openxr.input.spaces.client

import android.view.View

import java.util.BitSet

/**
 * One bound input: the view it is shown on and its component flags, by component id.
 */
class InputViewHolder {
    var view: View? = null
    val components = BitSet()
}
