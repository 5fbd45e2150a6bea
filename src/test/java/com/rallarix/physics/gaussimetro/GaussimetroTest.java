package com.rallarix.physics.gaussimetro;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;

import android.hardware.Sensor;

import com.github.mikephil.charting.data.Entry;
import com.rallarix.physics.gaussimetro.actividades_secundarias.ActividadBrujula;
import com.rallarix.physics.gaussimetro.actividades_secundarias.ActividadSensorCelular;
import com.rallarix.physics.gaussimetro.componentes.CompasMagnetico;
import com.rallarix.physics.gaussimetro.datos.AlmacenDatosRAM;
import com.rallarix.physics.luxometro.componentes.GaugeSimple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaussimetroTest {

    private static final int MAGNETOMETRO = Sensor.TYPE_MAGNETIC_FIELD;

    @Test
    public void elGaugeYLaGraficaMuestranElCampo() throws Exception {
        agregarSensor(MAGNETOMETRO, ACELEROMETRO);
        ActividadPrincipalGaussimetro principal = Robolectric.buildActivity(ActividadPrincipalGaussimetro.class).setup().get();
        pulsar(principal, "boton_analizar");
        ActividadSensorCelular medidor = siguiente(principal, ActividadSensorCelular.class);
        enviar(MAGNETOMETRO, 30.5f, 40.2f, 0);
        GaugeSimple gauge = campo(medidor, "gauge");
        assertEquals(50, gauge.getMedida(), 0);

        esperar(() -> !AlmacenDatosRAM.datos.isEmpty() && ((Entry) AlmacenDatosRAM.datos.get(AlmacenDatosRAM.datos.size() - 1)).getY() == 50);
        Entry ultimo = (Entry) AlmacenDatosRAM.datos.get(AlmacenDatosRAM.datos.size() - 1);
        assertEquals(50, ultimo.getY(), 0);
    }

    @Test
    public void laBrujulaMuestraAzimutYCampo() {
        agregarSensor(MAGNETOMETRO, ACELEROMETRO);
        ActividadPrincipalGaussimetro principal = Robolectric.buildActivity(ActividadPrincipalGaussimetro.class).setup().get();
        pulsar(principal, "boton_ajustar");
        pulsarEnPopup("YES");
        ActividadBrujula brujula = siguiente(principal, ActividadBrujula.class);
        CompasMagnetico compas = campo(brujula, "compas");

        // Flat, face up, with north to the device's right; |B| averages the field's readings only,
        // not the accelerometer's that come between them.
        for (int i = 0; i < 10; i++) {
            enviar(ACELEROMETRO, 0, 0, 9.81f);
            enviar(MAGNETOMETRO, 30, 0, -40);
        }
        assertEquals(-90, compas.azimut, 0.5);
        assertEquals(0, compas.roll, 0.5);
        assertEquals(0, compas.pitch, 0.5);
        assertEquals(50, (float) campo(compas, "medida"), 0.01);
        assertEquals(30, (float) campo(compas, "medida_x"), 0.01);
    }
}
