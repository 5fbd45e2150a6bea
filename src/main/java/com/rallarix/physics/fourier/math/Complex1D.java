package com.rallarix.physics.fourier.math;

/**
 * Complex values as parallel arrays: x[i] and y[i] form one number.
 */
public class Complex1D {

	/** Real part of the complex numbers */
	public double[] x;

	/** Imaginary part of the complex numbers */
	public double[] y;

}
