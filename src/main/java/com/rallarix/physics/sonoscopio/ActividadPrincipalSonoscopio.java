/*
 * Builds the sonoscope start screen entirely in code. onCreate first derives a text size from the
 * screen and stores it in the shared AlmacenDatosRAM. It then creates the views, lays them out and
 * attaches click handlers, in that order: the notice text reads the stored size when it is
 * created, and listeners need the buttons to exist already. The capture and analysis buttons both
 * open ActividadSonoscopio, after writing mode 1 or 2 into the shared AlmacenDatosRAM.ESTADO
 * field. The tutorial handler opens a web page through an ACTION_VIEW intent.
 */
package com.rallarix.physics.sonoscopio;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.sonoscopio.actividades_secundarias.ActividadSonoscopio;
import com.rallarix.physics.sonoscopio.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

public class ActividadPrincipalSonoscopio extends Activity
{
	public final static int MY_PERMISSIONS_REQUEST = 0;
	
	private Boton boton_actualizar, boton_leeme;
	private Boton boton_capturar, boton_analizar, boton_tutorial;  
    private TextView text_aviso, text_blanco;
    
    public void onCreate(Bundle icicle) 
	{
	    super.onCreate( icicle );
	    
	    gestionarResolucion();
	    
	    creacionElementosGUI();
	    
	    setContentView( crearGUI() );

	    eventos();
	      
	}
	
	private void gestionarResolucion()
	{
		//Obtener tamano de la pantalla
		DisplayMetrics metrics     = getApplicationContext().getResources().getDisplayMetrics();
        int            altura      = metrics.heightPixels;
        int            anchura     = metrics.widthPixels;
        
        int            dimension   = 0;
        
        // Takes the shorter side, so the result is the same in portrait and landscape. When both
        // sides are equal, the else branch gives the same value.
        if (altura>anchura)
        {
        	dimension = anchura;
        }
        else
        {
        	dimension = altura;
        }
        
        //Dimension_letras, dependiendo de la resolucion
        int dimension_letras = (int)(dimension*0.01);
        // The cast truncates the product: a 1080x1920 screen gives 1080*0.01 = 10.8, which is
        // stored as 10. A short side under 100 px yields 0.
        AlmacenDatosRAM.dimension_letras=dimension_letras;
	}
	
	private void creacionElementosGUI()
    {
    	boton_capturar=new Boton(this);
        boton_capturar.setImagen(R.drawable.capturar);
        boton_capturar.setText(" ");
        
        boton_analizar=new Boton(this);
        boton_analizar.setImagen(R.drawable.analizando);
        boton_analizar.setText(" ");
        
        boton_tutorial=new Boton(this);
        boton_tutorial.setImagen(R.drawable.tutor);
        boton_tutorial.setText(" ");
          
        text_aviso=new TextView(this);
        text_aviso.setGravity(Gravity.FILL_VERTICAL);
        text_aviso.setBackgroundColor(Color.rgb(250, 250, 250));
        int dimension_letras=AlmacenDatosRAM.dimension_letras;
        // TextView.setTextSize(float) takes scaled pixels, so a stored size of 10 gives 30 sp
        // text. A stored size of 0 gives zero-size text.
        text_aviso.setTextSize(dimension_letras*3);
        text_aviso.setText("");
        text_aviso.setTextColor(Color.BLACK);
        
        text_blanco=new TextView(this);
        text_blanco.setGravity(Gravity.FILL_VERTICAL);
		// This call replaces the gravity set on the line above, so the view ends up centred.
		text_blanco.setGravity(Gravity.CENTER);
		text_blanco.setBackgroundColor(Color.WHITE);
        
    }
    
