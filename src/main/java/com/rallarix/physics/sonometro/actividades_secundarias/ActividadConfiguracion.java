/*
 * Builds, entirely in code, a settings screen for the sampling period and a calibration offset,
 * both held in static fields of AlmacenDatosRAM. onCreate creates the widgets, arranges them in
 * four weighted rows and then attaches the button listeners. The + and - buttons change
 * AlmacenDatosRAM.factor at once and mirror it in a read-only field. When the screen is paused,
 * the typed period and the shown offset are written back to AlmacenDatosRAM, and only the offset
 * is also stored in SharedPreferences. A scrollable notice between the rows explains the
 * calibration value.
 */
package com.rallarix.physics.sonometro.actividades_secundarias;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallarix.physics.sonometro.datos.AlmacenDatosRAM;

public class ActividadConfiguracion extends Activity 
{
	/**
	 * The period field accepts unsigned digits. The calibration field is disabled, so it only
	 * displays the offset and changes only through the buttons.
	 */
	private EditText edit_text_muestreo, edit_text_calibracion;
	private TextView text_muestreo, text_calibracion;
	private Button ajustar_mas, ajustar_menos;
	/**
	 * Scrollable notice built by aviso(). It is created in crearElementosGUI before crearGUI
	 * places it in the second row.
	 */
	private ScrollView aviso;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The widgets must exist before crearGUI, which sets their layout params and adds them to
		// rows. eventos runs last because it attaches listeners to the buttons created here.
		crearElementosGUI();	
		
