/*
 * Each show method points a prompt at one view and gives it a listener built with this controller,
 * and that listener calls the next show method, so the order is fixed by which listener each step
 * receives. showTutorial is the only entry point and is gated by a preference flag. The long press
 * step first makes a hidden button visible and passes it on to the next listener. All steps share
 * the private show helper, and the last step hands over to ResetGribPromptListener.
 */
package com.jalvono.paid;

import android.content.SharedPreferences;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;

import com.jalvono.R;

import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt;
import unnamed.LongPressPromptListener;
import unnamed.MapLayerPromptListener;
import unnamed.MyLocationPromptListener;
import unnamed.ResetGribPromptListener;
import unnamed.SideNavigationPromptListener;

/**
 * First-run tutorial: GRIB action button, my location, layers, long press on the map, then the
 * side menu. Each prompt's listener shows the next one when it finishes.
 */
public class MaterialTapTargetPromptController {
    private final MainActivity activity;
    private final NavigationView navigationView;
    private final Toolbar toolbar;

    public MaterialTapTargetPromptController(MainActivity activity, NavigationView navigationView, Toolbar toolbar) {
        this.activity = activity;
        this.navigationView = navigationView;
        this.toolbar = toolbar;
    }

    /**
     * Static accessor so the prompt listeners can reach the drawer view.
     */
    public static NavigationView getNavigationView(MaterialTapTargetPromptController owner) {
        return owner.navigationView;
    }

    /** Starts the tutorial once, on the first start. */
    public void showTutorial() {
        SharedPreferences prefs = MainActivity.getPrefs(activity);
        // The flag is saved with commit before the first prompt appears, so an interrupted
        // tutorial is not shown again on the next start.
        if (prefs.getBoolean("tutorial_shown", false)) return;
        prefs.edit().putBoolean("tutorial_shown", true).commit();
        show(activity.findViewById(R.id.fab_action), R.string.prompt_action_title, R.string.prompt_action_text,
                new MyLocationPromptListener(this));
    }

    public void showFabPrompt_my_location() {
        show(activity.findViewById(R.id.fab_mylocation), R.string.prompt_my_location_title,
                R.string.prompt_my_location_text, new MapLayerPromptListener(this));
    }

    public void showFabPrompt_Map_layer() {
        show(activity.findViewById(R.id.fab_layer), R.string.prompt_map_layer_title,
                R.string.prompt_map_layer_text, new LongPressPromptListener(this));
    }

    public void showFabPrompt_longPress() {
        // the map has no view to point at, so a transparent button in its centre is the target
        ImageButton target = (ImageButton) activity.findViewById(R.id.prompt_target);
        target.setVisibility(View.VISIBLE);
        // The button is passed on along with this controller, so the next listener holds the view
        // made visible here.
        show(target, R.string.prompt_long_press_title, R.string.prompt_long_press_text,
                new SideNavigationPromptListener(this, target));
    }

    public void showSideNavigationPrompt() {
        // the toolbar's navigation (drawer) button is its only ImageButton
        View target = toolbar;
        // The loop keeps the last ImageButton it finds; if there is none, the prompt points at the
        // whole toolbar.
        for (int i = 0; i < toolbar.getChildCount(); i++)
            if (toolbar.getChildAt(i) instanceof ImageButton) target = toolbar.getChildAt(i);
        show(target, R.string.prompt_side_navigation_title, R.string.prompt_side_navigation_text,
                new ResetGribPromptListener(this));
    }

    /**
     * title and text are string resource ids, resolved through the activity.
     */
    private void show(View target, int title, int text, MaterialTapTargetPrompt.PromptStateChangeListener listener) {
        new MaterialTapTargetPrompt.Builder(activity)
                .setTarget(target)
                .setPrimaryText(activity.getString(title))
                .setSecondaryText(activity.getString(text))
                .setPromptStateChangeListener(listener)
                .show();
    }
}
