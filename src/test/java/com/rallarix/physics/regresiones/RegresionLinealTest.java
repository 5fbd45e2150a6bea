/*
 * Runs the linear regression end to end through the real tab screens, and holds the static helpers
 * that RegresionCuadraticaTest also imports. pestana switches tabs through the real TabHost and
 * fetches each tab's activity from the shadowed LocalActivityManager. escribir grows the data
 * table with ADD and types in the points. desdeElMenu opens the regressions screen the way the
 * menu does. cienFilasYSondeoHastaCerrar checks the 100-row cap and that polling stops when the
 * tabs are destroyed. The results live in the static AlmacenDatosLinealRAM store, so each test
 * resets what it later asserts.
 */
package com.rallarix.physics.regresiones;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.TabActivity;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallarix.physics.principal.ActividadPrincipalRallaRix;
import com.rallarix.physics.regresiones.lineal.ActividadPrincipalRegresionLineal;
import com.rallarix.physics.regresiones.lineal.actividades_secundarias.ActividadRegresionLineal;
import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;
import com.rallarix.physics.regresiones.lineal.manejadores_archivos.FolderActividad;
import com.rallarix.physics.regresiones.lineal.manejadores_archivos.ManejadorArchivos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PestanasReales.Actividad.class, PestanasReales.Anfitrion.class, PestanasReales.Pestana.class, PestanasReales.Anfitriona.class})
public class RegresionLinealTest {

    // Tab indexes 0, 1 and 2 map to the manager ids tab1, tab2 and tab3. The cast to T is
    // unchecked, so asking for the wrong type fails only where the caller uses the result.
    static <T extends Activity> T pestana(TabActivity regresion, int indice) {
        regresion.getTabHost().setCurrentTab(indice);
        // Runs the main looper so the tab switch, and any tab creation, happens before the
        // activity is looked up.
        idle();
        return (T) regresion.getLocalActivityManager().getActivity("tab" + (indice + 1));
    }

    /** Adds rows until there are as many as points and types them in. */
    static void escribir(Activity datos, double[][] puntos) {
        // Child 0 of the table is the header, so point i goes in child i + 1: column 1 holds x and
        // column 2 holds y.
        TableLayout tabla = campo(datos, "table_layout_primera_fila");
        // counter tracks the rows; ADD is pressed only while it is below the point count, so a
        // table with more rows is never shrunk.
        while ((int) campo(datos, "counter") < puntos.length)
            pulsar(datos, "button_adicionar");
        for (int i = 0; i < puntos.length; i++) {
            TableRow fila = (TableRow) tabla.getChildAt(i + 1);
            ((EditText) fila.getVirtualChildAt(1)).setText(String.valueOf(puntos[i][0]));
            ((EditText) fila.getVirtualChildAt(2)).setText(String.valueOf(puntos[i][1]));
        }
    }

    /** The regressions' screen as the menu opens it (the menu also makes the data folders). */
    static ActividadPrincipalRegresiones desdeElMenu() {
        // Builds a fresh menu on every call, so the folder creation runs again each time.
        ActividadPrincipalRallaRix menu = Robolectric.buildActivity(ActividadPrincipalRallaRix.class).setup().get();
        pulsar(menu, "boton_regresiones");
        return siguiente(menu, ActividadPrincipalRegresiones.class);
    }

    /** ADD stops at the store's 100 rows; a row picked for deletion polls until the screen closes. */
    static void cienFilasYSondeoHastaCerrar(TabActivity regresion) {
        Activity datos = pestana(regresion, 0);
        // 105 presses ask for five rows past the limit.
        for (int i = 0; i < 105; i++)
            pulsar(datos, "button_adicionar");
        assertEquals(100, (int) campo(datos, "counter"));
        // Going to tab 1 and back pauses and then resumes the data tab before the row click.
        pestana(regresion, 1);
        datos = pestana(regresion, 0);
        ((TableLayout) campo(datos, "table_layout_primera_fila")).getChildAt(1).performClick();
        Handler manejador = campo(datos, "myHandler");
        // Once every tab is destroyed, updateRunnable must no longer be queued on myHandler.
        regresion.getLocalActivityManager().dispatchDestroy(true);
        assertFalse(manejador.hasCallbacks(campo(datos, "updateRunnable")));
    }

