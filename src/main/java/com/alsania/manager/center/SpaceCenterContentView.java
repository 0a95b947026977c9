/*
 * Shows two avatars, a gift image with its count, and a countdown in seconds that is driven by a
 * CountDownTimer. The timer reports each tick and the finish to a listener. setContent fills the
 * views and builds the timer, setCountDownListener stores the callback, startTimer restarts the
 * timer, and stop cancels it, discards it and hides the view. The timer reads the listener field
 * each time it fires, so the listener must be set before the timer starts.
 */
package com.alsania.manager.center;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.elbedex.ui.R;
import com.elbedex.ui.binding.RoomItemBinding;
import com.alsania.domain.RoomRobCenterBean;
import com.renmezo.ImageLoader2;

/**
 * 太空C位内容视图：展示头像、礼物和倒计时
 */
public class SpaceCenterContentView extends ConstraintLayout {

    private Context context;
    private RoomItemBinding binding;
    private CountDownTimer countDownTimer;
    private CountDownListener countDownListener;

    public SpaceCenterContentView(Context context) {
        super(context);
        initBinding(context);
    }

    public SpaceCenterContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initBinding(context);
    }

    public SpaceCenterContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initBinding(context);
    }

    /**
     * The context is kept for the image loads in setContent.
     */
    private void initBinding(Context context) {
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        binding = DataBindingUtil.inflate(inflater, R.layout.space_center_content_view, this, true);
    }

    /**
     * A null bean leaves the view and the timer untouched.
     */
    public void setContent(RoomRobCenterBean bean) {
        if (bean != null) {
            this.setVisibility(View.VISIBLE);
            ImageLoader2.loadResizedCropped(context, bean.getAvatar(), R.drawable.defalt_big_image, R.drawable.defalt_big_image, binding.centerImage);
            ImageLoader2.loadResizedCropped(context, bean.getAnchorAvatar(), R.drawable.defalt_big_image, R.drawable.defalt_big_image, binding.leftImage);
            binding.rightText.setText("送");
            ImageLoader2.loadNoCache(context, bean.getGiftUrl(), binding.rightImage);
            binding.leftText.setText("x" + bean.getGiftCount());
            // A timer is built only when none exists, so a later bean's duration takes effect only
            // after stop has cleared the old timer.
            if (countDownTimer == null) {
                // The duration is persistSeconds converted to milliseconds, with one tick per
                // second. For example, 30 seconds gives 30000 ms.
                countDownTimer = new CountDownTimer(bean.getPersistSeconds() * 1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Integer division truncates, so 29400 ms remaining shows as "29s".
                        long currentTimeSeconds = millisUntilFinished / 1000;
                        binding.centerText.setText(currentTimeSeconds + "s");
                        countDownListener.onTick(millisUntilFinished);
                    }

                    @Override
                    public void onFinish() {
                        countDownListener.onFinish();
                    }
                };
            }
        }
    }


    public void setCountDownListener(CountDownListener listener) {
        this.countDownListener = listener;
    }


    /**
     * The listener is stored after the timer is built. This still works because the timer reads
     * the field only when it fires.
     */
    public void start(RoomRobCenterBean bean, SpaceCenterContentView.CountDownListener listener) {
        setContent(bean);
        setCountDownListener(listener);
    }

    /**
     * Cancelling first makes a repeat call restart from the full duration. Nothing happens if
     * setContent has not built a timer.
     */
    public void startTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.start();
        }
    }

    /**
     * Nulling the timer lets the next setContent build a new one from the new bean's duration.
     */
    public void stop() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        this.setVisibility(GONE);
    }

    /**
     * onTick receives the raw milliseconds remaining, not the truncated seconds that the view
     * displays.
     */
    public interface CountDownListener {
        /**
         * 倒计时结束，可以隐藏View
         */
        void onFinish();

        /**
         * 倒计时回调，参数为剩余毫秒数
         */
        void onTick(long millisUntilFinished);
    }

}
