/*
 * Each addPKScoreView call adds a centered "+N" TextView and runs its own AnimatorSet, which moves
 * it 40dp up while fading it out over FLY_MS. The end listener removes both the set and the view,
 * so finished flights leave nothing behind. flights holds the sets still running so clearManager
 * can cancel them.
 */
package com.alsania.show.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fight-king PK: the coins a gift adds to one side fly up from the side's score as "+N" and fade.
 * clearManager stops every flight still on the way.
 */
public class PKScoreAnimationView extends FrameLayout {
    private static final long FLY_MS = 1200;
    private final List<AnimatorSet> flights = new ArrayList<>();
    private int textColor = Color.WHITE;

    public PKScoreAnimationView(Context context) {
        this(context, null);
    }

    public PKScoreAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Lets the rising text be drawn outside this view's bounds.
        setClipChildren(false);
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public void addPKScoreView(int coins) {
        // Zero or negative amounts show nothing.
        if (coins <= 0) {
            return;
        }
        final TextView text = new TextView(getContext());
        text.setText("+" + coins);
        text.setTextColor(textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setGravity(Gravity.CENTER);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        float rise = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
        final AnimatorSet flight = new AnimatorSet();
        flight.playTogether(ObjectAnimator.ofFloat(text, "translationY", 0f, -rise),
                ObjectAnimator.ofFloat(text, "alpha", 1f, 0f));
        flight.setDuration(FLY_MS);
        // AnimatorSet.cancel also ends the animation, so this listener cleans up cancelled flights
        // as well.
        flight.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                flights.remove(flight);
                removeView(text);
            }
        });
        flights.add(flight);
        flight.start();
    }

    public void clearManager() {
        // Iterates over a copy because each cancel runs the end listener, which removes the set
        // from flights.
        for (AnimatorSet flight : new ArrayList<>(flights)) {
            flight.cancel();
        }
        flights.clear();
        // Clears whatever the listeners left, including views whose flight had not started.
        removeAllViews();
    }
}
