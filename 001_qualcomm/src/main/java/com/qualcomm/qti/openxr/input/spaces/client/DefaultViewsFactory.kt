/*
 * Inflates the mmr controller layout, stores its root, and lets the caller attach input view
 * holders to views inside it. The power switch's drawable tint follows its checked state. The tint
 * uses the theme's activated control color when on and light gray when off. It is set once at
 * inflate and again on every toggle. inflate must come first, since assignViewBindings and power
 * both search the stored tree.
 */
package com.qualcomm.qti.openxr.input.spaces.client

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat
import androidx.core.widget.TextViewCompat

import com.qualcomm.snapdragon.spaces.hostcontroller.R

import javax.inject.Inject
import javax.inject.Singleton

/**
 * An implementation of the [SpacesInputViewsFactory] for the mmr controller
 * profile layout.
 */
@Singleton
class DefaultViewsFactory @Inject constructor() : SpacesInputViewsFactory {

    /**
     * Overwritten by each inflate; reading it before the first inflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: View

    override fun inflate(context: Context): View {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_mmr_profile, null)
        val switch = view.findViewById<SwitchCompat>(R.id.device_on_off)
        switch.setOnCheckedChangeListener { buttonView, isChecked ->
            updateSwitchIconTint(buttonView, isChecked)
        }
        // The checked-change listener fires only on later toggles, so without this call the icon
        // would stay untinted until the first switch.
        updateSwitchIconTint(switch, switch.isChecked) // Set initial tint based on current state
        return view
    }

    private fun updateSwitchIconTint(buttonView: CompoundButton, isChecked: Boolean) {
        val typedValue = TypedValue()
        buttonView.context.theme.resolveAttribute(R.attr.colorControlActivated, typedValue, true)
        val colorOn = typedValue.data // Color when the switch is 'on' (active color)
        val colorOff = Color.LTGRAY // Default 'off' color

        TextViewCompat.setCompoundDrawableTintList(
            buttonView as TextView,
            ColorStateList.valueOf(if (isChecked) colorOn else colorOff)
        )
    }

    // Attaches each bound input to its view and enables the component ids it reports
    override fun assignViewBindings(bindings: Map<Int, InputViewHolder>) {
        // A key missing from bindings gives null, and the safe calls then skip that input, so a
        // partial map works; the holders passed in are changed in place.
        val menuViewHolder = bindings[29]
        menuViewHolder?.view = view.findViewById(R.id.mmr_menu)
        menuViewHolder?.components?.set(1, true)

        val triggerViewHolder = bindings[4]
        triggerViewHolder?.view = view.findViewById(R.id.mmr_trigger)
        triggerViewHolder?.components?.set(4, true)

        val trackpadViewHolder = bindings[1]
        // The trackpad enables three component ids and the thumbstick two, while the other inputs
        // enable one each; every id is written as true into that holder's components.
        trackpadViewHolder?.view = view.findViewById(R.id.mmr_trackpad)
        trackpadViewHolder?.components?.set(5, true)
        trackpadViewHolder?.components?.set(1, true)
        trackpadViewHolder?.components?.set(2, true)

        val thumbstickViewHolder = bindings[2]
        thumbstickViewHolder?.view = view.findViewById(R.id.mmr_thumbstick)
        thumbstickViewHolder?.components?.set(5, true)
        thumbstickViewHolder?.components?.set(1, true)

        val squeezeViewHolder = bindings[33]
        squeezeViewHolder?.view = view.findViewById(R.id.mmr_squeeze)
        squeezeViewHolder?.components?.set(1, true)
    }

    override fun power(): SwitchCompat? = view.findViewById(R.id.device_on_off)
    override fun requestFullscreen(): Boolean = true
}
