/*
 * Extends the MPAndroidChart line chart with a green crosshair that follows the finger while it
 * drags, a yellow label with the chart values under the crosshair, and a date stamp. The colour,
 * width, marker and Y-title setters only store fields, and setDatos reads them when it builds the
 * data set, so they must be called first. The background, axis-text and X-title setters change the
 * chart at once. onDraw reads lineData and lineDataSet, which only setDatos assigns, so setDatos
 * must run before the first draw. AlmacenDatosRAM supplies the font dimension and the sampling
 * period.
 */
package com.rallarix.physics.luxometro.componentes;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.rallarix.physics.luxometro.datos.AlmacenDatosRAM;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Graficador extends LineChart  {

    private String tituloEjeY = "";
    private LineData lineData;
    private LineDataSet lineDataSet;
    private float grosorLinea = 1;
    private int colorLinea;
    private int colorValores;
    private int colorMarcadores;
    private String fecha;

    public Graficador(final Context context) {
        super(context);
        setFecha();
        // The view is rendered in a software layer from API 11 on, the first level where
        // setLayerType exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();

                final float x = event.getX();
                final float y = event.getY();


                // Only drag events move the cursor, so a tap without movement leaves the crosshair
                // where it was.
                switch (action) {
                    case MotionEvent.ACTION_MOVE:
                        move_x = x;
                        move_y = y;
                        break;
                    default:
                        break;
                }
                // Returning true consumes every touch event, so the view's own onTouchEvent is not
                // called and the chart's built-in drag and zoom gestures never receive input.
                return true;
            }
        });
    }

    /**
     * Reads title, width and colors from the fields, so their setters must run first. It runs on
     * the UI thread, and the data reaches the chart before its visible range is set.
     */
    public void setDatos(ArrayList datos)
    {
        Log.d(TAG,"hdatos"+datos.isEmpty());
        // The Y-axis title becomes the data set's label, which is what the legend shows.
        lineDataSet = new LineDataSet(datos,tituloEjeY);
        lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
        lineDataSet.setDrawFilled(true);
        lineDataSet.setDrawValues(false);
        lineDataSet.setLineWidth(grosorLinea);
        lineDataSet.setColor(colorLinea);
        lineDataSet.setValueTextColor(colorValores);
        // Marker radius is 20% of the shared font dimension, e.g. 100 gives 20.
        float radio = AlmacenDatosRAM.dimension_letras * 0.2f;
        lineDataSet.setCircleRadius(radio);
        lineDataSet.setCircleColor(colorMarcadores);

        lineData = new LineData(lineDataSet);

        obtenerDatos();

        // With the default period of 200 this gives 2; the int cast truncates, so any period under
        // 100 gives 0.
        int tiempo =  (int)(AlmacenDatosRAM.periodo_muestreo * 0.01);

        setVisibleXRangeMaximum(tiempo);

        moveViewToX(10);
        // This call comes after moveViewToX(10), so it sets the final position: x at the entry
        // count minus 7 (20 entries give 13) and y at 50 on the left axis.
        moveViewTo(lineData.getEntryCount()-7, 50f, YAxis.AxisDependency.LEFT);
    }

    public void setGrosorLinea(float grosorLinea)
    {
        this.grosorLinea = grosorLinea;
    }

    public void setColorLinea(int  colorLinea)
    {
        this.colorLinea = colorLinea;
    }

    /**
     * The date is taken once, at construction, as day-month-year in the default locale, so it does
     * not change while the view lives.
     */
    private void setFecha()
    {
        SimpleDateFormat formatoDeFecha = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date = new Date();
        fecha = formatoDeFecha.format(date);
    }

    public void setColorFondo(int colorFondo)
    {
        setBackgroundColor(colorFondo);
    }

    /**
     * One colour is applied to the left, right and X axes, the legend and the description.
     */
    public void setColorTextoEjes(int colorTextoEjes)
    {
        getAxisLeft().setTextColor(colorTextoEjes);
        getAxisRight().setTextColor(colorTextoEjes);
        getXAxis().setTextColor(colorTextoEjes);
        getLegend().setTextColor(colorTextoEjes);
        getDescription().setTextColor(colorTextoEjes);
    }

    public void setColorValores(int colorValores)
    {
        this.colorValores = colorValores;
    }

    /**
     * The X-axis title is shown through the chart's description text.
     */
    public  void setTituloEjeX(String tituloEjeX)
    {
        getDescription().setText(tituloEjeX);
    }

    public void setTituloEjeY(String tituloEjeY)
    {
        // Stored only; it takes effect on the next setDatos.
        this.tituloEjeY = tituloEjeY;
    }

    public void setColorMarcadores(int colorMarcadores) {
        this.colorMarcadores = colorMarcadores;
    }

    public void reset()
    {

    }

    /**
     * Last drag position in view pixels; both start at 0, so the crosshair sits on the top and
     * left edges until the first drag.
     */
    private float move_x;
    private float move_y;
    private float x;
    private float y;

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint pincel = new Paint();

        pincel.setColor(Color.GREEN);
        canvas.drawLine(0, move_y, getWidth(), move_y,  pincel);
        canvas.drawLine(move_x, 0, move_x, getHeight(), pincel);


        float maximo_x = lineData.getXMax();
        float minimo_x = lineData.getXMin();

        float maximo_y = lineData.getYMax();
        float minimo_y = lineData.getYMin();

        // The transformer maps data values to pixels for the axis the data set uses; the grid
        // extents below are the pixel positions of the data's minimum and maximum.
        Transformer trans = getTransformer(lineDataSet.getAxisDependency());
        float x_max = (float)trans.getPixelForValues(lineData.getXMax(),lineData.getYMax()).x;
        float x_min = (float)trans.getPixelForValues(lineData.getXMin(),lineData.getYMax()).x;
        float y_max = (float)trans.getPixelForValues(lineData.getXMax(),lineData.getYMax()).y;
        float y_min = (float)trans.getPixelForValues(lineData.getXMin(),lineData.getYMin()).y;

        float ancho_grilla = x_max - x_min;
        // Screen y grows downward, so the pixel for YMax lies above the one for YMin and this
        // height is normally negative, which makes valor_y grow as the cursor moves up.
        float alto_grilla = y_max - y_min;

        // Pixel position of the data origin (0,0), the reference point for both readouts.
        float x_cero = (float)trans.getPixelForValues(0,0).x;
        float y_cero = (float)trans.getPixelForValues(0,0).y;

        // Convierte la posicion del cursor en pixeles a valores del grafico
        float valor_x = (maximo_x - minimo_x)/ancho_grilla * (move_x  - x_cero);
        // Each value is the cursor's pixel offset from the origin, times the data span per pixel.
        // For example, X data from 0 to 10 over 500 px with the origin at pixel 50 and the cursor
        // at 300 gives 10/500*250 = 5.0. If a span is zero, the result is 0/0, which is NaN.
        float valor_y = (maximo_y - minimo_y)/alto_grilla * (move_y   - y_cero);

        DecimalFormat precision = new DecimalFormat("0.0");

        String string_valor_x = precision.format(valor_x);
        String string_valor_y = precision.format(valor_y);

        // The decimal separator depends on the locale, so commas become periods and the comma
        // between the two values stays unambiguous, e.g. "5,0" becomes "5.0".
        string_valor_x = string_valor_x.replace(",",".");
        string_valor_y = string_valor_y.replace(",",".");

        String resultado =  "("+string_valor_x+","+string_valor_y+")";

        // Text height is 4% of the view width, e.g. 40 px on a 1000 px view.
        pincel.setTextSize(getWidth()* 0.04f);

        float indent = ancho_grilla*0.1f;

        float ancho_texto  =  pincel.measureText(resultado);

        pincel.setColor(Color.YELLOW);
        // The label is centred horizontally on the cursor and raised by 10% of the grid's pixel
        // width.
        canvas.drawText(resultado, move_x -ancho_texto * 0.5f, move_y - indent, pincel);

        float ancho_fecha  =  pincel.measureText(fecha);

        pincel.setColor(Color.YELLOW);
        float x = getWidth()*0.1f;
        float y = getHeight()*0.1f;
        // The date is drawn 10% of the width in from the left and 10% of the height down from the
        // top.
        canvas.drawText(fecha, x, y, pincel);

        // Requesting a redraw from inside onDraw makes the view redraw continuously, so the
        // crosshair tracks the stored drag position without any other trigger.
        invalidate();
    }

    private void obtenerDatos()
    {
        setData(lineData);
    }
}
