package com.rallarix.physics.sonoscopio.datos;

public class AlmacenDatosRAM {
    public static int ESTADO = 1;
    public static String path="";
    
    public static int dimension_letras;
    
    /**
     * Fixed at 880000 samples; nothing here resizes the buffer.
     */
    public static short datos[] = new short[880000]; 
   
    public static int ultimo_dato;

    /** Muestras por segundo de lo que hay en datos: 44100 al capturar, la del WAV al cargarlo. */
    public static int frecuencia_muestreo = 44100;
}
