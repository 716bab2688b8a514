/*
 * Inflates the default profile views with a themed context and prints the view tree. It binds five
 * input ids to new InputViewHolders and prints which view and components each holder received. It
 * then switches the power view on and prints its tint, and finally inflates the second factory and
 * prints the resource names of three of its views.
 */
package example;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.qualcomm.qti.openxr.input.spaces.client.DefaultContentViewFactory;
import com.qualcomm.qti.openxr.input.spaces.client.DefaultViewsFactory;
import com.qualcomm.qti.openxr.input.spaces.client.InputViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** 001_qualcomm input profiles: the inflated profile views and the bound inputs' views and components. */
@RunWith(RobolectricTestRunner.class)
public class ProfileViewsExample {

    @Test
    public void run() {
        // Wraps the application in its manifest theme, so theme attributes used during inflation
        // resolve against that theme.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                RuntimeEnvironment.getApplication().getApplicationInfo().theme);
        DefaultViewsFactory mmr = new DefaultViewsFactory();
        View profile = mmr.inflate(context);
        System.out.println("[profiles] mmr profile: " + describe(profile) + ", fullscreen " + mmr.requestFullscreen());

        // LinkedHashMap keeps insertion order, so the bindings print in the order 29, 4, 1, 2, 33.
        Map<Integer, InputViewHolder> bindings = new LinkedHashMap<Integer, InputViewHolder>();
        for (int input : new int[] {29, 4, 1, 2, 33}) {
            bindings.put(input, new InputViewHolder());
        }
        // The loop below reads the same holder objects afterwards, so its output shows what this
        // call set on them.
        mmr.assignViewBindings(bindings);
        for (Map.Entry<Integer, InputViewHolder> binding : bindings.entrySet()) {
            System.out.println("[profiles] input " + binding.getKey() + " -> "
                    + name(binding.getValue().getView()) + " components " + binding.getValue().getComponents());
        }
        mmr.power().setChecked(true);
        // toHexString of an ARGB colour with a non-zero alpha gives eight digits; for example,
        // 0xFF2196F3 prints as ff2196f3.
        System.out.println("[profiles] power on, icon tint #"
                + Integer.toHexString(mmr.power().getCompoundDrawableTintList().getDefaultColor()));

        DefaultContentViewFactory khr = new DefaultContentViewFactory();
        khr.inflate(context);
        System.out.println("[profiles] khr simple profile: menu " + name(khr.menu()) + ", select "
                + name(khr.select()) + ", power " + name(khr.power()));
    }

    /**
     * getResourceEntryName throws Resources.NotFoundException for NO_ID, which is why describe
     * checks for NO_ID before calling this.
     */
    private static String name(View view) {
        return view.getResources().getResourceEntryName(view.getId());
    }

    /**
     * Builds the class name of the view and recurses into a ViewGroup's children inside brackets,
     * prefixing each child with "entry: " when it has an id. For example, a LinearLayout holding a
     * TextView with id title and a View without an id gives "LinearLayout [title: TextView,
     * View]".
     */
    private static String describe(View view) {
        StringBuilder names = new StringBuilder(view.getClass().getSimpleName());
        if (view instanceof ViewGroup) {
            names.append(" [");
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View child = ((ViewGroup) view).getChildAt(i);
                names.append(i == 0 ? "" : ", ").append(child.getId() == View.NO_ID ? "" : name(child) + ": ")
                        .append(describe(child));
            }
            names.append("]");
        }
        return names.toString();
    }
}
