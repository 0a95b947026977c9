// Stand-in for MPAndroidChart (not on Maven Central): the chart's description text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    public String text = "";
}
