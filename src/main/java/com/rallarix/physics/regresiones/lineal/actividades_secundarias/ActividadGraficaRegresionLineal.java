/*
 * Each time this screen comes to the front, it prepares the shared static store
 * AlmacenDatosLinealRAM and builds a RegresionLineal with no arguments. It writes that object's
 * slope, intercept, their uncertainties and correlation back into the store, then hands copies of
 * the first n x and y values plus a timestamp to the plotting view. The layout is built once in
 * onCreate, while onResume drives graficar, so the plot is refreshed on every resume. The back key
 * opens an exit dialog instead of finishing at once.
 */
package com.rallarix.physics.regresiones.lineal.actividades_secundarias;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.rallarix.physics.regresiones.lineal.componentes.MiGraficadorAjustable;
import com.rallarix.physics.regresiones.lineal.componentes.RegresionLineal;
import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;
import com.rallarix.physics.regresiones.lineal.utilidades.DialogoSalir;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * En esta clase es donde se pintan los puntos y se realiza el ajuste lineal.
 * 
 */

public class ActividadGraficaRegresionLineal extends Activity {
	/**
	 * Plotting view that receives the point arrays and the timestamp text from cargarDatos.
	 */
	private MiGraficadorAjustable graficador;
	private LinearLayout linear_layout_principal;
	private DialogoSalir dialogo_salir;
	private RegresionLineal regresion_lineal;
	/**
	 * Holds the view last passed to graficar; onResume passes it back, so on the first resume it
	 * is null.
	 */
	private View v;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The screen is fixed to portrait, whatever the device orientation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		crearGUI();
	}

	private void crearGUI() {
		
		linear_layout_principal = new LinearLayout(this);
		linear_layout_principal.setBackgroundColor(Color.BLACK);
		linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
		linear_layout_principal.setLayoutParams(new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		/*
		 * Clase que desarrolla la grafica
		 */

		graficador = new MiGraficadorAjustable(this);

		/*
		 * Se agregan los parametros de la grafica.
		 */
		final LayoutParams parametro_dibujograma = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// Margins are in pixels: left 5, top 10, right 5, bottom 5.
		parametro_dibujograma.setMargins(5, 10, 5, 5);

		linear_layout_principal.addView(graficador, parametro_dibujograma);

		setContentView(linear_layout_principal);

	}

	public void graficar(View v) {
		this.v = v;
		
		// The store is prepared before RegresionLineal is created, and that order is kept here;
		// the results copied below replace any left from an earlier resume.
		AlmacenDatosLinealRAM.organizarDatos();

		regresion_lineal = new RegresionLineal();

		// The fit results go into static fields of the store, where other code can read them after
		// this screen runs.
		AlmacenDatosLinealRAM.delta_m = regresion_lineal.getIncertidumbrePendiente();
		AlmacenDatosLinealRAM.delta_b = regresion_lineal.getIncertidumbreIntercepto();
		AlmacenDatosLinealRAM.correlacion = regresion_lineal.getCorrelacion();
		AlmacenDatosLinealRAM.m = regresion_lineal.getPendiente();
		AlmacenDatosLinealRAM.b = regresion_lineal.getIntercepto();

		cargarDatos();

	}
	
	 private void cargarDatos(){
		 // The arrays are sized to n, so only the filled entries reach the plot even when the
		 // store arrays are longer.
		 double[] x = new double[AlmacenDatosLinealRAM.n];
			double[] y = new double[AlmacenDatosLinealRAM.n];

			for (int i = 0; i < AlmacenDatosLinealRAM.n; i++) {
				x[i] = AlmacenDatosLinealRAM.x[i];
				y[i] = AlmacenDatosLinealRAM.y[i];
			}

			// The timestamp is set before Datos is called, so the view already has it when it
			// receives the points.
			setFecha();

			graficador.Datos(x, y);
		}
	 
	
	private Date date;
    private DateFormat hourdateFormat;
    
    /**
     * Formats the current time as hours, minutes and seconds on a 24-hour clock, followed by day,
     * month and year.
     */
    private void setFecha(){
        date = new Date();
        hourdateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
        graficador.setFecha(hourdateFormat.format(date)); 
    }

	@Override
	protected void onResume() {
		super.onResume();
		// graficar runs on every resume, including the first one right after onCreate, so
		// returning to this screen redraws with the current store.
		graficar(v);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed; DialogoSalir is shown, and returning true keeps the default
		// finish from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialogo_salir = new DialogoSalir(this);
			dialogo_salir.mostrarPopMenuCoeficientes();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}


	@SuppressWarnings("unused")
	private void alerta() {

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage("¿Salir?");
		dialog.setCancelable(false);
		dialog.setPositiveButton("Si",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});

		dialog.setNegativeButton("No",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});

		dialog.show();

	}


}
