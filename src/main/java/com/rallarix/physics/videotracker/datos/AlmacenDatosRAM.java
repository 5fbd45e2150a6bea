/*
 * Static store shared across screens for raw sample data and for fitting points with a quadratic
 * in x. organizarDatos orders the first n points by x, and construirMatriz turns x values into the
 * design matrix X. The point arrays hold 100 entries, so n above 100 overruns them.
 */
package com.rallarix.physics.videotracker.datos;

import Jama.Matrix;

public class AlmacenDatosRAM
{
	public static short[]	datos				= new short[880000];
	public static int 		ultimo_dato			= 0;
	public static int		dimension_letras;
	public static double	xx[]				= new double[100], yy[] = new double[100], tt[] = new double[100];
	public static String	path				= "";
	public static Matrix	X;
	public static int		n;
	public static int n_ajustada;
	public static int nn;
	public static double	x[]					= new double[100], y[] = new double[100],
			dx[] = new double[100], dy[] = new double[100], 
			x_ajustada[] = new double[100], y_ajustada[] = new double[100];
	public static double	a					= 0, b = 0,
			c = 0, delta_a = 0, delta_b = 0, delta_c = 0,
			correlacion = 1;
	
	public static void construirMatriz(int n)
	{
		double valores[][] = new double[n][3];
		// Each row is [x², x, 1]; for x = 3 that is [9, 3, 1].
		for (int i = 0; i < n; i++)
		{
			for (int j = 0; j < 3; j++)
			{
				if (j == 0)
				{
					valores[i][j] = x[i] * x[i];
				}
				if (j == 1)
				{
					valores[i][j] = x[i];
				}
				if (j == 2)
				{
					valores[i][j] = 1;
				}
			}
		}
		X = new Matrix(valores);
	}
	
	public static void organizarDatos()
	{
		double intermedio_x = 0, intermedio_y = 0;
		// Bubble sort over the first n points, swapping y with x so pairs stay matched; x {3, 1,
		// 2} becomes {1, 2, 3}.
		for (int j = 0; j < n; j++)
		{
			for (int i = 0; i < n - 1; i++)
			{
				if (x[i] > x[i+1])
				{
					intermedio_x = x[i];
					intermedio_y = y[i];
					x[i] = x[i+1];
					y[i] = y[i+1];
					x[i+1] = intermedio_x;
					y[i+1] = intermedio_y;
				}
			}
		}
	}

}
