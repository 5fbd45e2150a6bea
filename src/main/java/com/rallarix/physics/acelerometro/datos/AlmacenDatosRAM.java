package com.rallarix.physics.acelerometro.datos;

/**
 * Values live in static fields for the whole process and keep their defaults until some activity
 * assigns them. Every reader shares the same copy.
 */
public class AlmacenDatosRAM {

    /* esta clase nos ayudara cuando querramos establecer datos universales entre actividades sin tener que estar enviandolos con el intent put extra en cada actividad
    realizamos nuestra ram local en campos estaticos para llevar o traer datos*/

    public static boolean estado = true;
    public static boolean permitir_inercial = false;
    public static boolean AJUSTAR = false;
    public static float ang_x,ang_y,ang_z;
    public static int alto;
    public static int ancho;
    public static String ex_mas = "0.0";
    public static String ex_menos = "0.0";
    public static String ey_mas = "0.0";
    public static String ey_menos = "0.0";
    public static String ez_mas = "0.0";
    public static String ez_menos = "0.0";
    /**
     * Stays 0 until assigned. The dialogs size their text from it, so they show zero-size text if
     * built earlier.
     */
    public static int dimension_letras;
    public static boolean mostrar = false;

}
