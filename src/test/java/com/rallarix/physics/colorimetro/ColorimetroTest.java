/*
 * Checks the colorimeter screen against a fake camera frame supplied through the Camara shadow. A
 * background thread publishes the frame to AlmacenDatosRAM, and drawing the panel samples the
 * pixel under its centre cross into RGB and HSV fields. The first test also checks that the thread
 * stops on pause and that a new one reads fresh frames after resume. The second test checks that
 * the camera opens only once the permission is granted.
 */
package com.rallarix.physics.colorimetro;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;

import com.rallarix.physics.Camara;
import com.rallarix.physics.colorimetro.componentes.PanelDibujo;
import com.rallarix.physics.colorimetro.datos.AlmacenDatosRAM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Camara.class)
public class ColorimetroTest {

    @Test
    public void analizaElPixelCentralDeLaCamaraYSuComplemento() throws Exception {
        // The frame is grey but for the pixel under the cross, at the panel's centre (300, 400).
        Camara.cuadro = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        Camara.cuadro.eraseColor(Color.GRAY);
        // The 600 x 800 panel's centre is (300, 400), the same coordinates in the 1200 x 1200
        // frame, so this one pixel is the only one that differs from grey.
        Camara.cuadro.setPixel(300, 400, Color.rgb(40, 120, 200));
        ActivityController<ActividadPrincipalColorimetro> controlador = Robolectric.buildActivity(ActividadPrincipalColorimetro.class).setup();
        ActividadPrincipalColorimetro actividad = controlador.get();
        // Drawing before the thread has published this frame would sample the previous image.
        esperar(() -> AlmacenDatosRAM.imagen == Camara.cuadro);
        PanelDibujo panel = campo(actividad, "dibujo");
        panel.layout(0, 0, 600, 800);
        panel.draw(new Canvas(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(40, AlmacenDatosRAM.rojo_sub);
        assertEquals(120, AlmacenDatosRAM.verde_sub);
        assertEquals(200, AlmacenDatosRAM.azul_sub);
        // For rgb(40, 120, 200) the max is blue, 200, and the min is 40, so saturation is (200 -
        // 40) / 200 = 0.8 and hue is 240 + 60 * (40 - 120) / 160 = 210; the complement is 210 +
        // 180 - 360 = 30.
        assertEquals(210, (float) campo(panel, "hue_original"), 0);
        assertEquals(0.8f, (float) campo(panel, "sat_original"), 0);
        assertEquals(0.7f, (float) campo(panel, "val_original"), 0);
        assertEquals(30, (float) campo(panel, "hue_complem"), 0);

        // After a pause and a resume the readout follows the camera's new frames again.
        controlador.pause();
        Thread hilo = campo(actividad, "hilo");
        // The frame is replaced only after the old thread has stopped, so the next reading can
        // come only from the thread that resume starts.
        esperar(() -> !hilo.isAlive());
        Camara.cuadro = Bitmap.createBitmap(1200, 1200, Bitmap.Config.ARGB_8888);
        Camara.cuadro.eraseColor(Color.GRAY);
        Camara.cuadro.setPixel(300, 400, Color.rgb(250, 200, 10));
        controlador.resume();
        esperar(() -> AlmacenDatosRAM.imagen == Camara.cuadro);
        panel.draw(new Canvas(Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888)));
        assertEquals(250, AlmacenDatosRAM.rojo_sub);
        assertEquals(200, AlmacenDatosRAM.verde_sub);
        assertEquals(10, AlmacenDatosRAM.azul_sub);
    }

    @Test
    public void laCamaraAbreCuandoSeConcedeElPermiso() {
        ActividadPrincipalColorimetro actividad = Robolectric.buildActivity(ActividadPrincipalColorimetro.class).setup().get();
        // Without the permission, the surface callback leaves mCamera null.
        actividad.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 200);
        assertNull(campo(actividad, "mCamera"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The granted result, with request code 1, is what opens the camera.
        actividad.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(campo(actividad, "mCamera"));
    }
}
