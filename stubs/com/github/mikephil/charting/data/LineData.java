// Stand-in for MPAndroidChart (not on Maven Central): the lines of a chart.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LineData {
    private final List<LineDataSet> sets;

    public LineData(LineDataSet... sets) {
        this.sets = new ArrayList<>(Arrays.asList(sets));
    }

    public int getDataSetCount() {
        return sets.size();
    }

    public LineDataSet getDataSetByIndex(int index) {
        return sets.get(index);
    }

    public List<LineDataSet> getDataSets() {
        return sets;
    }

    public void notifyDataChanged() {
    }
}
