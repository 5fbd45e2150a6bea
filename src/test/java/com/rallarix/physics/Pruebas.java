/*
 * Static test helpers built on Robolectric shadows. Screens are followed by reading the intent an
 * activity started and building the next activity from it. Views are found through fields by
 * reflection or by a depth-first search of the view tree. agregarSensor must run before enviar can
 * find a default sensor, and microfono installs a sine source for every AudioRecord. Most helpers
 * idle the main looper after acting so that posted work has run.
 */
package com.rallarix.physics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.util.ReflectionHelpers;

/** Helpers the tests share: start screens as the app starts them, press buttons, feed sensors. */
public final class Pruebas {

    private Pruebas() {
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper and the app's threads run until the condition holds, ten seconds at most. */
    public static void esperar(java.util.function.BooleanSupplier condicion) throws InterruptedException {
        // On timeout it returns quietly, so the caller still has to check the condition.
        long fin = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condicion.getAsBoolean() || System.currentTimeMillis() > fin)
                return;
            // The sleep gives the app's own threads time to progress between looper runs.
            Thread.sleep(20);
        }
    }

    public static <T> T campo(Object objeto, String nombre) {
        // The result is cast to whatever type the caller expects, so a wrong T fails with
        // ClassCastException where the value is used.
        return ReflectionHelpers.getField(objeto, nombre);
    }

    /** Presses the view kept in the field and lets the main looper run. */
    public static void pulsar(Object objeto, String nombre) {
        View boton = campo(objeto, nombre);
        boton.performClick();
        idle();
    }

    /** Starts the activity that the given one asked for last. */
    public static <T extends Activity> T siguiente(Activity desde, Class<T> clase) {
        return abrir(desde, clase).get();
    }

    /** The same, handing back the controller that can pause and destroy it. */
    public static <T extends Activity> ActivityController<T> abrir(Activity desde, Class<T> clase) {
        // getNextStartedActivity takes the intent off the queue, so each started screen can be
        // opened only once.
        Intent intent = shadowOf(desde).getNextStartedActivity();
        // A missing intent, or one aimed at a different class, fails the test and shows what was
        // found.
        if (intent == null || !intent.getComponent().getClassName().equals(clase.getName()))
            throw new AssertionError("expected " + clase.getName() + " started, got " + intent);
        return Robolectric.buildActivity(clase, intent).setup();
    }

    /** Pauses a screen started with siguiente, as the home button does. */
    public static void pausar(Activity actividad) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(actividad);
    }

    public static void destruir(Activity actividad) {
        InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(actividad);
    }

    /** Whether the screen lock the app took last is held. */
    public static boolean pantallaEncendida() {
        // Throws if the app never took a wake lock.
        return ShadowPowerManager.getLatestWakeLock().isHeld();
    }

    /** Presses the button with this text in the popup the app showed last. */
    public static void pulsarEnPopup(String texto) {
        View boton = buscar(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), texto);
        boton.performClick();
        idle();
    }

    /** The first view, depth first, that is a TextView showing this text. */
    public static View buscar(View raiz, String texto) {
        // contentEquals compares the characters whatever CharSequence type getText returns.
        return buscar(raiz, v -> v instanceof TextView && texto.contentEquals(((TextView) v).getText()));
    }

    /** The first view, depth first, of this class. */
    public static <T extends View> T buscar(View raiz, Class<T> clase) {
        // A failed search gives null, which the cast passes through unchanged.
        return clase.cast(buscar(raiz, clase::isInstance));
    }

    private static View buscar(View raiz, java.util.function.Predicate<View> condicion) {
        if (condicion.test(raiz))
            return raiz;
        // Children are searched in index order, so an earlier sibling's match wins.
        if (raiz instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) raiz).getChildCount(); i++) {
                View v = buscar(((ViewGroup) raiz).getChildAt(i), condicion);
                if (v != null)
                    return v;
            }
        return null;
    }

    public static <T extends View> T buscar(Activity actividad, Class<T> clase) {
        return buscar(actividad.getWindow().getDecorView(), clase);
    }

    public static ShadowSensorManager sensores() {
        return shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    public static void agregarSensor(int... tipos) {
        for (int tipo : tipos)
            sensores().addSensor(ShadowSensor.newInstance(tipo));
    }

    public static void enviar(int tipo, float... valores) {
        SensorManager sm = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        // This is null unless agregarSensor added this type first.
        Sensor sensor = sm.getDefaultSensor(tipo);
        SensorEvent evento = SensorEventBuilder.newBuilder().setSensor(sensor).setValues(valores).build();
        sensores().sendSensorEventToListeners(evento, sensor);
    }

    /**
     * Sends the same reading every 10 ms until the thread ends. The thread may stop listening
     * meanwhile, and the shadow's list of listeners is not safe to walk while it changes, so a
     * send that meets that change is dropped.
     */
    public static void enviarMientras(Thread hilo, int tipo, float... valores) throws InterruptedException {
        while (hilo != null && hilo.isAlive()) {
            try {
                enviar(tipo, valores);
            } catch (java.util.ConcurrentModificationException e) {
            }
            Thread.sleep(10);
        }
    }

    /** Feeds every microphone the app opens with a continuous sine of this frequency and amplitude. */
    public static void microfono(double frecuencia, double amplitud) {
        // The provider may be asked on every read, so the phase is kept here.
        long[] n = {0};
        // Each read continues from the shared counter n, so consecutive blocks join without a
        // jump; at 441 Hz and a 44100 Hz rate one cycle spans 100 samples.
        ShadowAudioRecord.setSourceProvider(grabadora -> new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] datos, int desde, int cuantos, boolean bloqueando) {
                for (int i = 0; i < cuantos; i++, n[0]++)
                    datos[desde + i] = (short) Math.round(amplitud * Math.sin(2 * Math.PI * frecuencia * n[0] / grabadora.getSampleRate()));
                // Every request is filled in full, so the recorder's reads never come up short.
                return cuantos;
            }
        });
    }

    public static final int ACELEROMETRO = Sensor.TYPE_ACCELEROMETER;
}
