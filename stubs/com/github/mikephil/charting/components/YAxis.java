/*
 * Stand-in for MPAndroidChart's YAxis (v3 API), which no registry here serves: the members this
 * app calls, for the plain chart in charts.LineChart.
 */
package com.github.mikephil.charting.components;

/**
 * Has no AxisBase parent here, unlike the library's YAxis.
 */
public class YAxis {

    public enum AxisDependency { LEFT, RIGHT }

    int colorTexto = 0xFF000000;

    public void setTextColor(int color) {
        colorTexto = color;
    }

    public int getTextColor() {
        return colorTexto;
    }
}
