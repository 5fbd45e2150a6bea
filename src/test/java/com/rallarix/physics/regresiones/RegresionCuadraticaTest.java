package com.rallarix.physics.regresiones;

import static com.rallarix.physics.Pruebas.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.rallarix.physics.regresiones.RegresionLinealTest.*;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.rallarix.physics.regresiones.cuadratica.ActividadPrincipalRegresionCuadratica;
import com.rallarix.physics.regresiones.cuadratica.actividades_secundarias.ActividadRegresionCuadratica;
import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;
import com.rallarix.physics.regresiones.cuadratica.manejadores_archivos.FolderActividad;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {PestanasReales.Actividad.class, PestanasReales.Anfitrion.class, PestanasReales.Pestana.class, PestanasReales.Anfitriona.class})
public class RegresionCuadraticaTest {

    @Test
    public void ajustaUnaParabolaConSuCurvaEnElRangoDeLosDatosGuardaYCarga() {
        ActividadPrincipalRegresiones principal = desdeElMenu();
        pulsar(principal, "boton_regresion_cuadratica");
        pulsarEnPopup("YES");
        ActividadPrincipalRegresionCuadratica regresion = siguiente(principal, ActividadPrincipalRegresionCuadratica.class);
        ActividadRegresionCuadratica datos = pestana(regresion, 0);
        // y = 2 + 0.5 x + 3 x^2 measured at x = 100..103.
        double[][] puntos = new double[4][];
        for (int i = 0; i < 4; i++)
            puntos[i] = new double[] {100 + i, 2 + 0.5 * (100 + i) + 3 * (100 + i) * (100 + i)};
        escribir(datos, puntos);

        pestana(regresion, 1);
        assertEquals(3, AlmacenDatosCuadraticaRAM.a, 1e-6);
        assertEquals(0.5, AlmacenDatosCuadraticaRAM.b, 1e-3);
        assertEquals(2, AlmacenDatosCuadraticaRAM.c, 0.1);
        // The fitted curve spans the data, from the smallest x to the largest.
        assertEquals(100, (Double) AlmacenDatosCuadraticaRAM.x_ajustada.firstElement(), 1e-9);
        assertEquals(103, (Double) AlmacenDatosCuadraticaRAM.x_ajustada.lastElement(), 0.07);
        Activity resultados = pestana(regresion, 2);
        assertEquals("a = " + AlmacenDatosCuadraticaRAM.a, ((TextView) campo(resultados, "text_view_a")).getText().toString());

        datos = pestana(regresion, 0);
        datos.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        pulsarEnPopup("YES");
        assertTrue(datos.isFinishing());
        regresion.getLocalActivityManager().dispatchDestroy(true);
        File[] guardados = new File(datos.getExternalFilesDir(null), "physics/regresiones/cuadratica").listFiles();
        assertEquals(1, guardados.length);

        AlmacenDatosCuadraticaRAM.a = 0;
        principal = desdeElMenu();
        pulsar(principal, "boton_regresion_cuadratica");
        pulsarEnPopup("NO");
        regresion = siguiente(principal, ActividadPrincipalRegresionCuadratica.class);
        datos = pestana(regresion, 0);
        pulsar(datos, "button_leer");
        FolderActividad carpetas = siguiente(datos, FolderActividad.class);
        buscar(carpetas, ListView.class).performItemClick(null, 1, 0);
        assertEquals(guardados[0].getAbsolutePath(), AlmacenDatosCuadraticaRAM.path);
        pulsar(datos, "button_leer");
        pestana(regresion, 1);
        assertEquals(3, AlmacenDatosCuadraticaRAM.a, 1e-6);
    }
}
