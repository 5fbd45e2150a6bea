/*
 * Wraps a JTransforms real forward FFT and rearranges its packed output into the layout the class
 * comment gives, using a scratch array allocated once per transform length.
 */
package com.rallarix.physics.fourier.math;

import org.jtransforms.fft.DoubleFFT_1D;

/**
 * Transformada de Fourier real hacia adelante, en el mismo arreglo y sin normalizar.
 * Orden del resultado: x[0] = Re 0, x[2k-1] = Re k, x[2k] = Im k, x[n-1] = Re n/2 (n par).
 */
public class RealDoubleFFT {

	private final int n;
	private final DoubleFFT_1D fft;
	private final double[] auxiliar;

	public RealDoubleFFT(int n) {
		this.n = n;
		fft = new DoubleFFT_1D(n);
		auxiliar = new double[n];
	}

	public void ft(double[] x) {
		// The copy lets the reorder read JTransforms' layout while writing the new one into x;
		// working in place, x[1] would be overwritten before Re n/2 is read from it. For n = 8,
		// x[1..6] take a[2..7] and x[7] takes a[1].
		System.arraycopy(x, 0, auxiliar, 0, n);
		// JTransforms deja a[2k] = Re k, a[2k+1] = Im k y a[1] = Re n/2.
		fft.realForward(auxiliar);
		x[0] = auxiliar[0];
		for (int k = 1; k < n / 2; k++) {
			x[2 * k - 1] = auxiliar[2 * k];
			x[2 * k] = auxiliar[2 * k + 1];
		}
		x[n - 1] = auxiliar[1];
	}
}
