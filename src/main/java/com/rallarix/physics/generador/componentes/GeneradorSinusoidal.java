/*
 * Plays a sine tone on its own thread: arrancar starts run, which streams 1024-sample 16-bit mono
 * buffers at 44100 Hz to an AudioTrack until AlmacenDatosRAM.capturar turns false, then calls
 * detener to stop and release the track. Amplitude, frequency and phase set by parametrosSonido
 * are read again for each buffer.
 */
package com.rallarix.physics.generador.componentes;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.rallarix.physics.generador.datos.AlmacenDatosRAM;

public class GeneradorSinusoidal implements Runnable{

    private Thread hilo;
    private AudioTrack audio;

    private int frecuenciaMuestreo = 44100;
    private int tamano_buffer;
    private double periodoMuestreo = 1.0/frecuenciaMuestreo;
    private int canal = AudioFormat.CHANNEL_OUT_MONO;
    private int modo = AudioTrack.MODE_STREAM;

    private double amplitud = 100;
    private double frecuencia = 250;
    private double fase_inicial = 0;
    
    public boolean capturar = true;
    
    
    public void parametrosSonido(double amplitud, double frecuencia, double fase_inicial){

	this.amplitud = amplitud;
	this.frecuencia = frecuencia;
	this.fase_inicial = fase_inicial;

    }

    public void arrancar(){

	hilo = new Thread(this);
	hilo.start();

    }

    public void detener(){

	// The track is stopped and released; the loop's next write then ends it.
	if (audio != null) {
	    audio.stop();
	    audio.release();
	}
	audio = null;
	hilo = null;

    }

    public void run(){

	tamano_buffer = 1024;

	audio = new AudioTrack (AudioManager.STREAM_MUSIC, frecuenciaMuestreo, canal, AudioFormat.ENCODING_PCM_16BIT, tamano_buffer, modo);

	double volumen_maximo = 32767.0;

	short muestra[] = new short[tamano_buffer];

	double tiempo = 0.0;

	audio.play();

	
	try {
	    
	    while (AlmacenDatosRAM.capturar){
		
		// amplitud is a percentage of 16-bit full scale: 100 gives peaks of 32767, and 50 gives
		// 16383.5, which the short cast truncates to 16383.
		double volumen_efectivo = amplitud/100.0*volumen_maximo;
		// la fase se recibe en grados
		double fase_radianes = Math.toRadians(fase_inicial);

		for (int i = 0; i < tamano_buffer; i++){

		    // tiempo is never reset, so each buffer continues the wave where the previous one
		    // ended; at 250 Hz one cycle spans 176.4 samples.
		    tiempo += periodoMuestreo;


		    muestra[i] = (short)(volumen_efectivo*Math.sin(2*Math.PI*frecuencia*tiempo + fase_radianes));




		}

		audio.write(muestra, 0, tamano_buffer);


	    }
	    
	} catch (Exception e){}
	
	
	this.detener();

    }


}
