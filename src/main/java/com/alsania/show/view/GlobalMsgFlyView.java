package com.alsania.show.view;

import android.content.Context;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.elbedex.ui.R;

/**
 * Large banner background with SizeUtils.dp2px(12) horizontal padding. Every beginAnimation adds this view
 * to the container, so initView must come first. On finish the container is emptied and set to
 * GONE, then the listener runs.
 */
public class GlobalMsgFlyView extends FrameLayout {
    private FrameLayout container;
    private GlobalMsgFlyTextView.FlyTextEndListener listener;
    private GlobalMsgFlyTextView textView;

    public GlobalMsgFlyView(Context context) {
        super(context);
        setBackgroundResource(R.drawable.big_global_msg_bg);
        setPadding(SizeUtils.dp2px(12), 0, SizeUtils.dp2px(12), 0);
    }

    public void beginAnimation(Spanned text) {
        container.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.addView(this, lp);
        removeAllViews();
        textView = new GlobalMsgFlyTextView(getContext());
        textView.initView(GlobalMsgFlyView.this, new GlobalMsgFlyTextView.FlyTextEndListener() {
            @Override
            public void onFinished(GlobalMsgFlyTextView globalMsgFlyTextView) {
                container.removeAllViews();
                container.setVisibility(View.GONE);
                listener.onFinished(globalMsgFlyTextView);
            }
        });
        textView.beginAnimation(text);
    }

    public void initView(FrameLayout container, GlobalMsgFlyTextView.FlyTextEndListener listener) {
        this.container = container;
        this.listener = listener;
    }
}
