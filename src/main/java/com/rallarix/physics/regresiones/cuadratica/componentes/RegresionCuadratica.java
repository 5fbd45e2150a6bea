package com.rallarix.physics.regresiones.cuadratica.componentes;

import Jama.Matrix;

import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;

/**
 * Implementación matemática del algoritmo de regresión cuadrática.
 *
 * <p>Ajusta los datos al modelo y = a·x² + b·x + c utilizando los mínimos
 * cuadrados. Calcula los coeficientes a, b y c, el coeficiente de correlación r
 * y las incertidumbres asociadas (Δa, Δb, Δc) mediante la matriz de covarianza.</p>
 *
 * <p>El ajuste se realiza a través de las sumatorias de potencias de x
 * hasta la cuarta (Σx, Σx², Σx³, Σx⁴), lo que requiere resolver un
 * sistema de tres ecuaciones con tres incógnitas.</p>
 *
 * <p>Flujo de trabajo:</p>
 * <ol>
 *   <li>Calcular las sumatorias necesarias (Σx, Σx², Σx³, Σx⁴, Σy, Σxy, Σx²y)</li>
 *   <li>Resolver el sistema de ecuaciones normales para obtener a, b y c</li>
 *   <li>Generar los puntos interpolados (50 intervalos) para la curva ajustada</li>
 *   <li>Calcular el coeficiente de correlación r</li>
 *   <li>Ensamblar la matriz X para calcular la covarianza y las incertidumbres</li>
 * </ol>
 *
 * @see com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM
 */
public class RegresionCuadratica {

	/** Coeficientes de la regresión cuadrática: a·x² + b·x + c. */
	private double a, b, c;

	/** Incertidumbres estadísticas (desviaciones estándar) de cada coeficiente. */
	private double delta_a, delta_b, delta_c;

	/** Coeficiente de correlación r del ajuste cuadrático. */
	private double correlacion;

	/**
	 * Constructor por defecto.
	 * Ejecuta automáticamente los cálculos de regresión al instanciarse.
	 * Los datos de entrada se leen desde {@link com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM}.
	 */
	public RegresionCuadratica() {
		// Building the object reads the shared static store and appends to it, so x, y and n must
		// be loaded first.
		realizarCalculos();
	}

	/**
	 * Calcula los coeficientes de la regresión cuadrática, el coeficiente de
	 * correlación, la interpolación de la curva ajustada y la construcción de la matriz X.
	 * Finaliza invocando {@link #calcularIncertidumbres()}.
	 */
	private void realizarCalculos() {
		double Sxy = 0;
		double Sx2y = 0;
		double Sx2 = 0;
		double Sx4 = 0;
		double Sx3 = 0;
		double Sy = 0;
		double Sx = 0;

		// n comes from the store, not from the vector sizes, so x and y must each hold at least n
		// Double elements or elementAt throws.
		int n = AlmacenDatosCuadraticaRAM.n;

		for (int i = 0; i < n; i++) {
			double x = (Double) AlmacenDatosCuadraticaRAM.x.elementAt(i);
			double y = (Double) AlmacenDatosCuadraticaRAM.y.elementAt(i);

			Sx += x;
			Sy += y;
			Sx3 += x*x*x;
			Sx4 += x*x*x*x;
			Sx2 += x*x;
			Sx2y += x*x*y;
			Sxy += x*y;
		}

		// This is Cramer's rule on the 3×3 normal equations. D_a and D_p are both the negatives of
		// the usual determinants, so the signs cancel in a. D_p is zero when there are fewer than
		// three distinct x values.
		double D_a = Sy*Sx2*Sx2 + n*Sxy*Sx3 + Sx*Sx*Sx2y - n*Sx2*Sx2y
				- Sx*Sx3*Sy - Sx*Sxy*Sx2;

		double D_p = Sx2*Sx2*Sx2 + n*Sx3*Sx3 + Sx4*Sx*Sx - n*Sx2*Sx4 -
				2*Sx*Sx2*Sx3; // determinante total

		a = D_a/D_p;

		// This eliminates c between the Σxy and Σy normal equations. Sx*Sx - n*Sx2 is never
		// positive and is zero only when all x are equal.
		b = (Sy*Sx - n*Sxy - a*Sx2*Sx + n*a*Sx3)/(Sx*Sx - n*Sx2);

		// This is the Σy normal equation, n·c + b·Σx + a·Σx² = Σy, solved for c.
		c = (Sy - a*Sx2 - b*Sx)/n;

		// ---- COEFICIENTE DE CORRELACIÓN (r) ----
		double numerador, denominador;
		numerador = 0;
		denominador = 0;

		double x = 0, y = 0, y_promedio = 0, suma = 0;

		for (int i=0; i<n; i++) {
			x = (Double) AlmacenDatosCuadraticaRAM.x.elementAt(i);
		}
		double menor = 0;
		for (int i=0; i<n; i++) {
			x = (Double) AlmacenDatosCuadraticaRAM.x.elementAt(i);
			if (i==0) menor = x;
			if (x<menor) menor = x;
		}
		// separación de la x
		double delta = (x - menor)/50;
		// interpolación
		for (double j=menor; j<(x+delta); j+=delta) {
			// Points are only appended here, never cleared, so the curve vectors keep points from
			// earlier instances unless emptied elsewhere.
			AlmacenDatosCuadraticaRAM.x_ajustada.addElement(j);
			AlmacenDatosCuadraticaRAM.y_ajustada.addElement((c) + (b*j) + (a*j*j));

		}

		// The mean is set only on the last index, so with n = 0 it stays 0.
		for (int i=0; i<n; i++) {
			suma += (Double) AlmacenDatosCuadraticaRAM.y.elementAt(i);
			if (i==n-1) {
				y_promedio = suma/n;
			}
		}

		for (int i=0; i<n; i++) {
			x = (Double) AlmacenDatosCuadraticaRAM.x.elementAt(i);
			y = (Double) AlmacenDatosCuadraticaRAM.y.elementAt(i);
			// r = sqrt(Σ(ŷ-ȳ)² / Σ(y-ȳ)²). It needs a, b, c already solved, and it is NaN when
			// every y is equal.
			double y_ajustada = (c) + (b*x) + (a*x*x);
			numerador +=(y_ajustada - y_promedio)*(y_ajustada - y_promedio);
			denominador += (y - y_promedio)*(y - y_promedio);
			// This is reassigned on every pass; only the value after the last point uses all sums.
			correlacion = Math.sqrt(numerador/denominador);

		}
        // X is built with the same n as the sums so its rows match them. It must exist before
        // calcularIncertidumbres reads it.
        AlmacenDatosCuadraticaRAM.construirMatriz(AlmacenDatosCuadraticaRAM.n);
        calcularIncertidumbres();
    }

