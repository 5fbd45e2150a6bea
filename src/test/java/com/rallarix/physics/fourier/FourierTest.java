/*
 * Checks the Fourier screen against a simulated microphone tone, and checks RealDoubleFFT's output
 * layout directly. The activity's thread reads audio, transforms it and publishes the spectrum and
 * the peak signal level in AlmacenDatosRAM. The view maps a touch to the needle position move_x
 * and to a frequency. The second test pins down the interleaved layout that the screen's code
 * reads.
 */
package com.rallarix.physics.fourier;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.AudioRecord;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.rallarix.physics.fourier.componentes.VistaFourier;
import com.rallarix.physics.fourier.datos.AlmacenDatosRAM;
import com.rallarix.physics.fourier.math.RealDoubleFFT;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FourierTest {

    @Test
    public void elEspectroTienePicoEnElSenoYLaAgujaLeeSuFrecuencia() throws Exception {
        // 85 * 24000 / 2048 ≈ 996.1 Hz, an exact multiple of the 24000 / 2048 step, so the tone
        // falls on a single index.
        double frecuencia = 85 * 24000.0 / 2048;
        microfono(frecuencia, 8000);
        ActivityController<ActividadPrincipalFourier> control = Robolectric.buildActivity(ActividadPrincipalFourier.class).setup();
        ActividadPrincipalFourier actividad = control.get();
        // Waiting for the level to pass 1000 makes sure real audio has gone through the transform
        // before the spectrum is read.
        esperar(() -> AlmacenDatosRAM.valor_maximo_senal > 1000);
        float[] espectro = AlmacenDatosRAM.datos_transformada;
        // The search starts at index 1 to skip index 0, the constant component.
        int pico = 1;
        for (int i = 1; i < espectro.length; i++)
            if (espectro[i] > espectro[pico])
                pico = i;
        // Index i holds frequency i * 24000 / 4096 Hz (real and imaginary parts interleaved).
        assertEquals(frecuencia, pico * 24000.0 / 4096, 6);

        // Dragging the needle onto the peak, drawn at pico * 480 * 3 / tamano_bloque px, reads its
        // frequency; +1 moves it one step.
        VistaFourier vista = campo(actividad, "vista_fourier");
        vista.layout(0, 0, 480, 300);
        float x = pico * 480 * 3f / AlmacenDatosRAM.tamano_bloque;
        long ahora = SystemClock.uptimeMillis();
        vista.dispatchTouchEvent(MotionEvent.obtain(ahora, ahora, MotionEvent.ACTION_MOVE, x, 10, 0));
        vista.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
        // Converting move_x back this way should give the touched x within one pixel, so move_x is
        // about 3 * pico.
        assertEquals(x, VistaFourier.move_x / 3f * 480 * 3f / AlmacenDatosRAM.tamano_bloque, 1);
        assertEquals(frecuencia, (int) campo(vista, "frecuencia"), 8);
        int antes = VistaFourier.move_x;
        pulsar(actividad, "boton_mas_uno");
        assertEquals(antes + 1, VistaFourier.move_x);

        // STOP keeps the SCALING box in the row; closing lets go of the microphone.
        pulsar(actividad, "boton_stop");
        assertNotNull(((View) campo(actividad, "boton_escala")).getParent());
        AudioRecord grabadora = campo(campo(actividad, "hilo"), "audioRecord");
        control.pause().stop().destroy();
        // Destroying the activity must release the thread's AudioRecord, which then reports
        // STATE_UNINITIALIZED.
        assertEquals(AudioRecord.STATE_UNINITIALIZED, grabadora.getState());
    }

    @Test
    public void laTransformadaSigueElOrdenQueLeenSonidoYVistaFourier() {
        int n = 16;
        double[] x = new double[n];
        for (int i = 0; i < n; i++)
            x[i] = 1 + 2 * Math.cos(2 * Math.PI * 3 * i / n) + 3 * Math.sin(2 * Math.PI * 5 * i / n) + 4 * Math.cos(Math.PI * i);
        new RealDoubleFFT(n).ft(x);
        // The transform is unnormalised: Re 0 is 1 * 16 = 16, a cosine of amplitude A gives Re = A
        // n/2, a sine gives Im = -A n/2, and the top term gives A n = 64 at x[n - 1], with Re k at
        // 2k - 1 and Im k at 2k.
        assertEquals(n, x[0], 1e-9);             // Re 0
        assertEquals(2 * n / 2, x[2 * 3 - 1], 1e-9); // Re 3
        assertEquals(0, x[2 * 3], 1e-9);         // Im 3
        assertEquals(0, x[2 * 5 - 1], 1e-9);     // Re 5
        assertEquals(-3 * n / 2, x[2 * 5], 1e-9); // Im 5
        assertEquals(4 * n, x[n - 1], 1e-9);     // Re n/2
    }
}
