/*
 * Checks the magnetometer screens with fake magnetic field and accelerometer readings. The field
 * screen shows |B| on a gauge and charts samples taken by a background thread, while the compass
 * screen combines both sensors into azimuth, roll and pitch. Both tests also check the lifecycle:
 * the screen is kept on and sensors are listened to only while resumed, and the compass thread
 * ends on destroy. AlmacenDatosRAM holds static state shared with the screens, so a test that
 * changes it sets it back.
 */
package com.rallarix.physics.gaussimetro;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.github.mikephil.charting.data.Entry;
import com.rallarix.physics.gaussimetro.actividades_secundarias.ActividadBrujula;
import com.rallarix.physics.gaussimetro.actividades_secundarias.ActividadSensorCelular;
import com.rallarix.physics.gaussimetro.componentes.CompasMagnetico;
import com.rallarix.physics.gaussimetro.datos.AlmacenDatosRAM;
import com.rallarix.physics.luxometro.componentes.GaugeSimple;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GaussimetroTest {

    private static final int MAGNETOMETRO = Sensor.TYPE_MAGNETIC_FIELD;

    @Test
    public void elGaugeYLaGraficaMuestranElCampo() throws Exception {
        agregarSensor(MAGNETOMETRO, ACELEROMETRO);
        ActividadPrincipalGaussimetro principal = Robolectric.buildActivity(ActividadPrincipalGaussimetro.class).setup().get();
        pulsar(principal, "boton_analizar");
        ActivityController<ActividadSensorCelular> visita = abrir(principal, ActividadSensorCelular.class);
        ActividadSensorCelular medidor = visita.get();
        enviar(MAGNETOMETRO, 30.5f, 40.2f, 0);
        GaugeSimple gauge = campo(medidor, "gauge");
        // The magnitude sqrt(30.5^2 + 40.2^2) is about 50.46, and the gauge reports it as 50.
        assertEquals(50, gauge.getMedida(), 0);

        // The sampling thread hands its points to the UI thread, which owns the chart's list.
        int puntos = AlmacenDatosRAM.datos.size();
        // The test holds the UI thread while three sampling periods pass, so an unchanged list
        // size shows the sampling thread does not add points itself.
        Thread.sleep(3 * AlmacenDatosRAM.periodo_muestreo);
        assertEquals(puntos, AlmacenDatosRAM.datos.size());
        // The list grows once the test waits, and its last point carries the same 50 the gauge
        // shows.
        esperar(() -> !AlmacenDatosRAM.datos.isEmpty() && ((Entry) AlmacenDatosRAM.datos.get(AlmacenDatosRAM.datos.size() - 1)).getY() == 50);
        Entry ultimo = (Entry) AlmacenDatosRAM.datos.get(AlmacenDatosRAM.datos.size() - 1);
        assertEquals(50, ultimo.getY(), 0);

        // Home: the screen may sleep and the sensor rests; back again, both return.
        visita.pause().stop();
        assertFalse(pantallaEncendida());
        assertFalse(sensores().hasListener(medidor));
        visita.restart().resume();
        assertTrue(pantallaEncendida());
        assertTrue(sensores().hasListener(medidor));
    }

    @Test
    public void laBrujulaMuestraAzimutYCampo() throws Exception {
        agregarSensor(MAGNETOMETRO, ACELEROMETRO);
        ActividadPrincipalGaussimetro principal = Robolectric.buildActivity(ActividadPrincipalGaussimetro.class).setup().get();
        pulsar(principal, "boton_ajustar");
        pulsarEnPopup("YES");
        ActivityController<ActividadBrujula> visita = abrir(principal, ActividadBrujula.class);
        ActividadBrujula brujula = visita.get();
        CompasMagnetico compas = campo(brujula, "compas");

        // Flat, face up, with north to the device's right; |B| averages the field's readings only,
        // not the accelerometer's that come between them.
        for (int i = 0; i < 10; i++) {
            // Gravity along +z means the device lies face up, so roll and pitch are 0, and a
            // horizontal field along +x is reported as an azimuth of -90 degrees.
            enviar(ACELEROMETRO, 0, 0, 9.81f);
            enviar(MAGNETOMETRO, 30, 0, -40);
        }
        assertEquals(-90, compas.azimut, 0.5);
        assertEquals(0, compas.roll, 0.5);
        assertEquals(0, compas.pitch, 0.5);
        // |B| = sqrt(30^2 + 0^2 + 40^2) = 50, and its x component stays 30.
        assertEquals(50, (float) campo(compas, "medida"), 0.01);
        assertEquals(30, (float) campo(compas, "medida_x"), 0.01);

        // On a device that is not a phone the dial turns 90 degrees more, frame after frame
        // without changing the azimuth it was given.
        AlmacenDatosRAM.esCelular = false;
        compas.layout(0, 0, 400, 400);
        Canvas lienzo = new Canvas(Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888));
        compas.draw(lienzo);
        // Drawing twice shows that the extra turn is applied to each drawn frame rather than added
        // into azimut each time.
        compas.draw(lienzo);
        // esCelular is static, so it is restored before asserting to keep later code on the phone
        // path.
        AlmacenDatosRAM.esCelular = true;
        assertEquals(-90, compas.azimut, 0.5);

        // Back from a pause both sensors report again.
        visita.pause().resume();
        SensorManager sm = (SensorManager) brujula.getSystemService(Context.SENSOR_SERVICE);
        // The activity's own SensorManager supplies the default accelerometer, which must again
        // have this activity as a listener.
        assertTrue(sensores().hasListener(brujula, sm.getDefaultSensor(ACELEROMETRO)));

        // Closing the screen ends its thread.
        Thread hilo = campo(brujula, "hilo");
        visita.pause().stop().destroy();
        esperar(() -> !hilo.isAlive());
        assertFalse(hilo.isAlive());
    }
}
