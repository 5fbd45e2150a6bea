/*
 * Touches the monochromator's drawing panel at a known point and checks the wavelength and the RGB
 * and HSV colour that the shared AlmacenDatosRAM store then holds. It also checks that
 * LineaEspectral.setColor outside the visible range gives black, and that destroying the screen
 * ends its thread. The panel is given a fixed 1000×500 layout so that the pixel-to-wavelength
 * mapping is exact.
 */
package com.rallarix.physics.monocromador;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.rallarix.physics.monocromador.componentes.LineaEspectral;
import com.rallarix.physics.monocromador.componentes.PanelDibujo;
import com.rallarix.physics.monocromador.datos.AlmacenDatosRAM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MonocromadorTest {

    @Test
    public void laLongitudDeOndaTocadaDaSuColorRgbYHsv() throws Exception {
        ActivityController<ActividadPrincipalMonocromador> control = Robolectric.buildActivity(ActividadPrincipalMonocromador.class).setup();
        ActividadPrincipalMonocromador actividad = control.get();
        PanelDibujo panel = campo(actividad, "dibujo");
        panel.layout(0, 0, 1000, 500);
        // The strip spans 100..900 px for 380..750 nm.
        long t = SystemClock.uptimeMillis();
        // x = 424 maps to 380 + (424 − 100) / 800 × 370 = 529.85 nm, which the store keeps as 529.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 424, 250, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 424, 250, 0));
        panel.draw(new Canvas(Bitmap.createBitmap(1000, 500, Bitmap.Config.ARGB_8888)));
        assertEquals(529, AlmacenDatosRAM.longitud_onda);
        assertEquals(69, AlmacenDatosRAM.rojo);
        assertEquals(255, AlmacenDatosRAM.verde);
        assertEquals(0, AlmacenDatosRAM.azul);
        // Green is the maximum and blue the minimum (0), so hue = 60 × (2 + (0 − 69) / 255) = 120
        // − 60 × 69/255 ≈ 103.8. s and v are 1 because the minimum is 0 and the maximum is 255.
        assertEquals(120 - 60 * 69 / 255f, AlmacenDatosRAM.h, 0.01);
        assertEquals(1, AlmacenDatosRAM.s, 0);
        assertEquals(1, AlmacenDatosRAM.v, 0);
        // 424 px of the 1000 px panel width is 42.4 %, stored as 42.
        assertEquals(42, AlmacenDatosRAM.move_x_porcentaje);

        // Past 780 nm, in the infrared, the colour is black.
        new LineaEspectral().setColor(900);
        assertEquals(0, AlmacenDatosRAM.rojo);
        assertEquals(0, AlmacenDatosRAM.v, 0);

        // Closing the screen ends its thread.
        Thread hilo = campo(actividad, "hilo");
        control.pause().stop().destroy();
        esperar(() -> !hilo.isAlive());
        assertFalse(hilo.isAlive());
    }
}
