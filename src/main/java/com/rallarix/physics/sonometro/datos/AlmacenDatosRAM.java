/*
 * Holds mutable state in public static fields: a sampling period, a factor, a decibel value and
 * its error text, an adjust flag, a letter size, a maximum and minimum, and an untyped list of
 * captured values.
 */
package com.rallarix.physics.sonometro.datos;

import java.util.ArrayList;

public class AlmacenDatosRAM 
{
	public static int     periodo_muestreo=100;
	public static int     factor=0;
	public static double  valor_decibeles=0.0;
	
	public static boolean AJUSTAR = false;
	public static String  err_dB="0.0";
	public static int dimension_letras;
	
	public static int     maximo=100;
	public static int     minimo=0;
	public static ArrayList datos= new ArrayList(); //Lista con los valores capturados
	
	public static double  cal;
	
}
