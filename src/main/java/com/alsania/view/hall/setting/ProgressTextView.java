/*
 * Paints a rounded bar behind the text: a full-width track, then a fill as wide as percent of the
 * view's width, then the text.
 */
package com.alsania.view.hall.setting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view over a level bar: the part given by setPercent (0 to 1) is filled, the rest is a light track. */
public class ProgressTextView extends AppCompatTextView {
    private final Paint track = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent;

    public ProgressTextView(Context context) {
        this(context, null);
    }

    public ProgressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        track.setColor(Color.parseColor("#e5e5e5"));
        fill.setColor(Color.parseColor("#ff3380"));
    }

    public void setPercent(float percent) {
        // Clamped, so 1.5 draws a full bar and -0.2 draws none.
        this.percent = Math.max(0f, Math.min(1f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using half the height as the radius gives fully round ends.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(0, 0, getWidth(), getHeight(), radius, radius, track);
        // At 0 no fill is drawn, leaving only the track.
        if (percent > 0f) {
            canvas.drawRoundRect(0, 0, getWidth() * percent, getHeight(), radius, radius, fill);
        }
        // The text goes last so it stays above both bars.
        super.onDraw(canvas);
    }
}
