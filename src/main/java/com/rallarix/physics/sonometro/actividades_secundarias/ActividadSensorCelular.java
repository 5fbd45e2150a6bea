/*
 * Shows a live sound level in dB on a gauge, sampled by a background thread. onCreate builds a
 * CapturadorSonido set to 2000 Hz, the widgets and layout, a screen-dim wake lock and the
 * listeners, and then starts the thread. Until the activity is destroyed, the thread sleeps for
 * the sampling period and calls actualizarDatos whenever avance is true. The stop and start
 * buttons toggle avance. The check box chooses between the complete signal and one frequency
 * picked on the seek bar. Each reading adds AlmacenDatosRAM.factor to
 * AlmacenDatosRAM.valor_decibeles before reaching the gauge.
 */
package com.rallarix.physics.sonometro.actividades_secundarias;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.sonometro.componentes.CapturadorSonido;
import com.rallarix.physics.sonometro.componentes.GaugeSimple;
import com.rallarix.physics.luxometro.componentes.Graficador;
import com.rallarix.physics.sonometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

public class ActividadSensorCelular extends Activity implements Runnable 
{
	private WakeLock wakelock;
	private Boton boton_avanzar, boton_detener;
	/**
	 * The flag is volatile so that writes made by button clicks on the UI thread are seen by the
	 * worker loop. It starts true, so measuring begins as soon as the thread starts.
	 */
	private volatile boolean avance = true;
	private Thread hilo;
	private CapturadorSonido captura_sonido;
	private CheckBox boton_full_senal;
		
	/**
	 * The period is copied once, when the instance is created. A period changed later in the
	 * settings screen reaches only a new instance of this screen.
	 */
	private int periodo_muestreo = AlmacenDatosRAM.periodo_muestreo;
	/**
	 * Mirrors the check box, which also starts checked.
	 */
	private boolean full_senal = true;
	private float tiempo;
	private int medida;
	protected GaugeSimple gauge;
	private Graficador graficador;
	private SeekBar frecuencia;
    private TextView progressTextView;
    
