package com.rallarix.physics.regresiones.cuadratica.datos;

import Jama.Matrix;

import java.util.Vector;

/**
 * Almacén central en RAM de los datos compartidos entre las distintas
 * partes de la sección de regresión cuadrática.
 *
 * <p>Mantiene el estado mediante variables estáticas.
 * Almacena tanto los datos originales como los resultados
 * del ajuste (parámetros a, b, c y sus incertidumbres).</p>
 *
 * @see com.rallarix.physics.regresiones.cuadratica.componentes.RegresionCuadratica
 */
public class AlmacenDatosCuadraticaRAM {

	// _____________________ variables para conocer el estado _____________________

	/** Indica si los datos son nuevos. */
	public static boolean esNuevo = false;

	/** Ruta del archivo con los datos a leer. */
	public static String path = "";

	/** Indica si se debe guardar. */
	public static boolean guardar = false;

	/** Número de puntos de datos actualmente cargados. */
	public static int n = 0;

	// _______________ variables de la lectura y escritura en memoria RAM ________________

	/** Almacén de valores de la variable X. */
	public static Vector x = new Vector();

	/**
	 * Almacén de valores de la variable Y.
	 * Correspondencia uno a uno con {@link #x}: x.get(i) ↔ y.get(i).
	 */
	public static Vector y = new Vector();

	// _____________________ variables contenedoras _______________

	/** Almacén de valores interpolados para la curva de ajuste en X. */
	public static Vector x_ajustada = new Vector();

	/** Almacén de valores interpolados para la curva de ajuste en Y. */
	public static Vector y_ajustada = new Vector();

	// _____________ variables de los valores calculados __________

	/** Coeficientes a, b y c del ajuste y = a·x² + b·x + c. */
	public static double a = 0, b = 0, c = 0;

	/** Incertidumbres estadísticas de los coeficientes a, b y c. */
	public static double delta_a = 0, delta_b = 0, delta_c = 0;

	/** Coeficiente de correlación r del ajuste cuadrático. */
	public static double correlacion = 1;

	// ____________ variables de dibujo ________

	/** Alto de las letras. */
	public static int alto = 0;

	/** Dimensión de las letras. */
	public static int dimension_letras = 0;

	// ______________ variable de la matriz X (no confundir con x) _______

	/**
	 * Matriz de diseño X utilizada en el cálculo de la matriz de covarianza
	 * para las incertidumbres estadísticas. Tiene dimensiones n × 3
	 * donde cada fila es [x², x, 1].
	 *
	 * <p>No confundir con la variable {@link #x} (datos del eje X).</p>
	 */
	public static Matrix X;

	/** Bandera para eliminar el punto sobre el cual se hizo clic. */
	public static boolean eliminar_fila = false;

	/**
	 * Construye la matriz de diseño X utilizada en el cálculo de la matriz
	 * de covarianza para las incertidumbres estadísticas.
	 *
	 * <p>La matriz tiene dimensiones n × 3:</p>
	 * <pre>
	 * | x₁²  x₁  1 |
	 * | x₂²  x₂  1 |
	 * |  ⋮    ⋮  ⋮ |
	 * | xₙ²  xₙ  1 |
	 * </pre>
	 *
	 * <p>Las incertidumbres se obtienen como la raíz cuadrada de los elementos
	 * de la diagonal principal de (Xᵀ·X)⁻¹·σ², en el mismo orden que
	 * {@link #a}, {@link #b} y {@link #c}.</p>
	 *
	 * @param n número de filas de datos a utilizar en la construcción de la matriz
	 * @see #X
	 */
	public static void construirMatriz(int n) {
		// n is passed in separately and must not exceed the size of x. The column order x², x, 1
		// matches a, b, c, so covariance diagonal indices 0, 1, 2 map to Δa, Δb, Δc.
		double[][] matriz = new double[n][3];
		for (int i=0; i<n; i++) {
			for (int j=0; j<3; j++) {
				// The square uses the stored value, the same x*x the regression sums use.
				if (j==0) matriz[i][j] = (Double) x.elementAt(i) * (Double) x.elementAt(i);
				if (j==1) matriz[i][j] = (Double) x.elementAt(i);
				if (j==2) matriz[i][j] = 1;
			}
		}
		// devolver matriz
		X = new Matrix(matriz);
	}

	/**
	 * Ordena los datos de menor a mayor según los valores del eje X.
	 * Utiliza el algoritmo de la burbuja (bubble sort) sobre los vectores
	 * {@link #x} e {@link #y}, preservando la correspondencia uno a uno.
	 */
	public static void organizarDatos() {
		// Only the first n entries are sorted. n passes of adjacent swaps are enough to order
		// them. For example, x = [3, 1, 2] becomes [1, 2, 3].
		for (int j=0; j<n; j++) {
			for (int i=0; i<n-1; i++) {
				double x_aux = 0;
				double y_aux = 0;
				// The strict comparison never swaps equal x values, so ties keep their original
				// order.
				if (((Double) x.elementAt(i)) > ((Double) x.elementAt(i+1))) {
					x_aux = (Double) x.elementAt(i);
					y_aux = (Double) y.elementAt(i);
					// x and y are swapped at the same index so each x stays paired with its y.
					x.setElementAt((Double) x.elementAt(i+1), i);
					y.setElementAt((Double) y.elementAt(i+1), i);
					x.setElementAt(x_aux, i+1);
					y.setElementAt(y_aux, i+1);
				}
			}
		}
	}
}
