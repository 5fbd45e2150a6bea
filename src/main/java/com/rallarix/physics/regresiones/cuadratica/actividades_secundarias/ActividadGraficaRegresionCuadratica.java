/*
 * Shows the fitted quadratic graph in a drawing view that fills the screen, and refits it each
 * time the activity resumes with more than two points. graficar prepares the shared static store,
 * clears the old fitted points, builds a new RegresionCuadratica and writes its coefficients,
 * their uncertainties and the correlation back into the store. cargarDatos then copies the first n
 * measured points and hands them, with a timestamp, to the drawing view. Pressing back opens an
 * exit dialog instead of closing the screen.
 */
package com.rallarix.physics.regresiones.cuadratica.actividades_secundarias;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.rallarix.physics.regresiones.cuadratica.componentes.MiGraficadorAjustable;
import com.rallarix.physics.regresiones.cuadratica.componentes.RegresionCuadratica;
import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;
import com.rallarix.physics.regresiones.cuadratica.utilidades.DialogoSalir;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class ActividadGraficaRegresionCuadratica extends Activity {
    private MiGraficadorAjustable graficador;
    private RegresionCuadratica regresion_cuadratica;
    private LinearLayout linear_layout_principal;
    private Date date;
    private DateFormat hourdateFormat;
    /**
     * Only stores graficar's argument; nothing in the drawing path reads it.
     */
    private View v;
    private DialogoSalir dialogo_salir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        crearGUI();
    }

    private void crearGUI() {
        linear_layout_principal =  new LinearLayout(this);
        linear_layout_principal.setBackgroundColor(Color.BLACK);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        graficador = new MiGraficadorAjustable(this);
        LinearLayout.LayoutParams parametro_dibujograma = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Margins are in pixels, so the graph fills the screen inside a 10 px top gap and 5 px on
        // the other sides.
        parametro_dibujograma.setMargins(5, 10, 5, 5);
        linear_layout_principal.addView(graficador, parametro_dibujograma);
        setContentView(linear_layout_principal);
    }

    public void graficar(View v) {
        this.v = v;
        AlmacenDatosCuadraticaRAM.organizarDatos();
        // Cleared before the new RegresionCuadratica is created, so no fitted points from an
        // earlier fit remain in the store.
        AlmacenDatosCuadraticaRAM.y_ajustada.clear();
        AlmacenDatosCuadraticaRAM.x_ajustada.clear();
        regresion_cuadratica = new RegresionCuadratica();
        // Results go into the static store, where the main tab activity resets them when it is
        // destroyed.
        AlmacenDatosCuadraticaRAM.a = regresion_cuadratica.get_a();
        AlmacenDatosCuadraticaRAM.b = regresion_cuadratica.get_b();
        AlmacenDatosCuadraticaRAM.c = regresion_cuadratica.get_c();
        AlmacenDatosCuadraticaRAM.correlacion = regresion_cuadratica.getCorrelacion();
        AlmacenDatosCuadraticaRAM.delta_a = regresion_cuadratica.getIncertidumbreA();
        AlmacenDatosCuadraticaRAM.delta_b = regresion_cuadratica.getIncertidumbreB();
        AlmacenDatosCuadraticaRAM.delta_c = regresion_cuadratica.getIncertidumbreC();
        cargarDatos();
    }

    private void cargarDatos() {
        Vector <Double> x = new Vector<Double>();
        Vector <Double> y = new Vector<Double>();
        // Reads the first n entries of x and y, so both must hold at least n elements. The view
        // receives fresh vectors, not the store's own.
        for (int i = 0; i < AlmacenDatosCuadraticaRAM.n; i++) {
            // The cast expects each stored element to be a Double; any other type throws
            // ClassCastException.
            double hx = (Double) AlmacenDatosCuadraticaRAM.x.elementAt(i);
            x.addElement(hx);
            double hy = (Double) AlmacenDatosCuadraticaRAM.y.elementAt(i);
            y.addElement(hy);
        }
        setFecha();
        graficador.Datos(x, y);
    }

    private void setFecha() {
        date = new Date();
        // The pattern gives 24-hour time with seconds, followed by day/month/year.
        hourdateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
        graficador.setFecha(hourdateFormat.format(date));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A quadratic fit needs at least three points
        if (AlmacenDatosCuadraticaRAM.n > 2) {
            graficar(v);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogo_salir = new DialogoSalir(ActividadGraficaRegresionCuadratica.this);
            dialogo_salir.mostrarPopMenuCoeficientes();
            // Returning true consumes the back key, so the activity is not finished here, and
            // leaving is left to the dialog.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
