/*
 * Plays the sine generator through Robolectric's AudioTrack shadow and checks the sound it
 * produces. The Altavoz shadow turns the app's 16-bit writes into bytes for the shadow's byte
 * path, and a static listener copies those bytes into a buffer. The test then decodes the samples
 * and measures their peak and frequency. The second test checks the back-key dialog.
 */
package com.rallarix.physics.generador;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;
import android.view.KeyEvent;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallarix.physics.generador.actividades_secundarias.ActividadGenerador;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeneradorTest.Altavoz.class)
public class GeneradorTest {

    /** Robolectric's speaker takes bytes only; this hands the app's 16-bit writes on to it. */
    @Implements(AudioTrack.class)
    public static class Altavoz extends ShadowAudioTrack {
        @Implementation
        protected int native_write_short(short[] datos, int desde, int cuantos, int formato, boolean bloqueando) {
            // Each short becomes two little-endian bytes, matching how the test decodes them
            // below.
            ByteBuffer bytes = ByteBuffer.allocate(2 * cuantos).order(ByteOrder.LITTLE_ENDIAN);
            bytes.asShortBuffer().put(datos, desde, cuantos);
            // The byte write returns a byte count, which is halved back into the number of shorts
            // the caller expects.
            return native_write_byte(bytes.array(), 0, 2 * cuantos, formato, bloqueando) / 2;
        }
    }

    @Test
    public void suenaUnSenoDeLaFrecuenciaYVolumenElegidosYSaleConElDialogo() throws Exception {
        ByteArrayOutputStream altavoz = new ByteArrayOutputStream();
        // The listener is called from the audio thread while the test thread reads the buffer, so
        // both sides lock on altavoz.
        ShadowAudioTrack.OnAudioDataWrittenListener oido = (pista, datos, formato) -> {
            synchronized (altavoz) {
                altavoz.write(datos, 0, datos.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(oido);
        try {
            ActividadPrincipalGeneradorSinusoidal principal = Robolectric.buildActivity(ActividadPrincipalGeneradorSinusoidal.class).setup().get();
            pulsar(principal, "boton_analizar");
            ActividadGenerador generador = siguiente(principal, ActividadGenerador.class);
            ((SeekBar) campo(generador, "deslizador_frecuencia")).setProgress(43);
            pulsar(generador, "boton_x10");
            ((SeekBar) campo(generador, "deslizador_volumen")).setProgress(50);
            // Slider progress 43 together with the x10 button gives 440 Hz, as the label shows.
            assertEquals("440.0 Hz", ((TextView) campo(generador, "valor_frecuencia")).getText().toString());
            pulsar(generador, "boton_on");
            esperar(() -> {
                synchronized (altavoz) {
                    // 4 * 8192 bytes is 16384 samples, more than the 8192 the length check needs.
                    return altavoz.size() > 4 * 8192;
                }
            });
            AudioTrack pista = campo(campo(generador, "sonido"), "audio");
            pulsar(generador, "boton_off");
            // OFF lets go of the speaker; home lets the screen sleep.
            assertEquals(AudioTrack.STATE_UNINITIALIZED, pista.getState());
            pausar(generador);
            assertFalse(pantallaEncendida());

            byte[] bytes;
            synchronized (altavoz) {
                bytes = altavoz.toByteArray();
            }
            int n = bytes.length / 2, maximo = 0, cruces = 0;
            assertTrue("n=" + n, n > 8192);
            short anterior = 0;
            for (int i = 0; i < n; i++) {
                // The low byte is taken unsigned and the high byte sign-extended, which rebuilds
                // each little-endian sample.
                short m = (short) ((bytes[2 * i] & 0xFF) | bytes[2 * i + 1] << 8);
                maximo = Math.max(maximo, m);
                // There is one negative to non-negative transition per cycle, so cruces counts
                // whole periods.
                if (anterior < 0 && m >= 0)
                    cruces++;
                anterior = m;
            }
            // At volume 50 the peak is about half of the 16-bit full scale, 32767 / 2 ≈ 16383.
            assertEquals(16383, maximo, 30);
            // At 44100 samples per second, n samples last n / 44100 s, so cruces * 44100 / n is
            // the frequency; for example, 440 crossings in 44100 samples give 440 Hz.
            assertEquals(440, cruces * 44100.0 / n, 2);
        } finally {
            // The listener is registered statically on the shadow, so it is removed in finally to
            // stop it collecting audio from later tests.
            ShadowAudioTrack.removeAudioDataListener(oido);
        }
    }

    @Test
    public void atrasPreguntaYSiSale() {
        ActividadGenerador generador = Robolectric.buildActivity(ActividadGenerador.class).setup().get();
        generador.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // NO closes the dialog and the activity keeps running; a second BACK shows the dialog
        // again, and YES finishes the activity.
        pulsarEnPopup("NO");
        assertTrue(!generador.isFinishing());
        generador.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pulsarEnPopup("YES");
        assertTrue(generador.isFinishing());
    }
}
