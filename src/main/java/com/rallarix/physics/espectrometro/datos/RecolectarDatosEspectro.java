/*
 * Copies a spectrum bitmap pixel by pixel into the shared color and intensity arrays and records
 * which flat index range belongs to the clicked row. setEspectro is the entry point: it stores the
 * image size, fills the arrays through llevarDatosMuestraRAM, then derives the row range from
 * clic_y, so clic_y must be set before the call. borrarDatosMuestraRAM zeroes the shared arrays.
 */
package com.rallarix.physics.espectrometro.datos;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.Button;
import android.widget.TextView;

import java.util.List;

public class RecolectarDatosEspectro {

    ///.................Para componentes gráficos....................//
    private final Activity actividad;
    private Button aceptar, escoger_espectro, cargar_espectro;
    private TextView myPath;
    private Bitmap imagen_bit_map;
    boolean capturar = true;

    public String pathh;
    ///....................Para establecer comunicación entre clases o AlmacenDatosRAM...................//
    private int conteo_inicial_muestra, conteo_final_muestra, ancho_imagen, alto_imagen, longitud_onda_azul_muestra= 380, longitud_onda_rojo_muestra=750;
    ///...................variables públicas.............................//
    public int clic_y, clic_x;
    ///..................Para seleccionar archivo o espectro en la memoria...........................//
    private List<String> item = null;
    public List<String> path = null;
    private String root = "/";
    ///.................Para modificar variables de la clase..........................//
    private int esquina_x = 60;
    private int esquina_y = 0;
    public double paso_longitud_onda = 1;


    public RecolectarDatosEspectro(Activity activity) {
        this.actividad = activity;

    }


    public void setEspectro(Bitmap imagen) {
        imagen_bit_map = imagen;
        if (imagen != null){
            ancho_imagen = imagen.getWidth();
            alto_imagen = imagen.getHeight();
            AlmacenDatosRAM.alto_muestra=alto_imagen;
            AlmacenDatosRAM.ancho_muestra=ancho_imagen;

            llevarDatosMuestraRAM(imagen);

        }
        // The row range is half-open: with width 640 and clic_y 10 it covers indices 6400 up to
        // but not including 7040. On a null image, the width from the previous call is reused.
        conteo_inicial_muestra=clic_y*ancho_imagen;
        conteo_final_muestra= (clic_y+1)*ancho_imagen;
        AlmacenDatosRAM.contador_izquierdo=conteo_inicial_muestra;
        AlmacenDatosRAM.contador_derecho=conteo_final_muestra;
    }


    public void llevarDatosMuestraRAM(Bitmap bitmap) {

        final int ancho = bitmap.getWidth();
        final int alto = bitmap.getHeight();
        // Because getPixels uses a stride equal to the width, pixels are laid out row by row, so
        // index i is y*ancho + x, which matches the range built in setEspectro.
        int[] pixels = new int[ancho * alto];
        bitmap.getPixels(pixels, 0, ancho, 0, 0, ancho, alto);
        for (int i = 0; i < ancho * alto; i++) {
            final int color = pixels[i];
            AlmacenDatosRAM.rojo_muestra[i] = Color.red(color);
            AlmacenDatosRAM.verde_muestra[i] = Color.green(color);
            AlmacenDatosRAM.azul_muestra[i] = Color.blue(color);
            // Intensity is the plain sum of the three channels, from 0 for black to 765 for white.
            double intensidad_muestra = AlmacenDatosRAM.rojo_muestra[i]+ AlmacenDatosRAM.verde_muestra[i]+ AlmacenDatosRAM.azul_muestra[i];
            AlmacenDatosRAM.datos_intensidad_muestra[i]=intensidad_muestra;

        }


    }


    public void borrarDatosMuestraRAM() {

        // Every slot of the arrays is cleared, not just those used by the last image.
        for ( int i = 0; i <AlmacenDatosRAM.rojo_muestra.length; i++) {
            AlmacenDatosRAM.rojo_muestra[i]=0;
            AlmacenDatosRAM.verde_muestra[i]=0;
            AlmacenDatosRAM.azul_muestra[i]=0;
            AlmacenDatosRAM.datos_intensidad_muestra[i]=0;

        }


    }

}
