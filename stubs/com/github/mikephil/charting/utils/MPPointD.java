/*
 * Stand-in for MPAndroidChart's MPPointD (v3 API), which no registry here serves: a point.
 */
package com.github.mikephil.charting.utils;

public class MPPointD {

    public double x, y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
