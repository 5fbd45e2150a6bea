/*
 * Fits a straight line y = m·x + b by ordinary least squares to the first n points in the static
 * arrays of AlmacenDatosLinealRAM. It also computes the Pearson correlation, the residual scatter
 * of y and the uncertainties of slope and intercept. The constructor runs the whole fit, and the
 * getters then return the stored results. As a side effect the fit writes each fitted value into
 * AlmacenDatosLinealRAM.y_ajustada, so the store must be filled and n set before construction.
 */
package com.rallarix.physics.regresiones.lineal.componentes;

import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;

public class RegresionLineal {


    /**
     * Results of the last fit: correlation, slope m with its uncertainty delta_m, and intercept b
     * with its uncertainty delta_b, set in the calculation methods and read through the getters.
     */
    private double  correlacion,
                    m, delta_m,
                    b, delta_b;

    private double  delta_y;//amarre de error que se transmite a m y b.

    public RegresionLineal(){
        // The fit uses the store's current contents, so data changed later in the store shows up
        // only in a new instance.
        realizarCalculos();
    }

    private void realizarCalculos(){

        int i;
        // Points are read from index 0 to n−1, and the store's arrays hold 100 entries, so n above
        // 100 throws ArrayIndexOutOfBoundsException. With n below 2 the denominators below are
        // zero, which gives NaN or infinite results rather than an exception.
        int n = AlmacenDatosLinealRAM.n;

        double  x, y;

        //datos para calcular m y b.
        double  sx=0.0, sy=0.0, sx2=0.0, sy2=0.0, pxy=0.0;

        //datos para calcular la correlacion
        double s1x2, s1y2, p1xy, meanx, meany;

        //datos para calcular delta_y

        double      suma_cuadrado_regresion = 0.0;

        //datos para calcular delta_m y delta_b
        double  suma = 0;

        double  denominador = 0;

        delta_y = 0;
        //calculo m y b

        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);

            sx = sx + x;
            sy = sy + y;

            sx2 = sx2 + x*x;
            sy2 = sy2 + y*y;