    private int min = 0;
    private int max = 50;
    /**
     * Seek bar progress times step gives Hz: max 50 gives 5000 Hz and progress 20 gives 2000 Hz.
     */
    private int step = 100; //*100 es lineal de 0 a 5000 si max es 50
    
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// 2000.0 matches the initial progress of 20 and the "2000 Hz" label. setProgress(20) runs
		// before eventos adds the listener, so it never calls setFrecuencia itself.
		captura_sonido = new CapturadorSonido(this, 2000.0); //instancio ya la captura
		crearElementosGUI();
		setContentView(creacionGUI());
		
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		//Obtener el servicio POWER_SERVICE del sistema
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		//crear el bloqueo
		wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,"etiqueta");
		// It is held from onResume to onPause.
		
		eventos();	
		
		// The thread starts last, so the gauge and the capture object exist before actualizarDatos
		// first runs.
		hilo = new Thread(this);
		hilo.start();
	}
	
	private void crearElementosGUI()
	{
		frecuencia = new SeekBar(this);
		// The seek bar stays disabled while the complete-signal box is checked.
		frecuencia.setEnabled(false);
		frecuencia.setMax(max); //MAX*100 seria el 5 khz lineal
		frecuencia.setProgress(20); //seria la frecuencia 2000 Hz
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) 
		{
			// setMin exists only from API 26. Min 0 is the SeekBar default, so older versions get
			// the same 0 to 50 range.
			frecuencia.setMin(min);
		}
		frecuencia.setBackgroundColor(Color.rgb(250, 250, 50));
        
        
        progressTextView = new TextView(this);
        progressTextView.setBackgroundColor(Color.YELLOW);
        progressTextView.setTextColor(getResources().getColorStateList(android.R.color.primary_text_light));
        progressTextView.setPadding(20, 10, 20, 10);
        progressTextView.setGravity(Gravity.CENTER_VERTICAL);
        progressTextView.setEnabled(false);
        progressTextView.setText("2000 Hz");
        		
		boton_detener = new Boton(this);
		boton_detener.setImagen(R.drawable.detener);
		boton_detener.setText(" ");
		
		boton_avanzar = new Boton(this);
		boton_avanzar.setImagen(R.drawable.avanzar);
		boton_avanzar.setText(" ");
		
		boton_full_senal = new CheckBox(this);
		boton_full_senal.setChecked(true);
    	boton_full_senal.setTextColor(Color.BLACK);
    	boton_full_senal.setTextSize(AlmacenDatosRAM.dimension_letras*0.8f);
    	boton_full_senal.setText("COMPLETE SIGNAL"); 
		
		gauge = new GaugeSimple(this);
		gauge.setUnidades("dB");
		// The gauge scale runs from 0 to 120 dB.
		gauge.setRango(0,120); 
		
		crearGrafico();
	}
	
	private void crearGrafico()
	{
	}
	
	private LinearLayout creacionGUI()
	{		
		LinearLayout linear_layout_principal = new LinearLayout(this);
		linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
		linear_layout_principal.setGravity(Gravity.CENTER_HORIZONTAL); 
		// This second setGravity replaces the CENTER_HORIZONTAL set just above, so FILL is the
		// gravity that applies.
		linear_layout_principal.setGravity(Gravity.FILL); 
		linear_layout_principal.setBackgroundColor(Color.CYAN);
		// Only the intermediate row (weight 1) and the gauge row (weight 9) are added, so they
		// split the height 10% and 90%.
		linear_layout_principal.setWeightSum(10);
		
		LinearLayout linear_layout_primera_fila = new LinearLayout(this);	
		LinearLayout.LayoutParams parametros_primera_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0); //asi ocuparan el mismo ancho, pero con el largo definido por los pesos
		parametros_primera_fila.weight = 4.5f;
		linear_layout_primera_fila.setBackgroundColor(Color.RED);
		linear_layout_primera_fila.setLayoutParams(parametros_primera_fila);
		
		LinearLayout linear_layout_fila_intermedia = new LinearLayout(this);
		LinearLayout.LayoutParams parametros_fila_intermedia = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0); //asi ocuparan el mismo ancho, pero con el largo definido por los pesos
		parametros_fila_intermedia.weight = 1.0f;
		linear_layout_fila_intermedia.setBackgroundColor(Color.argb(100, 100, 100, 100)); //transparencia 0-->255
		linear_layout_fila_intermedia.setLayoutParams(parametros_fila_intermedia);
		// The sum is 2+2+3+3+3 = 13. Each button gets 2/13 of the width, and the check box, seek
		// bar and label get 3/13 each.
		linear_layout_fila_intermedia.setWeightSum(13);
		
		LinearLayout linear_layout_segunda_fila = new LinearLayout(this);
		LinearLayout.LayoutParams parametros_segunda_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,0); //asi ocuparan el mismo ancho, pero con el largo definido por los pesos
		parametros_segunda_fila.weight = 9.0f;
		linear_layout_segunda_fila.setBackgroundColor(Color.WHITE);
		linear_layout_segunda_fila.setLayoutParams(parametros_segunda_fila);		
		
		LinearLayout.LayoutParams parametro_dibujograma = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		parametro_dibujograma.weight = 1.0f;
		        		
		LinearLayout.LayoutParams parametro_botones = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT);
		parametro_botones.weight = 2;
		
		LinearLayout.LayoutParams parametro_no_botones = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.FILL_PARENT);
		parametro_no_botones.weight = 3;

		linear_layout_fila_intermedia.addView(boton_detener,parametro_botones);
		linear_layout_fila_intermedia.addView(boton_avanzar,parametro_botones);
		linear_layout_fila_intermedia.addView(boton_full_senal,parametro_no_botones);
		linear_layout_fila_intermedia.addView(frecuencia,parametro_no_botones);
		linear_layout_fila_intermedia.addView(progressTextView,parametro_no_botones);
		linear_layout_segunda_fila.addView(gauge);
		linear_layout_principal.addView(linear_layout_fila_intermedia);
		linear_layout_principal.addView(linear_layout_segunda_fila);
		
		return linear_layout_principal;
	}
	
	private void eventos()
	{
        boton_detener.setOnClickListener(new View.OnClickListener() //se puede tener el mismo funcion en onclick para varios botones
		{
			@Override
			public void onClick(View v) 
			{
                detener();
			}
		});
		
		boton_avanzar.setOnClickListener(new View.OnClickListener() //se puede tener el mismo funcion en onclick para varios botones
		{
			@Override
			public void onClick(View v) 
			{
				arrancar();
			}
		});
		
		boton_full_senal.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View view) 
			{
				// Checked means the complete signal is used and the frequency controls are
				// disabled. Unchecked enables them so a frequency can be chosen. The new
				// full_senal is used on the next actualizarDatos.
				if(((CompoundButton)view).isChecked())
				{
					System.out.println("Checked");
					full_senal = true;
					
					progressTextView.setEnabled(false);
					frecuencia.setEnabled(false);
				}
				else
				{
					System.out.println("Un-Checked");
					full_senal = false;
					
					progressTextView.setEnabled(true);
					frecuencia.setEnabled(true);					
				}		
			}
		});
		
		frecuencia.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			int progressChanged = 0;
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) 
            {
                progressChanged = progress;
                // This fires for every progress change, whether from the user or from code. For
                // example, progress 35 shows " 3500 Hz" and passes 3500 to setFrecuencia.
                progressTextView.setText(" "+step*progressChanged+" Hz");
                captura_sonido.setFrecuencia(step*progressChanged);
            }

            public void onStartTrackingTouch(SeekBar seekBar) 
            {
            }

            public void onStopTrackingTouch(SeekBar seekBar) 
            {
            }
        });
	}
		
	/**
	 * Actualiza la medida en el gauge.
	 */
	private void actualizarDatos()
	{
		// Runs on the worker thread. conversionDecibels gets the current mode, then the level is
		// read from AlmacenDatosRAM.valor_decibeles.
		captura_sonido.conversionDecibels(full_senal);
		
		{ //SOLO CON CALIBRACION		
			{
				// The offset is added before the int cast. For example, 63.7 + 5 = 68.7 becomes
				// 68, while factor 0 leaves the reading uncalibrated.
				medida = (int) (AlmacenDatosRAM.valor_decibeles+AlmacenDatosRAM.factor);
			}
		}
		
		//solo se muestran medidas positivas
		if(medida>0)
		{
			// A result of zero or below is skipped, so the gauge keeps its last positive value.
			gauge.setMedida(medida);
		}
							
		double temp = tiempo;
		// tiempo is scaled by 0.001 and rounded to two decimals. For example, 1234 gives 1.23.
		float segundos = (float) Math.round(0.001*temp*100d)/100;
	}
	
	private void arrancar()
	{
		// Only the flag changes. The thread keeps running and resumes updates on its next pass.
		avance = true;
	}
	
	private void detener()
	{
		avance = false;
	}	
	
	@Override
	protected void onPause() 
	{
		super.onPause();
		// This release pairs with the acquire in onResume.
		wakelock.release();
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
		wakelock.acquire();
	}
		
	private void resetearDatosGrafica()
	{
		// Empties the shared data list in AlmacenDatosRAM.
		AlmacenDatosRAM.datos.clear();
	}

	@Override
	public void run() 
	{	
		// The thread ends once the screen is destroyed.
		while(!isDestroyed())
		{
			if(avance)
			{
				try 
				{	
					// Sleeping comes before the update, so the first reading arrives one period
					// after starting. An InterruptedException skips only that update, and the loop
					// goes on.
					Thread.sleep(periodo_muestreo);
					actualizarDatos();			
				}
				catch (InterruptedException e) {}
			}
		}
	}
	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
	}
	
}
