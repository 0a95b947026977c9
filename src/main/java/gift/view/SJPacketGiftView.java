/*
 * Button that places its text bottom-centred and, unless switched off, paints a purple rounded bar
 * centred on its bottom edge, 18 dp wide and 3 dp tall. The bar is recomputed from the measured
 * size on every draw, after the normal button drawing.
 */
package gift.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

import app.chatui.ChatUiUtils;

@SuppressLint("AppCompatCustomView")
public class SJPacketGiftView extends Button {
    private int barWidth = ChatUiUtils.dpToPixels(18);
    private int barHeight = ChatUiUtils.dpToPixels(3);
    /**
     * Zero, so the bar sits flush with the bottom edge.
     */
    private int bottomMargin = ChatUiUtils.dpToPixels(0);
    private Paint paint;
    private RectF rect;
    private boolean showBottomLine = true;

    public SJPacketGiftView(Context context) {
        this(context, null);
    }

    public SJPacketGiftView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SJPacketGiftView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#AF6AFF"));
        rect = new RectF();
        setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!showBottomLine) return;
        // Integer division: width 200 px and a 54 px bar (18 dp at density 3) give left 73, right
        // 127; an odd width such as 201 still centres at 100.
        float centerX = getMeasuredWidth() / 2;
        rect.left = centerX - barWidth / 2;
        rect.right = rect.left + barWidth;
        rect.top = getMeasuredHeight() - barHeight - bottomMargin;
        rect.bottom = getMeasuredHeight() - bottomMargin;
        // Corner radius of half the bar height rounds the ends; with integers 9 / 2 gives 4.
        canvas.drawRoundRect(rect, barHeight / 2, barHeight / 2, paint);
    }

    public void setShowBottomLine(boolean showBottomLine) {
        this.showBottomLine = showBottomLine;
        // postInvalidate works from any thread and triggers a redraw with the new setting.
        postInvalidate();
    }
}
