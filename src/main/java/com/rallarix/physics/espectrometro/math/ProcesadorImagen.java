/*
 * Applies the filter chosen by the shared process code to a bitmap and returns the result.
 * getProceso scales the input down by one pixel in each dimension and reads the code. It then runs
 * one channel or gray filter, which rewrites the scaled copy in place and sets imagen_procesada.
 */
package com.rallarix.physics.espectrometro.math;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;

public class ProcesadorImagen {

    private ImageView contexto;
    private int proceso;
    private Bitmap imagen, paleta;
    private int ancho, alto;
    private String fecha;
    private Bitmap imagen_procesada;

    public ProcesadorImagen(ImageView contexto) {
        this.contexto = contexto;

    }

    public Bitmap getProceso(Bitmap imagen_entrada) {


        // createScaledBitmap throws if either new dimension is zero or less, so the input must be
        // at least 2 by 2 pixels.
        imagen= Bitmap.createScaledBitmap(imagen_entrada, imagen_entrada.getWidth()-1, imagen_entrada.getHeight()-1, false);

        this.ancho=imagen.getWidth();
        this.alto=imagen.getHeight();

        this.proceso= AlmacenDatosRAM.proceso;

        //,,,,,,,,,,,,,,,,,,,,,,Procesos de Diferenciación....................//

        if (proceso==101 ){
            this.setCanalRojo();
        }
        if (proceso==102 ){
            this.setCanalVerde();
        }
        if (proceso==103 ){
            this.setCanalAzul();
        }
        if (proceso==104 ){
            this.setGris();
        }


        // For a code other than 101 to 104 no filter runs, so this returns the bitmap from an
        // earlier call, or null on the first call.
        return imagen_procesada;
    }





    // i recorre filas (y), j recorre columnas (x)
    private void setCanalRojo() {
        for (int i = 0; i < alto; i++){
            for (int j = 0; j< ancho; j++){
                int color= imagen.getPixel(j, i);
                int rojo=Color.red(color);
                // Color.rgb sets alpha to 255, so the pixel becomes opaque and keeps only its red
                // value.
                imagen.setPixel(j, i, Color.rgb(rojo, 0, 0));
            }
        }
        imagen_procesada=imagen;
    }

    private void setCanalVerde() {
        for (int i = 0; i < alto; i++){
            for (int j = 0; j< ancho; j++){
                int color= imagen.getPixel(j, i);
                int verde=Color.green(color);
                imagen.setPixel(j, i, Color.rgb(0, verde, 0));
            }
        }
        imagen_procesada=imagen;
    }

    private void setCanalAzul() {
        for (int i = 0; i < alto; i++){
            for (int j = 0; j< ancho; j++){
                int color= imagen.getPixel(j, i);
                int azul=Color.blue(color);
                imagen.setPixel(j, i, Color.rgb(0, 0, azul));
            }
        }
        imagen_procesada=imagen;
    }

    private void setGris() {
        for (int i = 0; i < alto; i++){
            for (int j = 0; j< ancho; j++){
                int color= imagen.getPixel(j, i);
                int rojo=Color.red(color);
                int verde=Color.green(color);
                int azul=Color.blue(color);
                // The weights sum to 0.9999, so pure white gives 254.97, which the cast truncates
                // to 254.
                color=(int) ((0.2989*rojo)+(0.5870*verde)+(0.1140*azul));
                imagen.setPixel(j, i, Color.rgb(color, color, color));
            }
        }
        imagen_procesada=imagen;
    }








}
