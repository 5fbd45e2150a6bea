/*
 * Checks two shared widgets by rendering and driving them under Robolectric. Boton is drawn into a
 * 200 × 200 bitmap and sampled at fixed pixels against the colours expected from its drawables.
 * The sonoscope's FolderActividad is walked through a real folder tree under the app's external
 * files directory, including a folder deleted after it was listed. The file finally chosen must
 * end up in AlmacenDatosRAM.path.
 */
package com.rallarix.physics.utilidades;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.sonoscopio.datos.AlmacenDatosRAM;
import com.rallarix.physics.sonoscopio.manejadores_archivos.FolderActividad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilidadesTest {

    static Bitmap dibujar(View vista) {
        // The view is measured and laid out at exactly 200 × 200 by hand because it is not in a
        // window.
        vista.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        vista.layout(0, 0, 200, 200);
        Bitmap imagen = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        vista.draw(new Canvas(imagen));
        return imagen;
    }

    static boolean parecido(int color, int esperado) {
        // Each channel may differ by up to 11, to allow for antialiasing and scaling of the
        // drawables.
        return Math.abs(Color.red(color) - Color.red(esperado)) < 12 && Math.abs(Color.green(color) - Color.green(esperado)) < 12
                && Math.abs(Color.blue(color) - Color.blue(esperado)) < 12;
    }

    @Test
    public void elBotonMuestraSuImagenLaCambiaYLaDejaSobreElTextoYDeshabilitado() {
        Boton boton = new Boton(RuntimeEnvironment.getApplication());
        boton.setLayoutParams(new android.view.ViewGroup.LayoutParams(200, 200));
        // A blank caption leaves the image most of the tile, so (100, 60) is expected to fall on
        // it.
        boton.setText(" ");
        boton.setImagen(R.drawable.entrar);
        assertTrue(parecido(dibujar(boton).getPixel(100, 60), 0xFF2E7D32));
        // A new image after layout replaces the one shown.
        boton.setImagen(R.drawable.salir);
        assertTrue(parecido(dibujar(boton).getPixel(100, 60), 0xFFC62828));

        // With a caption the image keeps above it; a disabled, greyed tile still shows it.
        boton.setImagen(R.drawable.acelerometro);
        boton.setText("Accelerometer");
        boton.setEnabled(false);
        boton.setBackgroundColor(Color.rgb(250, 250, 250));
        Bitmap imagen = dibujar(boton);
        // Disabled and on a near-white background, the middle pixel must still differ from that
        // background, so the image is neither hidden nor faded into it.
        assertFalse(parecido(imagen.getPixel(100, 90), Color.rgb(250, 250, 250)));
        // The colour tested must not reach the bottom rows, where the caption goes, so the image
        // stays above the text.
        assertFalse(parecido(imagen.getPixel(100, 197), 0xFF1976D2));
    }

    @Test
    public void elNavegadorAbreCarpetasSubeYAvisaDeLoQueNoPuedeLeer() throws Exception {
        File datos = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "physics/sonoscopio");
        File sub = new File(datos, "serie");
        sub.mkdirs();
        File wav = new File(sub, "a.wav");
        wav.createNewFile();
        File borrada = new File(datos, "vieja");
        borrada.mkdirs();
        AlmacenDatosRAM.path = "";

        FolderActividad carpetas = Robolectric.buildActivity(FolderActividad.class).setup().get();
        ListView lista = buscar(carpetas, ListView.class);
        // Folders are listed with a trailing slash; serie/ sorts before vieja/, which is at
        // position 2.
        assertEquals("serie/", lista.getItemAtPosition(1));
        lista.performItemClick(null, 1, 0);
        // Inside a folder, position 0 is the SUBIR row, and clicking it goes back to the parent.
        assertEquals(ActividadCarpetas.SUBIR, lista.getItemAtPosition(0));
        assertEquals("a.wav", lista.getItemAtPosition(1));
        lista.performItemClick(null, 0, 0);
        assertEquals("serie/", lista.getItemAtPosition(1));
        // The first TextView found shows the absolute path of the folder being listed.
        assertEquals(datos.getAbsolutePath(), ((TextView) buscar(carpetas, TextView.class)).getText().toString());

        // A folder gone since it was listed can't be opened: the user is told and the list stays.
        borrada.delete();
        // vieja/ was deleted after the listing; the click gives a toast naming it, and the row
        // stays because the list is not read again.
        lista.performItemClick(null, 2, 0);
        assertEquals("Cannot read: vieja", ShadowToast.getTextOfLatestToast());
        assertEquals("vieja/", lista.getItemAtPosition(2));
        lista.performItemClick(null, 1, 0);
        // The first click opens serie/ and the second picks a.wav, which sets the path and
        // finishes the browser.
        lista.performItemClick(null, 1, 0);
        assertEquals(wav.getAbsolutePath(), AlmacenDatosRAM.path);
        assertTrue(carpetas.isFinishing());
    }
}
