/*
 * Shows a draggable floating card for a voice-link participant, with avatar, nickname, mute icon
 * and a running call timer. setData must run first: it stores the activity, seeds the elapsed
 * seconds from the bean and starts a one-second timer. Each tick switches to the UI thread,
 * advances and displays the count, and notifies the callback. Touch handling has two parts:
 * interception claims the gesture once the finger drifts more than one pixel, and onTouchEvent
 * shifts the view by the raw delta, clamps it to the screen and stores the position in
 * RelativeLayout margins. release cancels the timer.
 */
package com.alsania.voicelink.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DateUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.alsania.voicelink.bean.VoiceLinkUserBean;
import com.alsania.voicelink.callback.IVoiceLinkTimeCallback;
import com.renmezo.ImageLoader2;

import java.util.Timer;
import java.util.TimerTask;

public class VoiceLinkedView extends LinearLayout {
    private TextView tv_voice_linked_time;
    private TextView tv_nickname;
    private ImageView iv_avatar;
    private LinearLayout rlv_content;
    private Timer mTimer;
    private Activity mActivity;
    private boolean isScrolling;//是否滚动
    /**
     * Card size in pixels (67 by 94 dp), used for the initial corner placement and to keep the
     * card's size when a drag hits an edge.
     */
    private int propImageWidth;
    private int propImageHeight;
    private int lastX = 0;
    private int avatar_last_x = 0;
    private int lastY = 0;
    private int avatar_last_y = 0;
    /**
     * These defaults only last until the constructor replaces them with the real screen size; the
     * height leaves out the status bar, so dragging stops below it.
     */
    private int screenWidth = 720;
    private int screenHeight = 1280;
    private long start_time;
    private IVoiceLinkTimeCallback timeCallback;
    private VoiceLinkUserBean bean;
    private ImageView iv_avatar_voice_mute;
    public VoiceLinkedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.layout_voicelinked_handler, this);
        this.screenWidth = Utils.getScreenWidth();
        this.screenHeight = Utils.getScreenHeight() - Utils.getStatusBarHeight();
        this.tv_voice_linked_time = findViewById(R.id.tv_voice_linked_time);
        this.tv_nickname = findViewById(R.id.tv_nickname);
        this.iv_avatar = findViewById(R.id.iv_voice_link_avatar);
        this.rlv_content = findViewById(R.id.rlv_content);
        this.iv_avatar_voice_mute = findViewById(R.id.iv_avatar_voice_mute);
        this.propImageWidth = DensityUtils.dipToPx(67.0F);
        this.propImageHeight = DensityUtils.dipToPx(94.0F);
    }

    /**
     * 开启时间定时器
     */
    private void startAutoTimer() {
        // The null check keeps repeated setData calls from stacking timers; mActivity must already
        // be set because the task dereferences it.
        if (mTimer == null) {
            mTimer = new Timer();
            mTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    mActivity.runOnUiThread(new Runnable() {// UI thread
                        @Override
                        public void run() {
                            // The first tick comes after a one-second delay and repeats every
                            // second, so a bean reporting 65 seconds shows 66 one second later.
                            start_time += 1;
                            String times = DateUtils.formatDuration(start_time);
                            tv_voice_linked_time.setText(times);
                            if (timeCallback != null) {
                                timeCallback.onTimer(times);
                            }
                        }
                    });
                }
            }, 1000, 1000);
        }
    }

    public int getMicStatus() {
        // Reports 1 when no data has been set; setData treats 2 as muted.
        return bean != null ? bean.getMicStatus() : 1;
    }

    public long getStart_time() {
        return start_time;
    }

    /**
     * 初始化位置
     */
    public void initLocation() {
        // Puts the card 10 dp from the right edge and the bottom of the visible area; the parent
        // must be a RelativeLayout or the cast fails.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
        layoutParams.leftMargin = screenWidth - propImageWidth - DensityUtils.dipToPx(10.0F);
        layoutParams.topMargin = Utils.getVisibleHeight() - propImageHeight - DensityUtils.dipToPx(10.0F);
        setLayoutParams(layoutParams);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                avatar_last_x = (int) ev.getRawX();
                avatar_last_y = (int) ev.getRawY();
                // Seeds the drag origin here too, because onTouchEvent may never see the DOWN
                // event when a child consumes it.
                lastX = avatar_last_x;
                lastY = avatar_last_y;
                isScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Distance is measured from the DOWN point, not from the last event, so any drift
                // over one pixel takes the touch away from children such as the clickable content.
                if (Math.abs(avatar_last_x - ev.getRawX()) > 1 ||
                        Math.abs(avatar_last_y - ev.getRawY()) > 1) {
                    isScrolling = true;
                } else {
                    isScrolling = false;
                }

                break;
            case MotionEvent.ACTION_UP:
                isScrolling = false;
                break;
        }
        return isScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Keeps ancestors from taking over the gesture partway through a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Delta since the previous event; lastX and lastY are refreshed at the end, so
                // each move adds only its own step.
                int dx = (int) event.getRawX() - lastX;
                int dy = (int) event.getRawY() - lastY;

                int left = getLeft() + dx;
                int right = getRight() + dx;
                int top = getTop() + dy;
                int bottom = getBottom() + dy;

                // Example: with a 67 px card, a computed left of -5 is clamped to 0 and right
                // becomes 67.
                if (left < 0) {
                    left = 0;
                    right = left + propImageWidth;
                }

                if (right > screenWidth) {
                    right = screenWidth;
                    left = right - propImageWidth;
                }

                if (top < 0) {
                    top = 0;
                    bottom = top + propImageHeight;
                }

                if (bottom > screenHeight) {
                    bottom = screenHeight;
                    top = bottom - propImageHeight;
                }
                // layout moves the view at once; the margins are updated as well so the position
                // survives the next layout pass.
                layout(left, top, right, bottom);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                layoutParams.leftMargin = left;
                layoutParams.topMargin = top;
                this.setLayoutParams(layoutParams);
                lastX = (int) event.getRawX();
                lastY = (int) event.getRawY();
                break;
        }
        return true;
    }


    /**
     * 回收
     */
    public synchronized void release() {
        if (mTimer != null) {
            mTimer.cancel();
            // Nulling the field lets a later setData start a new timer.
            mTimer = null;
        }
    }

    /**
     * 设置数据
     */
    public void setData(AudioShowActivity context, VoiceLinkUserBean bean, View.OnClickListener onClickListener, IVoiceLinkTimeCallback timeCallback) {
        this.mActivity = context;
        this.bean = bean;
        this.timeCallback = timeCallback;
        // bean must not be null; the count resumes from the bean's duration instead of zero.
        start_time = bean.getDurationSeconds();
        tv_voice_linked_time.setText(DateUtils.formatDuration(start_time));
        startAutoTimer();
        tv_nickname.setText(bean.getFromNickname());
        ImageLoader2.loadCropped(context, bean.getImage(), iv_avatar);
        if (bean.getMicStatus() == 2) {
            iv_avatar_voice_mute.setImageResource(R.drawable.icon_voice_link_mute);
        } else {
            iv_avatar_voice_mute.setImageResource(R.drawable.icon_voice_link_not_mute);
        }
        // The bean is attached as a tag so one shared click listener can tell which participant
        // was tapped.
        rlv_content.setTag(R.id.voice_link_avatar_id, bean);
        rlv_content.setOnClickListener(onClickListener);
        // The center and break controls appear only when the activity's drawer flag is set or the
        // card belongs to the logged-in user.
        boolean isShow = context.drawerOpen || AppPreferences.getLoginInfo().getUserId() == bean.getUid();
        findViewById(R.id.iv_avatar_voice_center).setVisibility(isShow ? VISIBLE : GONE);
        findViewById(R.id.iv_avatar_voice_break).setVisibility(isShow ? VISIBLE : GONE);
    }
}
