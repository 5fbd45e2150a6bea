/*
 * Shows the results of a quadratic fit as a screen built in code, with no layout file. On creation
 * it copies the text size from the shared static store AlmacenDatosCuadraticaRAM, records the
 * current time and creates the text views. It then places each view in its own row of a vertical
 * layout, locks the screen to portrait and fills in the coefficients, correlation and
 * uncertainties from that same store. onResume reads the store again, so the values follow
 * whatever it holds each time the screen comes back. The back key opens a DialogoSalir popup
 * instead of leaving the screen.
 */
package com.rallarix.physics.regresiones.cuadratica.actividades_secundarias;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;
import com.rallarix.physics.regresiones.cuadratica.utilidades.DialogoSalir;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActividadResultados extends Activity {

	/**
	 * Each view holds one line of output; the coefficient and uncertainty views get their text
	 * only in actualizarValores, and the date and equation views are set once at creation.
	 */
	private TextView text_view_b,text_view_a, text_view_c, text_view_correlacion, text_view_delta_b,
	text_view_delta_a, text_view_delta_c, text_view_ecuacion, text_view_fecha;

	private DialogoSalir dialogo_salir;

	/**
	 * Text size in sp, copied from the store by tamanoLetras; it holds whatever the store has, not
	 * necessarily 12.
	 */
	private int tamano_12;

	/**
	 * Captured once in setFecha, so the date shown is the time the screen was created and is not
	 * refreshed on resume.
	 */
	private Date date;
	private DateFormat hourdateFormat;

	private LinearLayout linear_layout_principal;

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// Must run before crearElementosGUI: that method reads tamano_12, hourdateFormat and date,
		// and would use a size of zero and a null formatter otherwise.
		tamanoLetras();
		setFecha();
		crearElementosGUI();
		// The root layout fills the whole window in both directions.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		setContentView(crearGUI(),lp);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// onResume also runs after onCreate, so on first launch the values are written twice with
		// the same content.
		actualizarValores();
	}

	private void crearElementosGUI(){
		text_view_fecha = new TextView(this);
		text_view_fecha.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_fecha.setTextColor(Color.RED);
		// The pattern gives hours, minutes and seconds, then day/month/year, in the device's
		// default locale and time zone.
		text_view_fecha.setText("Date: "+hourdateFormat.format(date));

		text_view_ecuacion = new TextView(this);
		text_view_ecuacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_ecuacion.setTextColor(Color.YELLOW);
		text_view_ecuacion.setText("Equation: y = c + bx + ax\u00b2");

		text_view_a = new TextView(this);
		text_view_a.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_a.setTextColor(Color.YELLOW);

		text_view_b = new TextView(this);
		text_view_b.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_b.setTextColor(Color.YELLOW);

		text_view_c = new TextView(this);
		text_view_c.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_c.setTextColor(Color.YELLOW);

		text_view_correlacion = new TextView(this);
		text_view_correlacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_correlacion.setTextColor(Color.YELLOW);

		text_view_delta_a = new TextView(this);
		text_view_delta_a.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_delta_a.setTextColor(Color.YELLOW);

		text_view_delta_b = new TextView(this);
		text_view_delta_b.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_delta_b.setTextColor(Color.YELLOW);

		text_view_delta_c = new TextView(this);
		text_view_delta_c.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
		text_view_delta_c.setTextColor(Color.YELLOW);
	}

	private LinearLayout crearGUI(){
		linear_layout_principal = new LinearLayout(this);
		linear_layout_principal.setBackgroundColor(Color.BLACK);
		linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
		// Ten rows of weight 1 fill this sum of 10, so each row gets an equal share of the spare
		// height.
		linear_layout_principal.setWeightSum(10);

		// This one params object is shared by every row and every text view, so changing it here
		// changes all of them.
		LinearLayout.LayoutParams parametros_fila = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		parametros_fila.weight = 1;
		parametros_fila.setMargins(5, 5, 5, 5);

		LinearLayout linear_layout_fila_1 = new LinearLayout(this);
		linear_layout_fila_1.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_2 = new LinearLayout(this);
		linear_layout_fila_2.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_3 = new LinearLayout(this);
		linear_layout_fila_3.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_4 = new LinearLayout(this);
		linear_layout_fila_4.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_5 = new LinearLayout(this);
		linear_layout_fila_5.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_6 = new LinearLayout(this);
		linear_layout_fila_6.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_7 = new LinearLayout(this);
		linear_layout_fila_7.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_8 = new LinearLayout(this);
		linear_layout_fila_8.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_9 = new LinearLayout(this);
		linear_layout_fila_9.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_10 = new LinearLayout(this);
		linear_layout_fila_10.setLayoutParams(parametros_fila);

		// Row 2 gets no text view and stays empty.
		linear_layout_fila_1.addView(text_view_fecha,parametros_fila);
		linear_layout_fila_3.addView(text_view_ecuacion,parametros_fila);
		linear_layout_fila_4.addView(text_view_a,parametros_fila);
		linear_layout_fila_5.addView(text_view_b,parametros_fila);		
		linear_layout_fila_6.addView(text_view_c,parametros_fila);
		linear_layout_fila_7.addView(text_view_correlacion,parametros_fila);
		linear_layout_fila_8.addView(text_view_delta_a,parametros_fila);
		linear_layout_fila_9.addView(text_view_delta_b,parametros_fila);
		linear_layout_fila_10.addView(text_view_delta_c,parametros_fila);
		
		linear_layout_principal.addView(linear_layout_fila_1);
		linear_layout_principal.addView(linear_layout_fila_3);
		linear_layout_principal.addView(linear_layout_fila_4);
		linear_layout_principal.addView(linear_layout_fila_5);
		linear_layout_principal.addView(linear_layout_fila_6);
		linear_layout_principal.addView(linear_layout_fila_7);
		linear_layout_principal.addView(linear_layout_fila_8);
		linear_layout_principal.addView(linear_layout_fila_9);
		linear_layout_principal.addView(linear_layout_fila_10);
		
		// Row 2 is added last, so its blank space ends up at the bottom of the screen rather than
		// between the date and the equation.
		linear_layout_principal.addView(linear_layout_fila_2);
		
		return linear_layout_principal;
	}

	private void actualizarValores(){
		// String concatenation uses the values' default text form, so no rounding is applied
		// before display.
		text_view_b.setText("b = "+AlmacenDatosCuadraticaRAM.b);
		text_view_a.setText("a = "+AlmacenDatosCuadraticaRAM.a);
		text_view_c.setText("c = "+AlmacenDatosCuadraticaRAM.c);
		text_view_correlacion.setText("Correlation = "+AlmacenDatosCuadraticaRAM.correlacion);
		text_view_delta_b.setText("Uncertainty b = "+AlmacenDatosCuadraticaRAM.delta_b);
		text_view_delta_a.setText("Uncertainty a = "+AlmacenDatosCuadraticaRAM.delta_a);
		text_view_delta_c.setText("Uncertainty c = "+AlmacenDatosCuadraticaRAM.delta_c);
	}

	@Override
	protected void onResume() {
		super.onResume();
		actualizarValores();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the activity is not finished here; a new
		// dialog object is built on every press.
		if (keyCode == KeyEvent.KEYCODE_BACK){
			dialogo_salir = new DialogoSalir(this);
			dialogo_salir.mostrarPopMenuCoeficientes();
			return true;
		}
		// Every other key keeps its default handling.
		return super.onKeyDown(keyCode, event);
	}

	private void setFecha() {
		date = new Date();
		hourdateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
	}

	private void tamanoLetras() {
		tamano_12 = AlmacenDatosCuadraticaRAM.dimension_letras;
	}
}
