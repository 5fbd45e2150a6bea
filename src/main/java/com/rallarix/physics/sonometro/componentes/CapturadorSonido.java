/*
 * Captures microphone audio as 16-bit mono PCM and turns each block of 1024 samples into a level.
 * The level is either the RMS of the whole block or the FFT magnitude of the bin nearest a chosen
 * frequency. The constructor starts recording, and stop releases the recorder and nulls it so
 * start can open a new one; both level getters return 0 while it is null. conversionDecibels picks
 * one of the two getters, converts the result to decibels against a fixed reference and writes it
 * to the shared AlmacenDatosRAM.valor_decibeles field instead of returning it.
 */
package com.rallarix.physics.sonometro.componentes;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.rallarix.physics.sonometro.datos.AlmacenDatosRAM;

import org.jtransforms.fft.DoubleFFT_1D;

public class CapturadorSonido {

    private AudioRecord mRecorder = null;
    /**
     * n is both the number of samples per read and the FFT length; buffer is sized from it once,
     * in the constructor.
     */
    private int n = 1024;
    private int sampleRate = 44100;

    private Context context;

    private double targetFrequency;
    private double[] buffer;

    public CapturadorSonido(Context context, double targetFrequency) {
        this.context = context;
        this.targetFrequency = targetFrequency;
        buffer = new double[n];
        start();
    }

    public void start() {
        if (mRecorder == null) {
            // The buffer holds n 16-bit mono samples, one read's worth, or the device's minimum if
            // that is larger.
            mRecorder = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    Math.max(n * 2, AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)));
            mRecorder.startRecording();
        }
    }

    public void stop() {
        if (mRecorder != null) {
            mRecorder.stop();
            mRecorder.release();
            mRecorder = null;
        }

    }

    public void setFrecuencia(int frecuencia) {
        targetFrequency = frecuencia;
    }

    public double getAmplitudeFullSignal() {
        if (mRecorder != null) {
            short[] audioData = new short[n];
            mRecorder.read(audioData, 0, n);
            double rmsValue = 0;
            for (int i = 0; i < n; i++) {
                // The shorts are widened to int before multiplying, and the largest square, 32768
                // squared, still fits in an int.
                double squaredSample = audioData[i] * audioData[i];
                rmsValue += squaredSample;
            }
            rmsValue /= n;
            rmsValue = Math.sqrt(rmsValue);
            return rmsValue;
        } else {
            return 0.0;
        }
    }

    public double getAmplitudeForFrequency() {
        if (mRecorder != null) {
            short[] audioData = new short[n];
            mRecorder.read(audioData, 0, n);

            for (int i = 0; i < n; i++) {
                buffer[i] = audioData[i];
            }

            DoubleFFT_1D fft = new DoubleFFT_1D(n);
            fft.realForward(buffer);
            // Maps the target frequency to an FFT bin by truncation; each bin is sampleRate/n,
            // about 43 Hz wide, so 1000 Hz gives 1000*1024/44100 = 23.2, bin 23.
            int index = (int) (targetFrequency * n / sampleRate);
            // realForward leaves the spectrum in buffer as real and imaginary pairs, so for bins
            // above 0 bin k is read from positions 2k and 2k+1.
            double real = buffer[2 * index];
            double imaginary = buffer[2 * index + 1];
            return Math.sqrt(real * real + imaginary * imaginary);
        } else {
            return 0;
        }
    }

    public void conversionDecibels(boolean completo) {

        double decibelios = 0;

        double referenceAmplitude = 10;


        try {

            if (completo == true) {
                double amplitude = getAmplitudeFullSignal();

                // An amplitude of 100 gives 20*log10(100/10) = 20 dB; an amplitude of 0, as when
                // the recorder is stopped, gives negative infinity, which is stored as is.
                decibelios = 20 * Math.log10(amplitude / referenceAmplitude);


                AlmacenDatosRAM.valor_decibeles = decibelios;
            } else {
                double amplitude = getAmplitudeForFrequency();

                decibelios = 20 * Math.log10(amplitude / referenceAmplitude);


                AlmacenDatosRAM.valor_decibeles = decibelios;
            }

        } catch (Exception e) {
        }
    }
}
