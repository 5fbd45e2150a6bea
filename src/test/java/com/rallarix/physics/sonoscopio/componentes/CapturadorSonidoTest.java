/*
 * Checks CapturadorSonido's file loading and Sonograma's scale, zero and scroll arithmetic
 * directly, without an activity, through the static state in AlmacenDatosRAM. escribirWav builds
 * the WAV files, and SonoscopioTest uses it too. Before each test, preparar puts the store in
 * ESTADO 2 with path pointing at the test file. In that state captura is shown here to load the
 * file. ultimo_dato starts at 0, so only a successful load can raise it.
 */
package com.rallarix.physics.sonoscopio.componentes;

import static org.junit.Assert.assertEquals;

import com.rallarix.physics.sonoscopio.datos.AlmacenDatosRAM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** The rules the sonoscope's buttons and its file loading rest on. */
@RunWith(RobolectricTestRunner.class)
public class CapturadorSonidoTest {

    /** A WAV file with the given format and rate; each sample is repeated on every channel. */
    public static void escribirWav(File archivo, int formato, int canales, int bits, int frecuencia, short[] muestras) throws IOException {
        archivo.getParentFile().mkdirs();
        // Bytes in the data chunk, at two per sample per channel: 3 samples × 2 channels × 2 = 12.
        // bits goes only into the header, and samples are always written as 16-bit.
        int datos = muestras.length * canales * 2;
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(archivo))) {
            // DataOutputStream writes big-endian, so every number below goes through reverseBytes
            // to come out little-endian, as WAV stores it.
            out.writeBytes("RIFF");
            // The RIFF size is the file length minus 8: 36 for WAVE and the fmt chunk, 12 for the
            // LIST chunk, plus the data bytes.
            out.writeInt(Integer.reverseBytes(36 + datos + 12));
            out.writeBytes("WAVEfmt ");
            out.writeInt(Integer.reverseBytes(16));
            out.writeShort(Short.reverseBytes((short) formato));
            out.writeShort(Short.reverseBytes((short) canales));
            out.writeInt(Integer.reverseBytes(frecuencia));
            // Byte rate and block align assume 2 bytes per sample whatever bits says, so the 8-bit
            // case has a header that claims 8 bits over 16-bit data.
            out.writeInt(Integer.reverseBytes(frecuencia * canales * 2));
            out.writeShort(Short.reverseBytes((short) (canales * 2)));
            out.writeShort(Short.reverseBytes((short) bits));
            // An empty LIST/INFO chunk sits between fmt and data, so a reader must skip chunks it
            // does not know to reach the samples.
            out.writeBytes("LIST");
            out.writeInt(Integer.reverseBytes(4));
            out.writeBytes("INFO");
            out.writeBytes("data");
            out.writeInt(Integer.reverseBytes(datos));
            for (short m : muestras)
                for (int c = 0; c < canales; c++)
                    out.writeShort(Short.reverseBytes(c == 0 ? m : (short) -m));
        }
    }

    private File wav;

    @Before
    public void preparar() {
        wav = new File(RuntimeEnvironment.getApplication().getFilesDir(), "prueba.wav");
        AlmacenDatosRAM.ESTADO = 2;
        AlmacenDatosRAM.path = wav.getAbsolutePath();
        AlmacenDatosRAM.ultimo_dato = 0;
        AlmacenDatosRAM.frecuencia_muestreo = 44100;
    }

    @Test
    public void unWavEstereoCargaSuPrimerCanalYUnoQueNoEsPcmNoCargaNada() throws IOException {
        CapturadorSonido capturador = new CapturadorSonido(RuntimeEnvironment.getApplication());
        escribirWav(wav, 1, 2, 16, 44100, new short[] {7, 8, 9});
        capturador.captura();
        assertEquals(3, AlmacenDatosRAM.ultimo_dato);
        // 8 is the second sample of the first channel; the second channel holds −8 there.
        assertEquals(8, AlmacenDatosRAM.datos[1]);

        // A file it can't read leaves nothing loaded, not the recording that was there.
        escribirWav(wav, 3, 1, 16, 44100, new short[] {1, 2, 3, 4});
        capturador.captura();
        assertEquals(0, AlmacenDatosRAM.ultimo_dato);
        escribirWav(wav, 1, 1, 8, 44100, new short[] {1, 2, 3, 4});
        capturador.captura();
        assertEquals(0, AlmacenDatosRAM.ultimo_dato);
        // A path to a file that does not exist is the last failing case.
        AlmacenDatosRAM.path = new File(wav.getParentFile(), "no_existe.wav").getAbsolutePath();
        capturador.captura();
        assertEquals(0, AlmacenDatosRAM.ultimo_dato);
    }

    @Test
    public void tiempoPorDivisionCeroYDesplazamiento() {
        Sonograma sonograma = new Sonograma(RuntimeEnvironment.getApplication());
        // Time per division: 1 s at mode 1, 0.2 ms at 12, bounded to 1..12; CALX stretches it.
        assertEquals(1, sonograma.tiempoDivision(), 1e-12);
        sonograma.modoFuncionamiento(12);
        assertEquals(0.0002, sonograma.tiempoDivision(), 1e-12);
        // Mode 13 is clamped to 12, so the time per division stays at 0.2 ms.
        sonograma.modoFuncionamiento(13);
        assertEquals(0.0002, sonograma.tiempoDivision(), 1e-12);
        sonograma.ajustarXMas(0.1f);
        // ajustarXMas(0.1) raises the factor to 1.1, and the time per division is divided by it:
        // 0.0002 / 1.1 ≈ 0.000182 s.
        assertEquals(0.0002 / 1.1, sonograma.tiempoDivision(), 1e-9);
        // Twenty steps of −0.1 from 1.1 would reach −0.9; the expected 0.0002 / 0.1 = 0.002 shows
        // the factor stops at 0.1.
        for (int i = 0; i < 20; i++)
            sonograma.ajustarXMenos(0.1f);
        assertEquals(0.002, sonograma.tiempoDivision(), 1e-9);
        sonograma.ajustarXMas(0.9f);
        // +0.9 brings the factor back to 1.0, so mode 5, at 0.05 s per division, shows 0.5 s,
        // which is 22050 samples at 44100 Hz.
        sonograma.modoFuncionamiento(5);
        assertEquals(22050, sonograma.muestrasVisibles());

        // ZERO makes the mean the zero line; CAL.0 moves it by divisions; +Y doubles the gain.
        AlmacenDatosRAM.ultimo_dato = 100000;
        for (int i = 0; i < 100000; i++)
            AlmacenDatosRAM.datos[i] = (short) (i % 2 == 0 ? 1000 : 3000);
        // With no zero set, 0 maps to the middle of the 800 px height and 32768 to half of it:
        // 2000 → 400 − 24.41 ≈ 375.59.
        assertEquals(400 - 2000 * 400 / 32768f, sonograma.y((short) 2000, 800), 1e-3);
        // definirCero(true) takes the mean of the alternating 1000 and 3000 samples, 2000, as the
        // zero line, so 2000 lands on the middle.
        sonograma.definirCero(true);
        assertEquals(400, sonograma.y((short) 2000, 800), 1e-3);
        sonograma.ajustarCeroMas(0.1f);
        // A tenth of a division is 10 px here, so a division is 100 px, an eighth of the 800 px
        // height.
        assertEquals(390, sonograma.y((short) 2000, 800), 1e-3);
        sonograma.ajustarCeroMenos(0.1f);
        sonograma.escalaY(2);
        // ajustarCeroMenos undid the shift; 3000 is 1000 above the mean, and at gain 2 it sits
        // 2·1000·400/32768 ≈ 24.4 px above the middle.
        assertEquals(400 - 2 * 1000 * 400 / 32768f, sonograma.y((short) 3000, 800), 1e-3);

        // The view starts at its thousandth of the recording and never runs past its end.
        sonograma.desplazarSonograma(100);
        assertEquals(10000, sonograma.primeraMuestra());
        sonograma.desplazarSonograma(1000);
        // 1000 thousandths would start at 100000; the start stops at 100000 − 22050 so that a full
        // screen of samples stays visible.
        assertEquals(100000 - 22050, sonograma.primeraMuestra());
        sonograma.desplazarSonograma(-3);
        // A negative amount is clamped to the first sample.
        assertEquals(0, sonograma.primeraMuestra());
        AlmacenDatosRAM.ultimo_dato = 1000;
        sonograma.desplazarSonograma(900);
        // With 1000 samples, fewer than the 22050 shown, the start can only be 0.
        assertEquals(0, sonograma.primeraMuestra());
    }
}
