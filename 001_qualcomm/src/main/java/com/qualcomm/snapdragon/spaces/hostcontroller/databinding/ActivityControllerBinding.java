/*
 * Binds the drawer activity layout to typed references: inflate expands it and hands its root to
 * bind, which finds the app bar and navigation view by ID, binds the nested app bar through its
 * own binding, and builds an immutable holder. The root serves as both getRoot and drawerLayout.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.navigation.NavigationView;
import com.qualcomm.snapdragon.spaces.hostcontroller.R;

public final class ActivityControllerBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final AppBarControllerBinding appBarController;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  private ActivityControllerBinding(@NonNull DrawerLayout rootView,
      @NonNull AppBarControllerBinding appBarController, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView) {
    this.rootView = rootView;
    this.appBarController = appBarController;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToParent false so a given parent only supplies layout parameters;
    // attaching happens explicitly on the next lines.
    View root = inflater.inflate(R.layout.activity_controller, parent, false);
    // Callers passing true must give a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityControllerBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to report its resource name.
    int id;
    missingId: {
      id = R.id.app_bar_controller;
      View appBarController = ViewBindings.findChildViewById(rootView, id);
      if (appBarController == null) {
        break missingId;
      }
      // The nested bind runs its own toolbar lookup and reports its own missing ID.
      AppBarControllerBinding binding_appBarController = AppBarControllerBinding.bind(appBarController);

      // The root is not looked up but cast, so a root of another type throws ClassCastException
      // instead of the missing-ID error.
      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = ViewBindings.findChildViewById(rootView, id);
      if (navView == null) {
        break missingId;
      }

      return new ActivityControllerBinding((DrawerLayout) rootView, binding_appBarController,
          drawerLayout, navView);
    }
    // id still holds whichever lookup failed, e.g. R.id.nav_view when the app bar was found but
    // the navigation view was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
