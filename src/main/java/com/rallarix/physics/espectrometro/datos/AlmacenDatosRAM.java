/*
 * Static fields shared across the app: selector geometry, the image path and bitmaps, the chosen
 * process code and flags, and per-pixel color and intensity arrays for the selected spectrum.
 */
package com.rallarix.physics.espectrometro.datos;

import android.graphics.Bitmap;

public class AlmacenDatosRAM {
    //Datos numericos
    public static float x_arriba_cuadro_selector, y_arriba_cuadro_selector, ancho_marco_selector =10, alto_marco_selector = 400;
    public static int ESTADO = 0, alto_muestra, ancho_muestra;
    public static float alto, ancho;
    public static String path = "";
    public static byte datos[] = null;
    public static int lado_marco = 256;
    public static boolean calibrar = false;
    public static boolean path_espectro = false;
    public static Bitmap imagen = null, imagen_redimensionada = null, espectroRecortado = null;
    public static boolean ON = false;
    public static int proceso = 0; //Proceso seleccionado en Button escoger proceso
    //Textos
    //Caracteristicas texto menu principal
    public static int tamano_12, dimension_letras;

    /** Datos Espectro seleccionado**/
    private static int n = 1500000;
    /**
     * These arrays are sized n, so they hold at most 1,500,000 pixels, and a larger image cannot
     * be copied into them.
     */
    public static int[] rojo_muestra = new int[n];
    public static int[] verde_muestra = new int[n];
    public static int[] azul_muestra= new int[n];
    public static double[] datos_intensidad_muestra = new double[n];

    /**
     * The two counters hold the flat pixel index range of the clicked row, which
     * RecolectarDatosEspectro.setEspectro sets.
     */
    public static int esquina_izquierda_muestra = 0, contador_izquierdo = 0, contador_derecho = 0;

}
