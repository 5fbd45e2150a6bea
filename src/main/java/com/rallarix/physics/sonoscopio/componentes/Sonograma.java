/*
 * Renders an oscilloscope-style trace of the shared sample buffer. The setters only change view
 * state and invalidate. onDraw combines that state with AlmacenDatosRAM.frecuencia_muestreo and
 * ultimo_dato: tiempoDivision, muestrasVisibles and primeraMuestra choose which sample each pixel
 * column shows, and y places it vertically. No trace is drawn until desplegarSonograma(true) is
 * called.
 */
package com.rallarix.physics.sonoscopio.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.rallarix.physics.sonoscopio.datos.AlmacenDatosRAM;

import java.text.DecimalFormat;

/**
 * Dibuja sobre una grilla las muestras AlmacenDatosRAM.datos[0..ultimo_dato) contra el tiempo,
 * como un osciloscopio, y muestra el tiempo por división.
 */
public class Sonograma extends View {

    public static final int DIVISIONES_X = 10, DIVISIONES_Y = 8;
    /** Segundos por división de cada modo, del 1 (el más lento) al 12. */
    private static final double[] TIEMPO_DIVISION = {1, 0.5, 0.2, 0.1, 0.05, 0.02, 0.01, 0.005, 0.002, 0.001, 0.0005, 0.0002};

    private boolean desplegar = false;
    /**
     * A 1-based index into TIEMPO_DIVISION; modoFuncionamiento clamps it to 1..12.
     */
    private int modo = 1;
    private double escala_y = 1;
    /**
     * Raw sample value drawn on the zero line.
     */
    private double cero_muestras = 0;
    /**
     * Offset of the zero line in grid divisions; positive values move it up.
     */
    private float cero_divisiones = 0;
    /**
     * Horizontal zoom that divides the mode's time per division, so 2 halves the time shown.
     */
    private float escala_x = 1;
    /**
     * Start of the view in thousandths of the recording, from 0 to 1000.
     */
    private float desplazamiento = 0;

    public Sonograma(Context context) {
        super(context);
    }

    public void desplegarSonograma(boolean desplegar) {
        this.desplegar = desplegar;
        invalidate();
    }

    public void modoFuncionamiento(int modo) {
        this.modo = Math.max(1, Math.min(TIEMPO_DIVISION.length, modo));
        invalidate();
    }

    public void escalaY(double factor) {
        // The zoom is cumulative: two calls with 2 give four times the height.
        escala_y *= factor;
        invalidate();
    }

    /** true: la media de las muestras pasa a ser la línea de cero; false: el cero vuelve a 0. */
    public void definirCero(boolean definir) {
        double suma = 0;
        int n = AlmacenDatosRAM.ultimo_dato;
        for (int i = 0; i < n; i++)
            suma += AlmacenDatosRAM.datos[i];
        // With no samples the zero returns to 0 even when asked to define it.
        cero_muestras = definir && n > 0 ? suma / n : 0;
        invalidate();
    }

    public void ajustarCeroMas(float divisiones) {
        cero_divisiones += divisiones;
        invalidate();
    }

    public void ajustarCeroMenos(float divisiones) {
        cero_divisiones -= divisiones;
        invalidate();
    }

    public void ajustarXMas(float fraccion) {
        escala_x += fraccion;
        invalidate();
    }

    /** El eje de tiempo no se encoge por debajo de la fracción dada. */
    public void ajustarXMenos(float fraccion) {
        // With fraccion 0.5, a scale of 1.2 becomes 0.7, and the next call would reach 0.2 but
        // stays at 0.5.
        escala_x = Math.max(fraccion, escala_x - fraccion);
        invalidate();
    }

    /** Milésimas de la grabación donde empieza la vista, de 0 a 1000. */
    public void desplazarSonograma(float milesimas) {
        desplazamiento = Math.max(0, Math.min(1000, milesimas));
        invalidate();
    }