    /**
     * Calcula las incertidumbres estadísticas (Δa, Δb, Δc) de los coeficientes
     * mediante la matriz de covarianza.
     *
     * <p>covarianza = (Xᵀ · X)⁻¹ · σ²</p>
     * donde X es la matriz ensamblada a partir de los datos.
     * La raíz cuadrada de los elementos diagonales son las incertidumbres.
     */
    private void calcularIncertidumbres() {
        // cargar X (la matriz X es diferente al vector x)
        Matrix X = AlmacenDatosCuadraticaRAM.X;
        // sacar la transpuesta
        Matrix X_transp = X.transpose();
        // multiplicar
        Matrix X_X = X_transp.times(X);
        // sacar su inversa
        Matrix X_X_inv = X_X.inverse();
        // calcular sigma cuadrado
        double sigma_cuadrado = calculoSigmaCuadrado();
        // multiplicar esta matriz por sigma cuadrado
        Matrix covariancia = X_X_inv.timesEquals(sigma_cuadrado);
        // sacamos las incertidumbre de la diagonal principal y sacamos la raiz cuadrada
        // a es la primera de la matriz
        delta_a = Math.sqrt(covariancia.get(0,0));
        // b es la segunda de la matriz
        delta_b = Math.sqrt(covariancia.get(1,1));
        // c es la tercera de la matriz
        delta_c = Math.sqrt(covariancia.get(2,2));
	}

	/**
	 * This is the residual variance with n-3 degrees of freedom, one per fitted coefficient. It
	 * only gives a finite positive value for n > 3 and must run after a, b, c are set.
	 */
	private double calculoSigmaCuadrado() {
		int n = AlmacenDatosCuadraticaRAM.n;
		double y = 0, x = 0, y_ajustada = 0;
		double delta = 0;
		for (int i=0; i<n; i++) {
			y = (Double) AlmacenDatosCuadraticaRAM.y.elementAt(i);
			x = (Double) AlmacenDatosCuadraticaRAM.x.elementAt(i);
			y_ajustada = (c) + (b*x) + (a*x*x);
			delta += (y - y_ajustada)*(y - y_ajustada);
		}
		double sigma_cuadrado = delta/(n-3);
		return sigma_cuadrado;
	}

	// _______________________ VALORES A DEVOLVER POR MEDIO DE GETTERS ____________________

	/** @return Coeficiente a (término cuadrático) del ajuste y = a·x² + b·x + c. */
	public double get_a() { return a; }

	/** @return Coeficiente b (término lineal) del ajuste y = a·x² + b·x + c. */
	public double get_b() { return b; }

	/** @return Coeficiente c (término independiente) del ajuste y = a·x² + b·x + c. */
	public double get_c() { return c; }

	/** @return Coeficiente de correlación r del ajuste cuadrático. */
	public double getCorrelacion() { return correlacion; }

	/** @return Incertidumbre de a (derivada de la matriz de covarianza). */
	public double getIncertidumbreA() { return delta_a; }

	/** @return Incertidumbre de b (derivada de la matriz de covarianza). */
	public double getIncertidumbreB() { return delta_b; }

	/** @return Incertidumbre de c (derivada de la matriz de covarianza). */
	public double getIncertidumbreC() { return delta_c; }

}