    private LinearLayout crearGUI()
    {
    	LinearLayout linear_principal = new LinearLayout(this);
        linear_principal.setOrientation(LinearLayout.VERTICAL);
        linear_principal.setBackgroundColor(Color.BLACK);
        linear_principal.setWeightSum(10);
        
        //OBTNER FONDO DE PANTALLA
        Drawable d = getResources().getDrawable(R.drawable.sonoscopio_ilustracion);
        
        LinearLayout primera_fila = new LinearLayout(this);
        primera_fila.setBackgroundColor(Color.BLACK);
        primera_fila.setOrientation(LinearLayout.VERTICAL);
        // The illustration is the background of the top row, so it is scaled to that row's bounds
        // rather than shown at its own size.
        primera_fila.setBackgroundDrawable(d);
        
        LinearLayout segunda_fila = new LinearLayout(this);
        LinearLayout primera_pila = new LinearLayout(this);
        primera_pila.setBackgroundColor(Color.WHITE);
        primera_pila.setOrientation(LinearLayout.HORIZONTAL);
        primera_pila.setWeightSum(2);

        // Each row has height 0, so the parent's weight sum of 10 alone decides the heights.
        // Weights 8, 0.5 and 1.5 give 80%, 5% and 15% of the screen height. On a 2000 px tall
        // layout that is 1600, 100 and 300 px.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 8f;
        primera_fila.setLayoutParams(lp);
        
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 0.5f;
        segunda_fila.setLayoutParams(lp);
        
        lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        lp.weight = 1.5f;
        primera_pila.setLayoutParams(lp);
        
        linear_principal.addView(primera_fila);
        linear_principal.addView(segunda_fila);
        linear_principal.addView(primera_pila);
        
        @SuppressWarnings("unused")
        LinearLayout.LayoutParams lp_general= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        primera_fila.setGravity(Gravity.CENTER);



        // Width 0 with weight 1 makes the notice text take the whole width of its row.
        LinearLayout.LayoutParams lp_pegado = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
        segunda_fila.addView(text_aviso,lp_pegado);
        
        LinearLayout.LayoutParams lp_su_pegado = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,1);
        // One LayoutParams object serves both buttons. Each has weight 1 against the row's weight
        // sum of 2, so each takes half the width.
        primera_pila.addView(boton_capturar,lp_su_pegado);
        primera_pila.addView(boton_analizar,lp_su_pegado);


        return linear_principal;
    }
    
    private void eventos()
    {
    	boton_capturar.setOnClickListener(
	    		new View.OnClickListener() 
	            {
	            	public void onClick(View view) 
	                {
	            		lanzarAdquirirSonograma();
	                }
	            }
		);
    	
    	boton_analizar.setOnClickListener(
	    		new View.OnClickListener() 
	            {
	            	public void onClick(View view) 
	                {
	            		lanzarAnalizarSonograma();
	                }
	            }
		);
    	
    	boton_tutorial.setOnClickListener(
	    		new View.OnClickListener() 
	            {
	            	public void onClick(View view) 
	                {
	            		lanzarTutorial();
	                }
	            }
		);
    }
    
    private void lanzarAdquirirSonograma()
	{
		
		// Capture and analysis open the same activity and differ only in this value, which is
		// written before startActivity.
		AlmacenDatosRAM.ESTADO=1; //Modo captura
		
		Intent intent = new Intent(this, ActividadSonoscopio.class);
		startActivity(intent);
	}
    
    private void lanzarAnalizarSonograma()
   	{
    	
    	AlmacenDatosRAM.ESTADO=2; //Modo analisis
    	
   		Intent intent = new Intent(this, ActividadSonoscopio.class);
   		startActivity(intent);
   	}
    
    private void lanzarTutorial()
   	{
    	// An ACTION_VIEW intent with an http URI is handed to whatever app can show it, usually a
    	// browser. If no app can, startActivity throws ActivityNotFoundException.
    	String url = "http://tutoriales.example/rallarix/tutoriales_sonoscopio.html";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
   	}
    

	 protected void onPause() 
    {
        super.onPause();
    }
    
    protected void onDestroy()
    { 
    	super.onDestroy();
    	finish();
    }
   
}
