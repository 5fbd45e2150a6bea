/*
 * Fills the shared sample buffer AlmacenDatosRAM.datos and its fill count ultimo_dato from one of
 * two sources, chosen by AlmacenDatosRAM.ESTADO. In state 1, captura opens the microphone and
 * starts a worker thread that reads blocks until the buffer is full or detener clears the flag. In
 * any other state it parses a WAV file synchronously on the calling thread. The buffer is never
 * allocated here, and detener is what stops and frees the recorder.
 */
package com.rallarix.physics.sonoscopio.componentes;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.rallarix.physics.sonoscopio.datos.AlmacenDatosRAM;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Llena AlmacenDatosRAM.datos: en ESTADO 1 graba el micrófono (44100 Hz, mono, PCM 16 bits) en
 * su propio hilo; en ESTADO 2 lee el archivo WAV PCM 16 bits de AlmacenDatosRAM.path.
 */
public class CapturadorSonido implements Runnable {

    public static final int FRECUENCIA_MUESTREO = 44100;
    /**
     * Samples per read; at 44100 Hz one block lasts about 23 ms.
     */
    private static final int BLOQUE = 1024;

    private AudioRecord grabadora;
    private Thread hilo;
    /**
     * Volatile because detener clears it on the caller's thread while run polls it on the worker.
     */
    private volatile boolean grabando = false;

    public CapturadorSonido(Context context) {
    }

    public void captura() {
        if (AlmacenDatosRAM.ESTADO == 1) {
            // The buffer holds at least one block of 16-bit samples, 2048 bytes, even when the
            // platform minimum is smaller.
            int tamano = Math.max(AudioRecord.getMinBufferSize(FRECUENCIA_MUESTREO, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT), BLOQUE * 2);
            grabadora = new AudioRecord(MediaRecorder.AudioSource.MIC, FRECUENCIA_MUESTREO,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, tamano);
            // Readers of the buffer see it as empty until the worker adds samples.
            AlmacenDatosRAM.ultimo_dato = 0;
            AlmacenDatosRAM.frecuencia_muestreo = FRECUENCIA_MUESTREO;
            grabadora.startRecording();
            grabando = true;
            hilo = new Thread(this);
            hilo.start();
        } else {
            cargarArchivo(AlmacenDatosRAM.path);
        }
    }

    @Override
    public void run() {
        short[] datos = AlmacenDatosRAM.datos;
        // Each read is capped at the room left, so ultimo_dato stops exactly at datos.length. A
        // negative return is an AudioRecord error code and ends the loop.
        while (grabando && AlmacenDatosRAM.ultimo_dato < datos.length) {
            int leidos = grabadora.read(datos, AlmacenDatosRAM.ultimo_dato,
                    Math.min(BLOQUE, datos.length - AlmacenDatosRAM.ultimo_dato));
            if (leidos < 0)
                break;
            AlmacenDatosRAM.ultimo_dato += leidos;
        }
        grabando = false;
    }

    public void detener() {
        // The flag is cleared first so the loop exits after its current read. The join, for at
        // most 500 ms, lets that read finish before the recorder is stopped and released.
        grabando = false;
        if (hilo != null) {
            try {
                // Una lectura dura un bloque, unos 23 ms.
                hilo.join(500);
            } catch (InterruptedException e) {
            }
            hilo = null;
        }
        if (grabadora != null) {
            grabadora.stop();
            grabadora.release();
            grabadora = null;
        }
    }

    /** Lee la primera pista de un WAV PCM de 16 bits; un archivo que no lo es no carga nada. */
    private void cargarArchivo(String path) {
        // A file that fails any check, or ends early, leaves the buffer reported as empty.
        AlmacenDatosRAM.ultimo_dato = 0;
        try (DataInputStream in = new DataInputStream(new FileInputStream(path))) {
            byte[] cabecera = new byte[12];
            in.readFully(cabecera);
            // A RIFF header holds "RIFF", a size, then "WAVE"; any other file returns here.
            if (!new String(cabecera, 0, 4, "US-ASCII").equals("RIFF") || !new String(cabecera, 8, 4, "US-ASCII").equals("WAVE"))
                return;
            int canales = 0, bits = 0, formato = 0;
            byte[] id = new byte[4];
            while (true) {
                in.readFully(id);
                // Chunk sizes are little-endian while DataInputStream reads big-endian, hence the
                // byte reversal.
                int tamano = Integer.reverseBytes(in.readInt());
                String nombre = new String(id, "US-ASCII");
                if (nombre.equals("fmt ")) {
                    byte[] fmt = new byte[tamano];
                    in.readFully(fmt);
                    // The fmt fields are little-endian: audio format at offset 0 (1 means PCM),
                    // channels at 2, sample rate at 4 and bits per sample at 14.
                    formato = (fmt[0] & 0xFF) | (fmt[1] & 0xFF) << 8;
                    canales = (fmt[2] & 0xFF) | (fmt[3] & 0xFF) << 8;
                    AlmacenDatosRAM.frecuencia_muestreo = (fmt[4] & 0xFF) | (fmt[5] & 0xFF) << 8 | (fmt[6] & 0xFF) << 16 | (fmt[7] & 0xFF) << 24;
                    bits = (fmt[14] & 0xFF) | (fmt[15] & 0xFF) << 8;
                } else if (nombre.equals("data")) {
                    if (formato != 1 || bits != 16 || canales < 1)
                        return;
                    // Counts whole frames of 2 bytes per channel, clipped to the buffer size; 8000
                    // data bytes in stereo give 2000 frames.
                    int muestras = Math.min(tamano / (2 * canales), AlmacenDatosRAM.datos.length);
                    byte[] bytes = new byte[muestras * 2 * canales];
                    int leidos = 0, r;
                    // read may return fewer bytes than asked for, so it loops until the array is
                    // full or the stream ends; only complete frames are decoded afterwards.
                    while (leidos < bytes.length && (r = in.read(bytes, leidos, bytes.length - leidos)) > 0)
                        leidos += r;
                    int completas = leidos / (2 * canales);
                    for (int i = 0; i < completas; i++) {
                        int j = i * 2 * canales;
                        // Keeps only the first channel's sample of each frame. The low byte is
                        // masked while the high byte keeps its sign, so bytes 0x34, 0xFF give
                        // 0xFF34, which is -204.
                        AlmacenDatosRAM.datos[i] = (short) ((bytes[j] & 0xFF) | bytes[j + 1] << 8);
                    }
                    AlmacenDatosRAM.ultimo_dato = completas;
                    return;
                } else {
                    // Other chunks are skipped along with their pad byte, since RIFF pads
                    // odd-sized chunks to an even length. If no data chunk appears, the end of the
                    // file throws and nothing is loaded.
                    in.skipBytes(tamano + (tamano & 1));
                }
            }
        } catch (IOException e) {
        }
    }
}
