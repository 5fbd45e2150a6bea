/*
 * Drives the inclinometer screen under Robolectric with a fake accelerometer and checks what its
 * protractor view holds after drawing: the measured angle and the lengths of the g and gy arrows.
 * Each reading sent with enviar is followed by a draw before the view's fields are checked. The
 * test ends by checking that the activity's sensor listener follows pause and resume.
 */
package com.rallarix.physics.inclinometro;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.rallarix.physics.inclinometro.componentes.Transportador;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InclinometroTest {

    @Test
    public void muestraElAnguloYLasFlechasDeGyGy() {
        agregarSensor(ACELEROMETRO);
        ActivityController<ActividadPrincipalInclinometro> control = Robolectric.buildActivity(ActividadPrincipalInclinometro.class).setup();
        ActividadPrincipalInclinometro actividad = control.get();
        Transportador transportador = campo(actividad, "transportador");
        // A fixed 800×480 layout and a bitmap of the same size give fixed arrow lengths; at this
        // size the full g arrow is 192 px.
        transportador.layout(0, 0, 800, 480);
        Canvas lienzo = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));

        // Tilted 60 degrees from the device's y axis: gy = g cos 60 = g / 2.
        enviar(ACELEROMETRO, 0, 4.905f, 8.496f);
        transportador.draw(lienzo);
        // 4.905 ≈ 9.81·cos 60° and 8.496 ≈ 9.81·sin 60°, so |g| ≈ 9.81 and the vector sits 60°
        // from the y axis, within 0.05.
        assertEquals(60, (float) campo(transportador, "angulo_medida"), 0.05);
        int g = campo(campo(transportador, "gVector"), "longitud");
        assertEquals(192, g);
        // gy is g·cos 60°, so its arrow is 192 / 2 = 96 px, with ±1 allowed for rounding.
        assertEquals(g / 2, (int) campo(campo(transportador, "gyVector"), "longitud"), 1);

        // Upside down the y component and its arrow are negative.
        enviar(ACELEROMETRO, 0, -9.81f, 0);
        transportador.draw(lienzo);
        assertEquals(180, (float) campo(transportador, "angulo_medida"), 0.05);
        // At (0, −9.81, 0), cos 180° = −1, so the gy arrow is the full length negated: −192.
        assertEquals(-g, (int) campo(campo(transportador, "gyVector"), "longitud"));

        // In the background the sensor rests; back again, it reports.
        control.pause();
        assertFalse(sensores().hasListener(actividad));
        control.resume();
        assertTrue(sensores().hasListener(actividad));
    }
}
