package com.rallarix.physics.videotracker.analisis;

import com.rallarix.physics.videotracker.datos.AlmacenDatosRAM;

/**
 * Straight-line least-squares fit y = m·x + b over the first AlmacenDatosRAM.n points. The
 * constructor runs only the unweighted version.
 */
public class RegresionLineal {

	private double pendiente;
	private double intercepto;
	private double correlacion;
	private double delta_y;
	private double delta_m;
	private double delta_b;


	public RegresionLineal() {
		// este método se encarga de realizar los cálculos requeridos
		this.realizarCalculos();
	}


	private void realizarCalculos() {
		int n = AlmacenDatosRAM.n;
		this.delta_y = 0.0;
		double suma  = 0.0;
		double suma2_y = 0.0;
		double suma_x =0.0; // = [x1 + x2 + x3]
		double suma_y = 0.0; // = [y1 + y2 + y3]
		double suma_xy = 0.0; // = [x1*y1 + x2*y2 + x3*y3]



		// El método se encarga de obtener la suma de todos los valores de x, y; sumar al cuadrado todos los valores de x, y al cuadrado y también x*y
		for(int i=0; i < n; i ++ ) {
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];

			suma_x += x;
			suma_y += y;
			suma += ( x * x );
			suma2_y += ( y * y );
			suma_xy += ( x * y );
		}

		// Se obtiene y = m*x+ b (donde m = pendiente, b = intercepto)
		this.pendiente = (n*suma_xy-(suma_x*suma_y))/(n*suma-suma_x*suma_x);
		// The intercept depends on the slope, so the slope has to be computed first.
		this.intercepto = ( suma_y - this.pendiente*suma_x ) / n;
		double avr_x = 0.0;

		double avr_y = 0.0;


		// Se encarga de sumar todos los valores de x del arreglo de datos.
		for( int i=0; i < n; i++ )
			avr_x += AlmacenDatosRAM.x[i];

		// Se calcula el promedio de toda la sumatoria de los datos
		avr_x /= n;

		// Se encarga de sumar todos los valores de y del arreglo de datos.
		for( int i=0; i < n; i++ )
			avr_y += AlmacenDatosRAM.y[i];

		// Se calcula el promedio de toda la sumatoria de los datos
		avr_y /= n;

		// Método para calcular la correlación entre los datos obtenidos
		double r_num =0.0, r_xsquare=0.0, r_ysquare=0.0;
		for( int i=0; i < n; i++ ){
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];

			r_num += ((x-avr_x)*(y-avr_y));

