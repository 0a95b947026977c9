/*
 * Button that can draw a short rounded bar centred at its bottom, switched on and off by
 * setShowBottomLine. It uses the same sizes and drawing steps as the tab indicator in
 * GiftCategoryTab.
 */
package com.alsania.gift.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.Button;

import app.chatui.ChatUiUtils;

/**
 * 礼包礼物底部下标
 */
@SuppressLint("AppCompatCustomView")
public class PacketGiftView extends Button {
    private int indicatorWidth = ChatUiUtils.dpToPixels(18.0F);
    private int indicatorHeight = ChatUiUtils.dpToPixels(3.0F);
    private int bottomOffset = ChatUiUtils.dpToPixels(0.0F);
    /**
     * Off by default, so the bar appears only after setShowBottomLine(true).
     */
    private boolean showBottomLine = false;
    private Paint paint = new Paint();
    private RectF indicatorRect;

    public PacketGiftView(Context context) {
        this(context, null);
    }

    public PacketGiftView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PacketGiftView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#AF6AFF"));
        indicatorRect = new RectF();
        setGravity(81);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBottomLine) return;
        // Integer division centres the bar. For example, a width of 101 with a 54px bar gives 50 -
        // 27 = 23.
        float lineLeft = getMeasuredWidth() / 2 - indicatorWidth / 2;
        indicatorRect.left = lineLeft;
        indicatorRect.right = lineLeft + indicatorWidth;
        indicatorRect.top = getMeasuredHeight() - indicatorHeight - bottomOffset;
        indicatorRect.bottom = getMeasuredHeight() - bottomOffset;
        // The corner radius is half the bar's height, which rounds both ends.
        canvas.drawRoundRect(indicatorRect, indicatorHeight / 2, indicatorHeight / 2, paint);

    }

    public void setShowBottomLine(boolean show) {
        this.showBottomLine = show;
        // Requests a redraw so the change shows without waiting for another invalidation.
        postInvalidate();
    }

}
