// Stand-in for SmartRefreshLayout v1 (not on Maven Central): the plain text footer, which names the current state.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsFooter extends InternalAbstract implements RefreshFooter {
    protected final TextView title;
    private boolean noMoreData;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        title = new TextView(context);
        title.setText("上拉加载更多");
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) title.getLayoutParams()).addRule(CENTER_IN_PARENT);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    /**
     * Ignores the size. The library's ClassicsFooter uses it to size its arrow and progress
     * images, but this stub has no images, only the title text.
     */
    public ClassicsFooter setDrawableSize(float dp) {
        return this;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        title.setText(noMoreData ? "没有更多数据了" : "上拉加载更多");
        return true;
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        if (!noMoreData) title.setText(success ? "加载完成" : "加载失败");
        return 300;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (noMoreData) return;
        if (newState == RefreshState.PullUpToLoad) title.setText("上拉加载更多");
        else if (newState == RefreshState.ReleaseToLoad) title.setText("释放立即加载");
        else if (newState == RefreshState.Loading) title.setText("正在加载...");
    }
}
