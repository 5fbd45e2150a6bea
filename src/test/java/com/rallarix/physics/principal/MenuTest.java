/*
 * Checks the main menu under Robolectric. Every instrument button must start its own activity, and
 * that activity must itself set up. Buttons whose instrument needs a sensor the device lacks must
 * be disabled, and setting up the menu must create the data folders under physics/ in the app's
 * external files dir. The back key must ask through a popup before it closes the menu. Sensors are
 * registered before the menu is built, because the menu reads what is present when it is set up.
 */
package com.rallarix.physics.principal;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Sensor;
import android.view.KeyEvent;
import android.view.View;

import com.rallarix.physics.acelerometro.ActividadPrincipalAcelerometro;
import com.rallarix.physics.colorimetro.ActividadPrincipalColorimetro;
import com.rallarix.physics.espectrometro.ActividadPrincipalEpectrometro;
import com.rallarix.physics.fourier.ActividadPrincipalFourier;
import com.rallarix.physics.gaussimetro.ActividadPrincipalGaussimetro;
import com.rallarix.physics.generador.ActividadPrincipalGeneradorSinusoidal;
import com.rallarix.physics.inclinometro.ActividadPrincipalInclinometro;
import com.rallarix.physics.luxometro.ActividadPrincipalLuxometro;
import com.rallarix.physics.monocromador.ActividadPrincipalMonocromador;
import com.rallarix.physics.regresiones.ActividadPrincipalRegresiones;
import com.rallarix.physics.sonometro.ActividadPrincipalSonometro;
import com.rallarix.physics.sonoscopio.ActividadPrincipalSonoscopio;
import com.rallarix.physics.videotracker.ActividadPrincipalVideoTracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    /**
     * Registers the given sensor types, then builds the menu; with no arguments, no sensor is
     * added.
     */
    private static ActividadPrincipalRallaRix menu(int... sensores) {
        agregarSensor(sensores);
        return Robolectric.buildActivity(ActividadPrincipalRallaRix.class).setup().get();
    }

    /**
     * Reads a button field by name and returns it as a plain View, so isEnabled and performClick
     * work on any of them.
     */
    private static View boton(Object actividad, String nombre) {
        return campo(actividad, nombre);
    }

    @Test
    public void cadaBotonAbreSuInstrumento() {
        // Accelerometer, magnetic field and light cover every sensor these buttons need, so all of
        // them are expected to be enabled.
        ActividadPrincipalRallaRix menu = menu(Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT);
        Object[][] botones = {
            {"boton_acelerometro", ActividadPrincipalAcelerometro.class},
            {"boton_inclinometro", ActividadPrincipalInclinometro.class},
            {"boton_luxometro", ActividadPrincipalLuxometro.class},
            {"boton_gaussimetro", ActividadPrincipalGaussimetro.class},
            {"boton_sonometro", ActividadPrincipalSonometro.class},
            {"boton_sonoscopio", ActividadPrincipalSonoscopio.class},
            {"boton_generador_senal", ActividadPrincipalGeneradorSinusoidal.class},
            {"boton_regresiones", ActividadPrincipalRegresiones.class},
            {"boton_video_tracker", ActividadPrincipalVideoTracker.class},
            {"boton_colorimetro", ActividadPrincipalColorimetro.class},
            {"boton_monocromador", ActividadPrincipalMonocromador.class},
            {"boton_espectrometro", ActividadPrincipalEpectrometro.class},
            {"boton_fft", ActividadPrincipalFourier.class},
        };
        // Each pair is a button field name and the activity class it must start.
        for (Object[] b : botones) {
            View boton = boton(menu, (String) b[0]);
            // The button name is the failure message, so a disabled button is named in the report.
            assertTrue((String) b[0], boton.isEnabled());
            boton.performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration sees only
            // its own button's intent.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            Class<?> instrumento = (Class<?>) b[1];
            assertEquals(instrumento.getName(), intent.getComponent().getClassName());
            // Each instrument's own screen starts.
            Robolectric.buildActivity(instrumento.asSubclass(android.app.Activity.class), intent).setup();
        }
        // The tutorial button opens a browser view intent rather than an instrument.
        boton(menu, "boton_tutorial").performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(menu).getNextStartedActivity().getAction());
    }

    @Test
    public void sinSensorSuBotonQuedaDeshabilitadoYLasCarpetasExisten() {
        // Only light is present, so accelerometer, inclinometer and gaussmeter must be off, while
        // luxmeter and sonometer stay on. The folders are checked after that.
        ActividadPrincipalRallaRix menu = menu(Sensor.TYPE_LIGHT);
        assertFalse(boton(menu, "boton_acelerometro").isEnabled());
        assertFalse(boton(menu, "boton_inclinometro").isEnabled());
        assertFalse(boton(menu, "boton_gaussimetro").isEnabled());
        assertTrue(boton(menu, "boton_luxometro").isEnabled());
        assertTrue(boton(menu, "boton_sonometro").isEnabled());
        for (String carpeta : new String[] {"sonoscopio", "tracker", "regresiones/lineal", "regresiones/cuadratica", "espectrometro"})
            assertTrue(carpeta, new File(menu.getExternalFilesDir(null), "physics/" + carpeta).isDirectory());
    }

    @Test
    public void atrasPreguntaYSiCierraElMenu() {
        ActividadPrincipalRallaRix menu = menu();
        // onKeyDown returns true, meaning back is consumed and a popup asks instead of closing at
        // once.
        assertTrue(menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        pulsarEnPopup("NO");
        // NO leaves the menu running; the second back below asks again, and YES closes it.
        assertFalse(menu.isFinishing());
        menu.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pulsarEnPopup("YES");
        assertTrue(menu.isFinishing());
    }
}
