package com.rallarix.physics.principal.datos;

/**
 * Process-wide font size for all activities; stays 0 until assigned.
 */
public class AlmacenDatosRAM {
	//publico para que pueda ser accesible por todas las actividades 

	public static int tamanoLetras;
	
	
}
