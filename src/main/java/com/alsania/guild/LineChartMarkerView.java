/*
 * Marker shown at a highlighted chart point, filling its two labels with the values of the entry.
 */
package com.alsania.guild;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.elbedex.ui.R;

import java.text.NumberFormat;

public class LineChartMarkerView extends MarkerView {
	private final TextView xLabel;
	private final TextView yLabel;

	public LineChartMarkerView(Context context, int layoutResource) {
		super(context, layoutResource);

		this.xLabel = findViewById(R.id.line_chart_marker_x);
		this.yLabel = findViewById(R.id.line_chart_marker_y);
	}

	@Override
	public MPPointF getOffset() {
		// Negative half width and full height place the marker centred horizontally above the
		// touched point.
		return new MPPointF(-(getWidth() / 2), -getHeight());
	}

	@Override
	public void refreshContent(Entry entry, Highlight highlight) {
		// For candle entries the labels show high and low as whole numbers instead of x and y.
		if (entry instanceof CandleEntry) {
			CandleEntry ce = (CandleEntry) entry;

			this.xLabel.setText(Utils.formatNumber(ce.getHigh(), 0, true));
			this.yLabel.setText(Utils.formatNumber(ce.getLow(), 0, true));
		} else {
			String content;
			// Other entries get x as an hour label matching the chart's x axis, e.g. 9 gives
			// 09:00; y uses the default locale's number format.
			if(entry.getX() < 10){
				content = String.format("0%.0f:00", entry.getX());
			}else {
				content = String.format("%.0f:00", entry.getX());
			}
			this.xLabel.setText(content);
			this.yLabel.setText(NumberFormat.getInstance().format(entry.getY()));
		}

		// The base call runs after the labels change, so the marker is measured and laid out with
		// the new text.
		super.refreshContent(entry, highlight);
	}
}
