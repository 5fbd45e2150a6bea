/*
 * Plots the latest time-domain block from AlmacenDatosRAM.datos_senal over a grey grid with 10
 * columns and 4 rows. Each frame, graficarSenal centres the trace vertically and scales it so the
 * largest sample sits a quarter of the height from the centre. An x scale of width/tamano_bloque,
 * multiplied by the step AlmacenDatosRAM.ex, sets how many samples fill the width. invalidate at
 * the end of onDraw keeps the view redrawing.
 */
package com.rallarix.physics.fourier.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.view.View;

import com.rallarix.physics.fourier.datos.AlmacenDatosRAM;

public class VistaSenal extends View {

    public VistaSenal(Context context) {
        super(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint pincel = new Paint();
        pincel.setAntiAlias(true);
        canvas.save();

        float tamano_letra=AlmacenDatosRAM.dimension_letras*3;
        pincel.setTextSize(tamano_letra);
        pincel.setColor(Color.rgb(0,255,255));
        canvas.drawText("Signal vs Time in s",20,tamano_letra*2,pincel);

        pincel.setColor(Color.GRAY);
        dibujarCuadricula(canvas,pincel);
        pincel.setColor(Color.rgb(0,255,255));

        // One unit is width/tamano_bloque pixels, so with ex 1 the whole block spans exactly the
        // width.
        float escala_x=(1*getWidth()/(float)(AlmacenDatosRAM.tamano_bloque));
        canvas.scale(escala_x, 1);

        graficarSenal(canvas,pincel);
        canvas.scale(1/escala_x, 1);

        canvas.restore();
        invalidate();  // Se llama a si mismo para actualizar
    }


    // METODOS PROPIOS DE LA CLASE
    private void dibujarCuadricula(Canvas canvas, Paint pincel) {
        // Vertical lines fall at tenths of the width, and horizontal ones at quarters of the
        // height from the top edge down to the bottom.
        float div_horizontales=getWidth()/10.0f;
        float div_verticales=getHeight()/4.0f;

        for(int i=0;i<10;i++) {
            float xi=div_horizontales*i;
            float xf=xi;
            float yi=0;
            float yf=getHeight();
            canvas.drawLine(xi,yi,xf,yf,pincel);
        }
        for(int i=0;i<5;i++) {
            float xi=0;
            float xf=getWidth();
            float yi=i*div_verticales;
            float yf=yi;
            canvas.drawLine(xi,yi,xf,yf,pincel);
        }
    }

    private void graficarSenal(Canvas canvas, Paint pincel) {
        canvas.translate(0,getHeight()*0.5f);
        // Starting at 1 keeps the divisor at least 1, so a quiet or all-negative block is drawn
        // unscaled rather than blown up.
        float maximo=1;
        for(int i=0;i<AlmacenDatosRAM.datos_senal.length-1;i++) {
            if (AlmacenDatosRAM.datos_senal[i] > maximo) maximo = AlmacenDatosRAM.datos_senal[i];
        }
        float factor_escala=getHeight()/maximo;
        // Example: a height of 400 and a maximum of 2 give a factor of 50, so a sample of 2 lands
        // 100 pixels from the centre line.
        canvas.scale(1,factor_escala*0.25f);

        float x=AlmacenDatosRAM.ex;

        for(int i=0;i<AlmacenDatosRAM.datos_senal.length-1;i++) {
            // ex spreads the samples apart; with ex 2, sample i sits where sample 2i would at ex
            // 1, so only the first half of the block stays on screen.
            float xi=i*x;
            float yi=AlmacenDatosRAM.datos_senal[i];
            float xf=(i+1)*x;
            float yf=AlmacenDatosRAM.datos_senal[i+1];

            pincel.setColor(Color.rgb(0,255,255));
            canvas.drawLine(xi,yi,xf,yf,pincel);
        }
        // The inverse scale and translate put the canvas back for onDraw, which then undoes its
        // own x scale.
        canvas.scale(1,1/(factor_escala*0.25f));
        canvas.translate(0,getHeight()*-0.5f);
    }


}
