/*
 * Runs the spectrometer's capture and analysis flows in a landscape 1280 x 720 dp configuration
 * with native graphics, so bitmaps are really drawn, compressed and decoded. Frames come from the
 * Camara shadow. The video screen crops a selector strip into AlmacenDatosRAM, the image screen
 * saves it, and the analyser builds a profile from a stored or captured image and maps columns to
 * wavelengths. The helpers read the analyser's raw profile to find its peak column and call its
 * private column-to-wavelength method, so calibration is checked without reading pixels off the
 * plot. Static AlmacenDatosRAM fields carry the state between screens.
 */
package com.rallarix.physics.espectrometro;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.Manifest;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rallarix.physics.Camara;
import com.rallarix.physics.espectrometro.actividades_secundarias.ActividadAnalizadorEspectros;
import com.rallarix.physics.espectrometro.actividades_secundarias.ActividadAnalizar;
import com.rallarix.physics.espectrometro.actividades_secundarias.ActividadImagen;
import com.rallarix.physics.espectrometro.actividades_secundarias.ActividadVideo;
import com.rallarix.physics.espectrometro.componentes.EspectrogramaEscalado;
import com.rallarix.physics.espectrometro.componentes.ImagenVistaCapturada;
import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.espectrometro.manejadores_archivos.FolderActividad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land", shadows = Camara.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EspectrometroTest {

    /** The column of the brightest point of the profile the analyser reads. */
    static int pico(EspectrogramaEscalado espectrograma) {
        // The unsmoothed profile is used so smoothing cannot shift the peak, and because the
        // comparison is strict, the leftmost of equal maxima wins.
        double[] perfil = campo(espectrograma, "datos_sin_suavizar");
        int pico = 0;
        for (int i = 0; i < AlmacenDatosRAM.ancho_muestra; i++)
            if (perfil[i] > perfil[pico])
                pico = i;
        return pico;
    }

    static float longitudDeOnda(EspectrogramaEscalado espectrograma, int columna) {
        // longitudOndaEspectro is private and takes a float, so it is reached through
        // ReflectionHelpers with an explicit float parameter type.
        return ReflectionHelpers.callInstanceMethod(espectrograma, "longitudOndaEspectro", ClassParameter.from(float.class, (float) columna));
    }

    /** Opens the analyser from the given screen's MEASURE, draws it once and presses LOAD. */
    static ActividadAnalizadorEspectros medirYCargar(android.app.Activity desde, String medir) {
        pulsar(desde, medir);
        ActividadAnalizadorEspectros analizador = siguiente(desde, ActividadAnalizadorEspectros.class);
        EspectrogramaEscalado espectrograma = campo(analizador, "espectrograma");
        // The spectrogram is drawn once at its laid-out size before LOAD is pressed, and the
        // profile is read only afterwards.
        espectrograma.draw(new Canvas(Bitmap.createBitmap(espectrograma.getWidth(), espectrograma.getHeight(), Bitmap.Config.ARGB_8888)));
        pulsar(analizador, "cargar");
        return analizador;
    }

    @Test
    public void capturaUnaFranjaDeLaCamaraLaGuardaYLaMide() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActividadPrincipalEpectrometro principal = Robolectric.buildActivity(ActividadPrincipalEpectrometro.class).setup().get();
        pulsar(principal, "boton_espectrometro");
        ActividadVideo video = siguiente(principal, ActividadVideo.class);
        // The selector strip (10 x 400 px) starts at the centre; a bright line crosses it 100 px down.
        int x = (int) AlmacenDatosRAM.x_arriba_cuadro_selector, y = (int) AlmacenDatosRAM.y_arriba_cuadro_selector;
        // The frame extends 50 px past the selector's left edge and 450 px below its top, which
        // leaves room for the 400 px strip plus its 40 px of growth.
        Camara.cuadro = Bitmap.createBitmap(x + 50, y + 450, Bitmap.Config.ARGB_8888);
        Camara.cuadro.eraseColor(Color.rgb(20, 20, 20));
        // Rows y + 98 to y + 101 are white across the whole width, so the line lies about 100 px
        // into the strip.
        for (int fila = y + 98; fila < y + 102; fila++)
            for (int columna = 0; columna < x + 50; columna++)
                Camara.cuadro.setPixel(columna, fila, Color.WHITE);
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), x * 2, y * 2);
        // Once the surface is available, the test waits until the shadow's frame has reached
        // AlmacenDatosRAM before touching the selector.
        esperar(() -> AlmacenDatosRAM.imagen == Camara.cuadro);
        // The selector's height stays inside the frame: 20 px at least, and 40 px more at most.
        for (int i = 0; i < 25; i++)
            pulsar(video, "boton_menos_y");
        assertEquals(20, AlmacenDatosRAM.alto_marco_selector, 0);
        for (int i = 0; i < 25; i++)
            pulsar(video, "boton_mas_y");
        assertEquals(440, AlmacenDatosRAM.alto_marco_selector, 0);
        pulsar(video, "boton_menos_y");
        pulsar(video, "boton_menos_y");
        Bitmap base = AlmacenDatosRAM.espectroRecortado;
        // Waiting for a new espectroRecortado makes sure the crop reflects the last height change
        // before capturing.
        esperar(() -> AlmacenDatosRAM.espectroRecortado != base);
        pulsar(video, "boton_capturar");
        // The first press captures and the second stops, which opens the image screen.
        pulsar(video, "boton_capturar");
        ActividadImagen imagen = siguiente(video, ActividadImagen.class);

        pulsar(imagen, "boton_guardar");
        File guardado = new File(AlmacenDatosRAM.path);
        // The file must land in the app's external files directory under physics/espectrometro, as
        // a non-empty PNG.
        assertEquals(new File(imagen.getExternalFilesDir(null), "physics/espectrometro"), guardado.getParentFile());
        assertTrue(guardado.getName().endsWith(".png") && guardado.length() > 0);

        ActividadAnalizadorEspectros analizador = medirYCargar(imagen, "boton_medir");
        // The saved strip is turned so that the top of the frame is its left end.
        assertEquals(100 / 400.0 * AlmacenDatosRAM.ancho_muestra, pico(campo(analizador, "espectrograma")), 3);
    }

    @Test
    public void sinPermisoLaCamaraAbreAlConcederloYElHiloTerminaAlSalir() throws Exception {
        ActivityController<ActividadVideo> control = Robolectric.buildActivity(ActividadVideo.class).setup();
        ActividadVideo video = control.get();
        video.onSurfaceTextureAvailable(new SurfaceTexture(0), 200, 200);
        assertNull(campo(video, "mCamera"));
        // CAPTURE and STOP with no camera open still go on to the frame's screen.
        pulsar(video, "boton_capturar");
        pulsar(video, "boton_capturar");
        assertEquals(ActividadImagen.class.getName(), shadowOf(video).getNextStartedActivity().getComponent().getClassName());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        video.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNotNull(campo(video, "mCamera"));

        control = Robolectric.buildActivity(ActividadVideo.class).setup();
        // A fresh controller starts its thread through the normal setup, and destroying that
        // activity must make the thread end.
        Thread hilo = campo(control.get(), "hilo");
        control.pause().stop().destroy();
        esperar(() -> !hilo.isAlive());
        assertFalse(hilo.isAlive());
    }

    @Test
    public void analizaUnaImagenGuardadaCalibradaEnDosPuntos() throws Exception {
        // A stored spectrum: a bright line at column 300 in its upper half, at 450 in its lower half.
        File archivo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "physics/espectrometro/muestra.png");
        // mkdirs creates the folder in case it does not yet exist in a fresh test app.
        archivo.getParentFile().mkdirs();
        Bitmap imagen = Bitmap.createBitmap(700, 40, Bitmap.Config.ARGB_8888);
        imagen.eraseColor(Color.BLACK);
        for (int y = 0; y < 40; y++)
            imagen.setPixel(y < 20 ? 300 : 450, y, Color.WHITE);
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
        }

        ActividadPrincipalEpectrometro principal = Robolectric.buildActivity(ActividadPrincipalEpectrometro.class).setup().get();
        pulsar(principal, "boton_analizar");
        ActividadAnalizar analizar = siguiente(principal, ActividadAnalizar.class);
        pulsar(analizar, "boton_cargar");
        FolderActividad carpetas = siguiente(analizar, FolderActividad.class);
        // Position 1 in the folder list is taken to be the saved file, which the path check below
        // confirms.
        buscar(carpetas, ListView.class).performItemClick(null, 1, 0);
        assertEquals(archivo.getAbsolutePath(), AlmacenDatosRAM.path);
        pulsar(analizar, "boton_cargar");
        // The first LOAD press led to FolderActividad to choose the file; this second press loads
        // it into AlmacenDatosRAM.imagen.
        assertEquals(40, AlmacenDatosRAM.imagen.getHeight());
        // Narrower than its view, the image is shown as it is and is what the selector crops.
        ImagenVistaCapturada vista = campo(analizar, "imagenCapturada");
        vista.draw(new Canvas(Bitmap.createBitmap(vista.getWidth(), vista.getHeight(), Bitmap.Config.ARGB_8888)));
        assertSame(campo(vista, "imagen"), AlmacenDatosRAM.imagen_redimensionada);

        ActividadAnalizadorEspectros analizador = medirYCargar(analizar, "boton_medir");
        EspectrogramaEscalado espectrograma = campo(analizador, "espectrograma");
        // The sample spans the image's full 700 px width, so profile columns match image columns
        // and the upper line peaks at 300.
        assertEquals(700, AlmacenDatosRAM.ancho_muestra);
        assertEquals(300, pico(espectrograma));

        // Two-point calibration: column 100 is 400 nm and column 500 is 700 nm.
        pulsar(analizador, "calibrar");
        View popup = campo(analizador, "popupView_coeficientes");
        ((EditText) popup.findViewById(com.rallarix.physics.R.id.text_7)).setText("100");
        ((EditText) popup.findViewById(com.rallarix.physics.R.id.text_9)).setText("400");
        ((EditText) popup.findViewById(com.rallarix.physics.R.id.text_17)).setText("500");
        ((EditText) popup.findViewById(com.rallarix.physics.R.id.text_19)).setText("700");
        pulsarEnPopup("APPLY");
        // The two points give 300 nm over 400 columns, or 0.75 nm per column, so column 300 reads
        // 400 + 0.75 * 200 = 550 nm.
        assertEquals(550, longitudDeOnda(espectrograma, pico(espectrograma)), 1);

        // An empty field leaves the popup open.
        pulsar(analizador, "calibrar");
        ((EditText) popup.findViewById(com.rallarix.physics.R.id.text_7)).setText("");
        pulsarEnPopup("APPLY");
        // With a field left empty, APPLY keeps the popup showing instead of applying the values.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        // The x axis is drawn in units of the view's short side from a margin of 0.1, and the tick
        // there at 0.9 is labelled for 0.8 of the long side. A finger there reads the same.
        int corto = Math.min(espectrograma.getWidth(), espectrograma.getHeight()), largo = Math.max(espectrograma.getWidth(), espectrograma.getHeight());
        espectrograma.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0.9f * corto, 50, 0));
        // The draw comes between the touch and the read, so the reading is taken after the view
        // has handled the new finger position.
        espectrograma.draw(new Canvas(Bitmap.createBitmap(espectrograma.getWidth(), espectrograma.getHeight(), Bitmap.Config.ARGB_8888)));
        float leida = campo(espectrograma, "longitud_onda_espectro");
        assertEquals(longitudDeOnda(espectrograma, (int) (0.8f * largo)), leida, 1);

        // DOWN moves the profile row into the lower half, UP back.
        int filas = AlmacenDatosRAM.alto_muestra;
        assertTrue(filas > 60);
        // DOWN is pressed until clic_y reaches the last row, filas - 1, which lies in the image's
        // lower half.
        while ((int) campo(analizador, "clic_y") < filas - 1)
            pulsar(analizador, "desplazar_abajo");
        assertEquals(450, pico(espectrograma));
        // Column 450 under the same calibration reads 400 + 0.75 * 350 = 662.5 nm.
        assertEquals(662.5, longitudDeOnda(espectrograma, pico(espectrograma)), 1);
        while ((int) campo(analizador, "clic_y") > 0)
            pulsar(analizador, "desplazar_arriba");
        assertEquals(300, pico(espectrograma));

        // A file that can't be read loads nothing; leaving lets the screen sleep.
        AlmacenDatosRAM.path = archivo.getPath() + ".no";
        pulsar(analizador, "cargar");
        // Only the pause callback is run, not the full lifecycle, to show that pausing alone lets
        // the screen sleep.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(analizador);
        assertFalse(pantallaEncendida());
    }
}
