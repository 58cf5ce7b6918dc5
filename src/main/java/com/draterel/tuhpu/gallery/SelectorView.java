/*
 * Serves only as a factory for row backgrounds: createStateDrawable returns a new
 * StateListDrawable on each call, so rows never share one.
 */
package com.draterel.tuhpu.gallery;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/**
 * Custom view providing state-based background drawables for items.
 */
public class SelectorView extends View {
    public SelectorView(Context context) {
        super(context);
    }

    public StateListDrawable createStateDrawable() {
    	StateListDrawable states = new StateListDrawable();
        ColorDrawable pressed = new ColorDrawable(Color.rgb(231, 246, 251));
        ColorDrawable enabled = new ColorDrawable(Color.WHITE);
        // A StateListDrawable uses the first set that matches, so selected or pressed rows take
        // the tinted colour; the empty set added last matches any state.
        states.addState(new int[]{android.R.attr.state_selected}, pressed);
        states.addState(new int[]{android.R.attr.state_pressed}, pressed);
        states.addState(new int[]{android.R.attr.state_enabled}, enabled);
        states.addState(new int[]{android.R.attr.state_empty}, enabled);
        states.addState(new int[0], enabled);
        return states;
    }
}
