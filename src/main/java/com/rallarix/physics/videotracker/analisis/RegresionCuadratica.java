package com.rallarix.physics.videotracker.analisis;

import Jama.Matrix;

import com.rallarix.physics.videotracker.datos.AlmacenDatosRAM;

/**
 * Quadratic least-squares fit y = a·x² + b·x + c over the first AlmacenDatosRAM.n points.
 * Everything is computed once in the constructor. Results are cached in fields and also written
 * back into AlmacenDatosRAM.
 */
public class RegresionCuadratica {

	private double coeficienteLineal;
	private double delta_a;
	private double delta_b;
	private double delta_c;

	private double coeficienteCuadratico;
	private double coeficienteIndependiente;
	private double correlacion;


	public RegresionCuadratica()
	{
		// AlmacenDatosRAM.x, y and n must already hold the data when this object is built.
		realizarCalculos();
	}


	private void realizarCalculos() {

		double Sx, Sy, Sx3, Sx4, Sx2, Sx2y, Sxy, Da, Dp;

		// Se define el valor de cada variable
		Sx = 0;
		Sy = 0;
		Sx3 = 0;
		Sx4 = 0;
		Sx2 = 0;
		Sx2y = 0;
		Sxy = 0;

		int n = AlmacenDatosRAM.n;  //numero de datos


		// Se crea una iteración en que se suman todos los datos de cada una de las variables que necesitamos.
		for( int i=0; i < n; i++ ){
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];

			Sx += x;
			Sy += y;
			Sx3 += (x*x*x);
			Sx4 += (x*x*x*x);
			Sx2 += (x*x);
			Sx2y += (x*x*y);
			Sxy += (x*y);
		}

		//Calculo de Da y Dp:
		Da = Sy*Sx2*Sx2 + n*Sxy*Sx3 + Sx*Sx*Sx2y - n*Sx2*Sx2y - Sx*Sx3*Sy - Sx*Sxy*Sx2;
		// Dp is zero when the x values cannot fix a parabola, for example when all x are equal.
		// Double division then gives Infinity or NaN instead of throwing.
		Dp = Sx2*Sx2*Sx2 + n*Sx3*Sx3 + Sx4*Sx*Sx - n*Sx2*Sx4 - 2*Sx*Sx2*Sx3;

		// Se calculan los valores de los coficientes a, b y c.
		coeficienteCuadratico = Da/Dp;
		// b is back-substituted from a, and c from both, so the order a, b, c must be kept.
		coeficienteLineal = ( Sx*(Sy-coeficienteCuadratico*Sx2) - n*(Sxy-coeficienteCuadratico*Sx3) ) / (Sx*Sx-n*Sx2);
		coeficienteIndependiente = (Sy-coeficienteCuadratico*Sx2-coeficienteLineal*Sx)/n;

		// Determinamos la gráfica.
		// Tomamos el último valor de x como extremo superior y el menor valor (no mayor que 0) como extremo inferior.
		double min=0, max=0, inc, step;
		for( int i = 0 ; i < n; i++ )
			max = AlmacenDatosRAM.x[i];

		for( int i = 0 ; i < n; i++ ) {
			max = AlmacenDatosRAM.x[i];
			if( n == 0 )
				min = max;
			if( max < min )
				min = max;
		}

		//Agregamos en función de ese step.
		step = (max - min)/50;
		int k = -1;
		// The curve is sampled at step = range/50. For x from 0 to 10 the step is 0.2, giving
		// about 51 points, indices 0 to 50.
		for( inc = min; inc < max + step; inc += step ){
			k++;
			AlmacenDatosRAM.x_ajustada[k] = inc;
			AlmacenDatosRAM.y_ajustada[k] = coeficienteIndependiente + coeficienteLineal*inc + coeficienteCuadratico*inc*inc;
		}

		// n_ajustada is the last index written, such as 50 for 51 points, not the point count.
		AlmacenDatosRAM.n_ajustada = k;






		// CORRELACION

		double  numerador, denominador;

		numerador = denominador = 0.0;
		double y_medio, y_ajust;
		y_medio = 0;

		// se calcula el promedio de los valores de y. Lo calculamos usando un iterador para poder sumar todos los valores y despues dividirlos entre el número de datos.
		for( int i=0; i < n; i++ ){
			y_medio += AlmacenDatosRAM.y[i];
			if( i == n-1 )
				y_medio /= n;
		}

		for( int i=0; i < n; i++ ){
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];

			y_ajust = coeficienteIndependiente + coeficienteLineal*x + coeficienteCuadratico*x*x;
			numerador += (y_ajust-y_medio)*(y_ajust-y_medio);
			denominador += (y-y_medio)*(y-y_medio);
			// This is sqrt(explained/total variation), so it lies in [0, 1]. Only the value after
			// the last point is kept.
			correlacion = Math.sqrt(numerador / denominador);
		}


		//Construccion de matriz para calculos futuros:
		AlmacenDatosRAM.construirMatriz(n);

		// INCERTIDUMBRES:

		this.calcularIncertidumbres();
	}


	private void calcularIncertidumbres() {
		Matrix X = AlmacenDatosRAM.X;			//matriz X obtenida de los datos

		//la matriz de covariancias
		Matrix Xt = X.transpose();
		Matrix XtX = Xt.times(X);
		Matrix XtXinv = XtX.inverse();
		double sigma_cuadrado = calculoSigmaCuadrado();

		// timesEquals scales in place, so C and XtXinv are the same matrix.
		XtXinv.timesEquals(sigma_cuadrado);
		Matrix C = XtXinv;

		//incertudumbres:
		this.delta_a = Math.sqrt(C.get(0,0));
		this.delta_b = Math.sqrt(C.get(1,1));
		this.delta_c = Math.sqrt(C.get(2,2));
	}


	private double calculoSigmaCuadrado() {
		int n = AlmacenDatosRAM.n;
		double suma = 0;
		for(int i=0;i<n;i++) {
			double y = AlmacenDatosRAM.y[i];
			double x = AlmacenDatosRAM.x[i];

			double deltaYi = y - (coeficienteIndependiente+coeficienteLineal*x+coeficienteCuadratico*x*x);
			suma = suma+deltaYi*deltaYi;
		}
		// Three coefficients are fitted, leaving n-3 degrees of freedom, so n must be above 3.
		double sigma_cuadrado = suma/(n-3);
		return sigma_cuadrado;

	}


	public double get_a() {
		return coeficienteCuadratico;
	}

	public double get_b() {
		return coeficienteLineal;
	}

	public double get_c() {
		return coeficienteIndependiente;
	}

	public double getCorrelacion() {
		return correlacion;
	}

	public double getIncertidumbreA() {
		return delta_a;
	}

	public double getIncertidumbreB() {
		return delta_b;
	}

	public double getIncertidumbreC() {
		return delta_c;
	}


}
