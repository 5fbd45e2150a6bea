/*
 * Stand-in for MPAndroidChart's LineChart (v3 API), which no registry here serves. A plain chart,
 * not a rebuild: it draws the data set as a line in its colour and width over the view's
 * background, with the axis labels, the legend label and the description in their text colours.
 * The x window is limited by setVisibleXRangeMaximum and placed by moveViewToX / moveViewTo, kept
 * inside the data as the library keeps it, so moving past the end shows the newest entries. No
 * animation, gestures or zoom.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.utils.MPPointD;
import com.github.mikephil.charting.utils.Transformer;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Extends View directly, whereas the library's LineChart is a ViewGroup through its Chart base
 * class, so this one holds no child views.
 */
public class LineChart extends View {

    /** The plot box, in fractions of the view's width and height. */
    private static final float IZQUIERDA = 0.12f, DERECHA = 0.88f, ARRIBA = 0.06f, ABAJO = 0.86f;

    private final YAxis ejeIzquierdo = new YAxis(), ejeDerecho = new YAxis();
    private final XAxis ejeX = new XAxis();
    private final Legend leyenda = new Legend();
    private final Description descripcion = new Description();
    private volatile LineData datos;
    private volatile float rangoVisibleX = 0;
    private volatile float izquierdaPedida = -Float.MAX_VALUE;

    public LineChart(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setData(LineData datos) {
        this.datos = datos;
        postInvalidate();
    }

    public YAxis getAxisLeft() {
        return ejeIzquierdo;
    }

    public YAxis getAxisRight() {
        return ejeDerecho;
    }

    public XAxis getXAxis() {
        return ejeX;
    }

    public Legend getLegend() {
        return leyenda;
    }

    public Description getDescription() {
        return descripcion;
    }

    public void setVisibleXRangeMaximum(float rango) {
        rangoVisibleX = rango;
        postInvalidate();
    }

    public void moveViewToX(float x) {
        izquierdaPedida = x;
        postInvalidate();
    }

    /** y is not used: the y axis always shows the whole data range, as it does unzoomed. */
    public void moveViewTo(float x, float y, YAxis.AxisDependency eje) {
        moveViewToX(x);
    }

    /**
     * Each call builds a new Transformer from the window at that moment. A caller holding one does
     * not see a later moveViewToX or setData. The library instead returns one transformer per
     * axis, which the chart keeps up to date.
     */
    public Transformer getTransformer(YAxis.AxisDependency eje) {
        return transformador(ventana(datos));
    }

    private Transformer transformador(float[] v) {
        return new Transformer(getWidth() * IZQUIERDA, getHeight() * ARRIBA, getWidth() * DERECHA, getHeight() * ABAJO,
                v[0], v[1], v[2], v[3]);
    }

    /** The value window shown: {xMin, xMax, yMin, yMax}. */
    private float[] ventana(LineData d) {
        float[] l = d == null ? new float[] {0, 1, 0, 1} : d.limites();
        float ancho = l[1] - l[0];
        float izquierda = l[0];
        if (rangoVisibleX > 0 && ancho > rangoVisibleX) {
            ancho = rangoVisibleX;
            izquierda = Math.max(l[0], Math.min(izquierdaPedida, l[1] - ancho));
        }
        if (ancho <= 0)
            ancho = 1;
        float alto = l[3] - l[2];
        if (alto <= 0)
            alto = 1;
        return new float[] {izquierda, izquierda + ancho, l[2] - alto * 0.1f, l[3] + alto * 0.1f};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
        pincel.setTextSize(Math.max(10, getWidth() * 0.03f));
        LineData d = datos;
        if (d == null) {
            pincel.setColor(0xFFF7BD51);
            canvas.drawText("No chart data available.", getWidth() * 0.3f, getHeight() * 0.5f, pincel);
            return;
        }
        float[] v = ventana(d);
        Transformer t = transformador(v);
        float izquierda = getWidth() * IZQUIERDA, derecha = getWidth() * DERECHA;
        float arriba = getHeight() * ARRIBA, abajo = getHeight() * ABAJO;

        List<Entry> entradas = d.getDataSet().snapshot();
        Path linea = new Path();
        boolean primero = true;
        for (Entry e : entradas) {
            MPPointD p = t.getPixelForValues(e.getX(), e.getY());
            if (primero)
                linea.moveTo((float) p.x, (float) p.y);
            else
                linea.lineTo((float) p.x, (float) p.y);
            primero = false;
        }
        canvas.save();
        canvas.clipRect(izquierda, arriba, derecha, abajo);
        pincel.setStyle(Paint.Style.STROKE);
        pincel.setStrokeWidth(d.getDataSet().getLineWidth());
        pincel.setColor(d.getDataSet().getColor());
        canvas.drawPath(linea, pincel);
        canvas.restore();

        pincel.setStyle(Paint.Style.FILL);
        DecimalFormat formato = new DecimalFormat("0.0");
        float texto = pincel.getTextSize();
        pincel.setColor(ejeIzquierdo.getTextColor());
        canvas.drawText(formato.format(v[3]), 2, arriba + texto, pincel);
        canvas.drawText(formato.format(v[2]), 2, abajo, pincel);
        pincel.setColor(ejeDerecho.getTextColor());
        canvas.drawText(formato.format(v[3]), derecha + 2, arriba + texto, pincel);
        canvas.drawText(formato.format(v[2]), derecha + 2, abajo, pincel);
        pincel.setColor(ejeX.getTextColor());
        canvas.drawText(formato.format(v[0]), izquierda, abajo + texto, pincel);
        String fin = formato.format(v[1]);
        canvas.drawText(fin, derecha - pincel.measureText(fin), abajo + texto, pincel);

        float base = getHeight() - texto * 0.5f;
        pincel.setColor(d.getDataSet().getColor());
        canvas.drawRect(izquierda, base - texto * 0.8f, izquierda + texto * 0.8f, base, pincel);
        pincel.setColor(leyenda.getTextColor());
        canvas.drawText(d.getDataSet().getLabel(), izquierda + texto, base, pincel);
        pincel.setColor(descripcion.getTextColor());
        String titulo = descripcion.getText();
        canvas.drawText(titulo, derecha - pincel.measureText(titulo), base, pincel);
    }
}
