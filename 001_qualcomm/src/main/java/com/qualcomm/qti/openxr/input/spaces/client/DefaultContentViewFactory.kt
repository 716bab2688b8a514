/*
 * Inflates a fixed controller layout, keeps its root in one field, and hands out the menu, power
 * switch and select views from it. The power switch's drawable tint follows its checked state, set
 * once at inflate time and again on every toggle. inflate must run before menu, power or select,
 * because they search the stored tree.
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
 * An implementation of the [SpacesInputContentViewFactory] for the khr-simple-controller
 * profile.
 */
@Deprecated("Use DefaultProfileViewsFactory instead", level = DeprecationLevel.WARNING)
@Singleton
class DefaultContentViewFactory @Inject constructor() : SpacesInputContentViewFactory {

    /**
     * Overwritten by each inflate, so with this singleton the accessors read from the most
     * recently inflated layout; reading it before any inflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var view: View

    override fun inflate(context: Context): View {
        val inflater = LayoutInflater.from(context)
        view = inflater.inflate(R.layout.layout_khr_simple_profile, null)
        val switch = view.findViewById<SwitchCompat>(R.id.device_on_off)
        switch.setOnCheckedChangeListener { buttonView, isChecked ->
            updateSwitchIconTint(buttonView, isChecked)
        }
        updateSwitchIconTint(switch, switch.isChecked) // Set initial tint based on current state
        return view
    }

    private fun updateSwitchIconTint(buttonView: CompoundButton, isChecked: Boolean) {
        val typedValue = TypedValue()
        buttonView.context.theme.resolveAttribute(R.attr.colorControlActivated, typedValue, true)
        val colorOn = typedValue.data // Color when the switch is 'on' (active color)
        val colorOff = Color.LTGRAY // Default 'off' color

        // The cast cannot fail because CompoundButton is a TextView subclass; valueOf gives one
        // color for every drawable state.
        TextViewCompat.setCompoundDrawableTintList(
            buttonView as TextView,
            ColorStateList.valueOf(if (isChecked) colorOn else colorOff)
        )
    }

    override fun menu(): View = view.findViewById(R.id.khr_simple_menu)
    override fun power(): SwitchCompat? = view.findViewById(R.id.device_on_off)
    override fun select(): View = view.findViewById(R.id.khr_simple_select)
    override fun requestFullscreen(): Boolean = true
}
