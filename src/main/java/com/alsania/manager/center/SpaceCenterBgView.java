/*
 * Wraps a SpaceCenterContentView in its own data-binding layout and passes show, hide and timer
 * calls on to it, changing its own visibility to match. startCenterAnimation makes this view
 * visible and fills in the content, startTimer then runs the countdown, and hideView stops the
 * countdown before hiding.
 */
package com.alsania.manager.center;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.SpaceCenterContentBinding;
import com.alsania.domain.RoomRobCenterBean;

public class SpaceCenterBgView extends ConstraintLayout {

    private SpaceCenterContentBinding binding;

    public SpaceCenterBgView(Context context) {
        super(context);
        inflateBinding(context);
    }

    public SpaceCenterBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateBinding(context);
    }

    public SpaceCenterBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflateBinding(context);
    }

    /**
     * All three constructors call this, so binding is set before any public method runs. Inflating
     * with attach set to true adds the layout as children of this view.
     */
    private void inflateBinding(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.space_center_bg_view, this, true);
    }

    /**
     * The content is stopped first, which cancels and drops its timer, and then this wrapper is
     * hidden too.
     */
    public void hideView() {
        binding.spaceCenterContent.stop();
        this.setVisibility(View.GONE);
    }

    /**
     * This only fills in the content and stores the listener. The countdown does not run until
     * startTimer is called.
     */
    public void startCenterAnimation(RoomRobCenterBean bean, SpaceCenterContentView.CountDownListener listener) {
        this.setVisibility(View.VISIBLE);
        binding.spaceCenterContent.start(bean, listener);
    }

    public void startTimer() {
        binding.spaceCenterContent.startTimer();
    }

}
