/*
 * Stand-in for MPAndroidChart's LineData (v3 API), which no registry here serves: one data set
 * and the bounds of its entries at the time of each call.
 */
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {

    /**
     * Holds a single set here, whereas the library's LineData holds a list of data sets.
     */
    private final LineDataSet dataSet;

    public LineData(LineDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public LineDataSet getDataSet() {
        return dataSet;
    }

    public int getEntryCount() {
        return dataSet.snapshot().size();
    }

    public float getXMin() {
        return limites()[0];
    }

    public float getXMax() {
        return limites()[1];
    }

    public float getYMin() {
        return limites()[2];
    }

    public float getYMax() {
        return limites()[3];
    }

    /** {xMin, xMax, yMin, yMax}; all 0 with no entries. */
    public float[] limites() {
        // Bounds are recomputed on every call here, whereas the library caches them until
        // notifyDataChanged.
        List<Entry> entradas = dataSet.snapshot();
        if (entradas.isEmpty())
            return new float[] {0, 0, 0, 0};
        float[] l = {Float.MAX_VALUE, -Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE};
        for (Entry e : entradas) {
            l[0] = Math.min(l[0], e.getX());
            l[1] = Math.max(l[1], e.getX());
            l[2] = Math.min(l[2], e.getY());
            l[3] = Math.max(l[3], e.getY());
        }
        return l;
    }
}
