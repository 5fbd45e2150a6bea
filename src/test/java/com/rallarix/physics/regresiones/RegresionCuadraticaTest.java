/*
 * Runs the quadratic regression end to end through the real tab screens. Data typed into tab 0 is
 * fitted when tab 1 shows, and tab 2 shows the coefficients. Leaving with YES saves a file, and a
 * new session chooses and loads that file back. It reuses the table, tab and menu helpers from
 * RegresionLinealTest and the tab shadows from PestanasReales. The results are read from the
 * static AlmacenDatosCuadraticaRAM store, so each test resets the fields it later asserts on. The
 * last test calls ManejadorArchivos and MiGraficadorAjustable directly, with no screens involved.
 */
package com.rallarix.physics.regresiones;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.rallarix.physics.regresiones.RegresionLinealTest.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallarix.physics.regresiones.cuadratica.ActividadPrincipalRegresionCuadratica;
import com.rallarix.physics.regresiones.cuadratica.actividades_secundarias.ActividadRegresionCuadratica;
import com.rallarix.physics.regresiones.cuadratica.componentes.MiGraficadorAjustable;
import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;
import com.rallarix.physics.regresiones.cuadratica.manejadores_archivos.FolderActividad;
import com.rallarix.physics.regresiones.cuadratica.manejadores_archivos.ManejadorArchivos;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PestanasReales.Actividad.class, PestanasReales.Anfitrion.class, PestanasReales.Pestana.class, PestanasReales.Anfitriona.class})
public class RegresionCuadraticaTest {

    @Test
    public void ajustaUnaParabolaConSuCurvaEnElRangoDeLosDatosGuardaYCarga() {
        ActividadPrincipalRegresiones principal = desdeElMenu();
        pulsar(principal, "boton_regresion_cuadratica");
        // YES here starts a fresh data session; the reload below answers NO instead.
        pulsarEnPopup("YES");
        ActividadPrincipalRegresionCuadratica regresion = siguiente(principal, ActividadPrincipalRegresionCuadratica.class);
        ActividadRegresionCuadratica datos = pestana(regresion, 0);
        // y = 2 + 0.5 x + 3 x^2 measured at x = 100..103.
        double[][] puntos = new double[4][];
        // Each y comes exactly from the parabola: for example x = 100 gives 2 + 50 + 30000 =
        // 30052.
        for (int i = 0; i < 4; i++)
            puntos[i] = new double[] {100 + i, 2 + 0.5 * (100 + i) + 3 * (100 + i) * (100 + i)};
        escribir(datos, puntos);

        // At x near 100 the x² term is about 30 000 against c = 2, so the tolerances loosen from a
        // (1e-6) to b (1e-3) to c (0.1).
        pestana(regresion, 1);
        assertEquals(3, AlmacenDatosCuadraticaRAM.a, 1e-6);
        assertEquals(0.5, AlmacenDatosCuadraticaRAM.b, 1e-3);
        assertEquals(2, AlmacenDatosCuadraticaRAM.c, 0.1);
        // The fitted curve spans the data, from the smallest x to the largest.
        assertEquals(100, (Double) AlmacenDatosCuadraticaRAM.x_ajustada.firstElement(), 1e-9);
        // The first x must equal 100 exactly; the last is only required to lie within 0.07 of 103.
        assertEquals(103, (Double) AlmacenDatosCuadraticaRAM.x_ajustada.lastElement(), 0.07);
        Activity resultados = pestana(regresion, 2);
        // The results tab shows "a = " followed by the stored a, written the way Java prints a
        // double.
        assertEquals("a = " + AlmacenDatosCuadraticaRAM.a, ((TextView) campo(resultados, "text_view_a")).getText().toString());

        datos = pestana(regresion, 0);
        // Back on the data tab, with points typed, asks whether to save; YES finishes the data
        // tab.
        datos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pulsarEnPopup("YES");
        assertTrue(datos.isFinishing());
        // The tabs are destroyed through Anfitriona.dispatchDestroy, after which exactly one file
        // is expected in the folder.
        regresion.getLocalActivityManager().dispatchDestroy(true);
        File[] guardados = new File(datos.getExternalFilesDir(null), "physics/regresiones/cuadratica").listFiles();
        assertEquals(1, guardados.length);

        // a is zeroed so that a final value of 3 can only come from the reloaded file.
        AlmacenDatosCuadraticaRAM.a = 0;
        principal = desdeElMenu();
        pulsar(principal, "boton_regresion_cuadratica");
        pulsarEnPopup("NO");
        regresion = siguiente(principal, ActividadPrincipalRegresionCuadratica.class);
        datos = pestana(regresion, 0);
        pulsar(datos, "button_leer");
        FolderActividad carpetas = siguiente(datos, FolderActividad.class);
        // Item 1 of the folder list is expected to be the saved file, and picking it sets path.
        buscar(carpetas, ListView.class).performItemClick(null, 1, 0);
        assertEquals(guardados[0].getAbsolutePath(), AlmacenDatosCuadraticaRAM.path);
        // A second press of button_leer, now with path set, loads the file into the table before
        // the fit is rerun.
        pulsar(datos, "button_leer");
        pestana(regresion, 1);
        assertEquals(3, AlmacenDatosCuadraticaRAM.a, 1e-6);
    }

