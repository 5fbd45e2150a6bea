/*
 * Reads the phone's light sensor, scales each reading into an integer lux value, shows it live on
 * a gauge and plots it against elapsed time on a chart. Each sensor event updates medida and
 * redraws the gauge at once. A background thread sleeps one sampling period, advances tiempo, then
 * posts actualizar to the UI thread, which appends a (seconds, medida) point to the shared list
 * AlmacenDatosRAM.datos and hands that list to the chart. The two buttons set the volatile avance
 * flag, which gates the thread's sampling. Chart data is cleared in both onResume and onPause, and
 * the wake lock is held between them.
 */
package com.rallarix.physics.luxometro.actividades_secundarias;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.github.mikephil.charting.data.Entry;
import com.rallarix.physics.R;
import com.rallarix.physics.luxometro.componentes.GaugeSimple;
import com.rallarix.physics.luxometro.componentes.Graficador;
import com.rallarix.physics.luxometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

public class ActividadSensorCelular extends Activity implements Runnable, SensorEventListener {
	
	/**
	 * Runs this activity's run loop, which stops once the activity reports itself destroyed.
	 */
	private Thread hilo;
	protected GaugeSimple gauge;  // el gauge se muestra con sensor
	private Boton  boton_detener, boton_avanzar;
	private Graficador graficador; 
	/**
	 * Volatile because button clicks write it on the UI thread while the sampling thread reads it
	 * on every loop pass.
	 */
	private volatile boolean avance = true;
	/**
	 * Elapsed sampling time in milliseconds, advanced only while avance is true, so stopped time
	 * is not counted; resetearDatosGrafica does not reset it, so x values carry on after a clear.
	 */
	private float tiempo;
	private int sensor;
	/**
	 * Last scaled reading, truncated to int; the sensor callback writes it and both the gauge and
	 * the chart read it.
	 */
	private int medida;
	private SensorManager sensorManager;
	private SensorEvent event; 
	/**
	 * Copied once when the activity is created, so later changes to
	 * AlmacenDatosRAM.periodo_muestreo do not affect a running instance.
	 */
	private int periodo_muestreo = AlmacenDatosRAM.periodo_muestreo; 
	/***** PARA EVITAR APAGADO DEL TELÉFONO ******/
	private PowerManager.WakeLock wakelock;
	// Adds a point on the UI thread, which owns the chart and its list.
	private final Runnable actualizar = new Runnable() {
		@Override
		public void run() {
			actualizarGrafica();
		}
	};
	 

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Widgets must exist before creacionGUI places them in rows and before eventos attaches
	  // click listeners.
	  crearElementosGUI();
	  setContentView(creacionGUI());
	  setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // sólo renderiza en modo vertical
	  /**** WakeLock es un "FLAG" que se da a la aplicación para evitar que el teléfono se apague.   *****/
	  PowerManager manager = ( PowerManager ) getSystemService( Context.POWER_SERVICE );
	  // It is held from onResume to onPause.
	  wakelock = manager.newWakeLock( PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta" );
	  eventos();
	  captarSensor();
	  // Started last, because its posted updates use graficador and the sensor value.
	  hilo = new Thread(this); // Se lanza el hilo principal
	  hilo.start();
	}
	
	
	// Elementos visuales: gauge, gráfico, botones.
	private void crearElementosGUI(){
		  boton_detener = new Boton(this);
		  boton_detener.setImagen(R.drawable.detener);
		  boton_detener.setText(" ");
		  boton_avanzar = new Boton(this);
		  boton_avanzar.setImagen(R.drawable.avanzar);
		  boton_avanzar.setText(" ");
		  
		 
		  // Gauge
		  gauge = new GaugeSimple(this);
		  gauge.setUnidades("lx");
		  
		  // Gráfico
		  crearGrafico();
	}
	 
