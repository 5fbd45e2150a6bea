/*
 * Stand-in for MPAndroidChart's Transformer (v3 API), which no registry here serves: maps chart
 * values to the pixels where charts.LineChart draws them.
 */
package com.github.mikephil.charting.utils;

public class Transformer {

    private final float izquierda, arriba, derecha, abajo;
    private final float xMin, xMax, yMin, yMax;

    /** The value window [xMin, xMax] x [yMin, yMax] shown in the pixel box izquierda..derecha, arriba..abajo. */
    public Transformer(float izquierda, float arriba, float derecha, float abajo,
                       float xMin, float xMax, float yMin, float yMax) {
        this.izquierda = izquierda;
        this.arriba = arriba;
        this.derecha = derecha;
        this.abajo = abajo;
        this.xMin = xMin;
        this.xMax = xMax;
        this.yMin = yMin;
        this.yMax = yMax;
    }

    public MPPointD getPixelForValues(float x, float y) {
        double px = izquierda + (x - xMin) / (double) (xMax - xMin) * (derecha - izquierda);
        double py = abajo - (y - yMin) / (double) (yMax - yMin) * (abajo - arriba);
        return new MPPointD(px, py);
    }
}
