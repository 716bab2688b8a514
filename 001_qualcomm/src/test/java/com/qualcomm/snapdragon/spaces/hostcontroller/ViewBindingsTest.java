/*
 * Robolectric tests of the generated view binding classes, inflated with the app theme. Each
 * binding's public fields must be filled, and nested views must sit under the expected parents.
 * Inflating into a parent must attach only when asked. Binding a tree that lacks a required view
 * must fail and name that view's id.
 */
package com.qualcomm.snapdragon.spaces.hostcontroller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualcomm.snapdragon.spaces.hostcontroller.databinding.ActivityControllerBinding;
import com.qualcomm.snapdragon.spaces.hostcontroller.databinding.AppBarControllerBinding;
import com.qualcomm.snapdragon.spaces.hostcontroller.databinding.FragmentRecenterControllerBinding;
import com.qualcomm.snapdragon.spaces.hostcontroller.databinding.FragmentSpacesControllerBinding;
import com.qualcomm.snapdragon.spaces.hostcontroller.databinding.LayoutMmrProfileBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ViewBindingsTest {

    /**
     * Themed so that layouts using theme attributes can inflate.
     */
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_HostController));

    /**
     * Reflects over the binding's public fields, which hold its views and nested bindings, and
     * fails with the field's name on the first null.
     */
    private static void assertAllSet(Object binding) throws IllegalAccessException {
        for (java.lang.reflect.Field field : binding.getClass().getFields()) {
            assertNotNull(field.getName(), field.get(binding));
        }
    }

    @Test
    public void everyBindingGivesEveryFieldOfItsLayout() throws IllegalAccessException {
        ActivityControllerBinding activity = ActivityControllerBinding.inflate(inflater);
        assertAllSet(activity);
        // The drawer layout is the activity layout's root, so the root and the drawerLayout field
        // are the same view.
        assertSame(activity.getRoot(), activity.drawerLayout);
        assertAllSet(activity.appBarController);
        assertAllSet(AppBarControllerBinding.inflate(inflater));
        FragmentSpacesControllerBinding spaces = FragmentSpacesControllerBinding.inflate(inflater);
        assertAllSet(spaces);
        // The text sits directly inside the re-center view, and the tiles directly inside the
        // trackpad view.
        assertSame(spaces.spacesReCenter, spaces.spacesReCenterText.getParent());
        assertSame(spaces.spacesTrackpad, spaces.spacesTrackpadTiles.getParent());
        assertAllSet(FragmentRecenterControllerBinding.inflate(inflater));
        LayoutMmrProfileBinding mmr = LayoutMmrProfileBinding.inflate(inflater);
        assertAllSet(mmr);
        assertSame(mmr.profileContainer, mmr.mmrSqueeze.getParent());
    }

    @Test
    public void inflatingIntoAParentAttachesOnlyWhenAsked() {
        ViewGroup parent = new FrameLayout(inflater.getContext());
        // With attachToRoot set to false the parent only supplies layout params, so the root gets
        // FrameLayout params while the parent stays empty.
        FragmentRecenterControllerBinding detached = FragmentRecenterControllerBinding.inflate(inflater, parent, false);
        assertEquals(0, parent.getChildCount());
        assertTrue(detached.getRoot().getLayoutParams() instanceof FrameLayout.LayoutParams);
        LayoutMmrProfileBinding attached = LayoutMmrProfileBinding.inflate(inflater, parent, true);
        assertSame(parent, attached.getRoot().getParent());
        // bind on a root that is already inflated returns a binding over that same root.
        assertSame(attached.getRoot(), LayoutMmrProfileBinding.bind(attached.getRoot()).getRoot());
    }

    @Test
    public void bindingATreeWithoutARequiredViewNamesIt() {
        View root = FragmentRecenterControllerBinding.inflate(inflater).getRoot();
        ((ViewGroup) root).removeView(root.findViewById(R.id.text_recenter_paragraph4));
        // With the view removed, bind must throw a NullPointerException whose message ends with
        // the missing id's resource name.
        try {
            FragmentRecenterControllerBinding.bind(root);
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().endsWith("id/text_recenter_paragraph4"));
        }
        // The same must hold for a view in the drawer layout, here the navigation view.
        View drawer = ActivityControllerBinding.inflate(inflater).getRoot();
        ((ViewGroup) drawer).removeView(drawer.findViewById(R.id.nav_view));
        try {
            ActivityControllerBinding.bind(drawer);
            fail();
        } catch (NullPointerException expected) {
            assertTrue(expected.getMessage(), expected.getMessage().endsWith("id/nav_view"));
        }
    }
}
