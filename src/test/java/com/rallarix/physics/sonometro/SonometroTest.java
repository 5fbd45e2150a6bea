/*
 * Drives the sound meter end to end under Robolectric. A tone is given to microfono, and the
 * settings screen raises factor and sets the sampling period. The test then reads the meter
 * screen's gauge, first for the whole signal and then for one FFT bin. Finally it checks that
 * pausing clears the screen-on state and that destroying the meter stops its thread.
 */
package com.rallarix.physics.sonometro;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.SeekBar;

import com.rallarix.physics.sonometro.actividades_secundarias.ActividadConfiguracion;
import com.rallarix.physics.sonometro.actividades_secundarias.ActividadSensorCelular;
import com.rallarix.physics.sonometro.componentes.GaugeSimple;
import com.rallarix.physics.sonometro.datos.AlmacenDatosRAM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SonometroTest {

    @Test
    public void midelosDecibelesDeTodaLaSenalYEnSuFrecuenciaConElOffset() throws Exception {
        // 46 * 44100 / 1024 Hz falls on the FFT bin that the 2000 Hz setting reads.
        double frecuencia = 46 * 44100.0 / 1024, amplitud = 1010 * Math.sqrt(2);
        microfono(frecuencia, amplitud);
        // factor is a static field, so it is zeroed here; this way the three presses of
        // ajustar_mas must give exactly 3, whatever an earlier run left.
        AlmacenDatosRAM.factor = 0;
        ActividadPrincipalSonometro principal = Robolectric.buildActivity(ActividadPrincipalSonometro.class).setup().get();
        pulsar(principal, "boton_ajustar");
        ActivityController<ActividadConfiguracion> configuracion = Robolectric.buildActivity(ActividadConfiguracion.class,
                Shadows.shadowOf(principal).getNextStartedActivity()).setup();
        for (int i = 0; i < 3; i++)
            pulsar(configuracion.get(), "ajustar_mas");
        ((EditText) campo(configuracion.get(), "edit_text_muestreo")).setText("150");
        // The assertions come after pause, the step at which the test expects the screen to have
        // written its values to AlmacenDatosRAM.
        configuracion.pause();
        assertEquals(3, AlmacenDatosRAM.factor);
        assertEquals(150, AlmacenDatosRAM.periodo_muestreo);

        pulsar(principal, "boton_analizar");
        ActividadSensorCelular medidor = siguiente(principal, ActividadSensorCelular.class);
        GaugeSimple gauge = campo(medidor, "gauge");
        // Polling is needed because the reading reaches the gauge later; a delta of 0 means the
        // 43.09 must show as exactly 43.
        esperar(() -> gauge.getMedida() != 0);
        // RMS 1010 is 40.09 dB over the reference amplitude 10, plus the offset 3.
        assertEquals(43, gauge.getMedida(), 0);

        pulsar(medidor, "boton_full_senal");
        ((SeekBar) campo(medidor, "frecuencia")).setProgress(20);
        // 1428.36 · 512 / 10 ≈ 73131.8, log10 ≈ 4.864, times 20 ≈ 97.28, plus 3 ≈ 100.28, and the
        // int cast gives 100.
        int esperado = (int) (20 * Math.log10(amplitud * 512 / 10) + 3);
        // Read by polling, since the gauge can still show the whole-signal level until a later
        // update brings the single-bin value.
        esperar(() -> gauge.getMedida() == esperado);
        // The bin holds amplitude * 1024 / 2.
        assertEquals(esperado, gauge.getMedida(), 0);

        // Home lets the screen sleep; closing the meter ends its thread.
        pausar(medidor);
        assertFalse(pantallaEncendida());
        // The thread is taken before destroy so that it can still be polled afterwards.
        Thread hilo = campo(medidor, "hilo");
        destruir(medidor);
        esperar(() -> !hilo.isAlive());
        assertFalse(hilo.isAlive());
    }
}
