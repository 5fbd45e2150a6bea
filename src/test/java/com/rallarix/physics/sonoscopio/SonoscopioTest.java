/*
 * Tests the sonoscope's two ways of getting sound: live capture and loading a file chosen in the
 * folder browser. Each test checks the shared sample store AlmacenDatosRAM, then renders the
 * Sonograma into a 400 × 200 bitmap and scans the pixels for its yellow trace. NATIVE graphics
 * mode is what makes the drawing produce real pixels to read. The capture test also checks the
 * screen-on state and the AudioRecord after closing. The file test also checks that choosing a
 * non-WAV file empties the store.
 */
package com.rallarix.physics.sonoscopio;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.AudioRecord;
import android.widget.Button;
import android.widget.ListView;

import com.rallarix.physics.sonoscopio.actividades_secundarias.ActividadSonoscopio;
import com.rallarix.physics.sonoscopio.componentes.CapturadorSonidoTest;
import com.rallarix.physics.sonoscopio.componentes.Sonograma;
import com.rallarix.physics.sonoscopio.datos.AlmacenDatosRAM;
import com.rallarix.physics.sonoscopio.manejadores_archivos.FolderActividad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SonoscopioTest {

    private static Bitmap dibujar(Sonograma sonograma) {
        // The view is never attached to a window, so layout is set by hand; without it the view
        // would have zero size and draw nothing.
        sonograma.layout(0, 0, 400, 200);
        Bitmap imagen = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        sonograma.draw(new Canvas(imagen));
        return imagen;
    }

    private static boolean amarillo(int pixel) {
        // A loose threshold so that antialiased edges of the line still count: (255, 230, 20)
        // passes, while white or grey does not.
        return Color.red(pixel) > 200 && Color.green(pixel) > 200 && Color.blue(pixel) < 60;
    }

    /** Whether the sonogram shows its yellow trace. */
    static boolean trazaDibujada(Sonograma sonograma) {
        Bitmap imagen = dibujar(sonograma);
        // Every second column is enough because a trace spans many columns; the scan returns at
        // the first yellow pixel.
        for (int x = 0; x < 400; x += 2)
            for (int y = 0; y < 200; y++)
                if (amarillo(imagen.getPixel(x, y)))
                    return true;
        return false;
    }

    /** How many times the yellow trace goes down through the middle across the ten divisions. */
    static int bajadasDibujadas(Sonograma sonograma) {
        Bitmap imagen = dibujar(sonograma);
        int bajadas = 0;
        boolean arriba = false;
        for (int x = 0; x < 400; x++) {
            // For each column the mean row of its yellow pixels stands for where the trace is.
            int suma = 0, n = 0;
            for (int y = 0; y < 200; y++)
                if (amarillo(imagen.getPixel(x, y))) {
                    suma += y;
                    n++;
                }
            if (n > 0) {
                // Screen y grows downward, so a mean going from under 100 to 100 or more is one
                // downward crossing: means 90 then 110 count one.
                if (arriba && suma / n >= 100)
                    bajadas++;
                // Columns with no yellow leave arriba as it was, so a gap in the line neither adds
                // nor loses a crossing.
                arriba = suma / n < 100;
            }
        }
        return bajadas;
    }

    private static ActividadSonoscopio abrir(String boton) {
        ActividadPrincipalSonoscopio principal = Robolectric.buildActivity(ActividadPrincipalSonoscopio.class).setup().get();
        pulsar(principal, boton);
        return siguiente(principal, ActividadSonoscopio.class);
    }

    @Test
    public void capturaUnSenoYLoMuestra() throws Exception {
        // A 440 Hz tone at amplitude 12000, inside the 16-bit range, so no sample is clipped.
        microfono(440, 12000);
        ActividadSonoscopio sonoscopio = abrir("boton_capturar");
        Sonograma sonograma = campo(sonoscopio, "grafica_sonograma");
        pulsar(sonoscopio, "capturar");
        // More than 44100 samples, one second at 44100 Hz, are gathered before the second press.
        esperar(() -> AlmacenDatosRAM.ultimo_dato > 44100);
        pulsar(sonoscopio, "capturar");
        // The caption going back to CAPTURE shows that the second press stopped the capture.
        assertEquals("CAPTURE", ((Button) campo(sonoscopio, "capturar")).getText());
        assertTrue(AlmacenDatosRAM.ultimo_dato > 44100);
        // First, early, middle and last samples must equal the rounded sine, so both the phase and
        // the sample count are checked exactly.
        for (int i : new int[] {0, 25, 1000, AlmacenDatosRAM.ultimo_dato - 1})
            assertEquals(Math.round(12000 * Math.sin(2 * Math.PI * 440 * i / 44100)), AlmacenDatosRAM.datos[i]);
        // The trace appears only after sonograma is pressed, not from capturing alone.
        assertFalse(trazaDibujada(sonograma));
        pulsar(sonoscopio, "sonograma");
        assertTrue(trazaDibujada(sonograma));

        // Home lets the screen sleep; closing mid-capture lets go of the microphone.
        pausar(sonoscopio);
        assertFalse(pantallaEncendida());
        // capturar is pressed again so that a capture is running when the activity is destroyed.
        pulsar(sonoscopio, "capturar");
        AudioRecord grabadora = campo(campo(sonoscopio, "captura_sonido"), "grabadora");
        destruir(sonoscopio);
        // STATE_UNINITIALIZED is the state AudioRecord reports once it has been released.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, grabadora.getState());
    }

    @Test
    public void cargaUnWavElegidoYLoMuestra() throws Exception {
        ActividadSonoscopio sonoscopio = abrir("boton_analizar");
        // The file is written under physics/sonoscopio in the app's external files folder, where
        // the browser then lists it.
        File wav = new File(sonoscopio.getExternalFilesDir(null), "physics/sonoscopio/tono.wav");
        short[] muestras = new short[20000];
        for (int i = 0; i < muestras.length; i++)
            muestras[i] = (short) (8000 * Math.sin(2 * Math.PI * 1000 * i / 48000));
        CapturadorSonidoTest.escribirWav(wav, 1, 1, 16, 48000, muestras);

        pulsar(sonoscopio, "capturar");
        FolderActividad carpetas = siguiente(sonoscopio, FolderActividad.class);
        ListView lista = buscar(carpetas, ListView.class);
        // Position 1 is the first row after the list's top row; here that row is tono.wav.
        lista.performItemClick(null, 1, 0);
        assertTrue(carpetas.isFinishing());
        assertEquals(wav.getAbsolutePath(), AlmacenDatosRAM.path);

        pulsar(sonoscopio, "boton_cargar");
        // Loading keeps every one of the file's 20000 samples.
        assertEquals(20000, AlmacenDatosRAM.ultimo_dato);
        assertEquals(muestras[33], AlmacenDatosRAM.datos[33]);
        pulsar(sonoscopio, "sonograma");
        Sonograma sonograma = campo(sonoscopio, "grafica_sonograma");
        assertTrue(trazaDibujada(sonograma));
        // At 2 ms/div the ten divisions hold 20 ms: twenty periods of the file's 1000 Hz at 48000 Hz.
        for (int i = 0; i < 8; i++)
            pulsar(sonoscopio, "modo_mas");
        // Each period of the sine gives exactly one downward crossing of the middle row, so the
        // count equals the periods shown.
        assertEquals(20, bajadasDibujadas(sonograma));

        // A file that is not a WAV, chosen after it, leaves nothing to draw.
        File texto = new File(wav.getParentFile(), "nota.txt");
        java.nio.file.Files.write(texto.toPath(), "no es sonido".getBytes());
        pulsar(sonoscopio, "capturar");
        // nota.txt sorts before tono.wav, so position 1 now picks the text file, as the path check
        // shows.
        buscar(siguiente(sonoscopio, FolderActividad.class), ListView.class).performItemClick(null, 1, 0);
        assertEquals(texto.getAbsolutePath(), AlmacenDatosRAM.path);
        pulsar(sonoscopio, "boton_cargar");
        pulsar(sonoscopio, "sonograma");
        // The failed load leaves 0 samples rather than the 20000 that were loaded before it.
        assertEquals(0, AlmacenDatosRAM.ultimo_dato);
        assertFalse(trazaDibujada(sonograma));
    }
}
