/*
 * Stand-in for MPAndroidChart's Legend (v3 API), which no registry here serves: the members this
 * app calls, for the plain chart in charts.LineChart.
 */
package com.github.mikephil.charting.components;

/**
 * Library Legend extends ComponentBase, not YAxis.
 */
public class Legend extends YAxis {
}
