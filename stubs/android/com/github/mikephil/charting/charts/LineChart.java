/*
 * Draws nothing and has no chart API, unlike MPAndroidChart's LineChart.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for MPAndroidChart's LineChart, a library that is not served: a plain View. The app
 * only binds the chart and hides it.
 */
public class LineChart extends View {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
