/*
 * Stand-in for MPAndroidChart's XAxis (v3 API), which no registry here serves: the members this
 * app calls, for the plain chart in charts.LineChart.
 */
package com.github.mikephil.charting.components;

/**
 * Library XAxis extends AxisBase, not YAxis.
 */
public class XAxis extends YAxis {
}