			r_xsquare += ((x-avr_x)*(x-avr_x));
			r_ysquare += ((y-avr_y)*(y-avr_y));

		}

		//resultado de la correlacion entre los datos del arreglo
		correlacion = r_num / Math.sqrt(r_xsquare * r_ysquare);

		// Se calcula la sumatoria del error al cuadrado
		double square_regre = 0.0;
		for( int i=0; i < n; i++ ) {
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];

			// Fitted values are stored at the same index as each input point, one per point.
			AlmacenDatosRAM.y_ajustada[i] = this.intercepto + this.pendiente*x;

			square_regre += ( y - (this.intercepto + this.pendiente*x) )*( y - (this.intercepto + this.pendiente*x) );
		}

		// This is the residual standard deviation with n-2 degrees of freedom, since two
		// parameters are fitted. It needs n above 2.
		this.delta_y = Math.sqrt(square_regre / (n-2) );



		//calculo de las incertidumbres para el intercepto y la pendiente
		double factorComun = 0.0, sumarx2 = 0.0, sumarx = 0.0;

		for(int i=0; i<n; i++) {
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];
			sumarx2 += x*x;
			sumarx += x;
		}

		// This is the same quantity as the slope denominator. For x = 1, 2, 3 it is 3·14 − 6² = 6.
		factorComun = n * sumarx2 - (sumarx) * (sumarx);

		// With x = 1, 2, 3 this gives delta_b = delta_y·sqrt(14/6), about 1.53·delta_y.
		this.delta_b = this.delta_y * Math.sqrt(sumarx2/factorComun);
		// With x = 1, 2, 3 this gives delta_m = delta_y·sqrt(3/6), about 0.71·delta_y.
		this.delta_m = this.delta_y * Math.sqrt(n/factorComun);
	}


	/**
	 * Weighted variant where each point gets weight w = 1/dy[i]. It requires AlmacenDatosRAM.dy to
	 * have n nonzero entries.
	 */
	private void realizarCalculosMasExactos() {
		int n = AlmacenDatosRAM.n;
		double sum_wx  = 0.0;     //[ (x1/dy1) + (x2/dy2) + (x3/dy3) + ....]
		double sum_wx2 = 0.0;
		double sum_wy = 0.0; // = [y1/dy1 + ....]
		double sum_w = 0.0; // = [ 1/dy1 + 1/dy2 + ....]
		double sum_wxy = 0.0; // = [x1*y1/dy1 + x2*y2/dy2 ....]


		delta_y=0;

		double delta_y_i;

		// Se obtienen todas las sumatorias de los valores x, y y también la sumatoria de 1/dy_i
		for(int i=0; i < n; i++) {
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];
			delta_y_i = AlmacenDatosRAM.dy[i];

			// A point with dy = 0.5 counts with w = 2, twice as much as one with dy = 1.
			double w = 1/(delta_y_i);

			sum_wx += w*x;
			sum_wy += w*y;
			sum_wx2 += w*x*x;
			sum_wxy += w*x*y;
			sum_w += w;
		}

		// se obtiene la pendiente que es: y = m*x + b, donde b es el intercepto y m es la pendiente
		this.pendiente = ( sum_w*sum_wxy - sum_wx*sum_wy ) / ( sum_w*sum_wx2 - sum_wx*sum_wx );


		// el intercepto de la recta, el punto donde intersecta a x = 0, es:
		this.intercepto = ( sum_wx2*sum_wy - sum_wx*sum_wxy ) / ( sum_w*sum_wx2 - sum_wx*sum_wx );

		// declaro e inicializo las medias.
		double avr_x = 0.0;

		double avr_y = 0.0;

		// Se encarga de sumar todos los valores de x del arreglo de datos.
		for( int i=0; i < n; i++ ){
			avr_x += AlmacenDatosRAM.x[i];
		}

		// Se calcula el promedio de los valores x, sumar todos y dividir entre el número de datos.
		avr_x /= n;

		// Se encarga de sumar todos los valores de y del arreglo de datos.
		for( int i=0; i < n; i++ ){
			avr_y += AlmacenDatosRAM.y[i];
		}

		// Se calcula el promedio de los valores y, sumar todos y dividir entre el número de datos.
		avr_y /= n;

		// Se encarga de calcular la correlación entre los datos obtenidos.
		double r_num=0.0, r_xsquare=0.0, r_ysquare=0.0;
		for( int i=0; i < n; i++ ){
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];

			r_num += ((x-avr_x)*(y-avr_y));

			r_xsquare += ((x-avr_x)*(x-avr_x));
			r_ysquare += ((y-avr_y)*(y-avr_y));

		}

		// Se empalmma el resultado de la correlación entre los datos del arreglo
		correlacion = r_num / Math.sqrt(r_xsquare * r_ysquare);

		// Se calcula el error al cuadrado
		double square_regre = 0.0;

		double sum_wi = 0.0;
		for( int i=0; i < n; i++ ){
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];
			delta_y_i = AlmacenDatosRAM.dy[i];

			double w = 1/(delta_y_i);
			AlmacenDatosRAM.y_ajustada[i] = this.intercepto + this.pendiente*x;

			sum_wi += w;

			square_regre += ( y - (this.intercepto + this.pendiente*x) )*sum_wi*( y - (this.intercepto + this.pendiente*x) );
		}

		delta_y = Math.sqrt(square_regre / (sum_wi-2) );



		//calculo de las incertidumbres para el intercepto y la pendiente
		double factorComun;
		double sumarx2=0.0, sumarx=0.0, sumac=0.0;

		for(int i=0; i<n; i++ ){
			double x = AlmacenDatosRAM.x[i];
			double y = AlmacenDatosRAM.y[i];
			delta_y_i = AlmacenDatosRAM.dy[i];

			double w = 1/(delta_y_i);
			sumarx2 += w*x*x;
			sumarx += w*x;
			sumac += w;
		}

		factorComun = sumac * sumarx2 - (sumarx) * (sumarx);

		this.delta_b = delta_y * Math.sqrt(sumarx2/factorComun);
		this.delta_m = delta_y * Math.sqrt(sumac/factorComun);
	}


	public double getPendiente() {
		return pendiente;
	}

	public double getIntercepto() {
		return intercepto;
	}

	public double getCorrelacion() {
		return correlacion;
	}

	public double getIncertidumbreY() {
		return delta_y;
	}

	public double getIncertidumbrePendiente() {
		return delta_m;
	}

	public double getIncertidumbreIntercepto() {
		return delta_b;
	}


}
