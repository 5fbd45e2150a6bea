/*
 * Builds the app's start screen and routes each tap to a measuring or analysis activity, or to a
 * web tutorial. The screen is a scrollable three-column grid of fifteen cells, holding fourteen
 * buttons and one blank, above a grey strip with a warning. onCreate fixes the order of the work.
 * First the screen size sets a text scale and the button height, and permissions are requested.
 * Then the views are built, laid out and shown, storage folders are made, buttons for missing
 * magnetic, acceleration or light sensors are disabled and greyed, and click listeners are
 * attached. The text scale is also published in the static field AlmacenDatosRAM.tamanoLetras, and
 * Back key presses are intercepted so they show a DialogoSalir instead of taking the default
 * action.
 */
package com.rallarix.physics.principal;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rallarix.physics.R;
import com.rallarix.physics.acelerometro.ActividadPrincipalAcelerometro;
import com.rallarix.physics.colorimetro.ActividadPrincipalColorimetro;
import com.rallarix.physics.espectrometro.ActividadPrincipalEpectrometro;
import com.rallarix.physics.fourier.ActividadPrincipalFourier;
import com.rallarix.physics.gaussimetro.ActividadPrincipalGaussimetro;
import com.rallarix.physics.generador.ActividadPrincipalGeneradorSinusoidal;
import com.rallarix.physics.inclinometro.ActividadPrincipalInclinometro;
import com.rallarix.physics.luxometro.ActividadPrincipalLuxometro;
import com.rallarix.physics.monocromador.ActividadPrincipalMonocromador;
import com.rallarix.physics.principal.datos.AlmacenDatosRAM;
import com.rallarix.physics.regresiones.ActividadPrincipalRegresiones;
import com.rallarix.physics.sonometro.ActividadPrincipalSonometro;
import com.rallarix.physics.sonoscopio.ActividadPrincipalSonoscopio;
import com.rallarix.physics.utilidades.Boton;
import com.rallarix.physics.videotracker.ActividadPrincipalVideoTracker;

import java.io.File;
import java.util.List;

/**
 * Extends the plain framework Activity, so runtime permission checks and requests go through the
 * ContextCompat and ActivityCompat helpers.
 */