	// Propiedades gráfico
	 private void crearGrafico(){
		  graficador = new Graficador(this);
		  graficador.setTituloEjeX("Time (s)");  // eje x
		  graficador.setTituloEjeY("lx"); 	 	 // eje y
		  graficador.setGrosorLinea(2);
		  graficador.setColorLinea(Color.RED);
		  graficador.setColorValores(Color.YELLOW);
		  graficador.setColorMarcadores(Color.GREEN);
		  graficador.setColorFondo(Color.BLACK);
		  graficador.setColorTextoEjes(Color.WHITE);  
		  // Adds a first point at time 0 with the default medida of 0; onResume clears it before
		  // the activity is shown.
		  actualizarGrafica();
	 }
	     
	 
	 // Propiedades generales
	private LinearLayout creacionGUI(){
		LinearLayout linear_layout_principal = new LinearLayout(this);
		linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
		linear_layout_principal.setGravity(Gravity.CENTER_HORIZONTAL);
		linear_layout_principal.setGravity(Gravity.TOP | Gravity.FILL); 
		linear_layout_principal.setBackgroundColor(Color.CYAN);
		// The three rows weigh 4.5, 1 and 4.5 out of 10, so the chart and gauge each get 45% of
		// the height and the buttons 10%.
		linear_layout_principal.setWeightSum(10.f);
		
		// Creaciones generadores de los componentes gráficos         
		LinearLayout linear_layout_primera_fila = new LinearLayout(this);
		// A height of 0 lets the weight alone decide the row's height.
		LinearLayout.LayoutParams parametros_primera_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		parametros_primera_fila.weight = 4.5f; // Hacerlo con respecto al peso total
		linear_layout_primera_fila.setBackgroundColor(Color.RED);
		linear_layout_primera_fila.setLayoutParams(parametros_primera_fila);

		LinearLayout linear_layout_fila_intermedia = new LinearLayout(this);
		LinearLayout.LayoutParams parametros_fila_intermedia = new  LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		parametros_fila_intermedia.weight = 1.f;
		linear_layout_fila_intermedia.setBackgroundColor(Color.BLACK);
		linear_layout_fila_intermedia.setLayoutParams(parametros_fila_intermedia);
		// Each button weighs 2 of 8, so each takes a quarter of the row width and half the row
		// stays empty.
		linear_layout_fila_intermedia.setWeightSum(8.f);
		
		LinearLayout linear_layout_segunda_fila = new LinearLayout(this);
		LinearLayout.LayoutParams parametros_segunda_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
		parametros_segunda_fila.weight = 4.5f;
		linear_layout_segunda_fila.setBackgroundColor(Color.WHITE);
		linear_layout_segunda_fila.setLayoutParams(parametros_segunda_fila);
		
		// Propiedades generales
		LinearLayout.LayoutParams parametro_dibujograma = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		parametro_dibujograma.weight = 1.f;
		linear_layout_primera_fila.addView(graficador,parametro_dibujograma);
		
		LinearLayout.LayoutParams parametro_botones = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
		parametro_botones.weight = 2.f;
		linear_layout_fila_intermedia.addView(boton_detener,parametro_botones);
		linear_layout_fila_intermedia.addView(boton_avanzar,parametro_botones);
		  
		linear_layout_segunda_fila.addView(gauge);
		
		// Bloques principales
		linear_layout_principal.addView(linear_layout_primera_fila);
		linear_layout_principal.addView(linear_layout_fila_intermedia);
		linear_layout_principal.addView(linear_layout_segunda_fila); 

	  return linear_layout_principal;
	}

          
    private void eventos() {
		// Botones
		boton_detener.setOnClickListener(new View.OnClickListener(){
			@Override  public void onClick(View v) {
			 detener();
			}});                    
		                    
		boton_avanzar.setOnClickListener(new View.OnClickListener(){
			  @Override  public void onClick(View v) {
			  arrancar();
			}});                    
	}
    
    
    private void captarSensor(){
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		sensor = Sensor.TYPE_LIGHT;
		// SENSOR_DELAY_FASTEST delivers events as often as the hardware allows, and each one
		// triggers a gauge update.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensor), SensorManager.SENSOR_DELAY_FASTEST );
	}
    
    
    @Override
    public void onSensorChanged(SensorEvent event) {
    	this.event = event;
    	float factor = AlmacenDatosRAM.factor;// factor de ajuste
    	// Example: a raw reading of 250.7 with factor 2 gives 501.4, truncated to 501.
    	medida = (int) (event.values[0] * factor);
    	
    	actualizarTacometro();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
    
    /******** ACTIVIDAD PRINCIPAL - HILO *****/
    // Todo el renderizado de los componentes gráficos.
    private void actualizarGrafica(){
    	 // Datos para almacén de datos en memoria ram  
    	 AlmacenDatosRAM.valor_lux = medida;   // valor runtime
    	 // Datos para la gráfica de la actividad
    	 float dt = Math.round(tiempo*0.001*100);
    	 
    	 dt /=100;
    	 // The list is static and shared; here it is only changed on the UI thread, inside
    	 // actualizarGrafica and resetearDatosGrafica.
    	 AlmacenDatosRAM.datos.add(new Entry(dt, medida));
   		 graficador.setDatos(AlmacenDatosRAM.datos);  
    }
    
   
    // renderizado del Gauge
	private void actualizarTacometro(){
		// The range is chosen from the current reading before it is passed to the gauge, so the
		// needle stays within the scale.
		cambioEscala(); 
	    gauge.setRango(AlmacenDatosRAM.minimo, AlmacenDatosRAM.maximo);
	 	gauge.setMedida(medida);
	}

	/******* CONTROL DEL TIEMPO *****/
	private void arrancar(){
		avance = true;
	}
	private void detener(){
		avance = false;
	}
	 
	@Override
	protected void onPause() { 
		super.onPause();
		// Matches the acquire in onResume, so the screen is kept on only while the activity is in
		// the foreground.
		wakelock.release();
		 resetearDatosGrafica();
	}
	

	@Override
	protected void onResume() {
		super.onResume();
		wakelock.acquire();
		// Starts a fresh plot each time the activity returns to the foreground.
		resetearDatosGrafica();
	}
	
	private void resetearDatosGrafica(){
		AlmacenDatosRAM.datos.clear();
		graficador.reset();
	}
		
	// Hilo de muestreo: añade un punto a la gráfica en cada periodo mientras avance está activo
	@Override public void run() {
		while(!isDestroyed()){
			// While avance is false, neither tiempo nor the chart changes.
			if(avance) {
			  try {
			    Thread.sleep(periodo_muestreo);
			    tiempo += periodo_muestreo; // incremento temporal
			    // Chart changes are posted to the UI thread because the chart view and its list
			    // belong to that thread.
			    runOnUiThread(actualizar);
			  }catch (InterruptedException e) {
			      }  
			}}  
	}
	
	@Override
	protected void onDestroy() {
	  // Stops sensor callbacks so they no longer update medida or the gauge after the activity
	  // ends.
	  sensorManager.unregisterListener(this);
	  super.onDestroy();
	}
	
	/**** Escalado dinámico **/
	private void cambioEscala(){
		// Example: a reading of 750 fails the first two tests and matches the third, which sets
		// maximo to 1000. Only readings below 100 reset minimo to 0, and readings of 100000 or
		// more match no branch, so the previous range stays.
		if(medida < 100)    {AlmacenDatosRAM.maximo = 100;    AlmacenDatosRAM.minimo = 0;}
		if(medida >= 100   &  medida < 500)    {AlmacenDatosRAM.maximo = 500 ;}
	    if(medida >= 500   &  medida < 1000)   {AlmacenDatosRAM.maximo = 1000;}
	    if(medida >= 1000  &  medida < 10000)  {AlmacenDatosRAM.maximo = 10000 ;}
	    if(medida >= 10000 &  medida < 20000)  {AlmacenDatosRAM.maximo = 20000;}
	    if(medida >= 20000 &  medida < 50000)  {AlmacenDatosRAM.maximo = 50000;}
	    if(medida >= 50000 &  medida < 100000)  {AlmacenDatosRAM.maximo = 100000;}
	}
	
}
