package com.jalvono.paid;

import android.support.design.widget.NavigationView;

public class MaterialTapTargetPromptController {
    private NavigationView navigationView;

    public static NavigationView getNavigationView(MaterialTapTargetPromptController owner) {
        return owner.navigationView;
    }

    public void showFabPrompt_longPress() {
        throw new UnsupportedOperationException("not yet");
    }

    public void showFabPrompt_Map_layer() {
        throw new UnsupportedOperationException("not yet");
    }

    public void showFabPrompt_my_location() {
        throw new UnsupportedOperationException("not yet");
    }

    public void showSideNavigationPrompt() {
        throw new UnsupportedOperationException("not yet");
    }
}