public class ActividadPrincipalRallaRix extends Activity
    {
	/**
	 * Each Boton is created in crearElementosGUI, and that must happen before crearGUI places it
	 * and before existenSensores or eventosBotones change it; otherwise those calls hit a null
	 * field.
	 */
	private Boton boton_acelerometro, boton_inclinometro, boton_luxometro;
	private Boton boton_gaussimetro, boton_sonometro, boton_sonoscopio;
    /**
     * blanco_2 occupies the otherwise empty fifth cell of the right column, and aviso is the
     * warning text shown in the bottom strip.
     */
    private TextView blanco_1, blanco_2, aviso;
	private LinearLayout linear_layout_principal; 
	private DialogoSalir dialogo_salir;
	private Boton boton_generador_senal, boton_regresiones, boton_video_tracker;
	/**
	 * Text scale in sp, set by gestionarResolucion to 1% of the shorter screen side in pixels;
	 * crearGUI also uses it for the spacing between buttons.
	 */
	int tamano_letra;
	private Boton boton_colorimetro, boton_tutorial, boton_espectrometro, boton_monocromador, boton_fft;
    protected PowerManager.WakeLock wakelock;
    /**
     * Screen width in pixels, read in gestionarResolucion; crearGUI makes every button 33% of this
     * value tall.
     */
    private int ancho;
    private Intent intent1;
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not compare it,
     * so any permission answer leads to the same folder creation.
     */
    public static final int MY_PERMISSIONS_REQUEST = 0;
	
    
    
    
	@Override
	public void onCreate(Bundle icicle) 
        {
		super.onCreate(icicle);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// gestionarResolucion must run first because tamano_letra and ancho size the warning text,
		// the button height and the margins built in the next two calls.
		gestionarResolucion();
		// The permission request is answered later, after onCreate returns, so on a first run
		// crearDirectorios below may run before storage access exists; onRequestPermissionsResult
		// calls it again once the user answers.
		verificarPermisos();
		crearElementosGUI();
    	LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    	setContentView(crearGUI(), lp);
    	crearDirectorios();
		// Runs after the buttons exist and before listeners are attached, so a button for an
		// absent sensor is already disabled when the screen appears.
		existenSensores();
		eventosBotones();
		}
    
    
    
    
    
    private void gestionarResolucion()
		{
	    DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();  
	    int alto = metrics.heightPixels;
	    ancho = metrics.widthPixels;
	    int dimension_referencia;
	    
	    // Se toma la dimension menor de la pantalla como referencia.
	    if(alto > ancho)
	    	dimension_referencia = ancho;
	    else
	    	dimension_referencia = alto;
	    
	    // Example: a 1080 x 2340 screen gives reference 1080 and tamano_letra (int)10.8 = 10. The
	    // cast truncates, so a shorter side under 100 pixels would give 0.
	    tamano_letra = (int)(dimension_referencia*0.01);
	    AlmacenDatosRAM.tamanoLetras = tamano_letra;
		}
    
    
    
    
	private void crearElementosGUI()
		{
		blanco_1 = new TextView(this);
		blanco_2 = new TextView(this);
		
		boton_acelerometro = new Boton(this);
	    // Every tool button follows the same pattern: create it with this activity as context,
	    // give it a drawable through setImagen, then set its English label.
	    boton_acelerometro.setImagen(R.drawable.acelerometro);
		boton_acelerometro.setText("Accelerometer");
				
		boton_inclinometro= new Boton(this);
	    boton_inclinometro.setImagen(R.drawable.inclinometro);
		boton_inclinometro.setText("Inclinometer");

		boton_sonometro = new Boton(this);
		boton_sonometro.setImagen(R.drawable.sonometro);
		boton_sonometro.setText("Sonometer");		
		
		boton_sonoscopio = new Boton(this);
		boton_sonoscopio.setImagen(R.drawable.sonoscopio);
		boton_sonoscopio.setText("Sonoscope");	
		
		boton_generador_senal = new Boton(this); 
		boton_generador_senal.setImagen(R.drawable.generador);
		boton_generador_senal.setText("Generator");
		
		boton_gaussimetro = new Boton(this);
		boton_gaussimetro.setImagen(R.drawable.gaussimetro);
		boton_gaussimetro.setText("Gaussimeter");

		boton_espectrometro = new Boton(this);
		boton_espectrometro.setImagen(R.drawable.espectrometro);
		boton_espectrometro.setText("Spectrometer");

		boton_colorimetro = new Boton(this);
		boton_colorimetro.setImagen(R.drawable.colorimetro);
		boton_colorimetro.setText("ColorAnalyzer");
		
		boton_monocromador = new Boton(this);
		boton_monocromador.setImagen(R.drawable.colorimetro);
		boton_monocromador.setText("ColorGenerator");
		
		boton_luxometro = new Boton(this);
        boton_luxometro.setImagen(R.drawable.luxometro);
        boton_luxometro.setText("Luxmeter");

        boton_regresiones = new Boton(this);
		boton_regresiones.setImagen(R.drawable.regresion);
        boton_regresiones.setText("Regressions");
			
        boton_video_tracker = new Boton(this);
		boton_video_tracker.setImagen(R.drawable.video_tracker);
        boton_video_tracker.setText("Video Tracker");
        
        boton_fft = new Boton(this);
        boton_fft.setImagen(R.drawable.fft);
        boton_fft.setText("AudioSpectrum");        
        
		boton_tutorial = new Boton(this);
		boton_tutorial.setImagen(R.drawable.tutorial);
        boton_tutorial.setText("Tutorial");
        

        aviso = new TextView(this);
        aviso.setGravity(Gravity.FILL_HORIZONTAL);
        aviso.setGravity(Gravity.FILL_VERTICAL);
        aviso.setTextColor(Color.BLACK);

        // Uses the scale from gestionarResolucion, so this method must run after it; with
        // tamano_letra 10 the warning is drawn at 10 sp.
        aviso.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1*tamano_letra);
        aviso.setText("  WARNING:\n" +
                "  If inactive buttons appear, it is because \n" +
                "  the device does NOT have the necessary sensors\n" +
                "  to run the application.");
		}
    
    
    
        
	private LinearLayout crearGUI()
		{
		// The tree built here is a vertical root split between a ScrollView and a grey footer. The
		// ScrollView holds a horizontal layout of three equal columns, and each column is a
		// vertical stack of five row layouts holding one cell each.
		linear_layout_principal = new LinearLayout(this);
		linear_layout_principal.setBackgroundColor(Color.WHITE);
		linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setWeightSum(10); 
        
        LinearLayout linear_layout_arriba = new LinearLayout(this);
        linear_layout_arriba.setOrientation(LinearLayout.HORIZONTAL);
        linear_layout_arriba.setWeightSum(3);
        
        LinearLayout linear_layout_abajo = new LinearLayout(this);
        // An alpha of 200 out of 255 over the white root gives the footer a light grey tint behind
        // the warning.
        linear_layout_abajo.setBackgroundColor(Color.argb(200, 240, 240, 240));
        
        ScrollView scroll = new ScrollView(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        scroll.setLayoutParams(layoutParams);
        scroll.addView(linear_layout_arriba);
        
		LinearLayout.LayoutParams parametro_etapa_arriba = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// With the root's weightSum of 10, the scroll area gets 9.2/10 of the height and the
		// footer 0.8/10; on a 2000-pixel root that is 1840 and 160 pixels. The zero height lets
		// the weights decide.
		parametro_etapa_arriba.weight = 9.2f;

        LinearLayout.LayoutParams parametro_etapa_abajo = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		parametro_etapa_abajo.weight = 0.8f;
		
        scroll.setLayoutParams(parametro_etapa_arriba);
        linear_layout_abajo.setLayoutParams(parametro_etapa_abajo);
        
        LinearLayout linear_layout_izquierda = new LinearLayout(this);
        linear_layout_izquierda.setOrientation(LinearLayout.VERTICAL);
        linear_layout_izquierda.setWeightSum(5);
        
        LinearLayout linear_layout_centro = new LinearLayout(this);
        linear_layout_centro.setOrientation(LinearLayout.VERTICAL);
        linear_layout_centro.setWeightSum(5);
        
        LinearLayout linear_layout_derecha = new LinearLayout(this);
        linear_layout_derecha.setOrientation(LinearLayout.VERTICAL);
        linear_layout_derecha.setWeightSum(5); 
        
        LinearLayout.LayoutParams parametros_columnas = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT);
        // A zero width with weight 1, inside a row whose weightSum is 3, gives each column one
        // third of the width. All three columns share this one params object.
        parametros_columnas.weight = 1;
        
        linear_layout_izquierda.setLayoutParams(parametros_columnas);
        linear_layout_centro.setLayoutParams(parametros_columnas);
        linear_layout_derecha.setLayoutParams(parametros_columnas);
        
        linear_layout_arriba.addView(linear_layout_izquierda);
        linear_layout_arriba.addView(linear_layout_centro);
        linear_layout_arriba.addView(linear_layout_derecha);
        
        LinearLayout.LayoutParams parametros_fila = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Rows wrap their content, so the 2.25 weight against each column's weightSum of 5 shares
        // out leftover height rather than fixing the row size. Every row uses this same params
        // object.
        parametros_fila.weight = 2.25f;
        parametros_fila.setMargins(5, 5, 5, 5);
        
        LinearLayout linear_layout_fila_1_i = new LinearLayout(this);
        linear_layout_fila_1_i.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_2_i = new LinearLayout(this);
        linear_layout_fila_2_i.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_3_i = new LinearLayout(this);
        linear_layout_fila_3_i.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_4_i = new LinearLayout(this);
        linear_layout_fila_4_i.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_5_i = new LinearLayout(this);
        linear_layout_fila_5_i.setLayoutParams(parametros_fila);
        
        LinearLayout linear_layout_fila_1_c = new LinearLayout(this);
        linear_layout_fila_1_c.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_2_c = new LinearLayout(this);
        linear_layout_fila_2_c.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_3_c = new LinearLayout(this);
        linear_layout_fila_3_c.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_4_c = new LinearLayout(this);
        linear_layout_fila_4_c.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_5_c = new LinearLayout(this);
        linear_layout_fila_5_c.setLayoutParams(parametros_fila);
        
        linear_layout_izquierda.addView(linear_layout_fila_1_i);
        linear_layout_izquierda.addView(linear_layout_fila_2_i);
        linear_layout_izquierda.addView(linear_layout_fila_3_i);
        linear_layout_izquierda.addView(linear_layout_fila_4_i);
        linear_layout_izquierda.addView(linear_layout_fila_5_i);
        
        LinearLayout linear_layout_fila_1_d = new LinearLayout(this);
        linear_layout_fila_1_d.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_2_d = new LinearLayout(this);
        linear_layout_fila_2_d.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_3_d = new LinearLayout(this);
        linear_layout_fila_3_d.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_4_d = new LinearLayout(this);
        linear_layout_fila_4_d.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_5_d = new LinearLayout(this);
        linear_layout_fila_5_d.setLayoutParams(parametros_fila);
        
        linear_layout_centro.addView(linear_layout_fila_1_c);
        linear_layout_centro.addView(linear_layout_fila_2_c);
        linear_layout_centro.addView(linear_layout_fila_3_c);
        linear_layout_centro.addView(linear_layout_fila_4_c);
        linear_layout_centro.addView(linear_layout_fila_5_c);
        
        linear_layout_derecha.addView(linear_layout_fila_1_d);
        linear_layout_derecha.addView(linear_layout_fila_2_d);
        linear_layout_derecha.addView(linear_layout_fila_3_d);
        linear_layout_derecha.addView(linear_layout_fila_4_d);
        linear_layout_derecha.addView(linear_layout_fila_5_d);
		
		LinearLayout.LayoutParams parametro_botones = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Buttons fill the cell width, but their height is a fixed share of the screen width:
		// ancho 1080 gives (int)356.4 = 356 pixels.
		parametro_botones.height = (int) (ancho*0.33);
		
		// distancias entre botones en pixeles.
		int borde_botones = (int)(tamano_letra*0.5);
		// With tamano_letra 10 the margin is (int)5.0 = 5 pixels on every side, and each button is
		// centred in its cell.
		parametro_botones.setMargins(borde_botones, borde_botones, borde_botones, borde_botones);
		parametro_botones.gravity = Gravity.CENTER;
        
        
        // Reading row by row, left to right, the grid is accelerometer, inclinometer, gaussimeter;
        // sonometer, sonoscope, generator; luxmeter, video tracker, spectrometer; color generator,
        // color analyzer, regressions; audio spectrum, tutorial, blank.
        linear_layout_fila_1_i.addView(boton_acelerometro, parametro_botones);
        linear_layout_fila_2_i.addView(boton_sonometro, parametro_botones);
        linear_layout_fila_3_i.addView(boton_luxometro, parametro_botones);
        linear_layout_fila_4_i.addView(boton_monocromador, parametro_botones);
        linear_layout_fila_5_i.addView(boton_fft, parametro_botones);
        
        linear_layout_fila_1_c.addView(boton_inclinometro, parametro_botones);
        linear_layout_fila_2_c.addView(boton_sonoscopio, parametro_botones);
        linear_layout_fila_3_c.addView(boton_video_tracker, parametro_botones);
        linear_layout_fila_4_c.addView(boton_colorimetro, parametro_botones);
        linear_layout_fila_5_c.addView(boton_tutorial, parametro_botones);
        
        linear_layout_fila_1_d.addView(boton_gaussimetro, parametro_botones);
        linear_layout_fila_2_d.addView(boton_generador_senal, parametro_botones);
        linear_layout_fila_3_d.addView(boton_espectrometro, parametro_botones);
        linear_layout_fila_4_d.addView(boton_regresiones, parametro_botones);
        linear_layout_fila_5_d.addView(blanco_2, parametro_botones);

        parametros_fila.setMargins(5, 5, 5, 5);
        // The warning reuses the shared row params, so it gets the same 5-pixel margins as the
        // grid rows.
        linear_layout_abajo.addView(aviso, parametros_fila);
        
		// The order of these two addView calls sets the vertical order: the scroll area on top and
		// the warning strip at the bottom.
		linear_layout_principal.addView(scroll);
		linear_layout_principal.addView(linear_layout_abajo);
		
		return linear_layout_principal;
		}
    
    
    
    
	/**
	 * Each listener only forwards to its lanzar_ method, so where a button leads is changed in
	 * that one launcher. Buttons disabled by existenSensores keep their listener, but a disabled
	 * view does not deliver clicks.
	 */
	private void eventosBotones()
		{
		boton_acelerometro.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
				{
				lanzar_acelerometro();
				}
			});
		
		boton_inclinometro.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
				{
				lanzar_inclinometro();
				}
			});
		
		boton_luxometro.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
				{
				lanzar_luxometro();
				}
			});

		boton_gaussimetro.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
				{
				lanzar_gaussimetro();
				}
			});
		
		boton_sonometro.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
				{
				lanzar_sonometro();
				}
			});
		
		boton_sonoscopio.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
				{
				lanzar_sonoscopio();
				}
			});
		
		boton_generador_senal.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 
				{
				lanzar_generador_senal();
				}
			});

		
		boton_regresiones.setOnClickListener(new View.OnClickListener() 
			{
			@Override
			public void onClick(View v) 	
				{
				lanzar_regresiones();
				}
			});
		
		
		boton_video_tracker.setOnClickListener(new View.OnClickListener() 
		{
		@Override
		public void onClick(View v) 	
			{
			lanzar_videotracker();
			}
		});

		boton_tutorial.setOnClickListener(new View.OnClickListener() 
		{
		@Override
		public void onClick(View v) 	
			{
			lanzar_tutorial();
			}
		});
		
		boton_colorimetro.setOnClickListener(new View.OnClickListener()
		{
		@Override
		public void onClick(View v) 	
			{
			lanzar_colorimetro();
			}
		});

		boton_monocromador.setOnClickListener(new View.OnClickListener()
        	{
        	@Override
        	public void onClick(View v) 	
        		{
        		lanzar_monocromador();
        		}
        	});


        boton_espectrometro.setOnClickListener(new View.OnClickListener()
        	{
        	@Override
        	public void onClick(View v) 	
        		{
        		lanzar_espectrometror();
        		}
        	});

        boton_fft.setOnClickListener(new View.OnClickListener()
            {
            @Override
            public void onClick(View v) 	
                {
            	lanzar_fourier();
                }
            });
		}
    
 
    
    
    /**
     * Creates the folders the sonoscope, video tracker, regressions and spectrometer data go in,
     * choosing the storage root by Android version.
     */
    // The folders can only be made once storage is granted, so they are made again then.
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    	// Runs whatever the request code or grant results are. Each folder is made only when it
    	// does not exist yet, so repeating the call leaves existing folders as they are.
    	crearDirectorios();
    }

    /**
     * mkdirs also creates the missing parents on the way, so the physics and regresiones levels
     * appear along with their subfolders.
     */
    private void crearDirectorios()
    	{
    	File directorio_sonoscopio, directorio_video_tracker, directorio_regresiones_lineal, directorio_regresiones_cuadratica, directorio_espectrometro;
    	
    	// Below Android 10 the folders sit in the shared external storage root, and writing there
    	// depends on the storage permission requested in verificarPermisos.
    	if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
    		{
			directorio_sonoscopio = new File(Environment.getExternalStorageDirectory(), "physics/sonoscopio");
			
			// Existence is checked before each mkdirs. When mkdirs cannot create the path it
			// returns false rather than throwing, and the method goes on to the next folder.
			if(!directorio_sonoscopio.exists())
		    	directorio_sonoscopio.mkdirs();	
			
			directorio_video_tracker = new File(Environment.getExternalStorageDirectory(), "physics/tracker");
			
			if(!directorio_video_tracker.exists())
				directorio_video_tracker.mkdirs();
			
			directorio_regresiones_lineal = new File(Environment.getExternalStorageDirectory(), "physics/regresiones/lineal");
			
			if(!directorio_regresiones_lineal.exists())
				directorio_regresiones_lineal.mkdirs();
			
			directorio_regresiones_cuadratica = new File(Environment.getExternalStorageDirectory(), "physics/regresiones/cuadratica");
			
			if(!directorio_regresiones_cuadratica.exists())
				directorio_regresiones_cuadratica.mkdirs();
			
			directorio_espectrometro = new File(Environment.getExternalStorageDirectory(), "physics/espectrometro");
			
			if(!directorio_espectrometro.exists())
				directorio_espectrometro.mkdirs();
    		} 
    	else
    		{
    		// Si Android version es 10 (SDK 29) o superior, entonces el almacenamiento externo se hace en otro lugar.
    		directorio_sonoscopio = new File(getExternalFilesDir(null), "/physics/sonoscopio");
			
			// java.io.File joins a child name that starts with a slash onto the parent, so these
			// paths still nest inside the directory returned by getExternalFilesDir.
			if(!directorio_sonoscopio.exists())
		    	directorio_sonoscopio.mkdirs();	
			
			directorio_video_tracker = new File(getExternalFilesDir(null), "/physics/tracker");
			
			if(!directorio_video_tracker.exists())
				directorio_video_tracker.mkdirs();
			
			directorio_regresiones_lineal = new File(getExternalFilesDir(null), "/physics/regresiones/lineal");
			
			if(!directorio_regresiones_lineal.exists())
				directorio_regresiones_lineal.mkdirs();
			
			directorio_regresiones_cuadratica = new File(getExternalFilesDir(null), "/physics/regresiones/cuadratica");
			
			if(!directorio_regresiones_cuadratica.exists())
				directorio_regresiones_cuadratica.mkdirs();
			
			directorio_espectrometro = new File(getExternalFilesDir(null), "/physics/espectrometro");
			
			if(!directorio_espectrometro.exists())
				directorio_espectrometro.mkdirs();
    		}
		}
    
    
    
    
    /**
     * Each launcher builds an explicit Intent naming its target class and starts it. This activity
     * stays beneath on the back stack, so by default Back in the tool returns here.
     */
    private void lanzar_acelerometro()
		{
    	Intent intent = new Intent(this, ActividadPrincipalAcelerometro.class);
    	startActivity(intent);
		}
    
    
    
    
    private void lanzar_inclinometro()
		{
    	Intent intent = new Intent(this, ActividadPrincipalInclinometro.class);
    	startActivity(intent);
		}
    
    
    
    
    private void lanzar_luxometro()
		{
    	Intent intent = new Intent(this, ActividadPrincipalLuxometro.class);
    	startActivity(intent);
		}    
    
    
    
    
    private void lanzar_gaussimetro()
		{
    	Intent intent = new Intent(this, ActividadPrincipalGaussimetro.class);
    	startActivity(intent);
		}

    
    
    
    private void lanzar_sonometro()
		{
    	Intent intent = new Intent(this, ActividadPrincipalSonometro.class);
    	startActivity(intent);
		}
    
    
    
    
    private void lanzar_sonoscopio()
		{
    	Intent intent = new Intent(this, ActividadPrincipalSonoscopio.class);
    	startActivity(intent);
		}
    
    
    
    
    private void lanzar_videotracker()
		{
    	Intent intent = new Intent(this, ActividadPrincipalVideoTracker.class);
    	startActivity(intent);
		}
    
    
    
    
    private void lanzar_generador_senal()
		{
    	// Unlike the other launchers, this one keeps its Intent in the field intent1 instead of a
    	// local variable.
    	intent1 = new Intent(this, ActividadPrincipalGeneradorSinusoidal.class);
		startActivity(intent1);
		}

    
   
   
    private void lanzar_regresiones()
        {
    	Intent intent = new Intent(this, ActividadPrincipalRegresiones.class);
    	startActivity(intent);
        }


    
    
    private void lanzar_colorimetro()
    	{
    	Intent intent = new Intent(this, ActividadPrincipalColorimetro.class);
    	startActivity(intent);
    	}
    
    
    
    
    private void lanzar_monocromador()
    	{
        Intent intent = new Intent(this, ActividadPrincipalMonocromador.class);
        startActivity(intent);
    	}
    
    
    
    
    private void lanzar_fourier()
	    {
	    Intent intent = new Intent(this, ActividadPrincipalFourier.class);
	    startActivity(intent);
	    }
    
    
        
    
    private void lanzar_espectrometror()
    	{
        Intent intent = new Intent(this, ActividadPrincipalEpectrometro.class);
        startActivity(intent);
    	}
    
    
    
    
    private void lanzar_tutorial()
		{
		String url = "http://tutorial.example/rallarix/rallarix_4.0.html";
		
		// ACTION_VIEW with a parsed web URI asks the system for an app able to open it. If the
		// device has no such app, startActivity throws ActivityNotFoundException.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
		}

	
    

    
	
            
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
	    {
		// Returning true consumes the Back key, so the framework takes no default action for it. A
		// new DialogoSalir is built on every press and mostrarPopMenuCoeficientes is called on it,
		// while every other key falls through to the superclass.
		if(keyCode == KeyEvent.KEYCODE_BACK)
			{
			dialogo_salir = new DialogoSalir(this);
		    dialogo_salir.mostrarPopMenuCoeficientes();
			return true;
			}

		return super.onKeyDown(keyCode, event);
		}
    
    
    
    
	private void existenSensores()
    	{
    	SensorManager sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

    	// Each check asks the SensorManager for all sensors of one type. An empty list means the
    	// device has none, and the matching buttons are disabled and painted near-white (250, 250,
    	// 250), the inactive look the footer warning describes.
    	List<Sensor> listaSensores = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
    	
    	// Si no hay sensores de tipo Magnético.
    	if(listaSensores.isEmpty())
    		{
    		boton_gaussimetro.setEnabled(false);
    		boton_gaussimetro.setBackgroundColor(Color.rgb(250, 250, 250));
    		}

    	listaSensores = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
    	
    	// Si no hay sensores de tipo Acelerometro.
    	if(listaSensores.isEmpty())
    		{
    		// With no accelerometer, the inclinometer button is turned off as well, so both tools
    		// are disabled together.
    		boton_acelerometro.setEnabled(false);
    		boton_inclinometro.setEnabled(false);
    		boton_acelerometro.setBackgroundColor(Color.rgb(250, 250, 250));
    		boton_inclinometro.setBackgroundColor(Color.rgb(250, 250, 250));
    		}

    	listaSensores = sensorManager.getSensorList(Sensor.TYPE_LIGHT);
    	
    	// Si no hay sensores de tipo Luxometro.
    	if(listaSensores.isEmpty())
    		{
    		boton_luxometro.setEnabled(false);
    		boton_luxometro.setBackgroundColor(Color.rgb(250, 250, 250));
    		}
        
        listaSensores = sensorManager.getSensorList(Sensor.TYPE_AMBIENT_TEMPERATURE);
        listaSensores.isEmpty();
        
        listaSensores = sensorManager.getSensorList(Sensor.TYPE_RELATIVE_HUMIDITY);
        listaSensores.isEmpty();
        
        listaSensores = sensorManager.getSensorList(Sensor.TYPE_PRESSURE);
        listaSensores.isEmpty();
    	}





    /**
     * Verifica si se han concedido permisos a esta app. Si NO se han concedido, los solicita.
     */
    public void verificarPermisos()
    {
        // Before Android 6, dangerous permissions are granted at install time, so only a toast
        // with the SDK number is shown and nothing is requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
        {
            Toast.makeText(this, "This version is not Android 6 or later " + Build.VERSION.SDK_INT , Toast.LENGTH_LONG).show();
        }
        else if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WAKE_LOCK) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED)
        {
            // If any one of the four permissions is missing, all four are requested in a single
            // call. The answer arrives later in onRequestPermissionsResult, not before this method
            // returns.
            ActivityCompat.requestPermissions(this, new String[]{
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WAKE_LOCK,
                            Manifest.permission.RECORD_AUDIO
                            },
                    MY_PERMISSIONS_REQUEST);
        }

    }



	/**
	 * Only delegates to the superclass, so nothing is released or saved when the screen is paused.
	 */
	@Override
	protected void onPause()
		{
		super.onPause();
		}

    

    
	@Override
	protected void onDestroy()
		{
		super.onDestroy();
        finish();
		}	


    }
