/*
 * Draws two text labels on one line at x positions given by the caller, vertically centered in the
 * view. postDrawText stores the texts and positions and schedules a redraw; onDraw paints both
 * with one shared paint.
 */
package com.alsania.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.elbedex.ui.R;
import com.alsania.utils.DensityUtils;

public class RankingListCategoryTabIndicator extends View {
    /*
     定义变量
    */

    private String leftText = "", rightText = "";

    /**
     * Each x is the left edge of its text, as the paint keeps its default left alignment.
     */
    private int leftTextX, rightTextX;

    private Paint paint = new Paint();

    public RankingListCategoryTabIndicator(Context context) {
        this(context, null);
    }

    public RankingListCategoryTabIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RankingListCategoryTabIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        paint.setAntiAlias(true);
        paint.setColor(getResources().getColor(R.color.ranking_list_sub_tab_text_color));
        paint.setTextSize(DensityUtils.dipToPx(14.0F));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Centers the text box: for height 40, top -15 and bottom 4, 20 + 9.5 - 4 = 25.5,
        // truncated to baseline 25.
        int baseLineY = (int) (getHeight() / 2 + (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom);
        canvas.drawText(leftText, leftTextX, baseLineY, paint);
        canvas.drawText(rightText, rightTextX, baseLineY, paint);
    }

    //填充数据
    public void postDrawText(String leftText, String rightText, int leftTextX, int rightTextX) {
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftTextX = leftTextX;
        this.rightTextX = rightTextX;
        // postInvalidate lets this method be called from a thread other than the UI thread.
        postInvalidate(); //刷新视图
    }
}
