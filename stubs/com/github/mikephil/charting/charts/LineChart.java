// Stand-in for MPAndroidChart's LineChart (not on Maven Central): draws its data sets as lines (straight or cubic) with
// optional fill, circles and labels inside axes fitted to the data, and picks the nearest point on a tap, showing the
// marker and telling the listener.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

/**
 * Recomputes the axis range from the data on every draw and touch. It draws lines, fill, circles,
 * values and axis labels in four steps, and a tap picks the entry nearest in x; tapping it again
 * clears the selection. Unlike MPAndroidChart, it draws no legend, description, grid lines or
 * right axis, and it ignores the drag, scale, pinch-zoom and grid-background settings.
 */
public class LineChart extends View {
    private LineData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private OnChartValueSelectedListener listener;
    private MarkerView marker;
    private boolean touchEnabled = true, dragEnabled = true, scaleEnabled = true, pinchZoom, drawGridBackground;
    private Entry highlighted;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float minX, maxX, minY, maxY, left, top, right, bottom;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(LineData data) {
        this.data = data;
        highlighted = null;
        notifyDataSetChanged();
    }

    public LineData getData() {
        return data;
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public void setDrawGridBackground(boolean draw) {
        drawGridBackground = draw;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /**
     * Redraws at once; MPAndroidChart animates the lines in over the given durations, which this
     * ignores.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    private boolean computeRange() {
        if (data == null) return false;
        boolean any = false;
        minX = minY = Float.MAX_VALUE;
        maxX = maxY = -Float.MAX_VALUE;
        for (LineDataSet set : data.getDataSets()) {
            for (Entry e : set.getValues()) {
                any = true;
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY());
                maxY = Math.max(maxY, e.getY());
            }
        }
        if (!any) return false;
        // An axis minimum only lowers the range here. In MPAndroidChart a set minimum becomes the
        // axis start even when data lie below it.
        if (xAxis.axisMinimum != null) minX = Math.min(minX, xAxis.axisMinimum);
        if (axisLeft.axisMinimum != null) minY = Math.min(minY, axisLeft.axisMinimum);
        if (maxX == minX) maxX = minX + 1;
        if (maxY == minY) maxY = minY + 1;
        float density = getResources().getDisplayMetrics().density;
        left = 36 * density;
        right = getWidth() - 12 * density;
        top = 12 * density;
        bottom = getHeight() - 24 * density;
        return right > left && bottom > top;
    }

    private float px(float x) {
        return left + (x - minX) / (maxX - minX) * (right - left);
    }

    private float py(float y) {
        return bottom - (y - minY) / (maxY - minY) * (bottom - top);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!computeRange()) return;
        float density = getResources().getDisplayMetrics().density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(10 * density);
        paint.setColor(0xFF666666);
        if (xAxis.isEnabled() && xAxis.drawLabels) {
            for (int i = 0; i <= 4; i++) {
                float x = minX + (maxX - minX) * i / 4f;
                String label = xAxis.label(x);
                canvas.drawText(label, px(x) - paint.measureText(label) / 2, getHeight() - 6 * density, paint);
            }
        }
        if (axisLeft.isEnabled() && axisLeft.drawLabels) {
            for (int i = 0; i <= 4; i++) {
                float y = minY + (maxY - minY) * i / 4f;
                canvas.drawText(axisLeft.label(Math.round(y)), 2 * density, py(y), paint);
            }
        }
        for (LineDataSet set : data.getDataSets()) drawSet(canvas, set, density);
        if (highlighted != null && marker != null) {
            marker.refreshContent(highlighted, new Highlight(highlighted.getX(), highlighted.getY(), 0));
            marker.draw(canvas, px(highlighted.getX()), py(highlighted.getY()));
        }
    }

    private void drawSet(Canvas canvas, LineDataSet set, float density) {
        List<Entry> values = set.getValues();
        if (values.isEmpty()) return;
        Path path = new Path();
        boolean cubic = set.getMode() == LineDataSet.Mode.CUBIC_BEZIER || set.getMode() == LineDataSet.Mode.HORIZONTAL_BEZIER;
        path.moveTo(px(values.get(0).getX()), py(values.get(0).getY()));
        for (int i = 1; i < values.size(); i++) {
            float x0 = px(values.get(i - 1).getX()), y0 = py(values.get(i - 1).getY());
            float x1 = px(values.get(i).getX()), y1 = py(values.get(i).getY());
            if (cubic) path.cubicTo((x0 + x1) / 2, y0, (x0 + x1) / 2, y1, x1, y1);
            else path.lineTo(x1, y1);
        }
        if (set.isDrawFilled()) {
            Path fill = new Path(path);
            fill.lineTo(px(values.get(values.size() - 1).getX()), bottom);
            fill.lineTo(px(values.get(0).getX()), bottom);
            fill.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getFillColor());
            paint.setAlpha(60);
            canvas.drawPath(fill, paint);
            paint.setAlpha(255);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (Entry e : values) {
            paint.setColor(set.getCircleColor());
            canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleRadius() * density, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(px(e.getX()), py(e.getY()), set.getCircleHoleRadius() * density, paint);
            if (set.isDrawValues()) {
                paint.setColor(0xFF333333);
                canvas.drawText(axisLeft.label(e.getY()), px(e.getX()), py(e.getY()) - 6 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null || !computeRange()) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            Entry nearest = null;
            float best = Float.MAX_VALUE;
            for (LineDataSet set : data.getDataSets()) {
                for (Entry e : set.getValues()) {
                    float d = Math.abs(px(e.getX()) - event.getX());
                    if (d < best) {
                        best = d;
                        nearest = e;
                    }
                }
            }
            highlighted = nearest == highlighted ? null : nearest;
            if (listener != null) {
                if (highlighted != null) listener.onValueSelected(highlighted, new Highlight(highlighted.getX(), highlighted.getY(), 0));
                else listener.onNothingSelected();
            }
            invalidate();
        }
        return true;
    }
}
