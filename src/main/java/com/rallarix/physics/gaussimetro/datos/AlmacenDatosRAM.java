/*
 * Holds process-wide static settings and readings shared across classes, such as screen size, font
 * unit, sampling period, range limits and the collected sample list. All of them are read and
 * written directly.
 */
package com.rallarix.physics.gaussimetro.datos;

import java.util.ArrayList;

public class AlmacenDatosRAM
{
		public static int alto;
		public static int ancho;
		public static int dimension_letras;//letras
		public static int maximo_valor;
		public static int periodo_muestreo = 200;
		public static float valor_campo = 0.f;
		public static boolean esCelular = true;
		public static boolean configurar = false;
		public static boolean estado = true;
		public static int maximo = 100;
		public static int minimo = 0;
		public static boolean marcas_rango_resolucion = true;
		public static boolean liberar = false;
		public static ArrayList datos = new ArrayList();
		
}