    @Test
    public void unCampoVacioLeeCeroYLaTablaNoPasaDeCienFilas() {
        ActividadPrincipalRegresiones principal = desdeElMenu();
        pulsar(principal, "boton_regresion_cuadratica");
        pulsarEnPopup("YES");
        ActividadPrincipalRegresionCuadratica regresion = siguiente(principal, ActividadPrincipalRegresionCuadratica.class);
        ActividadRegresionCuadratica datos = pestana(regresion, 0);
        // Four points on y = x²; child 0 of the table is the header, so getChildAt(2) is the
        // second data row.
        escribir(datos, new double[][] {{1, 1}, {2, 4}, {3, 9}, {4, 16}});
        TableRow segunda = (TableRow) ((TableLayout) campo(datos, "table_layout_primera_fila")).getChildAt(2);
        ((EditText) segunda.getVirtualChildAt(1)).setText("");
        pestana(regresion, 1);
        // The blanked x is expected back as 0.0 among the first four x values.
        assertTrue(AlmacenDatosCuadraticaRAM.x.subList(0, 4).contains(0.0));

        cienFilasYSondeoHastaCerrar(regresion);
    }

    @Test
    public void guardaSinCarpetaCargaFinesDeLineaLfYElGraficoBorradoSeRedibuja() throws Exception {
        // Used directly, with no menu run first, so the cuadratica folder does not yet exist when
        // guardar writes.
        ManejadorArchivos manejador = new ManejadorArchivos();
        manejador.llenarDatos(1, 2);
        manejador.guardar(RuntimeEnvironment.getApplication());
        File carpeta = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "physics/regresiones/cuadratica");
        assertEquals(1, carpeta.listFiles().length);

        AlmacenDatosCuadraticaRAM.x.clear();
        AlmacenDatosCuadraticaRAM.y.clear();
        // Fills both lists with 100 zeros, the table's row count, before the file is read over
        // them.
        for (int i = 0; i < 100; i++) {
            AlmacenDatosCuadraticaRAM.x.add(0.0);
            AlmacenDatosCuadraticaRAM.y.add(0.0);
        }
        File archivo = new File(carpeta, "lf.txt");
        // Three rows separated by LF only, with no CR.
        Files.write(archivo.toPath(), "1\t1\n2\t4\n3\t9\n".getBytes());
        AlmacenDatosCuadraticaRAM.path = archivo.getPath();
        manejador.leer();
        // n counts the three rows, and y[2] is the third row's 9.
        assertEquals(3, AlmacenDatosCuadraticaRAM.n);
        assertEquals(9, (Double) AlmacenDatosCuadraticaRAM.y.get(2), 0);

        // 120 rows: the first 100 fit, and n counts them.
        StringBuilder largo = new StringBuilder();
        for (int i = 0; i < 120; i++)
            largo.append(i).append("\t").append(i * i).append("\r\n");
        Files.write(archivo.toPath(), largo.toString().getBytes());
        manejador.leer();
        // Only the first 100 rows are kept, so n stops at 100, not 120.
        assertEquals(100, AlmacenDatosCuadraticaRAM.n);

        MiGraficadorAjustable grafico = new MiGraficadorAjustable(RuntimeEnvironment.getApplication());
        grafico.Datos(AlmacenDatosCuadraticaRAM.x, AlmacenDatosCuadraticaRAM.y);
        grafico.borrarDatos();
        grafico.Datos(AlmacenDatosCuadraticaRAM.x, AlmacenDatosCuadraticaRAM.y);
        // The file put 5² = 25 in y[5]; after Datos, borrarDatos and Datos again, the shared list
        // holds 0 there.
        assertEquals(0, (Double) AlmacenDatosCuadraticaRAM.y.get(5), 0);
    }
}
