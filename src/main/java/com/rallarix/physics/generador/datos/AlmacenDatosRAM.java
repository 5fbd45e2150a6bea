/*
 * Holds process-wide static values shared between classes; capturar is polled by the sine
 * generator's loop, and setting it false ends playback after the buffer being written.
 */
package com.rallarix.physics.generador.datos;

public class AlmacenDatosRAM {


    public static boolean configurar = false;

    public static boolean estado = true;

    public static double valor_decibeles = 0.0;

    public static double tiempo = 0.0;

    public static boolean AJUSTAR = false;

    public static String err_dB = "0.0";



    public static boolean capturar = true;

    public static int maximo = 0;

    public static int minimo = 0;

    public static int alto;
    public static int ancho;
    public static int dimension_letras;

    public static boolean marcas_rango_resolucion = true;

    public static double cal;


    public static boolean liberar = false;

}
