/*
 * Provides a pull-to-refresh header for SmartRefreshLayout with a four-frame loading animation and
 * a status text. The constructor inflates the layout, builds the animation from four drawables at
 * 150 ms each and puts it on the image. The refresh layout then calls onInitialized with its
 * kernel, onStateChanged on each state change to set the text and start or stop the animation, and
 * onFinish when a refresh ends. setPrimaryColors repaints the background through the stored kernel
 * once it exists.
 */
package com.alsania.show.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class AnimHeaders extends InternalAbstract implements RefreshHeader {

    private RelativeLayout contentLayout;

    /**
     * Read only in the ReleaseToTwoLevel case; while false that state leaves text and animation
     * unchanged.
     */
    private boolean enableTwoLevel = false;

    // 显示文字
    private TextView headerText;

    // 帧动画对象
    private AnimationDrawable frameAnimation;

    // 显示图片
    private ImageView headerImage;

    /**
     * Background color handed to the kernel; the constructor sets opaque white.
     */
    protected int primaryColor = 0;

    /**
     * Null until onInitialized runs; a color set earlier is kept in primaryColor and drawn when
     * onInitialized arrives.
     */
    protected RefreshKernel refreshKernel;

    public AnimHeaders(Context context) {
        this(context, null);
    }


    public AnimHeaders(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setGravity(Gravity.CENTER);
        primaryColor = 0xffffffff;
        // Inflated with attachToRoot false and added by addView below, so the layout is the
        // header's single child.
        contentLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.layout_baseheaders, this, false);
        headerImage = (ImageView) contentLayout.findViewById(R.id.headers_image);
        headerText = (TextView) contentLayout.findViewById(R.id.headers_text);
        headerImage.setVisibility(VISIBLE);
        // Four 150 ms frames make a 600 ms loop; it starts on ReleaseToRefresh and stops on None,
        // PullDownToRefresh, RefreshFinish and, with two level enabled, ReleaseToTwoLevel.
        frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_001), 150);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_002), 150);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_003), 150);
        frameAnimation.addFrame(getResources().getDrawable(R.drawable.pull_loading_004), 150);
        headerImage.setImageDrawable(frameAnimation);
        addView(contentLayout);
        // 60 dp converted to pixels for the screen density sets the least height the header takes.
        setMinimumHeight(com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(60.0F));
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // Translate makes the refresh layout move the header along with the content as it is
        // dragged.
        return SpinnerStyle.Translate;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
    }

    public boolean isEnableTwoLevel() {
        return enableTwoLevel;
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        // The returned 500 is how many milliseconds the layout keeps this result text on screen
        // before closing the header.
        if (success) {
            headerText.setText("刷新完成");
        } else {
            headerText.setText("刷新失败");
        }
        return 500;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
        refreshKernel = kernel;
        kernel.requestDrawBackgroundFor(this, primaryColor);
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Refreshing changes only the text, so the animation started on ReleaseToRefresh keeps
        // running while the refresh is in progress.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                headerText.setText("下拉刷新");
                if (frameAnimation != null) {
                    frameAnimation.stop();
                }
                break;
            case Refreshing:
                headerText.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                headerText.setText("松开后刷新");
                if (frameAnimation != null) {
                    frameAnimation.start();
                }
                break;
            case ReleaseToTwoLevel:
                if (enableTwoLevel) {
                    headerText.setText("下拉查看更多");
                    if (frameAnimation != null) {
                        frameAnimation.stop();
                    }
                }
                break;
            case RefreshFinish:
                if (frameAnimation != null) {
                    frameAnimation.stop();
                }
                headerText.setText("刷新完成");
                break;
            default:
                break;
        }
    }

    public void setEnableTwoLevel(boolean enabled) {
        enableTwoLevel = enabled;
    }

    @Override
    public void setPrimaryColors(int... colors) {
        // colors[0] is the background and colors[1], when given, the text color; an empty call
        // changes nothing.
        if (colors.length > 0) {
            primaryColor = colors[0];
            if (refreshKernel != null) {
                refreshKernel.requestDrawBackgroundFor(this, primaryColor);
            }
            if (colors.length > 1) {
                headerText.setTextColor(colors[1]);
            }
        }
    }
}
