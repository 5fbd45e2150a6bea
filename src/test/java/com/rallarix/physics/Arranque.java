/*
 * Boots the app under Robolectric with native graphics, the way a launcher would, and saves
 * screenshots along the way. It grants every permission the manifest requests, registers three
 * sensors, starts the manifest's launch activity and accepts the disclaimer dialog. It then
 * presses the field aceptar and follows the started intent into the main menu. The main looper is
 * idled before each capture so posted work and dialogs are in place.
 */
package com.rallarix.physics;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;

import com.rallarix.physics.principal.ActividadLanzadoraRallaRix;
import com.rallarix.physics.principal.ActividadPrincipalRallaRix;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The start, not a test: runs the app in its host Robolectric as a phone would, from the manifest's
 * LAUNCHER activity, with the manifest's permissions granted and the accelerometer, magnetometer and
 * light sensors present. It writes target/arranque-aviso.png (the disclaimer), target/arranque.png
 * (the launcher) and target/arranque-menu.png (the menu). Run it with
 * mvn -B test -Dtest=Arranque -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Arranque {

    @Test
    public void arrancar() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // requestedPermissions is read from the package's manifest info, so any permission
        // declared later is granted as well.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        SensorManager sensores = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        for (int tipo : new int[] {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_MAGNETIC_FIELD, Sensor.TYPE_LIGHT})
            shadowOf(sensores).addSensor(ShadowSensor.newInstance(tipo));

        Intent inicio = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup runs the activity through create, start and resume and makes its window visible,
        // so it can be drawn.
        Activity lanzador = Robolectric.buildActivity(ActividadLanzadoraRallaRix.class, inicio).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The disclaimer is taken to be the latest dialog shown; if there is none, the next line
        // throws.
        AlertDialog aviso = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        guardar(aviso.getWindow().getDecorView(), "arranque-aviso.png");
        aviso.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        guardar(lanzador.getWindow().getDecorView(), "arranque.png");

        ((View) ReflectionHelpers.getField(lanzador, "aceptar")).performClick();
        Intent menu = shadowOf(lanzador).getNextStartedActivity();
        Activity principal = Robolectric.buildActivity(ActividadPrincipalRallaRix.class, menu).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        guardar(principal.getWindow().getDecorView(), "arranque-menu.png");
    }

    static void guardar(View vista, String nombre) throws IOException {
        // createBitmap rejects zero sizes, so a view that was never laid out still yields a 1 × 1
        // image. The file is written to target, relative to the working directory.
        Bitmap imagen = Bitmap.createBitmap(Math.max(1, vista.getWidth()), Math.max(1, vista.getHeight()), Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(imagen));
        try (FileOutputStream salida = new FileOutputStream(new File("target", nombre))) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }
    }
}
