/*
 * A floating small-video panel that the user can drag around the screen, moving a separately bound
 * video view with it by giving both the same RelativeLayout margins. Touches pass to child views
 * until a move goes past one pixel, after which onTouchEvent moves the panel by raw-coordinate
 * deltas, clamped to the screen size minus the panel size. The close button hides the panel and
 * video and shows a fold icon pinned to the nearer side, and tapping that icon brings the panel
 * back snapped to the left or right edge. The video and icon stay null until bindView, and moveTo
 * skips them while they are null.
 */
package com.alsania.view.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.ScreenSize;
import com.alsania.utils.Utils;

public class SmallVideoDragView extends LinearLayout {

    /**
     * Bound through bindView and always moved to the same margins as this panel.
     */
    private View videoView;

    /**
     * Bounds used when clamping drags, read once at construction; the height excludes the status
     * bar.
     */
    private int screenWidth;
    private int screenHeight;
    /**
     * Panel size from ScreenSize, not from layout measurement, so clamping works before the panel
     * is laid out.
     */
    private int viewWidth;
    private int viewHeight;
    /**
     * Raw screen coordinates of the last handled touch; each drag delta is measured from these.
     */
    private int lastRawX;
    private int lastRawY;
    private ImageView closeButton;
    private ImageView foldIcon;

    private boolean isDragging;

    public SmallVideoDragView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        LayoutInflater.from(context).inflate(R.layout.layout_small_video_drag, this);
        initScreenSize();
        initViews();
    }

    private void initViews() {
        closeButton = findViewById(R.id.iv_shouqi);
        closeButton.setOnClickListener(this::onCloseButtonClick);
    }

    /**
     * More than one pixel on either axis counts as a drag; smaller jitter is not intercepted, so
     * taps still reach the close button.
     */
    private boolean hasMoved(MotionEvent event) {
        return Math.abs(lastRawX - event.getRawX()) > 1 || Math.abs(lastRawY - event.getRawY()) > 1;
    }

    private void onFoldIconClick(View view) {
        expandVideo();
    }

    private void onCloseButtonClick(View view){
        collapseToEdge();
    }

    private void recordTouch(MotionEvent event) {
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
    }

    private void setMargins(View view, int leftMargin, int topMargin) {
        if (view == null) {
            return;
        }
        // The cast requires the view to sit in a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
        lp.leftMargin = leftMargin;
        lp.topMargin = topMargin;
        view.setLayoutParams(lp);
    }

    private void moveTo(int leftMargin, int topMargin) {
        setMargins(this, leftMargin, topMargin);
        setMargins(videoView, leftMargin, topMargin);
        if (foldIcon != null) {
            // Puts the fold icon's top 78dp above the panel's bottom edge, e.g. top 300px, height
            // 400px and 78dp = 156px at density 2 gives 300 + 400 - 156 = 544px.
            int bottom = topMargin + viewHeight - DensityUtils.dp2px(78.0F);
            setMargins(foldIcon, 0, bottom);
        }
    }

    public void bindView(View videoView, ImageView foldIcon) {
        this.videoView = videoView;
        this.foldIcon = foldIcon;

        if (foldIcon != null) {
            foldIcon.setOnClickListener(this::onFoldIconClick);
        }

        initLocation();
    }

    public void initLocation() {
        // Starting spot: flush left, 100dp down from the top.
        moveTo(0, DensityUtils.dp2px(100.0F));
    }


    private void initScreenSize() {
        screenWidth = Utils.getScreenWidth();
        screenHeight = Utils.getScreenHeight() - Utils.getStatusBarHeight();

        viewWidth = ScreenSize.smallVideoWidth;
        viewHeight = ScreenSize.smallVideoHeight;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN resets the state so each gesture starts as a possible tap; MOVE compares against
        // the DOWN position, and returning true takes the rest of the gesture from the children.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouch(ev);
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                isDragging = hasMoved(ev);
                break;
            case MotionEvent.ACTION_UP:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Keeps ancestors from intercepting, so they cannot take over the gesture partway through
        // a drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                recordTouch(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                dragTo(ev);
                break;
        }
        // Consumes every event so the later MOVE events keep arriving here.
        return true;
    }

    private void dragTo(MotionEvent event) {
        int dx = (int) event.getRawX() - lastRawX;
        int dy = (int) event.getRawY() - lastRawY;

        // Target is the current layout position plus the movement since the last event.
        int targetLeft = getLeft() + dx;
        int targetTop = getTop() + dy;

        // Clamps to the screen, e.g. screenWidth 1080 and viewWidth 360 turn a target left of 800
        // into 720, and a negative target into 0.
        targetLeft = Math.max(0, Math.min(targetLeft, screenWidth - viewWidth));
        targetTop = Math.max(0, Math.min(targetTop, screenHeight - viewHeight));

        moveTo(targetLeft, targetTop);

        // Resets the reference point so the next delta counts only the new movement.
        lastRawX = (int) event.getRawX();
        lastRawY = (int) event.getRawY();
    }


    private void collapseToEdge() {
        if (foldIcon == null) {
            return;
        }
        int targetLeft = getLeft();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) foldIcon.getLayoutParams();
        // Compares against the middle of the travel range, e.g. (1080 - 360) / 2 = 360, so a left
        // position above 360 pins the icon to the right.
        if (targetLeft > (screenWidth - viewWidth) / 2) {
            foldIcon.setImageResource(R.drawable.icon_right_small_video);
            alignToRight(lp);
        } else {
            foldIcon.setImageResource(R.drawable.icon_left_small_video);
            alignToLeft(lp);
        }
        foldIcon.setLayoutParams(lp);
        foldIcon.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.GONE);
        setVisibility(View.GONE);
    }

    private void expandVideo() {
        foldIcon.setVisibility(View.GONE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        // Reads the video view's margins, which mirror the panel's, and snaps to whichever edge is
        // nearer while keeping the same top.
        int targetLeft = lp.leftMargin > (screenWidth - viewWidth) / 2 ? screenWidth - viewWidth : 0;
        moveTo(targetLeft, lp.topMargin);
        showVideo();
        setVisibility(View.VISIBLE);
    }

    private void alignToLeft(RelativeLayout.LayoutParams lp) {
        // The opposite rule is removed so the icon never holds both alignments after repeated
        // collapses.
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_END);
    }

    private void alignToRight(RelativeLayout.LayoutParams lp) {
        lp.addRule(RelativeLayout.ALIGN_PARENT_END);
        lp.removeRule(RelativeLayout.ALIGN_PARENT_START);
    }

    public void showVideo() {
        // Does nothing when no video is bound or it is already visible.
        if (videoView == null || videoView.getVisibility() == VISIBLE) {
            return;
        }
        videoView.setVisibility(VISIBLE);
    }

}
