/*
 * Robolectric tests for the two default profile factories, each inflated with a themed context.
 * The tests check that the returned controls are the views found in the inflated tree, that the
 * power switch's tint follows its checked state, and that fullscreen is requested. The views
 * factory also gets a map of input holders and must fill in the view and the component flags of
 * each id it has a control for.
 */
package com.qualcomm.qti.openxr.input.spaces.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.widget.TextViewCompat;

import com.qualcomm.snapdragon.spaces.hostcontroller.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ProfileViewFactoriesTest {

    // A context that carries the manifest's theme.
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
            RuntimeEnvironment.getApplication().getApplicationInfo().theme);

    /**
     * Reads the default color of the switch's compound drawable tint, which the factories change
     * with the checked state.
     */
    private static int tint(TextView view) {
        return TextViewCompat.getCompoundDrawableTintList(view).getDefaultColor();
    }

    /**
     * The tint expected while the switch is checked.
     */
    private int colorControlActivated() {
        return context.getColor(R.color.spaces_green);
    }

    /**
     * Builds the expected component flags from bit indices; for example, bits(1, 5) sets only bits
     * 1 and 5.
     */
    private static BitSet bits(int... set) {
        BitSet bits = new BitSet();
        for (int bit : set) {
            bits.set(bit);
        }
        return bits;
    }

    @Test
    public void mmrProfileTintsItsPowerSwitchAndBindsTheInputs() {
        DefaultViewsFactory factory = new DefaultViewsFactory();
        View view = factory.inflate(context);
        SwitchCompat power = factory.power();
        assertSame(view.findViewById(R.id.device_on_off), power);
        assertEquals(Color.LTGRAY, tint(power));
        power.setChecked(true);
        assertEquals(colorControlActivated(), tint(power));
        power.setChecked(false);
        assertEquals(Color.LTGRAY, tint(power));
        assertTrue(factory.requestFullscreen());

        Map<Integer, InputViewHolder> bindings = new HashMap<Integer, InputViewHolder>();
        // Id 7 gets a holder with no matching control, and the holder for 33 is added only later,
        // so the first call must skip ids that are absent from the map.
        for (int input : new int[] {29, 4, 1, 2, 7}) {
            bindings.put(input, new InputViewHolder());
        }
        factory.assignViewBindings(bindings);
        assertSame(view.findViewById(R.id.mmr_menu), bindings.get(29).getView());
        // Each holder must carry exactly the listed flags, because assertEquals on a BitSet
        // compares every set bit.
        assertEquals(bits(1), bindings.get(29).getComponents());
        assertSame(view.findViewById(R.id.mmr_trigger), bindings.get(4).getView());
        assertEquals(bits(4), bindings.get(4).getComponents());
        assertSame(view.findViewById(R.id.mmr_trackpad), bindings.get(1).getView());
        assertEquals(bits(1, 2, 5), bindings.get(1).getComponents());
        assertSame(view.findViewById(R.id.mmr_thumbstick), bindings.get(2).getView());
        assertEquals(bits(1, 5), bindings.get(2).getComponents());
        // An input the profile has no control for is left alone; absent 33 (squeeze) is skipped.
        assertNull(bindings.get(7).getView());
        assertTrue(bindings.get(7).getComponents().isEmpty());

        // A second call on the same map binds the newly added id.
        bindings.put(33, new InputViewHolder());
        factory.assignViewBindings(bindings);
        assertSame(view.findViewById(R.id.mmr_squeeze), bindings.get(33).getView());
        assertEquals(bits(1), bindings.get(33).getComponents());
    }

    @Test
    public void khrSimpleProfileGivesItsMenuSelectAndPower() {
        DefaultContentViewFactory factory = new DefaultContentViewFactory();
        View view = factory.inflate(context);
        assertSame(view.findViewById(R.id.khr_simple_menu), factory.menu());
        assertSame(view.findViewById(R.id.khr_simple_select), factory.select());
        SwitchCompat power = factory.power();
        assertSame(view.findViewById(R.id.device_on_off), power);
        assertEquals(Color.LTGRAY, tint(power));
        // toggle flips the unchecked switch to checked, so the tint must change just as it does
        // with setChecked.
        power.toggle();
        assertEquals(colorControlActivated(), tint(power));
        assertTrue(factory.requestFullscreen());
    }
}
