package com.alsania.view.combo.flower;

import com.elbedex.ui.R;

/** The flowers a burst picks one of. */
public class FlowerResources {
    public static final int[] DRAWABLES = {R.drawable.flower_red, R.drawable.flower_pink, R.drawable.flower_yellow};
}
