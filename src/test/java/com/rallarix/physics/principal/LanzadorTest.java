/*
 * Checks the launcher screen under Robolectric: its notice dialog, the two presses of aceptar that
 * first open the main menu and then finish the launcher, and the two buttons that send browser
 * view intents. Dialogs are reached through ShadowAlertDialog.getLatestDialog, so each test must
 * read the dialog right after the launcher it just built.
 */
package com.rallarix.physics.principal;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LanzadorTest {

    /**
     * Builds a launcher through setup(), which already shows its notice dialog.
     */
    private ActividadLanzadoraRallaRix lanzar() {
        return Robolectric.buildActivity(ActividadLanzadoraRallaRix.class).setup().get();
    }

    @Test
    public void noAceptarCierraElLanzador() {
        ActividadLanzadoraRallaRix lanzador = lanzar();
        AlertDialog aviso = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(aviso.isShowing());
        // The negative button declines the notice; the launcher is then expected to finish.
        aviso.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main looper's pending work before finishing is checked.
        idle();
        assertTrue(lanzador.isFinishing());
    }

    @Test
    public void entrarAbreElMenuAunqueElLanzadorAnteriorNoSalieraConElSegundoToque() {
        // The user entered once, then left that launcher without the exit press: it was destroyed.
        ActivityController<ActividadLanzadoraRallaRix> anterior = Robolectric.buildActivity(ActividadLanzadoraRallaRix.class).setup();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pulsar(anterior.get(), "aceptar");
        // This first launcher is destroyed after a single press of aceptar, with no second press
        // to exit.
        anterior.pause().stop().destroy();

        // A second launcher must still open the menu on its first press, whatever the destroyed
        // one left behind.
        ActividadLanzadoraRallaRix lanzador = lanzar();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pulsar(lanzador, "aceptar");
        Intent menu = shadowOf(lanzador).getNextStartedActivity();
        assertEquals(ActividadPrincipalRallaRix.class.getName(), menu.getComponent().getClassName());
        // The first press only opens the menu; the launcher keeps running until the second press
        // below.
        assertFalse(lanzador.isFinishing());
        pulsar(lanzador, "aceptar");
        assertTrue(lanzador.isFinishing());
    }

    @Test
    public void informacionYVersionesAbrenElNavegador() {
        ActividadLanzadoraRallaRix lanzador = lanzar();
        pulsar(lanzador, "informar");
        // These intents are started through the application, so they are read from the
        // application's shadow, not the activity's.
        Intent info = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, info.getAction());
        // Only the end of each link is checked, so the host part can change without breaking the
        // test.
        assertTrue(info.getDataString().endsWith("software.html"));
        pulsar(lanzador, "actualizar");
        Intent versiones = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, versiones.getAction());
        assertTrue(versiones.getDataString().endsWith("versiones.html"));
    }
}
