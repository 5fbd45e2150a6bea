/*
 * Shows a captured bitmap centred in the view and cuts out the strip under the selector box as the
 * spectrum. A bitmap narrower than the view is drawn at its own size with a yellow outline. A
 * wider one is scaled to the view height. Either way, the drawn bitmap is shared through
 * AlmacenDatosRAM. When AlmacenDatosRAM.proceso is non-zero and AlmacenDatosRAM.ON is set,
 * ProcesadorImagen builds an effect image once and it is overlaid on every later frame. setImagen
 * must be called before the first draw, because onDraw reads the bitmap's size.
 */
package com.rallarix.physics.espectrometro.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.espectrometro.math.ProcesadorImagen;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//FUNCION: dibuja un espectro capturado desde memoria
public class ImagenVistaCapturada extends ImageView {
    /**
     * imagen is the source bitmap. imagen_redimensionada is the bitmap actually drawn, and it is
     * the same object as imagen in the narrow case. imagen_procesada holds the cached effect
     * result. espectroRecortado holds the last crop that succeeded.
     */
    private Bitmap imagen,imagen_redimensionada,imagen_procesada,espectroRecortado;
    public static float ancho,alto;
    private int tamano_letra;
    private float xc,yc,alto_imagen_redim,ancho_imagen_redim;
    private ProcesadorImagen procesador;
    private String fecha;
    public ImagenVistaCapturada(Context context) {
        super(context);
        // The timestamp is taken once, when the view is built, and is not refreshed on later
        // draws.
        String formato="yy-MM-dd hh:mm:ss";
        SimpleDateFormat tiempo = new SimpleDateFormat(
                formato, Locale.getDefault());
        fecha = tiempo.format(new Date());
        procesador=new ProcesadorImagen(this);
    }

    public void setImagen(Bitmap imagen){
        this.imagen=imagen;
        setImageBitmap(imagen);
    }

    //EVENTO: dibuja la imagen y aplica el efecto de procesamiento
    @Override
    protected void onDraw(Canvas canvas) {
        Paint pincel=new Paint();
        pincel.setAntiAlias(true);pincel.setLinearText(true);
        // Sizes scale with the view width: a 1000 px wide view gives tamano_letra 50, a stroke of
        // 4 and, further down, a text size of 25.
        tamano_letra=(int)(getWidth()*0.05f );
        pincel.setStrokeWidth(tamano_letra*0.08f);
        float ancho_imagen=imagen.getWidth(),alto_imagen=imagen.getHeight();

        xc=getWidth()*.5f;yc=getHeight()*.5f;
        // An image narrower than the view is drawn at native size, centered, with a yellow
        // outline, and is itself the image the selector crops; a wider one is scaled to the view
        // height and centered instead.
        if(ancho_imagen<getWidth()){
            // Storing it in AlmacenDatosRAM as well lets readers of that field see the exact
            // bitmap that is on screen.
            AlmacenDatosRAM.imagen_redimensionada=imagen_redimensionada=imagen;
            ancho_imagen_redim=ancho_imagen;
            alto_imagen_redim=alto_imagen;
            canvas.drawBitmap(imagen,xc-ancho_imagen*.5f,yc-alto_imagen*.5f,null);
            pincel.setColor(Color.YELLOW);
            // The outline corners are the same rectangle the bitmap was drawn into.
            float x_izq=xc-ancho_imagen*.5f,y_izq=yc-alto_imagen*.5f,x_abajo=x_izq+ancho_imagen,y_abajo=y_izq+alto_imagen;
            pincel.setStyle(Paint.Style.STROKE);
            canvas.drawRect(x_izq,y_izq,x_abajo,y_abajo,pincel);
        }
        else{
            // A new scaled bitmap is built on every frame in this branch.
            redimensionarImagen();
            ancho_imagen_redim=imagen_redimensionada.getWidth();
            alto_imagen_redim=imagen_redimensionada.getHeight();
            canvas.drawBitmap(imagen_redimensionada,xc-ancho_imagen_redim*.5f,yc-alto_imagen_redim*.5f,null);
        }
        //efecto
        if(AlmacenDatosRAM.proceso!=0 && AlmacenDatosRAM.ON){
            imagen_procesada=procesador.getProceso(imagen_redimensionada);
            AlmacenDatosRAM.ON=false;
        }
        // The overlay uses the same offset as the base image, so it covers it when both have equal
        // size.
        if(imagen_procesada!=null && AlmacenDatosRAM.proceso!=0)
            canvas.drawBitmap(imagen_procesada,xc-ancho_imagen_redim*.5f,yc-alto_imagen_redim*.5f,null);
        pincel.setTextSize(tamano_letra*.5f);
        pincel.setStyle(Paint.Style.FILL);
        dibujarCuadroSelector(canvas,pincel);
        // Requesting another draw keeps the view redrawing continuously, so changes to the
        // selector values show up.
        invalidate();
    }

    //FUNCION: redimensiona la imagen y guarda en memoria
    private void redimensionarImagen(){
        float alto_vista=getHeight();
        // Example: a 2000x1000 image in an 800 px high view gives proporcion 0.8 and a 1600x800
        // result. If that is still wider than the view, it is centred with a negative offset and
        // clipped on both sides.
        float proporcion=alto_vista/imagen.getHeight();
        AlmacenDatosRAM.imagen_redimensionada=imagen_redimensionada=Bitmap.createScaledBitmap(imagen,(int)(imagen.getWidth()*proporcion),(int)alto_vista,false);
    }

    //COMPONENTES: recorta la imagen capturada dentro del cuadro selector para volverla espectro
    private void dibujarCuadroSelector(Canvas canvas,Paint pincel){
        pincel.setStyle(Paint.Style.STROKE);
        float alineamiento_x=(getWidth()-ancho_imagen_redim)*.5f;
        pincel.setColor(Color.WHITE);
        // The selector values are truncated to int and passed straight to createBitmap as pixel
        // coordinates inside imagen_redimensionada.
        int y_actual =(int)AlmacenDatosRAM.y_arriba_cuadro_selector;
        int x_actual=(int)AlmacenDatosRAM.x_arriba_cuadro_selector;
        int alto=(int)AlmacenDatosRAM.alto_marco_selector,ancho=(int)AlmacenDatosRAM.ancho_marco_selector;

        // If the rectangle falls outside the bitmap or has zero size, createBitmap throws.
        // espectroRecortado then keeps the previous crop, or null if there is none, and that value
        // is what gets published.
        try {
            espectroRecortado=Bitmap.createBitmap(imagen_redimensionada, x_actual, y_actual, ancho, alto);

        }
        catch (Exception e){
            e.getMessage();
        }
        AlmacenDatosRAM.espectroRecortado=espectroRecortado;
    }
}
