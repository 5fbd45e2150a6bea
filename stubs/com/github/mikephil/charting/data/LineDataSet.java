/*
 * Stand-in for MPAndroidChart's LineDataSet (v3 API), which no registry here serves: a list of
 * entries with a label and the line's look. The list is the caller's and may grow on another
 * thread, so it is read only through snapshot().
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.components.YAxis;

import java.util.ArrayList;
import java.util.List;

public class LineDataSet {

    public enum Mode { LINEAR, CUBIC_BEZIER }

    private final List<Entry> entradas;
    private final String etiqueta;
    /**
     * Starts at 1 here, while the library's default line width is 2.5.
     */
    private float grosorLinea = 1;
    private int color = 0xFF000000;

    public LineDataSet(List<Entry> entradas, String etiqueta) {
        this.entradas = entradas;
        this.etiqueta = etiqueta;
    }

    /**
     * This and the other empty setters below ignore their argument, whereas the library stores
     * each setting and uses it when drawing.
     */
    public void setMode(Mode mode) {
    }

    public void setDrawFilled(boolean relleno) {
    }

    public void setDrawValues(boolean valores) {
    }

    public void setLineWidth(float grosor) {
        grosorLinea = grosor;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setValueTextColor(int color) {
    }

    public void setCircleRadius(float radio) {
    }

    public void setCircleColor(int color) {
    }

    public YAxis.AxisDependency getAxisDependency() {
        return YAxis.AxisDependency.LEFT;
    }

    public String getLabel() {
        return etiqueta;
    }

    public float getLineWidth() {
        return grosorLinea;
    }

    public int getColor() {
        return color;
    }

    /** The entries as they stand now; an entry still being added is left out. */
    public List<Entry> snapshot() {
        Object[] copia = entradas.toArray();
        List<Entry> lista = new ArrayList<>(copia.length);
        for (Object o : copia)
            if (o instanceof Entry)
                lista.add((Entry) o);
        return lista;
    }
}
