package com.rallarix.physics.fourier.datos;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import com.rallarix.physics.fourier.math.RealDoubleFFT;

/**
 * Captures 16-bit mono audio on its own thread and publishes samples, spectrum and peak through
 * AlmacenDatosRAM.
 */
public class Sonido implements Runnable {

	private AudioRecord audioRecord; // Declaracion del objeto responsable de
										// la lectura de datos de audio
	private Thread hilo; // Declaracion del hilo
	private RealDoubleFFT fftReal; // Declaracion de un objeto para representar
									// la FFT

	// INICIALIZACION DE VARIABLES DE LA CLASE

	public int frecuencia_muestreo = AlmacenDatosRAM.frecuencia_muestreo;
	public int channelConfiguration = AudioFormat.CHANNEL_CONFIGURATION_MONO;
	private int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;
	private int tamano_bloque = AlmacenDatosRAM.tamano_bloque;

	public Sonido(RealDoubleFFT fftReal) {

		this.fftReal = fftReal;
		AlmacenDatosRAM.empezar = true; // Se habilita la lectura de datos

	}

	public void captarSonido() {

		// DETECCION DE SONIDO: Se debe especificar el origen de los datos de
		// audio, la frecuencia de muestreo, el formato de los canales y la
		// codificacion.

		int bufferSize = AudioRecord.getMinBufferSize(frecuencia_muestreo,
				channelConfiguration, audioEncoding);

		audioRecord = new AudioRecord(MediaRecorder.AudioSource.DEFAULT,
				frecuencia_muestreo, channelConfiguration, audioEncoding,
				bufferSize);

		try {

			audioRecord.startRecording(); // Empieza la captacion de audio

		} catch (IllegalStateException e) { // Caso de error en la grabacion

			Log.e("Recording failed", e.toString());

		}

		AlmacenDatosRAM.empezar = true;

		// Started only after audioRecord exists, because leerAudio reads from it.
		hilo = new Thread(this);
		hilo.start();

	}

	@Override
	public void run() {

		while (hilo == Thread.currentThread()) {

			try {

				// Checks every 100 ms until detener drops this thread. Interrupts are caught and
				// the loop goes on.
				Thread.sleep(100);

				if (AlmacenDatosRAM.empezar) {

					leerAudio(); // Se lee constantemente de la entrada de audio

				}

			} catch (InterruptedException e) {
			}

		}

	}

	/** Ends the reading thread and lets go of the microphone. */
	public void detener() {
		hilo = null;
		audioRecord.stop();
		audioRecord.release();
	}

	private void leerAudio() {

		short[] buffer = new short[tamano_bloque];
		double[] datos_transformada = new double[tamano_bloque];
		// read can return fewer than tamano_bloque samples, or a negative error code. Only the
		// returned count is copied, so past it the local array keeps zeros and datos_senal keeps
		// older samples.
		int bufferReadResult = audioRecord.read(buffer, 0, tamano_bloque);

		for (int i = 0; i < tamano_bloque && i < bufferReadResult; i++) { // Se
																			// pasan
																			// los
																			// datos
																			// de
																			// short
																			// a
																			// double
			datos_transformada[i] = (double) buffer[i];
			AlmacenDatosRAM.datos_senal[i] = (float) datos_transformada[i];

		}

		// TRANSFORMADA: se ejecuta el metodo ft de la clase FFT, el cual
		// contiene el codigo que realiza la transformada

		fftReal.ft(datos_transformada); // Se calcula la transformada sobre el
										// mismo array

		for (int i = 0; i < tamano_bloque; i++) {
			// The net scale is 100/32768 per unit, so a transform value of 32768 becomes 100. Then
			// abs makes every entry non-negative.
			float amplificador = 100;

			// 3.0517578e-05 = 1/32768: normalizacion de muestras de 16 bits
			AlmacenDatosRAM.datos_transformada[i] = 3.0517578e-05f * amplificador
					* (float) datos_transformada[i];
			AlmacenDatosRAM.datos_transformada[i] = Math
					.abs(AlmacenDatosRAM.datos_transformada[i]);
		}

		// Peak of the scaled spectrum, kept in valor_maximo_senal.
		float maximo_local = AlmacenDatosRAM.datos_transformada[0];
		for (int j = 1; j < AlmacenDatosRAM.datos_transformada.length; j++) {

			if (AlmacenDatosRAM.datos_transformada[j] > maximo_local) {

				maximo_local = AlmacenDatosRAM.datos_transformada[j];

			}

		}

		AlmacenDatosRAM.valor_maximo_senal = maximo_local;

	}

}