            pxy = pxy + x*y;
        }

        // Closed-form least-squares slope from the running sums. For example, points
        // (1,2),(2,4),(3,6) give sx=6, sy=12, sx2=14 and pxy=28, so m=(84−72)/(42−36)=2. The
        // denominator is zero when every x is equal.
        m = (n*pxy - sx*sy)/(n*sx2 - sx*sx);

        // The fitted line passes through the mean point, so in the example b=(12−2·6)/3=0.
        b = (sy - m*sx)/n;

        //calculo la correlacion
        suma = 0;
        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            suma = suma + x;
        }

        meanx = suma/n;

        suma = 0;
        for(i = 0; i < n; i++){
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);
            suma = suma + y;
        }

        meany = suma/n;

        s1x2 = 0.0;
        s1y2 = 0.0;
        p1xy = 0.0;

        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);

            p1xy = p1xy + (x - meanx)*(y - meany);
            s1x2 = s1x2 + (x - meanx)*(x - meanx);
            s1y2 = s1y2 + (y - meany)*(y - meany);
        }

        // Pearson coefficient from centred sums; it is NaN when all x or all y are equal, because
        // a centred sum is then zero, and the example gives 1.
        correlacion = p1xy/Math.sqrt(s1x2*s1y2);

        //calculate delta_y;

        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);

            // Fitted values go back into the shared store, in the same order as x.
            AlmacenDatosLinealRAM.y_ajustada[i] = b + m*x;

            suma_cuadrado_regresion =
                    suma_cuadrado_regresion + (y - (b + m*x))*(y - (b + m*x));
        }

        // Residual standard deviation with n−2 degrees of freedom, since two parameters were
        // fitted; with n equal to 2 the divisor is zero and the result is not finite.
        delta_y = Math.sqrt(suma_cuadrado_regresion/(double)(n - 2));

        //calculo delta_my delta_b
        suma = 0;
        denominador = 0;

        sx = 0.0;
        sx2 = 0.0;

        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);

            sx2 = sx2 + x*x;
            sx = sx + x;
        }

        // Same denominator as the slope formula, rebuilt from sums reset just above; it is 6 in
        // the example.
        denominador = n*sx2 - sx*sx;

        // The intercept and slope errors scale delta_y by sqrt(Σx²/D) and sqrt(n/D); in the
        // example both are 0 because the points lie exactly on the line.
        delta_b = delta_y*Math.sqrt(sx2/denominador);

        delta_m = delta_y*Math.sqrt(n/denominador);
    }

    private void realizarCalculosMasExactos(){

        int i;
        int n = AlmacenDatosLinealRAM.n;

        double  x, y, dy;

        //datos para calcular m y b.
        double  sx=0.0, sy=0.0, sx2=0.0, sy2=0.0, pxy=0.0, wi = 0.0, swi = 0.0;

        //datos para calcular la correlacion
        double s1x2, s1y2, p1xy, meanx, meany;

        //datos para calcular delta_y

        double      suma_cuadrado_regresion = 0.0;

        //datos para calcular delta_m y delta_b
        double  suma = 0;

        double  denominador = 0;

        delta_y = 0;
        //calculo m y b

        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);
            dy = Double.valueOf(AlmacenDatosLinealRAM.dy[i]);

            //wi
            wi = 1.0/dy;

            sx = sx + wi*x;
            sy = sy + wi*y;

            sx2 = sx2 + wi*x*x;
            sy2 = sy2 + wi*y*y;

            pxy = pxy + wi*x*y;

            //suma de los wi*;
            swi = swi + wi;
        }

        m = (swi*pxy - sx*sy)/(swi*sx2 - sx*sx);

        b = (sx2*sy - sx*pxy)/(swi*sx2 - sx*sx);

        //calculo la correlacion
        suma = 0;
        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            suma = suma + x;
        }

        meanx = suma/n;

        suma = 0;
        for(i = 0; i < n; i++){
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);
            suma = suma + y;
        }

        meany = suma/n;

        s1x2 = 0.0;
        s1y2 = 0.0;
        p1xy = 0.0;

        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);

            p1xy = p1xy + (x - meanx)*(y - meany);
            s1x2 = s1x2 + (x - meanx)*(x - meanx);
            s1y2 = s1y2 + (y - meany)*(y - meany);
        }

        correlacion = p1xy/Math.sqrt(s1x2*s1y2);

        //calculate delta_y;
        wi = 0;
        swi = 0;
        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);
            dy = Double.valueOf(AlmacenDatosLinealRAM.dy[i]);
            wi = 1.0/dy;

            AlmacenDatosLinealRAM.y_ajustada[i] = b + m*x;

            swi = swi + wi; //debo reiniciar swi para el siguiente calculo de datos
            suma_cuadrado_regresion =
                    suma_cuadrado_regresion + swi*(y - (b + m*x))*(y - (b + m*x));
        }

        delta_y = Math.sqrt(suma_cuadrado_regresion/(swi - 2.0));



        //calculo delta_my delta_b
        suma = 0;
        denominador = 0;

        sx = 0.0;
        sx2 = 0.0;
        swi = 0;
        wi = 0;

        for(i = 0; i < n; i++){
            x = Double.valueOf(AlmacenDatosLinealRAM.x[i]);
            y = Double.valueOf(AlmacenDatosLinealRAM.y[i]);
            dy = Double.valueOf(AlmacenDatosLinealRAM.dy[i]);

            wi = 1.0/dy;

            sx2 = sx2 + wi*x*x;
            sx = sx + wi*x;

            swi = swi + wi;
        }

        denominador = swi*sx2 - sx*sx;

        delta_b = delta_y*Math.sqrt(sx2/denominador);

        delta_m = delta_y*Math.sqrt(swi/denominador);
    }

    /**
     * The getters only return the values stored by the constructor's fit.
     */
    public double getPendiente(){
        return m;
    }

    public double getIntercepto(){
        return b;
    }

    public double getCorrelacion(){
        return correlacion;
    }

    public double getIncertidumbreY(){
        return delta_y;
    }

    public double getIncertidumbrePendiente(){
        return delta_m;
    }

    public double getIncertidumbreIntercepto(){
        return delta_b;
    }
}