    @Test
    public void ajustaUnaRectaGuardaElArchivoYLoVuelveACargar() {
        ActividadPrincipalRegresiones principal = desdeElMenu();
        pulsar(principal, "boton_regresion_lineal");
        pulsarEnPopup("YES");
        ActividadPrincipalRegresionLineal regresion = siguiente(principal, ActividadPrincipalRegresionLineal.class);
        ActividadRegresionLineal datos = pestana(regresion, 0);
        escribir(datos, new double[][] {{1, 3.1}, {2, 4.9}, {3, 7.1}, {4, 8.9}});

        pestana(regresion, 1);
        // The mean x is 2.5 and the mean y is 6.0. Sxy = 4.35 + 0.55 + 0.55 + 4.35 = 9.8 and Sxx =
        // 5, so m = 9.8 / 5 = 1.96, and b = 6.0 − 1.96 × 2.5 = 1.1.
        assertEquals(1.96, AlmacenDatosLinealRAM.m, 1e-9);
        assertEquals(1.1, AlmacenDatosLinealRAM.b, 1e-9);
        Activity resultados = pestana(regresion, 2);
        // The text_view_pendiente view holds "b = " followed by m, written the way Java prints a
        // double.
        assertEquals("b = " + AlmacenDatosLinealRAM.m, ((TextView) campo(resultados, "text_view_pendiente")).getText().toString());

        // Leaving the data with four points asks whether to save; YES writes the file.
        datos = pestana(regresion, 0);
        datos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pulsarEnPopup("YES");
        assertTrue(datos.isFinishing());
        // Destroying the tabs through the shadow ends the session, after which exactly one file is
        // expected in the lineal folder.
        regresion.getLocalActivityManager().dispatchDestroy(true);
        File[] guardados = new File(datos.getExternalFilesDir(null), "physics/regresiones/lineal").listFiles();
        assertEquals(1, guardados.length);

        // A new session loads it back through CHOOSE and LOAD.
        AlmacenDatosLinealRAM.m = 0;
        principal = desdeElMenu();
        pulsar(principal, "boton_regresion_lineal");
        // This time the popup is answered NO, so the table starts from whatever it loads.
        pulsarEnPopup("NO");
        regresion = siguiente(principal, ActividadPrincipalRegresionLineal.class);
        datos = pestana(regresion, 0);
        pulsar(datos, "button_leer");
        FolderActividad carpetas = siguiente(datos, FolderActividad.class);
        // Item 1 of the folder list is expected to be the saved file; picking it sets path.
        buscar(carpetas, ListView.class).performItemClick(null, 1, 0);
        assertEquals(guardados[0].getAbsolutePath(), AlmacenDatosLinealRAM.path);
        // A second press of button_leer, now with path set, loads the file into the table.
        pulsar(datos, "button_leer");
        TableRow tercera = (TableRow) ((TableLayout) campo(datos, "table_layout_primera_fila")).getChildAt(3);
        // Child 3 is the third data row, whose y was 7.1 when the file was saved.
        assertEquals(7.1, Double.parseDouble(((EditText) tercera.getVirtualChildAt(2)).getText().toString()), 1e-9);
        pestana(regresion, 1);
        assertEquals(1.96, AlmacenDatosLinealRAM.m, 1e-9);
    }

    @Test
    public void unCampoVacioLeeCeroYLaTablaNoPasaDeCienFilas() {
        ActividadPrincipalRegresiones principal = desdeElMenu();
        pulsar(principal, "boton_regresion_lineal");
        pulsarEnPopup("YES");
        ActividadPrincipalRegresionLineal regresion = siguiente(principal, ActividadPrincipalRegresionLineal.class);
        ActividadRegresionLineal datos = pestana(regresion, 0);
        // Three points on y = 2x + 1; getChildAt(2) is the second data row.
        escribir(datos, new double[][] {{1, 3}, {2, 5}, {3, 7}});
        TableRow segunda = (TableRow) ((TableLayout) campo(datos, "table_layout_primera_fila")).getChildAt(2);
        ((EditText) segunda.getVirtualChildAt(2)).setText("-");
        pestana(regresion, 1);
        assertEquals(0, AlmacenDatosLinealRAM.y[1], 0);

        cienFilasYSondeoHastaCerrar(regresion);
    }

    @Test
    public void guardaSinCarpetaYCargaUnArchivoConFinesDeLineaLf() throws Exception {
        ManejadorArchivos manejador = new ManejadorArchivos();
        // Used directly, with no menu run first, so the lineal folder does not yet exist when
        // guardar writes.
        manejador.llenarDatos(1, 2);
        manejador.guardar(RuntimeEnvironment.getApplication());
        File carpeta = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "physics/regresiones/lineal");
        assertEquals(1, carpeta.listFiles().length);

        File archivo = new File(carpeta, "lf.txt");
        // Three rows separated by LF only, with no CR.
        Files.write(archivo.toPath(), "1\t3\n2\t5\n3\t7\n".getBytes());
        AlmacenDatosLinealRAM.path = archivo.getPath();
        manejador.leer();
        assertEquals(3, AlmacenDatosLinealRAM.n);
        // n counts the three rows, and y[2] is the third row's 7.
        assertEquals(7, AlmacenDatosLinealRAM.y[2], 0);
    }
}
