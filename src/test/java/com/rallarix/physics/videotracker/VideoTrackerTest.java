/*
 * Runs the video tracker end to end. A ten-frame MP4, with a bar moving 6 px per frame, is encoded
 * with JCodec and its size registered with Robolectric's MediaMetadataRetriever shadow. The test
 * loads it, calibrates, and tracks a point over four frames by dragging the cross. It then checks
 * the times and positions stored in AlmacenDatosRAM, the linear and quadratic fits in
 * ActividadAnalisis, and the wake locks after pausing. The landscape 1280 × 720 dp qualifier fixes
 * the screen the layouts are built for, and NATIVE graphics gives bitmaps with real pixels to
 * read.
 */
package com.rallarix.physics.videotracker;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.PowerManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;

import com.rallarix.physics.principal.ActividadPrincipalRallaRix;
import com.rallarix.physics.videotracker.actividades_secundarias.ActividadVistaVideoTracker;
import com.rallarix.physics.videotracker.analisis.ActividadAnalisis;
import com.rallarix.physics.videotracker.analisis.GraficadorRegresionCuadratica;
import com.rallarix.physics.videotracker.componentes.DibujogramaEscalado;
import com.rallarix.physics.videotracker.datos.AlmacenDatosRAM;
import com.rallarix.physics.videotracker.datos.AlmacenDatosVideoTracker;
import com.rallarix.physics.videotracker.manejadores_archivos.FolderActividad;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoTrackerTest {

    /**
     * Ten frames put the last bar at columns 54 to 57, still inside the 64 px width.
     */
    static final int FRAMES = 10;

    /**
     * A 30 fps H.264 MP4 of 64 x 48 px, whose frame period is not a whole number of milliseconds;
     * frame i is black with a white bar at columns 6i..6i+3.
     */
    static void escribirVideo(File archivo) throws Exception {
        archivo.getParentFile().mkdirs();
        // At 30 fps a frame lasts 33.33 ms, so any rounding of frame times would show up in the
        // checks below.
        SequenceEncoder codificador = SequenceEncoder.createSequenceEncoder(archivo, 30);
        for (int i = 0; i < FRAMES; i++) {
            Picture cuadro = Picture.create(64, 48, ColorSpace.RGB);
            byte[] rgb = cuadro.getPlaneData(0);
            for (int p = 0; p < 64 * 48; p++) {
                int columna = p % 64;
                // The plane holds signed bytes, so −128 is the darkest value and 127 the
                // brightest, giving black and white.
                byte valor = (byte) (columna >= 6 * i && columna < 6 * i + 4 ? 127 : -128);
                // The single RGB plane is interleaved, so the grey value goes into all three bytes
                // of pixel p.
                rgb[3 * p] = rgb[3 * p + 1] = rgb[3 * p + 2] = valor;
            }
            codificador.encodeNativeFrame(cuadro);
        }
        codificador.finish();
    }

    static void responder(String boton) {
        AlertDialog dialogo = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Any label other than YES presses the negative button.
        dialogo.getButton(boton.equals("YES") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
    }

    /** The frame shown is the one whose bar is brightest. */
    static void verFrame(int frame) {
        int brillante = 0;
        for (int x = 0; x < 64; x++)
            if (Color.green(AlmacenDatosVideoTracker.frame_actual.getPixel(x, 24)) > Color.green(AlmacenDatosVideoTracker.frame_actual.getPixel(brillante, 24)))
                brillante = x;
        assertEquals(frame, brillante / 6);
    }

    @Test
    public void siguePuntosCuadroACuadroYLosAjusta() throws Exception {
        ActividadPrincipalRallaRix menu = Robolectric.buildActivity(ActividadPrincipalRallaRix.class).setup().get();
        File video = new File(menu.getExternalFilesDir(null), "physics/tracker/caida.mp4");
        escribirVideo(video);
        DataSource fuente = DataSource.toDataSource(video.getAbsolutePath());
        // Robolectric's retriever shadow answers only with metadata added for a data source, so
        // the width and height are registered for this path by hand.
        ShadowMediaMetadataRetriever.addMetadata(fuente, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
        ShadowMediaMetadataRetriever.addMetadata(fuente, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");

        pulsar(menu, "boton_video_tracker");
        ActividadPrincipalVideoTracker principal = siguiente(menu, ActividadPrincipalVideoTracker.class);
        pulsar(principal, "boton_analizar");
        ActividadVistaVideoTracker tracker = siguiente(principal, ActividadVistaVideoTracker.class);
        // With no frame yet the view draws only its frame of reference.
        AlmacenDatosVideoTracker.frame_actual = null;
        DibujogramaEscalado dibujograma = campo(tracker, "dibujograma");
        dibujograma.draw(new Canvas(Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888)));

        pulsar(tracker, "boton_cargar");
        FolderActividad carpetas = siguiente(tracker, FolderActividad.class);
        // Picks caida.mp4 in the browser; the second press of boton_cargar then loads it.
        buscar(carpetas, ListView.class).performItemClick(null, 1, 0);
        pulsar(tracker, "boton_cargar");
        assertEquals(64, AlmacenDatosVideoTracker.ancho_video);
        // fps1 must be exactly 30, not a value derived from a rounded 33 ms period.
        assertEquals(30, AlmacenDatosVideoTracker.fps1, 1e-9);

        pulsar(tracker, "boton_medir");
        verFrame(0);
        assertEquals("30.0", ((EditText) campo(tracker, "edit_text_fps")).getText().toString());

        // Calibration: the line is 0.5 m, one frame a step. Axes, then ZERO and YES fix the setup.
        pulsar(tracker, "boton_calibrar");
        // An empty length is not taken; NOT leaves the setup open.
        ((EditText) campo(tracker, "edit_text_m")).setText("");
        pulsar(tracker, "boton_cero");
        responder("NOT");
        ((EditText) campo(tracker, "edit_text_m")).setText("0.5");
        pulsar(tracker, "boton_ejes");
        pulsar(tracker, "boton_cero");
        responder("YES");
        // paso is the frame period in milliseconds, 1000/30 ≈ 33.333, kept as a fraction.
        assertEquals(1000 / 30.0, AlmacenDatosVideoTracker.paso, 1e-9);

        // Four frames, the cross dragged the same distance right on each.
        Canvas lienzo = new Canvas(Bitmap.createBitmap(dibujograma.getWidth(), dibujograma.getHeight(), Bitmap.Config.ARGB_8888));
        // move_x and move_y are fractions of the larger side, so multiplying by it gives pixels;
        // each drag adds 0.03 of that side to x.
        int ancho = Math.max(dibujograma.getWidth(), dibujograma.getHeight());
        for (int i = 0; i < 4; i++) {
            if (i > 0) {
                pulsar(tracker, "boton_desplazar_adelante");
                verFrame(i);
                float x = dibujograma.move_x * ancho, y = dibujograma.move_y * ancho;
                long t = SystemClock.uptimeMillis();
                // The drag is one ACTION_MOVE event at the cross's current spot plus the offset,
                // leaving y as it was.
                dibujograma.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 0.03f * ancho, y, 0));
            }
            dibujograma.draw(lienzo);
            pulsar(tracker, "boton_cero");
            responder("YES");
        }
        // Each ZERO answered YES stores one point, four in all.
        assertEquals(4, AlmacenDatosRAM.nn);
        double paso = AlmacenDatosRAM.xx[1] - AlmacenDatosRAM.xx[0];
        assertTrue(paso > 0);
        for (int i = 0; i < 4; i++) {
            // Each time is the frame index over 30, e.g. 0.1 s for frame 3, so the 33.33 ms step
            // is not rounded.
            assertEquals(i / 30.0, AlmacenDatosRAM.tt[i], 1e-9);
            // x grows by the same step on every frame and y stays put, each within 1e-3.
            assertEquals(AlmacenDatosRAM.xx[0] + paso * i, AlmacenDatosRAM.xx[i], 1e-3);
            assertEquals(AlmacenDatosRAM.yy[0], AlmacenDatosRAM.yy[i], 1e-3);
        }

        // A step back shows the frame for that time too.
        pulsar(tracker, "boton_desplazar_atras");
        // From frame 3, one step back must show frame 2.
        verFrame(2);

        // ANALYZE: the linear fit of x against t gives the speed; the quadratic one no acceleration.
        pulsar(tracker, "boton_medir");
        responder("YES");
        ActividadAnalisis analisis = siguiente(tracker, ActividadAnalisis.class);
        shadowOf(analisis).clickMenuItem(0);
        // x = x0 + paso·30·t, so the linear fit's a is the speed, paso·30 per second, and the
        // points lie exactly on a line, giving r = 1.
        assertEquals(paso * 30, AlmacenDatosRAM.a, 1e-2);
        assertEquals(1, AlmacenDatosRAM.correlacion, 1e-6);
        shadowOf(analisis).clickMenuItem(1);
        // In the quadratic fit a is the t² term, 0 at constant speed, and b is the t term, the
        // speed again.
        assertEquals(0, AlmacenDatosRAM.a, 1e-2);
        assertEquals(paso * 30, AlmacenDatosRAM.b, 1e-2);
        // Clearing the graph leaves no points and no curve.
        GraficadorRegresionCuadratica cuadratico = campo(analisis, "graficador_cuadratico");
        cuadratico.borrarDatos();
        // Both counters of the graph must be back at 0 after borrarDatos.
        assertEquals(0, (int) campo(cuadratico, "contador"));
        assertEquals(0, (int) campo(cuadratico, "contador_ajustado"));

        // y does not change: its points lie across the middle of the graph.
        shadowOf(analisis).clickMenuItem(5);
        double[] y = campo(campo(analisis, "graficador_xy"), "y_escalado");
        assertEquals(0.4, y[3], 1e-6);

        // Leaving either screen lets it sleep.
        PowerManager.WakeLock bloqueoTracker = campo(tracker, "wakelock"), bloqueoAnalisis = campo(analisis, "wakelock");
        pausar(tracker);
        pausar(analisis);
        assertFalse(bloqueoTracker.isHeld());
        assertFalse(bloqueoAnalisis.isHeld());
    }
}
