package com.rallarix.physics.fourier.datos;

/**
 * Values shared process-wide by Sonido's capture thread and whatever reads them.
 */
public class AlmacenDatosRAM {

	public static float tiempo_por_division = 0.001f;

	public static float ex = 1; // Coeficiente de conversion para las unidades
								// de los ejes

	public static int tamano_bloque = 2048; // El numero de muestras que se
											// almacenan de una vez, es decir,
											// el numero de muestras a graficar

	public static int frecuencia_muestreo = 24000; // Frecuencia de muestreo

	public static int alto; // altura de la pantalla del dispositivo

	public static float dimension_letras; // Tamano de las letras

	/**
	 * Sonido sets this to true, and its loop reads audio only while it is true. The arrays below
	 * take their length from tamano_bloque once, when the class loads.
	 */
	public static boolean empezar = false; // Booleano que indica si se esta
											// guardando o no datos

	public static float[] datos_senal = new float[tamano_bloque]; // Array
																	// adaptado
																	// a la
																	// senal
																	// almacenada
																	// en RAM
																	// (antes de
																	// la FFT)

	public static float[] datos_transformada = new float[tamano_bloque]; // Array
																			// adaptado
																			// a
																			// la
																			// senal
																			// almacenada
																			// en
																			// RAM
																			// (despues
																			// de
																			// la
																			// FFT)

	public static float valor_maximo_senal = 1; // Valor maximo de la transformada
	
	public static int ajuste_frecuencia;

}
