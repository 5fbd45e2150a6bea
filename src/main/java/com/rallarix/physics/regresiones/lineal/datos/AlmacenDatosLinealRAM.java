/*
 * Static, process-wide storage shared by the reader, the regression and other code: point arrays
 * with room for 100 entries, the count n of points in use, and several flags and results.
 * organizarDatos reorders the first n points in place by ascending x.
 */
package com.rallarix.physics.regresiones.lineal.datos;

public class AlmacenDatosLinealRAM {

    public static boolean esNuevo = false;

    public static String path = "";

    public static boolean guardar = false;

    public static int   n,
                        alto,
                        dimension_letras;

    public static double[]  x = new double[100],
                            y = new double[100],
                            dx = new double[100],
                            dy = new double[100],
                            y_ajustada = new double[100];

    public static double    m = 0, b = 0,
                            delta_b = 0, delta_m = 0,
                            correlacion = 1;
    public static boolean eliminar_fila = false;

    //metodo para organizar los datos de menor a mayor.
    public static void organizarDatos(){

        int i,j;
        double valor_mayor=0,valor;
        // Bubble sort: n passes of adjacent swaps. For example, x={3,1,2} becomes {1,3,2} and then
        // {1,2,3} in the first pass.
        for(i=0;i<n;i++){

            // j stops at n−2 so that x[j+1] stays inside the n points, and the strict comparison
            // keeps points with equal x in their current order.
            for(j=0;j<n-1;j++){
                //comparo si x[j], es mayor que x[j+1]
                if(x[j]>x[j+1]){
                    //entonces cambio los valores entre x[j] y x[j+1].
                    valor_mayor=x[j];
                    valor=y[j];

                    x[j]=x[j+1];
                    y[j]=y[j+1];

                    x[j+1]=valor_mayor;
                    y[j+1]=valor;
                }
            }
        }
    }
}