		ViewGroup.LayoutParams parametro_layout_principal = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);	
        setContentView(crearGUI(), parametro_layout_principal);
        
        eventos();
	}
	
	private void crearElementosGUI()
	{		
		//barra de muestreo
		text_muestreo = new TextView(this);
		text_muestreo.setGravity(Gravity.FILL_VERTICAL);
		text_muestreo.setTextSize(AlmacenDatosRAM.dimension_letras);
		text_muestreo.setText("    SAMPLING PERIOD (ms)   -MINIMUM 100 ms-");
		text_muestreo.setTextColor(Color.BLACK);
		
		edit_text_muestreo = new EditText(this);
		// With no sign and no decimal point allowed, only digit strings reach onPause. An empty
		// field or a number above Integer.MAX_VALUE can still occur and is handled by the catch
		// there.
		edit_text_muestreo.setKeyListener(DigitsKeyListener.getInstance(false, false));  //entrada numerica sin signo
        edit_text_muestreo.setTextSize(AlmacenDatosRAM.dimension_letras);
        edit_text_muestreo.setBackgroundColor(Color.rgb(250, 250, 250));
        edit_text_muestreo.setTextColor(Color.BLACK);
        edit_text_muestreo.setGravity(Gravity.CENTER);
        // The field starts with the current period, so leaving without editing writes the same
        // value back in onPause.
        edit_text_muestreo.setText(""+AlmacenDatosRAM.periodo_muestreo);
        
		//calibracion
		text_calibracion = new TextView(this);
		text_calibracion.setGravity(Gravity.FILL_VERTICAL);
		text_calibracion.setBackgroundColor(Color.YELLOW);
		text_calibracion.setTextSize(AlmacenDatosRAM.dimension_letras);
		text_calibracion.setText("    CALIBRATION (+ o -)");
		text_calibracion.setTextColor(Color.BLACK);
		
		edit_text_calibracion = new EditText(this);
        edit_text_calibracion.setTextSize(AlmacenDatosRAM.dimension_letras);
        edit_text_calibracion.setBackgroundColor(Color.rgb(250, 250, 250));
        edit_text_calibracion.setGravity(Gravity.CENTER);
        edit_text_calibracion.setText(""+AlmacenDatosRAM.factor);
        // The offset cannot be typed. This text is set only from the int factor, here and in the
        // two click listeners, so onPause reads back a whole number.
        edit_text_calibracion.setEnabled(false);
        
        ajustar_mas = new Button(this);
        ajustar_mas.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras*2);        
        ajustar_mas.setText("+");
        // MULTIPLY tints the default button background green while keeping its shading.
        ajustar_mas.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        
        ajustar_menos = new Button(this);
        ajustar_menos.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras*2);        
        ajustar_menos.setText("-");
        ajustar_menos.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
        
        aviso = aviso();
        
	}
	
	private LinearLayout crearGUI()
	{		
		LinearLayout linear_principal = new LinearLayout(this); //contiene cuatro filas apiladas verticalmente
		linear_principal.setOrientation(LinearLayout.VERTICAL);
		linear_principal.setBackgroundColor(Color.WHITE);
		// The rows have zero height and weights 1, 4, 1 and 4 out of 10, so they take 10%, 40%,
		// 10% and 40% of the screen height.
		linear_principal.setWeightSum(10);
		
		LinearLayout linear_primera_fila = new LinearLayout(this);
		linear_primera_fila.setBackgroundColor(Color.YELLOW);
		// Weights 1.5 and 0.5 over a sum of 2 give the label 75% of the row width and the period
		// field 25%.
		linear_primera_fila.setWeightSum(2);
		linear_primera_fila.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout linear_segunda_fila = new LinearLayout(this);
		linear_segunda_fila.setBackgroundColor(Color.BLACK);
		linear_segunda_fila.setWeightSum(1);
		linear_segunda_fila.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout linear_tercera_fila = new LinearLayout(this);
		linear_tercera_fila.setBackgroundColor(Color.YELLOW);
		linear_tercera_fila.setWeightSum(3);
		// The sum of 3 is the label's 1.5 plus three views of 0.5 each. The label takes half the
		// width, and +, - and the offset field take a sixth each.
		linear_tercera_fila.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout linear_cuarta_fila = new LinearLayout(this);
		linear_cuarta_fila.setBackgroundColor(Color.WHITE);
		linear_cuarta_fila.setOrientation(LinearLayout.HORIZONTAL);
		
		LinearLayout.LayoutParams parametros_primera_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0); //asi ocuparan el mismo ancho, pero con el largo definido por los pesos
		parametros_primera_fila.weight=1;
		linear_primera_fila.setLayoutParams(parametros_primera_fila);
		linear_principal.addView(linear_primera_fila);
		
		LinearLayout.LayoutParams parametros_segunda_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0); //asi ocuparan el mismo ancho, pero con el largo definido por los pesos
		parametros_segunda_fila.weight=4;
		linear_segunda_fila.setLayoutParams(parametros_segunda_fila);
		linear_principal.addView(linear_segunda_fila);
		
		LinearLayout.LayoutParams parametros_tercera_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0); //asi ocuparan el mismo ancho, pero con el largo definido por los pesos
		parametros_tercera_fila.weight=1;
		linear_tercera_fila.setLayoutParams(parametros_tercera_fila);
		linear_principal.addView(linear_tercera_fila);
		
		LinearLayout.LayoutParams parametros_cuarta_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0); //asi ocuparan el mismo ancho, pero con el largo definido por los pesos
		parametros_cuarta_fila.weight=4;
		linear_cuarta_fila.setLayoutParams(parametros_cuarta_fila);
		linear_principal.addView(linear_cuarta_fila);

		
		LinearLayout.LayoutParams parametros_pegado_elementos_fila_1_i = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT); //importante, ocupan el mismo ancho y alto, pero se definen a los pesos
		parametros_pegado_elementos_fila_1_i.weight = 1.5f;
		text_muestreo.setLayoutParams(parametros_pegado_elementos_fila_1_i);
		linear_primera_fila.addView(text_muestreo);
		
		LinearLayout.LayoutParams parametros_pegado_elementos_fila_1_d = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT); //importante, ocupan el mismo ancho y alto, pero se definen a los pesos
		parametros_pegado_elementos_fila_1_d.weight = 0.5f;
		edit_text_muestreo.setLayoutParams(parametros_pegado_elementos_fila_1_d);
		linear_primera_fila.addView(edit_text_muestreo);
		
		LinearLayout.LayoutParams parametros_pegado_elementos_fila_2 = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT); //importante, ocupan el mismo ancho y alto, pero se definen a los pesos
		parametros_pegado_elementos_fila_2.weight = 1.0f;	
		// Margins are in pixels: left, top and bottom are twice dimension_letras and right is four
		// times it. For example, dimension_letras 10 gives 20, 20, 40 and 20 px.
		parametros_pegado_elementos_fila_2.setMargins(AlmacenDatosRAM.dimension_letras*2, AlmacenDatosRAM.dimension_letras*2, AlmacenDatosRAM.dimension_letras*4, AlmacenDatosRAM.dimension_letras*2);
		aviso.setLayoutParams(parametros_pegado_elementos_fila_2);
		linear_segunda_fila.addView(aviso);
				
		LinearLayout.LayoutParams parametros_pegado_elementos_fila_3_i = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT); //importante, ocupan el mismo ancho y alto, pero se definen a los pesos
		parametros_pegado_elementos_fila_3_i.weight = 1.5f;
		text_calibracion.setLayoutParams(parametros_pegado_elementos_fila_3_i);
		linear_tercera_fila.addView(text_calibracion);
		
		LinearLayout.LayoutParams parametros_pegado_elementos_fila_3_d = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT); //importante, ocupan el mismo ancho y alto, pero se definen a los pesos
		parametros_pegado_elementos_fila_3_d.weight = 0.5f;
		ajustar_mas.setLayoutParams(parametros_pegado_elementos_fila_3_d);
		linear_tercera_fila.addView(ajustar_mas);
		
		// The same params object gives -, and below it the offset field, the same 0.5 weight as +,
		// so changing it changes all three.
		ajustar_menos.setLayoutParams(parametros_pegado_elementos_fila_3_d);
		linear_tercera_fila.addView(ajustar_menos);
		
		edit_text_calibracion.setLayoutParams(parametros_pegado_elementos_fila_3_d);
		linear_tercera_fila.addView(edit_text_calibracion);
		
		return linear_principal; //devuelvo el layout lineal principal, con todos sus componentes ya distribuidos (GUI lista).
	}
	
	public void eventos()
	{
		// Each click changes the shared static factor by exactly 1 with no limit, so the offset
		// can go below zero.
		ajustar_mas.setOnClickListener(new View.OnClickListener() //se puede tener el mismo funcion en onclick para varios botones
		{
			@Override
			public void onClick(View v) 
			{
				AlmacenDatosRAM.factor++;
				// Refreshing the field keeps it equal to factor, because onPause reads factor back
				// from this text.
				edit_text_calibracion.setText(""+AlmacenDatosRAM.factor);
			}
		});
		
		ajustar_menos.setOnClickListener(new View.OnClickListener() //se puede tener el mismo funcion en onclick para varios botones
		{
			@Override
			public void onClick(View v) 
			{
				AlmacenDatosRAM.factor--;
				edit_text_calibracion.setText(""+AlmacenDatosRAM.factor);
			}
		});
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// super.onPause runs first, then the period is read from the field. For example, "250"
		// sets 250, while "" or an overflowing number throws and the previous period stays.
		String cadena_valor_muestreo = edit_text_muestreo.getText().toString();
		try
		{
			AlmacenDatosRAM.periodo_muestreo = Integer.parseInt(cadena_valor_muestreo);
		}
		catch (NumberFormatException e)
		{
			//campo vacio o no valido: se conserva el periodo anterior
		}
			
		String cadena_valor_factor = this.edit_text_calibracion.getText().toString();
		// The displayed text always matches factor after a click, so this assignment writes back
		// the same value.
		AlmacenDatosRAM.factor = Integer.parseInt(cadena_valor_factor);
				
		// Only the offset is persisted. The period lives only in AlmacenDatosRAM.
		guardar(); //se guarda el factor en las preferencias
	}
	
    private void guardar()
    {
        // The offset is stored under key "factor_sonometro" in the private preferences file
        // "MisPreferencias".
        SharedPreferences preferences = this.getSharedPreferences("MisPreferencias",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("factor_sonometro",AlmacenDatosRAM.factor);
        // commit writes to storage synchronously, so the value is on disk before onPause returns.
        editor.commit();
    }
    
    private ScrollView aviso()
    {
    	String aviso = "";
    	String aviso_1 = "1. To use the sound level meter WITHOUT CALIBRATION, set CALIBRATION to 0.";
		String aviso_2 = "2. The purpose of this app is to be used in the basic TEACHING-LEARNING laboratories of NATURAL SCIENCES and NOT FOR PROFESSIONAL USE (IT DOES NOT REPLACE A PROFESSIONAL SOUND LEVEL METER). Based on this, it can be used in its UNCALIBRATED form in most experiments.";
		String aviso_3 = "3. To CALIBRATE, it is measured simultaneously with a professional sound level meter and with the mobile device. Based on this, the CALIBRATION value is assigned.";
		// The three notes are separated by blank lines.
		aviso = aviso_1+"\n\n"+aviso_2+"\n\n"+aviso_3;
    	
    	// The ScrollView lets the long notice scroll inside its 40% row. A ScrollView takes one
    	// child, so the whole notice is a single TextView.
    	ScrollView scroller = new ScrollView(this);
    	TextView tv = new TextView(this);
    	// The text is 1.5 times the base size and white, so it stands out on the black row.
    	tv.setTextSize(1.5f*AlmacenDatosRAM.dimension_letras);
    	tv.setTextColor(Color.WHITE);
    	tv.setText(aviso);
    	scroller.addView(tv);
    	
    	return scroller;
    }

}
