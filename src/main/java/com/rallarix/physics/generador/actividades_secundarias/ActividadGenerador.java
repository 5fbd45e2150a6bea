/*
 * An Android activity that works as a sine-wave tone generator. It builds a portrait interface in
 * code from eight weighted rows, turns slider and button input into frequency, amplitude and phase
 * values, and sends those values to a GeneradorSinusoidal. onCreate sets the order: sizes are
 * computed first, then the widgets are created, listeners attached and the layout built, because
 * each step reads fields set by the one before. Every change to the shared fields frecuencia,
 * amplitud and fase goes through actualizar, which refreshes the labels and the generator, while
 * the static flags in AlmacenDatosRAM are set on start, pause and exit.
 */
package com.rallarix.physics.generador.actividades_secundarias;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallarix.physics.generador.componentes.GeneradorSinusoidal;
import com.rallarix.physics.generador.datos.AlmacenDatosRAM;
import com.rallarix.physics.principal.DialogoSalir;

public class ActividadGenerador extends Activity {

	//Variables privadas.
    private int tamano_50,tamano_12,alto,ancho;
    /**
     * Current output frequency in Hz. It starts at 10 to match the "10.0 Hz" text and
     * valor_deslizador_frecuencia, and it is recomputed as multiplicador times the slider value
     * whenever the slider or a multiplier button changes.
     */
    private double frecuencia = 10;
    /**
     * Holds 1, 5, 10 or 50, set by the x buttons; it scales the coarse slider value into a
     * frequency.
     */
    private double multiplicador=1;
    /**
     * Receives the same eight TableRow objects as fila_0 to fila_7, assigned in crearElementosGUI.
     */
    private TableRow[] filas = new TableRow[8];
    private TableRow fila_0,fila_1,fila_2,fila_3,fila_4,fila_5,fila_6,fila_7;

    private Button boton_mas_01,boton_menos_01,boton_x1,boton_x5,
    boton_x10,boton_x50,boton_on, boton_off,boton_fase_mas,boton_fase_menos;
    
    private Button boton_mas_1;

    private Button boton_menos_1;
    
    /**
     * The volume slider's progress is used directly as amplitud, and the frequency slider's
     * progress plus one is used as valor_deslizador_frecuencia.
     */
    private SeekBar deslizador_volumen,deslizador_frecuencia;
    private TextView valor_frecuencia,label_frecuencia,label_volumen,label_valor_fase;
    /**
     * Starts at 20 to match the volume slider's initial progress of 20.
     */
    private double amplitud = 20;
    /**
     * Coarse frequency step taken from the slider as progress + 1, so 1 to 96 for a max of 95. It
     * is kept in a field so the multiplier buttons can recompute frecuencia without reading the
     * slider.
     */
    private double valor_deslizador_frecuencia;
    /**
     * Phase in degrees, changed in steps of 5 by the phase buttons, with no bound in this class.
     */
    private double fase=0;
    private LinearLayout linear_layout_principal;
    /**
     * Created in onCreate, so onCreate must run before onResume calls acquire.
     */
    protected PowerManager.WakeLock wakelock;
    private GeneradorSinusoidal sonido;
    /**
     * A new dialog is built on each back key press.
     */
    private DialogoSalir dialogo_salir;	
    /**
     * COLOR_1 tints the unselected multiplier buttons and COLOR_3 tints the selected one. COLOR_4
     * tints the slider tracks.
     */
    private int COLOR_1 = Color.rgb(220,156,80);
    private int COLOR_3 = Color.rgb(255,255,100);
    private int COLOR_4 = Color.rgb(235,235,200);

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before crearElementosGUI, because every text size comes from tamano_12 and
        // tamano_50, and before crearGUI, which needs alto and ancho.
        gestionarResolucion();
        
        // Raises the priority of the calling thread, which is the UI thread in onCreate, to the
        // audio priority level.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
		
		//Dibuja todos los elementos de la interfaz grafica sin posicionarlos.
		crearElementosGUI();
        
		//Recoje los eventos de la interfaz.
		eventos();
		
