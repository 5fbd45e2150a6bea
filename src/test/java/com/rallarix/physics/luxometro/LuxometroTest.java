/*
 * Walks the luxmeter through its screens under Robolectric with a fake light sensor. The settings
 * screen stores a calibration factor and a sampling period. The measuring screen scales each
 * reading by that factor, and its sampling thread hands values to the UI thread, which appends
 * them to the shared chart list in AlmacenDatosRAM. The test checks that the stored factor
 * survives a restart, that STOP and RUN gate the chart, that the screen-on flag follows pause and
 * resume, and that leaving the meter ends its thread. The static store is shared across screens,
 * so this one test depends on the order of its own steps.
 */
package com.rallarix.physics.luxometro;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.Sensor;
import android.widget.EditText;

import com.github.mikephil.charting.data.Entry;
import com.rallarix.physics.luxometro.actividades_secundarias.ActividadConfiguracion;
import com.rallarix.physics.luxometro.actividades_secundarias.ActividadSensorCelular;
import com.rallarix.physics.luxometro.componentes.GaugeSimple;
import com.rallarix.physics.luxometro.datos.AlmacenDatosRAM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LuxometroTest {

    @Test
    public void elFactorDeLaConfiguracionSeGuardaYEscalaLaLectura() throws Exception {
        agregarSensor(Sensor.TYPE_LIGHT);
        ActividadPrincipalLuxometro principal = Robolectric.buildActivity(ActividadPrincipalLuxometro.class).setup().get();
        pulsar(principal, "boton_ajustar");
        ActivityController<ActividadConfiguracion> configuracion = Robolectric.buildActivity(ActividadConfiguracion.class,
                org.robolectric.Shadows.shadowOf(principal).getNextStartedActivity()).setup();
        ((EditText) campo(configuracion.get(), "edit_text_calibracion")).setText("2.5");
        ((EditText) campo(configuracion.get(), "edit_text_muestreo")).setText("150");
        // Pausing the settings screen is what the assertions below check for storage: the period
        // goes into AlmacenDatosRAM and the factor into the MisPreferencias preferences.
        configuracion.pause();
        assertEquals(150, AlmacenDatosRAM.periodo_muestreo);
        assertEquals(2.5f, principal.getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE).getFloat("factor_luxometro", 0), 0);

        // A new start reads the kept factor back.
        AlmacenDatosRAM.factor = 1;
        // factor is set back to 1 first, so reading 2.5 afterwards can only come from the stored
        // preference read at startup.
        principal = Robolectric.buildActivity(ActividadPrincipalLuxometro.class).setup().get();
        assertEquals(2.5f, AlmacenDatosRAM.factor, 0);

        pulsar(principal, "boton_analizar");
        ActivityController<ActividadSensorCelular> visita = Robolectric.buildActivity(ActividadSensorCelular.class,
                org.robolectric.Shadows.shadowOf(principal).getNextStartedActivity()).setup();
        ActividadSensorCelular medidor = visita.get();
        enviar(Sensor.TYPE_LIGHT, 200);
        GaugeSimple gauge = campo(medidor, "gauge");
        // With factor 2.5, a raw 200 lx reading shows on the gauge as 200 × 2.5 = 500.
        assertEquals(500, gauge.getMedida(), 0);
        assertEquals(1000, AlmacenDatosRAM.maximo);

        // The sampling thread hands the reading to the UI thread, which owns the chart's list.
        int antes = AlmacenDatosRAM.datos.size();
        // Sleeping three sampling periods (3 × 150 = 450 ms) without running the main looper must
        // leave the list size unchanged, because only the UI thread appends.
        Thread.sleep(3 * AlmacenDatosRAM.periodo_muestreo);
        assertEquals(antes, AlmacenDatosRAM.datos.size());
        // Waits until the last chart entry is the scaled 500 delivered through the UI thread.
        esperar(() -> !AlmacenDatosRAM.datos.isEmpty() && ((Entry) AlmacenDatosRAM.datos.get(AlmacenDatosRAM.datos.size() - 1)).getY() == 500);
        Entry ultimo = (Entry) AlmacenDatosRAM.datos.get(AlmacenDatosRAM.datos.size() - 1);
        assertEquals(500, ultimo.getY(), 0);

        // STOP long enough for the sampling loop to spin, then RUN: the chart grows again.
        pulsar(medidor, "boton_detener");
        // One second spans several 150 ms periods while stopped; the count taken after it is the
        // baseline that RUN must exceed.
        Thread.sleep(1000);
        int puntos = AlmacenDatosRAM.datos.size();
        pulsar(medidor, "boton_avanzar");
        esperar(() -> AlmacenDatosRAM.datos.size() > puntos);
        assertTrue(AlmacenDatosRAM.datos.size() > puntos);

        // Home lets the screen sleep; back again, it stays on.
        visita.pause();
        assertFalse(pantallaEncendida());
        visita.resume();
        assertTrue(pantallaEncendida());

        // Leaving the meter ends its thread, so the next visit's chart holds its own readings only.
        visita.pause().stop().destroy();
        Thread hilo = campo(medidor, "hilo");
        // The old thread must be dead before the second visit, or its 500 readings could reach the
        // new chart.
        esperar(() -> !hilo.isAlive());
        pulsar(principal, "boton_analizar");
        ActividadSensorCelular segundo = siguiente(principal, ActividadSensorCelular.class);
        // A raw 80 scales to 80 × 2.5 = 200, so any 500 found below could only come from the first
        // visit.
        enviar(Sensor.TYPE_LIGHT, 80);
        esperar(() -> AlmacenDatosRAM.datos.size() >= 5);
        // toArray takes a snapshot, because the list may still grow while this loop runs.
        for (Object punto : AlmacenDatosRAM.datos.toArray())
            assertNotEquals(500, ((Entry) punto).getY(), 0);
    }
}
