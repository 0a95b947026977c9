// Stand-in for SmartRefreshLayout v1 (not on Maven Central): the plain text header, which names the current state.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class ClassicsHeader extends InternalAbstract implements RefreshHeader {
    protected final TextView title;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    /**
     * Builds only a centred title. The library's ClassicsHeader also shows an arrow, a spinner and
     * a last-update time, and takes the primary colors, which this stub ignores.
     */
    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        title = new TextView(context);
        title.setText("下拉刷新");
        addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) title.getLayoutParams()).addRule(CENTER_IN_PARENT);
        setGravity(Gravity.CENTER);
        setMinimumHeight(DensityUtil.dp2px(60));
    }

    @Override
    public int onFinish(@NonNull RefreshLayout layout, boolean success) {
        title.setText(success ? "刷新完成" : "刷新失败");
        return 500;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout layout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        if (newState == RefreshState.PullDownToRefresh) title.setText("下拉刷新");
        else if (newState == RefreshState.ReleaseToRefresh) title.setText("释放立即刷新");
        else if (newState == RefreshState.Refreshing) title.setText("正在刷新...");
    }
}
