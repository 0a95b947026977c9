/*
 * Configures an MPAndroidChart LineChart with one purple, filled, smoothed data set whose x values
 * are read as hours. setupChart applies touch, marker and axis settings, hands the entries to
 * setupLineData, then redraws.
 */
package com.alsania.guild;

import android.content.Context;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.EntryXComparator;
import com.elbedex.ui.R;

import java.util.ArrayList;
import java.util.Collections;

public class LineChartHelper {
	public static void setupChart(Context context,
								  LineChart lineChart,
								  OnChartValueSelectedListener valueSelectedListener,
								  ArrayList<Entry> values) {
		lineChart.setOnChartValueSelectedListener(valueSelectedListener);

		lineChart.setDrawGridBackground(false);

		// no description text
		lineChart.getDescription().setEnabled(false);

		// enable touch gestures
		lineChart.setTouchEnabled(true);

		// enable scaling and dragging
		lineChart.setDragEnabled(true);
		lineChart.setScaleEnabled(true);

		// if disabled, scaling can be done on x- and y-axis separately
		lineChart.setPinchZoom(true);

		// create a custom MarkerView (extend MarkerView) and specify the layout
		// to use for it
		MarkerView mv = new LineChartMarkerView(context, R.layout.custom_marker_view);

		// set the marker to the chart
		mv.setChartView(lineChart);
		lineChart.setMarker(mv);

		// Both axes animate over 1000 ms.
		lineChart.animateXY(1000, 1000);

		XAxis xAxis = lineChart.getXAxis();
		xAxis.setGranularityEnabled(true);
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// The x axis and the left y axis both start at 0, so negative values fall outside the
		// default view.
		xAxis.setAxisMinimum(0f);
		// x 值显示为整点时间，如 09:00
		xAxis.setValueFormatter(new ValueFormatter() {
			@Override
			public String getFormattedValue(float value) {
				String content;
				// x values are shown as hour labels: 9 becomes 09:00 and 14 becomes 14:00; %.0f
				// rounds any fraction to a whole number.
				if(value < 10){
					content = String.format("0%.0f:00", value);
				}else {
					content = String.format("%.0f:00", value);
				}
				return content;
			}
		});



		YAxis leftAxis = lineChart.getAxisLeft();
		leftAxis.setDrawZeroLine(false);
		leftAxis.setAxisMinimum(0f);

		YAxis rightAxis = lineChart.getAxisRight();
		rightAxis.setEnabled(false);

		lineChart.getLegend().setForm(Legend.LegendForm.LINE);

		// Data has to be set before the invalidate below, which redraws with the new LineData.
		setupLineData(context, lineChart, values);

		// don't forget to refresh the drawing
		lineChart.invalidate();
	}

	private static void setupLineData(Context context, LineChart lineChart, ArrayList<Entry> values) {
		// Entries are sorted by x in place, so the caller's list is reordered; the line chart
		// expects ascending x.
		Collections.sort(values, new EntryXComparator());
		// An empty label gives the single data set no legend text.
		LineDataSet set1 = new LineDataSet(values, "");

		set1.setLineWidth(2f);
		set1.setCircleRadius(4f);
		set1.setCircleHoleRadius(2f);
		set1.setCircleColor(Color.parseColor("#AF6AFF"));
		set1.setColor(Color.parseColor("#AF6AFF"));
		// Cubic Bezier mode draws smooth curves between points; value numbers are not printed
		// beside points.
		set1.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		set1.setDrawValues(false);

		set1.setDrawFilled(true);

		set1.setDrawValues(false);

		// A fill drawable is set just below, and when one is present it is used for the area under
		// the line instead of this colour.
		set1.setFillColor(Color.parseColor("#AF6AFF"));

		// set the filled area
		set1.setFillDrawable(ContextCompat.getDrawable(context, R.drawable.line_chart_fill_fade));

		// create a data object with the datasets
		LineData data = new LineData(set1);
		// Replaces any data the chart had with this single set.
		lineChart.setData(data);
	}
}
