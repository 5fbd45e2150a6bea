/*
 * Public static fields hold mutable state that any code in the process can read or write; the
 * values last while the class is loaded and are shared by every caller.
 */
package com.rallarix.physics.colorimetro.datos;

import android.graphics.Bitmap;

public class AlmacenDatosRAM {
    public static Bitmap imagen;
    public static Bitmap imagen_redimensionada;
    public static boolean vista_calibración;
    static public int ESTADO = 0;
    static public byte[] datos = null;
    static public int lado_marco = 256;
    static public String path = "";
    static public boolean ON = false;
    static public int proceso = 0;
    static public int verde_sub;
    static public int azul_sub;
    static public int rojo_sub;
    public static boolean PUB=false;
    public static int dimension_letras;
}
