/*
 * Static fields form mutable state shared across the app: Graficador and DialogoSalir derive sizes
 * from dimension_letras, and Graficador derives its visible X range from periodo_muestreo.
 */
package com.rallarix.physics.luxometro.datos;

import java.util.ArrayList;

public class AlmacenDatosRAM {

    public static int dimension_letras;

    public static int periodo_muestreo = 200;

    public static float factor = 1;

    public static double valor_lux = 0;

    public static boolean AJUSTAR = false;

    public static String err_lux = "0.0";

    public static double cal;

    public static int maximo = 100;

    public static int minimo = 0;

    public static ArrayList datos = new ArrayList();
}
