/*
 * Binds the views of the layout_mmr_profile layout to typed fields, so callers reach the on/off
 * switch, the menu, squeeze, thumbstick, trackpad and trigger buttons, the guidelines and the
 * inner container without repeated lookups. Callers either use an inflate method, which hands the
 * inflated root to bind, or pass an already inflated view straight to bind. bind looks up every
 * required child by id and builds the binding only when all are found; otherwise it throws. Every
 * field is final and set once in the private constructor.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualcomm.snapdragon.spaces.hostcontroller.R;

/**
 * The constructor is private, so instances come only from bind, which supplies one view per id.
 */
public final class LayoutMmrProfileBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SwitchCompat deviceOnOff;

  @NonNull
  public final AppCompatButton mmrMenu;

  @NonNull
  public final Guideline mmrProfileBottom;

  @NonNull
  public final Guideline mmrProfileBottomMargin;

  @NonNull
  public final Guideline mmrProfileHorizontalCenter;

  @NonNull
  public final Guideline mmrProfileTop;

  @NonNull
  public final Guideline mmrProfileTopMargin;

  @NonNull
  public final Guideline mmrProfileVerticalCenter;

  @NonNull
  public final AppCompatButton mmrSqueeze;

  @NonNull
  public final AppCompatButton mmrThumbstick;

  @NonNull
  public final AppCompatButton mmrTrackpad;

  @NonNull
  public final AppCompatButton mmrTrigger;

  /**
   * Found under the root by its own id, so it is a separate view from rootView.
   */
  @NonNull
  public final ConstraintLayout profileContainer;

  private LayoutMmrProfileBinding(@NonNull ConstraintLayout rootView, @NonNull SwitchCompat deviceOnOff,
      @NonNull AppCompatButton mmrMenu, @NonNull Guideline mmrProfileBottom,
      @NonNull Guideline mmrProfileBottomMargin, @NonNull Guideline mmrProfileHorizontalCenter,
      @NonNull Guideline mmrProfileTop, @NonNull Guideline mmrProfileTopMargin,
      @NonNull Guideline mmrProfileVerticalCenter, @NonNull AppCompatButton mmrSqueeze,
      @NonNull AppCompatButton mmrThumbstick, @NonNull AppCompatButton mmrTrackpad,
      @NonNull AppCompatButton mmrTrigger, @NonNull ConstraintLayout profileContainer) {
    this.rootView = rootView;
    this.deviceOnOff = deviceOnOff;
    this.mmrMenu = mmrMenu;
    this.mmrProfileBottom = mmrProfileBottom;
    this.mmrProfileBottomMargin = mmrProfileBottomMargin;
    this.mmrProfileHorizontalCenter = mmrProfileHorizontalCenter;
    this.mmrProfileTop = mmrProfileTop;
    this.mmrProfileTopMargin = mmrProfileTopMargin;
    this.mmrProfileVerticalCenter = mmrProfileVerticalCenter;
    this.mmrSqueeze = mmrSqueeze;
    this.mmrThumbstick = mmrThumbstick;
    this.mmrTrackpad = mmrTrackpad;
    this.mmrTrigger = mmrTrigger;
    this.profileContainer = profileContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMmrProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMmrProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here and adds the view by hand afterwards, so the inflater returns the
    // layout's own root rather than the parent, which is what bind needs.
    View root = inflater.inflate(R.layout.layout_mmr_profile, parent, false);
    // When attachToParent is true, parent must be non-null despite its Nullable mark, or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMmrProfileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view, keeping its id for the error message.
    int id;
    missingId: {
      id = R.id.device_on_off;
      // Lookups run in a fixed order, so when several views are absent the error names only the
      // first one in this sequence, for example device_on_off ahead of mmr_menu.
      SwitchCompat deviceOnOff = ViewBindings.findChildViewById(rootView, id);
      if (deviceOnOff == null) {
        break missingId;
      }

      id = R.id.mmr_menu;
      AppCompatButton mmrMenu = ViewBindings.findChildViewById(rootView, id);
      if (mmrMenu == null) {
        break missingId;
      }

      id = R.id.mmr_profile_bottom;
      Guideline mmrProfileBottom = ViewBindings.findChildViewById(rootView, id);
      if (mmrProfileBottom == null) {
        break missingId;
      }

      id = R.id.mmr_profile_bottom_margin;
      Guideline mmrProfileBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (mmrProfileBottomMargin == null) {
        break missingId;
      }

      id = R.id.mmr_profile_horizontal_center;
      Guideline mmrProfileHorizontalCenter = ViewBindings.findChildViewById(rootView, id);
      if (mmrProfileHorizontalCenter == null) {
        break missingId;
      }

      id = R.id.mmr_profile_top;
      Guideline mmrProfileTop = ViewBindings.findChildViewById(rootView, id);
      if (mmrProfileTop == null) {
        break missingId;
      }

      id = R.id.mmr_profile_top_margin;
      Guideline mmrProfileTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (mmrProfileTopMargin == null) {
        break missingId;
      }

      id = R.id.mmr_profile_vertical_center;
      Guideline mmrProfileVerticalCenter = ViewBindings.findChildViewById(rootView, id);
      if (mmrProfileVerticalCenter == null) {
        break missingId;
      }

      id = R.id.mmr_squeeze;
      AppCompatButton mmrSqueeze = ViewBindings.findChildViewById(rootView, id);
      if (mmrSqueeze == null) {
        break missingId;
      }

      id = R.id.mmr_thumbstick;
      AppCompatButton mmrThumbstick = ViewBindings.findChildViewById(rootView, id);
      if (mmrThumbstick == null) {
        break missingId;
      }

      id = R.id.mmr_trackpad;
      AppCompatButton mmrTrackpad = ViewBindings.findChildViewById(rootView, id);
      if (mmrTrackpad == null) {
        break missingId;
      }

      id = R.id.mmr_trigger;
      AppCompatButton mmrTrigger = ViewBindings.findChildViewById(rootView, id);
      if (mmrTrigger == null) {
        break missingId;
      }

      id = R.id.profile_container;
      ConstraintLayout profileContainer = ViewBindings.findChildViewById(rootView, id);
      if (profileContainer == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeed; the cast assumes the layout's root element
      // is a ConstraintLayout and throws ClassCastException otherwise.
      return new LayoutMmrProfileBinding((ConstraintLayout) rootView, deviceOnOff, mmrMenu,
          mmrProfileBottom, mmrProfileBottomMargin, mmrProfileHorizontalCenter, mmrProfileTop,
          mmrProfileTopMargin, mmrProfileVerticalCenter, mmrSqueeze, mmrThumbstick, mmrTrackpad,
          mmrTrigger, profileContainer);
    }
    // getResourceName turns the numeric id into its full package:type/name form, so a missing
    // trigger button is reported by a name ending in id/mmr_trigger.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null, so callers of bind and of both inflate methods never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
