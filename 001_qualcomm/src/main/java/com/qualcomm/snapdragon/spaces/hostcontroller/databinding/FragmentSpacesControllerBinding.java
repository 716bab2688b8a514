/*
 * Binds the main controller screen layout to typed references for its container, logo, menu
 * button, four guidelines, the recenter row with its two texts, and the trackpad with its tiles
 * container. inflate expands the layout and hands its root to bind, which looks up the twelve
 * children in a fixed order and stops at the first absent one. The root itself is cast, not looked
 * up, and all thirteen references are fixed at construction. Any absent child ends in a
 * NullPointerException naming its resource.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualcomm.snapdragon.spaces.hostcontroller.R;

public final class FragmentSpacesControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout spacesContainer;

  @NonNull
  public final AppCompatImageView spacesLogo;

  @NonNull
  public final AppCompatButton spacesMenu;

  /**
   * Guideline fields are layout helpers held like any other view; bind requires them present even
   * though they only position other views.
   */
  @NonNull
  public final Guideline spacesProfileBottom;

  @NonNull
  public final Guideline spacesProfileBottomMargin;

  @NonNull
  public final Guideline spacesProfileTop;

  @NonNull
  public final Guideline spacesProfileTopMargin;

  @NonNull
  public final LinearLayoutCompat spacesReCenter;

  @NonNull
  public final AppCompatTextView spacesReCenterSubtitleText;

  @NonNull
  public final AppCompatTextView spacesReCenterText;

  @NonNull
  public final LinearLayoutCompat spacesTrackpad;

  @NonNull
  public final LinearLayoutCompat spacesTrackpadTiles;

  /**
   * Private constructor: instances come only from bind, which guarantees every argument is
   * non-null.
   */
  private FragmentSpacesControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout spacesContainer, @NonNull AppCompatImageView spacesLogo,
      @NonNull AppCompatButton spacesMenu, @NonNull Guideline spacesProfileBottom,
      @NonNull Guideline spacesProfileBottomMargin, @NonNull Guideline spacesProfileTop,
      @NonNull Guideline spacesProfileTopMargin, @NonNull LinearLayoutCompat spacesReCenter,
      @NonNull AppCompatTextView spacesReCenterSubtitleText,
      @NonNull AppCompatTextView spacesReCenterText, @NonNull LinearLayoutCompat spacesTrackpad,
      @NonNull LinearLayoutCompat spacesTrackpadTiles) {
    this.rootView = rootView;
    this.spacesContainer = spacesContainer;
    this.spacesLogo = spacesLogo;
    this.spacesMenu = spacesMenu;
    this.spacesProfileBottom = spacesProfileBottom;
    this.spacesProfileBottomMargin = spacesProfileBottomMargin;
    this.spacesProfileTop = spacesProfileTop;
    this.spacesProfileTopMargin = spacesProfileTopMargin;
    this.spacesReCenter = spacesReCenter;
    this.spacesReCenterSubtitleText = spacesReCenterSubtitleText;
    this.spacesReCenterText = spacesReCenterText;
    this.spacesTrackpad = spacesTrackpad;
    this.spacesTrackpadTiles = spacesTrackpadTiles;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSpacesControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSpacesControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so a given parent only supplies layout parameters; attachToParent true
    // then adds the root explicitly and requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_spaces_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSpacesControllerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // id is reassigned before each lookup, so on a break it holds the ID that failed; the checks
    // run in declaration order, and a layout missing several views reports only the first.
    missingId: {
      id = R.id.spaces_container;
      // Each generic lookup infers its type from the assignment target; a view found with the ID
      // but of another class fails with ClassCastException at this assignment.
      ConstraintLayout spacesContainer = ViewBindings.findChildViewById(rootView, id);
      if (spacesContainer == null) {
        break missingId;
      }

      id = R.id.spaces_logo;
      AppCompatImageView spacesLogo = ViewBindings.findChildViewById(rootView, id);
      if (spacesLogo == null) {
        break missingId;
      }

      id = R.id.spaces_menu;
      AppCompatButton spacesMenu = ViewBindings.findChildViewById(rootView, id);
      if (spacesMenu == null) {
        break missingId;
      }

      // For instance, if container, logo and menu are found but spaces_profile_bottom is not, the
      // block exits here and later lookups never run.
      id = R.id.spaces_profile_bottom;
      Guideline spacesProfileBottom = ViewBindings.findChildViewById(rootView, id);
      if (spacesProfileBottom == null) {
        break missingId;
      }

      id = R.id.spaces_profile_bottom_margin;
      Guideline spacesProfileBottomMargin = ViewBindings.findChildViewById(rootView, id);
      if (spacesProfileBottomMargin == null) {
        break missingId;
      }

      id = R.id.spaces_profile_top;
      Guideline spacesProfileTop = ViewBindings.findChildViewById(rootView, id);
      if (spacesProfileTop == null) {
        break missingId;
      }

      id = R.id.spaces_profile_top_margin;
      Guideline spacesProfileTopMargin = ViewBindings.findChildViewById(rootView, id);
      if (spacesProfileTopMargin == null) {
        break missingId;
      }

      id = R.id.spaces_re_center;
      LinearLayoutCompat spacesReCenter = ViewBindings.findChildViewById(rootView, id);
      if (spacesReCenter == null) {
        break missingId;
      }

      id = R.id.spaces_re_center_subtitle_text;
      AppCompatTextView spacesReCenterSubtitleText = ViewBindings.findChildViewById(rootView, id);
      if (spacesReCenterSubtitleText == null) {
        break missingId;
      }

      id = R.id.spaces_re_center_text;
      AppCompatTextView spacesReCenterText = ViewBindings.findChildViewById(rootView, id);
      if (spacesReCenterText == null) {
        break missingId;
      }

      id = R.id.spaces_trackpad;
      LinearLayoutCompat spacesTrackpad = ViewBindings.findChildViewById(rootView, id);
      if (spacesTrackpad == null) {
        break missingId;
      }

      // spaces_trackpad_tiles is the final check, so reaching the constructor means every
      // reference is non-null.
      id = R.id.spaces_trackpad_tiles;
      LinearLayoutCompat spacesTrackpadTiles = ViewBindings.findChildViewById(rootView, id);
      if (spacesTrackpadTiles == null) {
        break missingId;
      }

      // Reached only after all twelve checks pass; casting the root assumes the layout's top
      // element is a ConstraintLayout.
      return new FragmentSpacesControllerBinding((ConstraintLayout) rootView, spacesContainer,
          spacesLogo, spacesMenu, spacesProfileBottom, spacesProfileBottomMargin, spacesProfileTop,
          spacesProfileTopMargin, spacesReCenter, spacesReCenterSubtitleText, spacesReCenterText,
          spacesTrackpad, spacesTrackpadTiles);
    }
    // getResourceName turns the failing numeric ID into its package:type/name string for the
    // message, e.g. naming spaces_trackpad_tiles when that view alone is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
