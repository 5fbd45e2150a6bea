/*
 * Draws the bitmap given to setImagen at its own size, centred in the view, and asks for a fresh
 * draw each frame. setImagen must be called before the first draw.
 */
package com.rallarix.physics.espectrometro.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

//FUNCION: dibuja el espectro capturado desde memoria
public class ImagenVistaCapturadaEspectro extends ImageView {
    private Bitmap imagen_espectro;
    private int tamano_letra;


    public ImagenVistaCapturadaEspectro(Context context) {
        super(context);
    }

    public void setImagen(Bitmap imagen_espectro) {
        this.imagen_espectro = imagen_espectro;
        setImageBitmap(imagen_espectro);
    }

    //EVENTO: se encarga de dibujar el espectro
    @Override
    protected void onDraw(Canvas canvas) {
        Paint pincel = new Paint();
        pincel.setAntiAlias(true);
        pincel.setLinearText(true);
        pincel.setFilterBitmap(true);
        pincel.setDither(true);

        tamano_letra = (int) (getWidth() * 0.05f);
        pincel.setStrokeWidth(tamano_letra * 0.08f);
        float ancho_imagen = imagen_espectro.getWidth(), alto_imagen = imagen_espectro.getHeight();

        float xc = getWidth() * .5f, yc = getHeight() * .5f;

        // A bitmap larger than the view gets negative offsets and is clipped evenly on both sides.
        canvas.drawBitmap(imagen_espectro, xc - ancho_imagen * .5f, (yc - alto_imagen * .5f), null);
        // Calling invalidate inside onDraw makes the view redraw continuously.
        invalidate();
    }
}
