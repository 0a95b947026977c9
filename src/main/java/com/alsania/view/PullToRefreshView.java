package com.alsania.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pull-down-to-refresh container under the name most screens use: PullToRefreshAnchorView with
 * a listener that receives this view.
 */
public class PullToRefreshView extends PullToRefreshAnchorView {

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshView(Context context) {
        super(context);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        setOnHeaderRefreshListener(listener == null ? null
                : (RefreshListener) view -> listener.onHeaderRefresh(PullToRefreshView.this));
    }
}