		//Fuerza la orientacion en vertical del dispositivo.
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        //Crea los parametros de tamano del layout principal.
        ViewGroup.LayoutParams parametro_layout_principal =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);  

    	//Crea el layout que alberga todos los componentes de la interface.
    	setContentView(crearGUI(),parametro_layout_principal);

		//Mantiene la pantalla encendida durante la ejecucion de la actividad.
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// It is held from onResume to onPause.
		this.wakelock =  pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
		
        //Crea el objeto capaz de generar sonidos sinusoidales.
		sonido = new GeneradorSinusoidal();
		
    }

    /**
     * Measures the display and derives the text sizes from its shorter side. For a 1080 x 1920
     * screen, dim is 1080, dimension_letras is 10, tamano_12 is 15 and tamano_50 is 40.
     * dimension_letras is stored in the static AlmacenDatosRAM, where other code can read it.
     */
    private void gestionarResolucion(){
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        alto = displayMetrics.heightPixels;
        ancho = displayMetrics.widthPixels;
    	
    	//Parametros de tamano dependiendo de la resolucion.
    	double dim;
    	
		// Uses the smaller side so the sizes come out the same whether the display is reported in
		// portrait or landscape.
		if (alto > ancho){
			dim= ancho;
		}
		else{
			dim= alto;
		}
		
		// The int cast truncates, so a side shorter than 100 pixels gives 0 and every text size
		// becomes 0.
		AlmacenDatosRAM.dimension_letras = (int)(0.01*dim);
		
		tamano_12 = (int)(1.5f*AlmacenDatosRAM.dimension_letras);
		tamano_50 = 4*AlmacenDatosRAM.dimension_letras;

	}

    /**
     * Builds the root vertical layout with eight coloured rows and places the widgets created in
     * crearElementosGUI into them. The row weights 2, 0.5, 1.5, 1, 1, 0.5, 1.5 and 1 add up to the
     * weightSum of 9, so the free height is shared in that ratio.
     */
    private LinearLayout crearGUI(){

    	linear_layout_principal = new LinearLayout(this);
    	linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
    	linear_layout_principal.setGravity(Gravity.CENTER_HORIZONTAL);
    	// setGravity replaces the previous value, so the gravity in effect is FILL.
    	linear_layout_principal.setGravity(Gravity.FILL);
    	linear_layout_principal.setBackgroundColor(Color.CYAN);
    	linear_layout_principal.setWeightSum(9);

    	//LinearLayouts para colorear el fondo y que exista cierta separacion entre los componentes
    	//de la interfaz.
        LinearLayout linear_layout_primera_fila = new LinearLayout(this);
    	LinearLayout.LayoutParams parametros_primera_fila =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT ,
                        LinearLayout.LayoutParams.WRAP_CONTENT);   	    	
    	parametros_primera_fila.weight=2f;  
    	linear_layout_primera_fila.setBackgroundColor(Color.rgb(126,123,82));
		linear_layout_primera_fila.setLayoutParams(parametros_primera_fila);

		LinearLayout linear_layout_segunda_fila = new LinearLayout(this);
    	LinearLayout.LayoutParams parametros_segunda_fila =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);   	    	
    	parametros_segunda_fila.weight=0.5f;  
    	linear_layout_segunda_fila.setBackgroundColor(Color.rgb(235,235,200));
		linear_layout_segunda_fila.setLayoutParams(parametros_segunda_fila);
		
		LinearLayout linear_layout_tercera_fila = new LinearLayout(this);
    	LinearLayout.LayoutParams parametros_tercera_fila =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);   	    	
    	parametros_tercera_fila.weight=1.5f;  
    	linear_layout_tercera_fila.setBackgroundColor(Color.rgb(126,123,82));
		linear_layout_tercera_fila.setLayoutParams(parametros_tercera_fila);
		
		LinearLayout linear_layout_cuarta_fila = new LinearLayout(this);
    	LinearLayout.LayoutParams parametros_cuarta_fila =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);   	    	
    	parametros_cuarta_fila.weight=1;  
    	linear_layout_cuarta_fila.setBackgroundColor(Color.rgb(126,123,82));
		linear_layout_cuarta_fila.setLayoutParams(parametros_cuarta_fila);
		
		LinearLayout linear_layout_quinta_fila = new LinearLayout(this);
    	LinearLayout.LayoutParams parametros_quinta_fila =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
    	parametros_quinta_fila.weight=1;
    	linear_layout_quinta_fila.setBackgroundColor(Color.rgb(126,123,82));
		linear_layout_quinta_fila.setLayoutParams(parametros_quinta_fila);
		
		LinearLayout linear_layout_sexta_fila = new LinearLayout(this);
    	LinearLayout.LayoutParams parametros_sexta_fila =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
    	parametros_sexta_fila.weight=0.5f;
    	linear_layout_sexta_fila.setBackgroundColor(Color.rgb(235,235,200));
		linear_layout_sexta_fila.setLayoutParams(parametros_sexta_fila);
		
		LinearLayout linear_layout_septima_fila = new LinearLayout(this);
    	LinearLayout.LayoutParams parametros_septima_fila =new
    			LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
    	parametros_septima_fila.weight=1.5f;
    	linear_layout_septima_fila.setBackgroundColor(Color.rgb(126,123,82));
		linear_layout_septima_fila.setLayoutParams(parametros_septima_fila);
		
		LinearLayout linear_layout_octava_fila = new LinearLayout(this);
    	LinearLayout.LayoutParams parametros_octava_fila =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
    	parametros_octava_fila.weight=1;
    	linear_layout_octava_fila.setBackgroundColor(Color.rgb(126,123,82));
		linear_layout_octava_fila.setLayoutParams(parametros_octava_fila);
		
		//Adecuamos al tamano adecuado todos los componentes de la interface.
    	//Primera fila.
    	LinearLayout.LayoutParams parametros_pegado_valor_frecuencia =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	linear_layout_primera_fila.setGravity(Gravity.CENTER);
    	// Two fourteenths of the screen height, about 274 pixels on a 1920-pixel-high screen, and
    	// 80 percent of the width.
    	parametros_pegado_valor_frecuencia.height =(int) (alto/14.0*2);
    	parametros_pegado_valor_frecuencia.width =(int) (ancho*0.8);

    	valor_frecuencia.setBackgroundColor(Color.BLACK);
    	valor_frecuencia.setLayoutParams(parametros_pegado_valor_frecuencia);
    	
    	linear_layout_primera_fila.addView(valor_frecuencia);
    	
    	//Segunda fila.
    	LinearLayout.LayoutParams parametros_pegado_label_control_frecuencia =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

    	linear_layout_segunda_fila.setGravity(Gravity.LEFT);
		// Label height is 0.4 of one fourteenth of the screen height, about 54 pixels for a height
		// of 1920.
		parametros_pegado_label_control_frecuencia.height = (int)(alto/14.0*0.4);

		label_frecuencia.setTextColor(Color.BLACK);
		label_frecuencia.setLayoutParams(parametros_pegado_label_control_frecuencia);
		
		linear_layout_segunda_fila.addView(label_frecuencia);
		
		//Tercera fila.
		LinearLayout.LayoutParams parametros_pegado_deslizador_frecuencia = 
		new TableRow.LayoutParams((int) (ancho*0.8), LinearLayout.LayoutParams.WRAP_CONTENT);

		linear_layout_tercera_fila.setGravity(Gravity.CENTER);
		parametros_pegado_deslizador_frecuencia.height = (int)(alto/14.0*0.5);
		deslizador_frecuencia.setLayoutParams(parametros_pegado_deslizador_frecuencia);
		linear_layout_tercera_fila.addView(deslizador_frecuencia);
		
		//Cuarta fila.
		LinearLayout.LayoutParams parametros_pegado_botones_x  = 
		new TableRow.LayoutParams((int) (ancho*0.2), (int) (alto/14.0));

		linear_layout_cuarta_fila.setGravity(Gravity.CENTER);
		boton_x1.setLayoutParams(parametros_pegado_botones_x);
		boton_x5.setLayoutParams(parametros_pegado_botones_x);
		boton_x10.setLayoutParams(parametros_pegado_botones_x);
		boton_x50.setLayoutParams(parametros_pegado_botones_x);
		
		linear_layout_cuarta_fila.addView(boton_x1);
		linear_layout_cuarta_fila.addView(boton_x5);
		linear_layout_cuarta_fila.addView(boton_x10);
		linear_layout_cuarta_fila.addView(boton_x50);
		
		//Quinta fila.
		LinearLayout.LayoutParams parametros_pegado_botones_frecuencia  = 
		new TableRow.LayoutParams((int) (ancho*0.2), (int) (alto/14.0));

		linear_layout_quinta_fila.setGravity(Gravity.CENTER);
		boton_mas_01.setLayoutParams(parametros_pegado_botones_frecuencia);
		boton_menos_01.setLayoutParams(parametros_pegado_botones_frecuencia);
		boton_mas_1.setLayoutParams(parametros_pegado_botones_frecuencia);
		boton_menos_1.setLayoutParams(parametros_pegado_botones_frecuencia);
		
		linear_layout_quinta_fila.addView(boton_mas_01);
		linear_layout_quinta_fila.addView(boton_menos_01);
		linear_layout_quinta_fila.addView(boton_mas_1);
		linear_layout_quinta_fila.addView(boton_menos_1);
		
		//Sexta fila.
		LinearLayout.LayoutParams parametros_pegado_label_control_volumen =
    			new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
    	
    	linear_layout_sexta_fila.setGravity(Gravity.LEFT);
    	parametros_pegado_label_control_volumen.height =(int) (alto/14.0*0.4);

		label_volumen.setTextColor(Color.BLACK);
		label_volumen.setLayoutParams(parametros_pegado_label_control_volumen);
		
		linear_layout_sexta_fila.addView(label_volumen);
		
		//Septima fila.
		LinearLayout.LayoutParams parametros_pegado_deslizador_volumen = 
				new TableRow.LayoutParams((int) (ancho*0.8), LinearLayout.LayoutParams.WRAP_CONTENT);		

		linear_layout_septima_fila.setGravity(Gravity.CENTER);
		parametros_pegado_deslizador_volumen.height = (int)(alto/14.0*0.5);
		parametros_pegado_deslizador_volumen.weight = 1;
		deslizador_volumen.setLayoutParams(parametros_pegado_deslizador_frecuencia);
		boton_fase_mas.setLayoutParams(parametros_pegado_deslizador_frecuencia);
		label_valor_fase.setLayoutParams(parametros_pegado_deslizador_frecuencia);
		deslizador_volumen.setLayoutParams(parametros_pegado_deslizador_frecuencia);
		linear_layout_septima_fila.addView(deslizador_volumen);
		
		//Octava fila.
		LinearLayout.LayoutParams parametros_pegado_botones_on_off  = 
		new TableRow.LayoutParams((int) (ancho*0.2), LinearLayout.LayoutParams.WRAP_CONTENT);

		linear_layout_octava_fila.setGravity(Gravity.CENTER);
		parametros_pegado_botones_on_off.height =(int)(alto/14.0);
		boton_fase_mas.setLayoutParams(parametros_pegado_botones_on_off);
		boton_fase_menos.setLayoutParams(parametros_pegado_botones_on_off);
		label_valor_fase.setLayoutParams(parametros_pegado_botones_on_off);
		boton_on.setLayoutParams(parametros_pegado_botones_on_off);
		boton_off.setLayoutParams(parametros_pegado_botones_on_off);
		linear_layout_octava_fila.addView(boton_on);
		linear_layout_octava_fila.addView(boton_off);
		linear_layout_octava_fila.addView(boton_fase_menos);
		linear_layout_octava_fila.addView(label_valor_fase);
		linear_layout_octava_fila.addView(boton_fase_mas);
		
		//Se adjuntan todas a las filas al layout principal.
		linear_layout_principal.addView(linear_layout_primera_fila);
    	linear_layout_principal.addView(linear_layout_segunda_fila);
    	linear_layout_principal.addView(linear_layout_tercera_fila);
    	linear_layout_principal.addView(linear_layout_cuarta_fila);
    	linear_layout_principal.addView(linear_layout_quinta_fila);
    	linear_layout_principal.addView(linear_layout_sexta_fila);
    	linear_layout_principal.addView(linear_layout_septima_fila);
    	linear_layout_principal.addView(linear_layout_octava_fila);

    	return linear_layout_principal;
    }
       	
    /**
     * Creates every widget and sets its size, text and tint without placing it in a layout. The
     * MULTIPLY colour filter tints the button's default background drawable.
     */
    private void crearElementosGUI(){    	
		
		//Inicializamos todos los componentes de la interface grafica.
    	boton_mas_01 = new Button(this);
    	boton_mas_01.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		boton_mas_01.setText("+0.1");
		boton_mas_01.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);

		boton_mas_1 = new Button(this);
		boton_mas_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		boton_mas_1.setText("+1");
		boton_mas_1.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);

		boton_menos_01 = new Button(this);
		boton_menos_01.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		boton_menos_01.setText("-0.1");
		boton_menos_01.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);

		boton_menos_1 = new Button(this);
		boton_menos_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		boton_menos_1.setText("-1");
		boton_menos_1.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);

		// The multiplier buttons use the Holo light button style. x1 starts tinted with COLOR_3
		// because multiplicador starts at 1.
		boton_x1 = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
		boton_x1.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		boton_x1.setText("x1");
		boton_x1.setTextColor(Color.BLACK);
		boton_x1.getBackground().setColorFilter(COLOR_3,PorterDuff.Mode.MULTIPLY);
		
		boton_x5 = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
		boton_x5.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		boton_x5.setText("x5");
		boton_x5.setTextColor(Color.BLACK);
		boton_x5.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
		
		boton_x10 = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
		boton_x10.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		boton_x10.setText("x10");
		boton_x10.setTextColor(Color.BLACK);
		boton_x10.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
		
		boton_x50 = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
		boton_x50.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		boton_x50.setText("x50");
		boton_x50.setTextColor(Color.BLACK);
		boton_x50.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);

    	deslizador_frecuencia = new SeekBar(this);
    	deslizador_frecuencia.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(COLOR_4,PorterDuff.Mode.MULTIPLY));
    	deslizador_frecuencia.getThumb().setColorFilter(new PorterDuffColorFilter(COLOR_3,PorterDuff.Mode.MULTIPLY));
    	// A max of 95 gives progress 0 to 95, so slider values 1 to 96, which reach 4800 Hz with
    	// x50.
    	deslizador_frecuencia.setMax(95);
        deslizador_frecuencia.setProgress(10);
        
        deslizador_volumen = new SeekBar(this);
    	deslizador_volumen.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(COLOR_4,PorterDuff.Mode.MULTIPLY));
    	deslizador_volumen.getThumb().setColorFilter(new PorterDuffColorFilter(COLOR_3,PorterDuff.Mode.MULTIPLY));
        // The default SeekBar max is 100, so amplitud ranges from 0 to 100.
        deslizador_volumen.setProgress(20);
    	        	
	   	
		valor_frecuencia = new TextView(this);
		valor_frecuencia.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_50);
		valor_frecuencia.setTextColor(Color.rgb(0, 150, 0));
		valor_frecuencia.setGravity(Gravity.CENTER);
		valor_frecuencia.setText("10.0 Hz");
		
		label_valor_fase = new TextView(this);
		label_valor_fase.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		label_valor_fase.setTextColor(Color.rgb(250, 150, 0));
		label_valor_fase.setGravity(Gravity.CENTER);
		label_valor_fase.setText("0.0 DEG");
		
		label_frecuencia = new TextView(this);
		label_frecuencia.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		label_frecuencia.setGravity(Gravity.CENTER);
		label_frecuencia.setText(" Frequency controllers");

		label_volumen = new TextView(this);
		label_volumen.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
		label_volumen.setGravity(Gravity.CENTER);
		label_volumen.setText(" Volume controllers");
	   	  
		// Set to 10 to match frecuencia 10 at x1, rather than progress + 1 = 11. The first slider
		// move recomputes it as progress + 1.
		valor_deslizador_frecuencia = 10;
		
		boton_fase_mas = new Button(this);
		boton_fase_mas.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
    	boton_fase_mas.setText("Phase +");
    	boton_fase_mas.getBackground().setColorFilter(Color.rgb(255,255,50),PorterDuff.Mode.MULTIPLY);
    	boton_fase_menos = new Button(this);
    	boton_fase_menos.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
    	boton_fase_menos.setText("Phase -");
    	boton_fase_menos.getBackground().setColorFilter(Color.rgb(255,255,50),PorterDuff.Mode.MULTIPLY);
    	
    	boton_on = new Button(this);
    	boton_on.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
    	boton_on.setText("ON");
		boton_on.getBackground().setColorFilter(Color.rgb(255, 154, 50),PorterDuff.Mode.MULTIPLY);
		boton_off = new Button(this);
    	boton_off.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
    	boton_off.setText("OFF");
		boton_off.getBackground().setColorFilter(Color.rgb(255, 154, 50),PorterDuff.Mode.MULTIPLY);
		// OFF starts disabled because nothing is playing. The ON and OFF handlers swap which of
		// the two is enabled.
		boton_off.setEnabled(false);

    	fila_0= new TableRow(this);
		fila_1= new TableRow(this);
		fila_2= new TableRow(this);
		fila_3= new TableRow(this);
		fila_4= new TableRow(this);
		fila_5= new TableRow(this);
		fila_6= new TableRow(this);
		fila_7= new TableRow(this);
		
		filas[0]=fila_0;
		filas[1]=fila_1;
		filas[2]=fila_2;
		filas[3]=fila_3;
		filas[4]=fila_4;
		filas[5]=fila_5;
		filas[6]=fila_6;
		filas[7]=fila_7;
    	
    }
    
    /**
     * Attaches the listeners. Each one changes the shared fields and then calls actualizar so the
     * display and the generator stay in step.
     */
    private void eventos(){
    	//-------------------------------------------------
		//EVENTOS DEL DESLIZADOR DE FRECUENCIA.
		//-------------------------------------------------    	
		deslizador_frecuencia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progressChanged = 0;

		    public void onProgressChanged(SeekBar seekBar, int progress, 
		                                  boolean fromUser){
		        progressChanged = progress;
		        // Adding one keeps the value at 1 or more, so the slider never gives 0 Hz. For
		        // example, progress 39 at x10 gives 40 * 10 = 400 Hz.
		        valor_deslizador_frecuencia = deslizador_frecuencia.getProgress()+1;
		        // Recomputing from the slider discards any fine changes made with the ±0.1 and ±1
		        // buttons.
		        frecuencia = multiplicador*valor_deslizador_frecuencia;
		        actualizar();
		    }

		    public void onStartTrackingTouch(SeekBar seekBar) {

		    }

		    public void onStopTrackingTouch(SeekBar seekBar) {
		  
		    }
		}); 
    	//-------------------------------------------------
		//EVENTOS DEL DESLIZADOR DE VOLUMEN.
		//-------------------------------------------------    	
		deslizador_volumen.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			int progressChanged = 0;

		    public void onProgressChanged(SeekBar seekBar, int progress, 
		                                  boolean fromUser){
		        progressChanged = progress;
		        // The raw progress, 0 to 100, is passed on as the amplitude.
		        amplitud = deslizador_volumen.getProgress();
		        actualizar();
		    }

		    public void onStartTrackingTouch(SeekBar seekBar) {

		    }

		    public void onStopTrackingTouch(SeekBar seekBar) {
		  
		    }
		}); 

		//-------------------------------------------------
		//EVENTOS DE LOS BOTONES MAS Y MENOS
		//-------------------------------------------------
		boton_mas_01.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				// Increments only while frecuencia is below 5000. Repeated 0.1 additions on a
				// double gather rounding error, which the %.1f format in actualizar hides on
				// screen.
				if(frecuencia<5000){
					frecuencia += 0.1;
					actualizar();
				}
			}
		});
		
		boton_menos_01.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				// Steps down only while frecuencia is above 1 and below 5000.
				if(frecuencia>1&&frecuencia<5000){
					frecuencia -= 0.1;
					actualizar();
				}
			}
		});
		
		boton_mas_1.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				if(frecuencia<5000){
					frecuencia += 1;
					actualizar();
				}
			}
		});
		
		boton_menos_1.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				if(frecuencia>1&&frecuencia<5000){
					frecuencia -= 1;
					actualizar();
				}
			}
		});
		//-------------------------------------------------
		//EVENTOS DE LOS BOTONES DE MULTIPLICACION
		//-------------------------------------------------
		boton_x1.setOnClickListener(new View.OnClickListener() {   

			// Highlights the chosen multiplier with COLOR_3 and resets the others to COLOR_1. It
			// then recomputes the frequency from the stored slider value; for example, a slider
			// value of 20 gives 20 Hz here, 100 at x5, 200 at x10 and 1000 at x50.
			public void onClick(View v) {
				boton_x1.getBackground().setColorFilter(COLOR_3,PorterDuff.Mode.MULTIPLY);
				boton_x5.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x10.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x50.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				multiplicador = 1;
				frecuencia = multiplicador*valor_deslizador_frecuencia;
				actualizar();
			}
		});
		
		boton_x5.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				boton_x1.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x5.getBackground().setColorFilter(COLOR_3,PorterDuff.Mode.MULTIPLY);
				boton_x10.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x50.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				multiplicador = 5;
				frecuencia = multiplicador*valor_deslizador_frecuencia;
				actualizar();
			}
		});
		
		boton_x10.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				boton_x1.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x5.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x10.getBackground().setColorFilter(COLOR_3,PorterDuff.Mode.MULTIPLY);
				boton_x50.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				multiplicador = 10;
				frecuencia = multiplicador*valor_deslizador_frecuencia;
				actualizar();
			}
		});
		
		boton_x50.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				boton_x1.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x5.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x10.getBackground().setColorFilter(COLOR_1,PorterDuff.Mode.MULTIPLY);
				boton_x50.getBackground().setColorFilter(COLOR_3,PorterDuff.Mode.MULTIPLY);
				multiplicador = 50;
				frecuencia = multiplicador*valor_deslizador_frecuencia;
				actualizar();
			}
		});
    	//---------------------------------------------------------
		//EVENTOS DE LOS BOTONES ON Y OFF
    	//---------------------------------------------------------
		boton_on.setOnClickListener(new View.OnClickListener() {   

			// Disabling ON before starting means a second tap cannot start the generator again
			// until OFF is pressed.
			public void onClick(View v) {
				boton_on.setEnabled(false);
				boton_off.setEnabled(true);
				arrancar();
			}
		});
		boton_off.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				boton_off.setEnabled(false);
				boton_on.setEnabled(true);
				detener();
			}
		});
		
		
		//---------------------------------------------------------
		//EVENTOS DE LOS BOTONES DE FASE
    	//---------------------------------------------------------
		boton_fase_mas.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				// Each press moves the phase by 5 degrees, and actualizar sends the new value to
				// the generator.
				fase = fase+5; 
				actualizar();
			}
		});
		boton_fase_menos.setOnClickListener(new View.OnClickListener() {   

			public void onClick(View v) {
				fase = fase-5; 
				actualizar();
			}
		});
    }
    
    /**
     * Refreshes both labels and sends the current amplitude, frequency and phase to the generator
     * on every change, so the generator already has the latest values when arrancar starts it.
     * String.format uses the default locale, so the decimal separator may be a comma. fase is
     * shown through double-to-string conversion, for example "5.0 DEG".
     */
    private void actualizar(){
    	String medida =String.format("%.1f", frecuencia);
    	valor_frecuencia.setText(medida+" Hz");
    	label_valor_fase.setText(fase+" DEG");
    	sonido.parametrosSonido(amplitud,frecuencia,fase);
    }
    
    /**
     * Sets the shared capturar flag and sends the current parameters before starting, so playback
     * begins with the values shown on screen.
     */
    private void arrancar(){
    	AlmacenDatosRAM.capturar=true;
    	sonido.parametrosSonido(amplitud,frecuencia,fase);
    	sonido.arrancar();
    }
    
    /**
     * Only stops the generator; capturar stays true until onPause or salir clears it.
     */
    private void detener(){
       	sonido.detener();
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // Paired with the release in onPause, so the screen stays on only while the activity is in
        // the foreground.
        wakelock.acquire();
    }
	
    /**
     * Clears the shared capture flag before finishing the activity.
     */
    private void salir(){
		AlmacenDatosRAM.capturar=false;
		finish();
    }

    @Override
    protected void onPause(){
    	super.onPause();
		// Releases the lock taken in onResume, then clears capturar and sets liberar in the shared
		// AlmacenDatosRAM for other code to act on.
		wakelock.release();
		AlmacenDatosRAM.capturar=false;
		AlmacenDatosRAM.liberar=true;
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Returning true consumes the back key, so the activity is not closed directly and the
	    // DialogoSalir popup is shown instead. Any other key goes to the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	dialogo_salir = new DialogoSalir(this);
	    	dialogo_salir.mostrarPopMenuCoeficientes();
	    	return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}    
   
	/**
	 * Takes the size fields from the dimensions stored in AlmacenDatosRAM instead of the display.
	 * For ancho 1080, tamano_12 becomes 43 and tamano_50 becomes 135.
	 */
	private void tamanoLetras(){
		ancho = AlmacenDatosRAM.ancho;
		alto= AlmacenDatosRAM.alto;
		tamano_12 = AlmacenDatosRAM.ancho/25;
		tamano_50 = AlmacenDatosRAM.ancho/8;
	}
}
