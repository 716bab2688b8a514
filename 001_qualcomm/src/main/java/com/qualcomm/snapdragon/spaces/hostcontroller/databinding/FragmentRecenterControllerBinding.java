/*
 * Binds the recenter screen layout, holding six required text views under a ConstraintLayout root.
 * inflate expands the layout and hands its root to bind, which looks the views up in order,
 * paragraph1 through paragraph6, and stops at the first one missing. Only when all six are found
 * is the immutable holder built; otherwise a NullPointerException names the failing resource.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualcomm.snapdragon.spaces.hostcontroller.R;

public final class FragmentRecenterControllerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The six TextView fields are final and set once by the private constructor, so callers get
   * instances only through bind or inflate.
   */
  @NonNull
  public final TextView textRecenterParagraph1;

  @NonNull
  public final TextView textRecenterParagraph2;

  @NonNull
  public final TextView textRecenterParagraph3;

  @NonNull
  public final TextView textRecenterParagraph4;

  @NonNull
  public final TextView textRecenterParagraph5;

  @NonNull
  public final TextView textRecenterParagraph6;

  private FragmentRecenterControllerBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView textRecenterParagraph1, @NonNull TextView textRecenterParagraph2,
      @NonNull TextView textRecenterParagraph3, @NonNull TextView textRecenterParagraph4,
      @NonNull TextView textRecenterParagraph5, @NonNull TextView textRecenterParagraph6) {
    this.rootView = rootView;
    this.textRecenterParagraph1 = textRecenterParagraph1;
    this.textRecenterParagraph2 = textRecenterParagraph2;
    this.textRecenterParagraph3 = textRecenterParagraph3;
    this.textRecenterParagraph4 = textRecenterParagraph4;
    this.textRecenterParagraph5 = textRecenterParagraph5;
    this.textRecenterParagraph6 = textRecenterParagraph6;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecenterControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecenterControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached so a given parent only supplies layout parameters; with attachToParent
    // true the parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_recenter_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecenterControllerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    // Each lookup first stores its ID in id, so when a break leaves the block, id names exactly
    // the view that was not found.
    missingId: {
      id = R.id.text_recenter_paragraph1;
      TextView textRecenterParagraph1 = ViewBindings.findChildViewById(rootView, id);
      if (textRecenterParagraph1 == null) {
        break missingId;
      }

      id = R.id.text_recenter_paragraph2;
      TextView textRecenterParagraph2 = ViewBindings.findChildViewById(rootView, id);
      if (textRecenterParagraph2 == null) {
        break missingId;
      }

      id = R.id.text_recenter_paragraph3;
      TextView textRecenterParagraph3 = ViewBindings.findChildViewById(rootView, id);
      if (textRecenterParagraph3 == null) {
        break missingId;
      }

      id = R.id.text_recenter_paragraph4;
      TextView textRecenterParagraph4 = ViewBindings.findChildViewById(rootView, id);
      if (textRecenterParagraph4 == null) {
        break missingId;
      }

      id = R.id.text_recenter_paragraph5;
      TextView textRecenterParagraph5 = ViewBindings.findChildViewById(rootView, id);
      if (textRecenterParagraph5 == null) {
        break missingId;
      }

      // paragraph6 is the last check; passing it means every field is non-null, matching the
      // @NonNull annotations.
      id = R.id.text_recenter_paragraph6;
      TextView textRecenterParagraph6 = ViewBindings.findChildViewById(rootView, id);
      if (textRecenterParagraph6 == null) {
        break missingId;
      }

      // The root is cast rather than looked up, so a top element other than ConstraintLayout
      // throws ClassCastException, not the missing-ID error.
      return new FragmentRecenterControllerBinding((ConstraintLayout) rootView,
          textRecenterParagraph1, textRecenterParagraph2, textRecenterParagraph3,
          textRecenterParagraph4, textRecenterParagraph5, textRecenterParagraph6);
    }
    // For example, if paragraphs 1 to 3 are found and paragraph4 is missing, id is
    // R.id.text_recenter_paragraph4 and its full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