    double tiempoDivision() {
        // Mode 4 (0.1 s) with escala_x 2 gives 0.05 s per division.
        return TIEMPO_DIVISION[modo - 1] / escala_x;
    }

    int muestrasVisibles() {
        // Samples spanning the ten divisions, for example 0.05 s × 10 × 44100 Hz = 22050, with a
        // floor of 2 so there is a segment to draw.
        return Math.max(2, (int) (tiempoDivision() * DIVISIONES_X * AlmacenDatosRAM.frecuencia_muestreo));
    }

    /** Primera muestra en pantalla; la vista no pasa del final de la grabación. */
    int primeraMuestra() {
        int inicio = (int) (desplazamiento / 1000 * AlmacenDatosRAM.ultimo_dato);
        // Half way (500) through 44100 samples starts at 22050; with 22050 visible, the end clamp
        // also gives 44100 - 22050 = 22050. A recording shorter than the window starts at 0.
        return Math.max(0, Math.min(inicio, AlmacenDatosRAM.ultimo_dato - muestrasVisibles()));
    }

    /** Altura en píxeles de una muestra: fondo de escala (32768) en media pantalla. */
    float y(short muestra, float alto) {
        float division = alto / DIVISIONES_Y;
        // Full scale, 32768, spans half the height, scaled by escala_y and shifted by both zero
        // offsets. On an 800 px view, sample 16384 with no offsets lands at 400 - 200 = 200 px.
        return (float) (alto / 2 - (muestra - cero_muestras) * escala_y / 32768 * alto / 2 - cero_divisiones * division);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ancho = getWidth(), alto = getHeight();
        canvas.drawColor(Color.BLACK);
        Paint pincel = new Paint(Paint.ANTI_ALIAS_FLAG);
        pincel.setColor(Color.rgb(0, 110, 0));
        for (int i = 0; i <= DIVISIONES_X; i++)
            canvas.drawLine(i * ancho / DIVISIONES_X, 0, i * ancho / DIVISIONES_X, alto, pincel);
        for (int i = 0; i <= DIVISIONES_Y; i++)
            canvas.drawLine(0, i * alto / DIVISIONES_Y, ancho, i * alto / DIVISIONES_Y, pincel);

        pincel.setColor(Color.CYAN);
        // Uses the same offset as y, so a sample equal to cero_muestras lies on this line.
        float linea_cero = alto / 2 - cero_divisiones * alto / DIVISIONES_Y;
        canvas.drawLine(0, linea_cero, ancho, linea_cero, pincel);

        int n = AlmacenDatosRAM.ultimo_dato;
        if (desplegar && n > 0 && ancho > 0) {
            pincel.setColor(Color.YELLOW);
            pincel.setStrokeWidth(2);
            int primera = primeraMuestra(), visibles = muestrasVisibles();
            float x_anterior = 0, y_anterior = y(AlmacenDatosRAM.datos[primera], alto);
            for (int px = 1; px < ancho; px++) {
                // Spreads the visible samples over the pixel columns, one sample per column; long
                // arithmetic keeps px × visibles from overflowing an int. Columns past the last
                // recorded sample stay blank.
                int i = primera + (int) ((long) px * visibles / (long) ancho);
                if (i >= n)
                    break;
                float y_actual = y(AlmacenDatosRAM.datos[i], alto);
                canvas.drawLine(x_anterior, y_anterior, px, y_actual, pincel);
                x_anterior = px;
                y_anterior = y_actual;
            }
        }

        pincel.setColor(Color.WHITE);
        pincel.setTextSize(Math.max(12, alto * 0.05f));
        double t = tiempoDivision();
        DecimalFormat formato = new DecimalFormat("0.###");
        // Below one second the label switches to milliseconds, so 0.05 s shows "50 ms/div".
        String texto = t >= 1 ? formato.format(t) + " s/div" : formato.format(t * 1000) + " ms/div";
        canvas.drawText(texto, 10, pincel.getTextSize() + 5, pincel);
    }
}
