/*
 * Draws the spectrum held in AlmacenDatosRAM.datos_transformada as vertical bars, plus a green
 * selector needle whose position, move_x, is set by dragging or by the activity's plus and minus
 * buttons. onDraw scales the x axis so one bin is width*3/tamano_bloque pixels wide and draws the
 * bars and needle in that space. It then undoes the scale to print the frequency under the needle.
 * Calling invalidate at the end keeps it redrawing, so it picks up new transform data without
 * being told.
 */
package com.rallarix.physics.fourier.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

import com.rallarix.physics.fourier.datos.AlmacenDatosRAM;

public class VistaFourier extends View {
    private float tamano_letra;

    /**
     * Static, so the activity's buttons and this view's touch handler share one needle position,
     * counted in thirds of a bin.
     */
    public static int move_x=200;
    private int move_y,clic_x,clic_y=60,frecuencia;
    float alto_canvas=1;
    private float amplificador=1;
    /**
     * Static and shared with the activity's SCALING checkbox; the activity sets it to false at
     * startup.
     */
    public static boolean se_amplifica=true;


    // CONTRUCTOR E INTERACTIVIDAD
    public VistaFourier(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        eventos();
    }

    private void eventos() {
        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int accion = event.getAction();
                int clic_nuevo_x = (int)event.getX();
                final float clic_nuevo_y = (int)event.getY();
                switch (accion){
                    case MotionEvent.ACTION_DOWN:
                        clic_x = clic_nuevo_x;
                    break;
                    case MotionEvent.ACTION_UP:
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // The needle is drawn at move_x/3 bins, and a bin is getWidth()*3/tamano_bloque
                        // pixels wide, so the finger's x in pixels is this many thirds of a bin.
                        move_x=(int)(clic_nuevo_x*(float)AlmacenDatosRAM.tamano_bloque/getWidth());
                        move_y=(int)clic_nuevo_y;
                        break;
                }
                // Returning true consumes ACTION_DOWN, which is what makes Android deliver the
                // following ACTION_MOVE events to this listener.
                return true;
            }
        });
    }

    // ON-DRAW
    @Override
    protected void onDraw(Canvas canvas) {
        Paint pincel=new Paint();
        pincel.setAntiAlias(true);
        alto_canvas=getHeight();
        canvas.save();

        tamano_letra=AlmacenDatosRAM.dimension_letras*3;
        pincel.setTextSize(tamano_letra);
        pincel.setColor(Color.rgb(255,128,0));
        canvas.drawText("Signal vs Frequency in Hz (Fourier Spectrum)",20,tamano_letra*2,pincel);
        canvas.drawText("0 Hz a 4000 Hz",20,tamano_letra*4,pincel);
        canvas.drawText("Appreciation 2 Hz",20,tamano_letra*6,pincel);

        float escala_x=getWidth() * 3f / AlmacenDatosRAM.tamano_bloque;
        canvas.scale(escala_x, 1);
        // The needle is drawn after the bars so it stays on top, and drawing it sets frecuencia,
        // which the text below prints in the same frame.
        graficarTransformada(canvas,pincel);
        dibujarAgujaSelectora(canvas,pincel);   // Posicionada entre los extremos de la vista de la transformada

        // Undoing the x scale before the readout keeps the text from being stretched.
        canvas.scale(1/escala_x, 1);

        pincel.setColor(Color.rgb(255,128,0));
        pincel.setTextSize(tamano_letra*2);
        canvas.drawText(frecuencia+" Hz",20,getHeight()*0.97f,pincel);

        canvas.restore();
        invalidate();
    }


    // METODOS PROPIOS DE LA CLASE
    private void graficarTransformada(Canvas canvas, Paint pincel) {
        // Moves the origin to 90% of the height and flips y, so bars grow upward from a baseline
        // near the bottom.
        canvas.translate(0,getHeight()*0.9f);
        canvas.scale(1,-1);

        // With scaling on, valor_maximo_senal maps to 80% of the view height; for example, a
        // height of 1000 and a maximum of 500 give a factor of 1.6.
        if(se_amplifica)amplificador=(alto_canvas/AlmacenDatosRAM.valor_maximo_senal)*0.8f;
        else amplificador=1;

        for(int i=0;i<AlmacenDatosRAM.datos_transformada.length-1;i++) {
            int xi=i;  int xf=i;
            float yi=amplificador*AlmacenDatosRAM.datos_transformada[i];  float yf=0f;

            pincel.setColor(Color.rgb(255,128,0));
            canvas.drawLine(xi,yf,xf,yi,pincel);
        }

        canvas.scale(1,-1);
        canvas.translate(0,getHeight()*-0.90f);
    }

    private void dibujarAgujaSelectora(Canvas canvas, Paint pincel) {
        float y_i=0;
        float y_f=y_i+getHeight()*0.9f;
        pincel.setColor(Color.GREEN);
        pincel.setStrokeWidth(getWidth()*0.0008f);
        canvas.drawLine(move_x*(1/3f),y_i,move_x*(1/3f),y_f,pincel);
        // Example: move_x 200 with a 1000-sample block gives 200*4000/1000 = 800 Hz.
        frecuencia=(int)(move_x*(4000/(double)AlmacenDatosRAM.tamano_bloque));

    }

}
