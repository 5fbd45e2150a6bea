package com.rallarix.physics.monocromador.datos;

/**
 * Esta clase permite comunicar datos entre diferentes clases de RallaRix. <br>
 * Es necesario que los datos que se almacenen puedan ser sobre escritos.
 * @access public
 */
public class AlmacenDatosRAM {

	public static boolean PUB = false;
	/**
	 * These static fields are shared by all callers with no locking, so the class that writes last
	 * sets what others read.
	 */
	public static int longitud_onda;
	public static int rojo, verde, azul; //Muestra la mezcla de colores en PanelDibujo
	public static float h,s,v; //Muestra la mezcla de colores en PanelDibujo en escala HSV
	public static int move_x_porcentaje = 0;
}
