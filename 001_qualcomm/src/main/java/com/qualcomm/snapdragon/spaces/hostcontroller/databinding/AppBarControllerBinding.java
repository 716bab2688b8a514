/*
 * Binds the app bar layout: inflate expands it and hands the root to bind, which requires one
 * toolbar child and wraps it together with the CoordinatorLayout root in an immutable holder. If
 * the toolbar is absent, a NullPointerException names its resource ID.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.qualcomm.snapdragon.spaces.hostcontroller.R;

public final class AppBarControllerBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  private AppBarControllerBinding(@NonNull CoordinatorLayout rootView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppBarControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here; attachToParent true requires a non-null
    // parent for the explicit addView.
    View root = inflater.inflate(R.layout.app_bar_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppBarControllerBinding bind(@NonNull View rootView) {
    // A missing view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting assumes the layout's top element is a CoordinatorLayout; anything else throws
      // ClassCastException.
      return new AppBarControllerBinding((CoordinatorLayout) rootView, toolbar);
    }
    // Only reached through the break, with id set to R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
