/*
 * Drives the accelerometer screens end to end under Robolectric, feeding fake sensor readings,
 * pressing buttons looked up by their field names, and then reading the chart's fields and the
 * static AlmacenDatosRAM store to check the results. The first test follows the order the UI
 * needs: open the chart through the popup, calibrate at rest, set the interval and mode, then
 * start a run and read the recorded series. The second test checks the chart screen's lifecycle:
 * the screen is kept on only while the activity is resumed, and the sensor listener is dropped on
 * destroy.
 */
package com.rallarix.physics.acelerometro;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.rallarix.physics.acelerometro.actividades_secundarias.ActividadGraficaAceleracion;
import com.rallarix.physics.acelerometro.componentes.GraficadorAjustableResolucion;
import com.rallarix.physics.acelerometro.datos.AlmacenDatosRAM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AcelerometroTest {

    @Test
    public void calibraEnElPlanoInclinadoYRegistraLaAceleracion() throws Exception {
        agregarSensor(ACELEROMETRO);
        ActividadPrincipalAcelerometro principal = Robolectric.buildActivity(ActividadPrincipalAcelerometro.class).setup().get();
        pulsar(principal, "boton_medir_inercial");
        // The popup asks whether the incline is constant; YES opens the chart.
        pulsarEnPopup("YES");
        ActividadGraficaAceleracion grafica = siguiente(principal, ActividadGraficaAceleracion.class);

        // At rest on a 30 degree incline (tilted about x).
        float gy = (float) (9.81 * Math.sin(Math.toRadians(30))), gz = (float) (9.81 * Math.cos(Math.toRadians(30)));
        enviar(ACELEROMETRO, 0, gy, gz);
        pulsar(grafica, "calibrar");
        // Readings keep arriving until the chart's calibration thread ends, and idle then runs
        // what that thread posted to the UI thread before the angles and the START button are
        // checked.
        enviarMientras(campo(grafica, "hilo"), ACELEROMETRO, 0, gy, gz);
        idle();
        assertEquals(Math.toRadians(60), AlmacenDatosRAM.ang_y, 0.01);
        assertEquals(Math.toRadians(30), AlmacenDatosRAM.ang_z, 0.01);
        assertTrue(((Button) campo(grafica, "boton_empezar")).isEnabled());

        // LAPSO cycles 6..10 then 2 s; MODE switches to a delayed start and back.
        for (int i = 0; i < 6; i++)
            pulsar(grafica, "lapso");
        GraficadorAjustableResolucion graficador = campo(grafica, "graficador");
        assertEquals(2.0, (double) campo(graficador, "lapso"), 0);
        pulsar(grafica, "boton_modo");
        assertEquals(2, (int) campo(graficador, "modo"));
        pulsar(grafica, "boton_modo");
        assertEquals(1, (int) campo(graficador, "modo"));

        // Sliding down the incline at 2 m/s^2 along y.
        pulsar(grafica, "boton_empezar");
        assertEquals("STOP", ((Button) campo(grafica, "boton_empezar")).getText());
        // Adding 2 to the y reading on top of the calibrated gravity should leave 2 m/s^2 along y,
        // 0 along x and a resultant of 2, checked at the middle sample so the run's first and last
        // points play no part.
        enviarMientras(campo(grafica, "hilo"), ACELEROMETRO, 0, gy + 2, gz);
        idle();
        // START is disabled once the run has ended, so the series are complete when they are read.
        assertFalse(((Button) campo(grafica, "boton_empezar")).isEnabled());
        int muestras = campo(graficador, "contador");
        assertEquals(39, muestras, 2);
        double[] ay = campo(graficador, "ay"), ax = campo(graficador, "ax"), a = campo(graficador, "resultante");
        assertEquals(2, ay[muestras / 2], 0.05);
        assertEquals(0, ax[muestras / 2], 0.05);
        assertEquals(2, a[muestras / 2], 0.05);

        pulsar(grafica, "a_y");
        // The series buttons swap which array the chart plots, and assertSame shows it plots the
        // recorded array itself rather than a copy.
        assertSame(ay, campo(graficador, "serie_y"));
        pulsar(grafica, "botonMagnitud");
        assertSame(a, campo(graficador, "serie_y"));
        assertEquals("a", (String) campo(graficador, "ordenada"));
    }

    @Test
    public void dejarLaGraficaSueltaLaPantallaYElSensor() {
        agregarSensor(ACELEROMETRO);
        ActivityController<ActividadGraficaAceleracion> control = Robolectric.buildActivity(ActividadGraficaAceleracion.class).setup();
        assertTrue(pantallaEncendida());
        control.pause();
        assertFalse(pantallaEncendida());
        control.resume();
        assertTrue(pantallaEncendida());

        // Closed before any run ends, it stops listening to the accelerometer.
        control.pause().stop().destroy();
        // The activity is torn down before any run finished, and the listener must still be gone.
        assertFalse(sensores().hasListener(control.get()));
    }
}
