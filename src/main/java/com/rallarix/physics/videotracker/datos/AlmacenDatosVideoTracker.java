package com.rallarix.physics.videotracker.datos;

import android.graphics.Bitmap;

/**
 * Static state shared between the player and the tracking screens. Videograma writes the current
 * frame, position, size and frame rate here.
 */
public class AlmacenDatosVideoTracker
{
	public static int					tamano_letra_resolucion_incluida;
	
	public static Bitmap				frame_actual;
	
	public static String				path					= "";
	public static String				orientacion;
	
	public static int					ancho_video,
			alto_video;
	
	public static int					tiempo;
	/**
	 * Both are in milliseconds, because paso is added directly to player positions.
	 */
	public static double				posicion				= 0, paso = 0;
	public static int					fps						= 30, paso_frames = 1;
	/** fps global leido */
	public static double				fps1					= 1;
	/** validar si se debe calcular fps */
	public static boolean				calcular_fps			= false;
	/** desplegar informacion de los fps al ver el video */
	public static boolean				desplegar_fps			= false;
	public static float					posicion_fps;										 
	
}
