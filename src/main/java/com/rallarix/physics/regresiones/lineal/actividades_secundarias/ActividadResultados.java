/*
 * Shows the results of a linear fit as a column of text rows: the time the screen was opened, the
 * model y = a + bx, the slope, the intercept, the correlation and the two uncertainties, all read
 * from static fields of AlmacenDatosLinealRAM. onCreate must compute the font size and the date
 * formatter before the text views are built, and must build the views before crearGUI places them
 * in rows. actualizarValores fills the numeric rows on creation and again on every resume, so
 * returning to this screen shows whatever the store holds at that moment. The Back key opens an
 * exit dialog instead of closing the screen.
 */
package com.rallarix.physics.regresiones.lineal.actividades_secundarias;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;
import com.rallarix.physics.regresiones.lineal.utilidades.DialogoSalir;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActividadResultados extends Activity {

	//-------------------------------------------------------------------------------------------------
	private LinearLayout linear_layout_principal;
	private TextView text_view_fecha;
	private TextView text_view_ecuacion;
	private TextView text_view_pendiente;
	private TextView text_view_intercepto;
	private TextView text_view_correlacion;
	private TextView text_view_delta_pendiente;
	private TextView text_view_delta_intercepto;
	/**
	 * Captured once in setFecha, so the date row keeps the creation time even after onResume.
	 */
	private Date date;
	private DateFormat hourdateFormat;	
	private DialogoSalir dialogo_salir;	
	private String fecha;	
	/**
	 * Text size in sp, set by tamanoLetras before any view is built.
	 */
	private int tamano_letra;
	//-------------------------------------------------------------------------------------------------
	@Override
	public void onCreate(Bundle icicle) {
		
		super.onCreate(icicle);
		// Must run first, because crearElementosGUI reads tamano_letra and the formatter set by
		// these two calls. Without them the views would get size 0, and format() would be called
		// on a null formatter.
		tamanoLetras();
		setFecha();		
		crearElementosGUI();
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(	ViewGroup.LayoutParams.FILL_PARENT,	ViewGroup.LayoutParams.FILL_PARENT);
		// Both dimensions fill the window, so the weighted rows built in crearGUI share the full
		// screen height.
		setContentView(crearGUI(), lp);		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		actualizarValores();				
	}
	//-------------------------------------------------------------------------------------------------
	private void crearElementosGUI (){				
		text_view_fecha=new TextView(this);
		text_view_fecha.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_view_fecha.setTextColor(Color.RED);
		// Formatted once here; actualizarValores never rewrites this row.
		text_view_fecha.setText("Date: "+hourdateFormat.format(date));
		text_view_ecuacion=new TextView(this);	
		text_view_ecuacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_view_ecuacion.setTextColor(Color.YELLOW);		
		// Fixed text. The numeric rows below stay empty until actualizarValores runs.
		text_view_ecuacion.setText("Equation: y = a + bx");			
		text_view_pendiente=new TextView(this);	
		text_view_pendiente.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_view_pendiente.setTextColor(Color.YELLOW);
			
		text_view_intercepto=new TextView(this);	
		text_view_intercepto.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_view_intercepto.setTextColor(Color.YELLOW);
		
		text_view_correlacion=new TextView(this);	
		text_view_correlacion.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_view_correlacion.setTextColor(Color.YELLOW);
		
		text_view_delta_pendiente=new TextView(this);	
		text_view_delta_pendiente.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_view_delta_pendiente.setTextColor(Color.YELLOW);
		
		text_view_delta_intercepto=new TextView(this);	
		text_view_delta_intercepto.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_view_delta_intercepto.setTextColor(Color.YELLOW);
 	 }
	//-------------------------------------------------------------------------------------------------
	private LinearLayout crearGUI (){
		linear_layout_principal=new LinearLayout(this);
		linear_layout_principal.setBackgroundColor(Color.BLACK);
		linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
		// Each of the eight rows has weight 1 against a sum of 8, so leftover height is split
		// equally among them.
		linear_layout_principal.setWeightSum(8);
		// One params object is shared by all rows and all text views: full width, wrapped height,
		// and a margin of 5 pixels on each side.
		LinearLayout.LayoutParams parametros_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		parametros_fila.weight=1;
		parametros_fila.setMargins(5, 5, 5, 5);
		//-----------------------------------------------------
		LinearLayout linear_layout_fila_1=new LinearLayout(this);
		linear_layout_fila_1.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_2=new LinearLayout(this);
		linear_layout_fila_2.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_3=new LinearLayout(this);
		linear_layout_fila_3.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_4=new LinearLayout(this);
		linear_layout_fila_4.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_5=new LinearLayout(this);
		linear_layout_fila_5.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_6=new LinearLayout(this);
		linear_layout_fila_6.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_7=new LinearLayout(this);
		linear_layout_fila_7.setLayoutParams(parametros_fila);
		LinearLayout linear_layout_fila_8=new LinearLayout(this);
		linear_layout_fila_8.setLayoutParams(parametros_fila);
		//Fila 1
		linear_layout_fila_1.addView (text_view_fecha,parametros_fila);
		//Fila 2
		linear_layout_fila_3.addView (text_view_ecuacion,parametros_fila);
		//Fila 3
		linear_layout_fila_4.addView (text_view_pendiente,parametros_fila);
		// Rows 4 to 8 hold slope, intercept, correlation, slope uncertainty and intercept
		// uncertainty, in that order. Row 2 gets no view.
		linear_layout_fila_5.addView (text_view_intercepto,parametros_fila);
		linear_layout_fila_6.addView (text_view_correlacion,parametros_fila);
		linear_layout_fila_7.addView (text_view_delta_pendiente,parametros_fila);
		linear_layout_fila_8.addView (text_view_delta_intercepto,parametros_fila);				
		//------------------------------------------------------
		linear_layout_principal.addView(linear_layout_fila_1);
		linear_layout_principal.addView(linear_layout_fila_3);
		linear_layout_principal.addView(linear_layout_fila_4);
		linear_layout_principal.addView(linear_layout_fila_5);
		linear_layout_principal.addView(linear_layout_fila_6);
		linear_layout_principal.addView(linear_layout_fila_7);
		linear_layout_principal.addView(linear_layout_fila_8);
		// Row 2 is empty and added last, so it becomes a blank row at the bottom rather than a gap
		// between the date and the equation.
		linear_layout_principal.addView(linear_layout_fila_2);//Espacio
		return linear_layout_principal;
	}
	//-------------------------------------------------------------------------------------------------
	private void actualizarValores(){
		// Labels follow y = a + bx, so the store's m is shown as b and its b as a. Values use the
		// default double-to-string conversion, with no rounding.
		text_view_pendiente.setText("b = "+AlmacenDatosLinealRAM.m);
		text_view_intercepto.setText("a = "+AlmacenDatosLinealRAM.b);
		text_view_correlacion.setText("Correlation = "+AlmacenDatosLinealRAM.correlacion);
		text_view_delta_pendiente.setText("Uncertainty b = "+AlmacenDatosLinealRAM.delta_m);
		text_view_delta_intercepto.setText("Uncertainty a = "+AlmacenDatosLinealRAM.delta_b);
	}
	//-------------------------------------------------------------------------------------------------
	protected void onResume(){
		super.onResume();
		// Refreshes the numbers each time the screen comes back to the foreground, picking up any
		// change made in the store meanwhile.
		actualizarValores();		
	}	
	//-------------------------------------------------------------------------------------------------
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK){
			dialogo_salir=new DialogoSalir (this);
			dialogo_salir.mostrarPopMenuCoeficientes();
			// Returning true consumes Back, so the screen stays open until the dialog acts. Every
			// other key falls through to the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	//-------------------------------------------------------------------------------------------------
	private void setFecha() {
		date = new Date();
		// HH gives a 24-hour clock, followed by day, month and four-digit year.
		hourdateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
	}
	//-------------------------------------------------------------------------------------------------	
	private void tamanoLetras() {
		// Scales the shared base size by 1.5 and truncates: a base of 11 gives 16.5, stored as 16
		// sp.
		tamano_letra=(int) (1.5*AlmacenDatosLinealRAM.dimension_letras);		
	}	
}
