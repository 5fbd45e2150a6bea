/*
 * Start screen that opens the generator activity or a tutorial web page. It sizes text from the
 * display, builds two image buttons and a notice bar, and lays them out in code as a vertical
 * stack of three weighted rows. onCreate runs these steps in a fixed order because each step reads
 * what an earlier one set: the font unit comes before the views that use it, the views before the
 * layout that adds them, and the buttons before their listeners.
 */
package com.rallarix.physics.generador;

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
import com.rallarix.physics.generador.actividades_secundarias.ActividadGenerador;
import com.rallarix.physics.generador.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

public class ActividadPrincipalGeneradorSinusoidal extends Activity
{
		private int tamano_letra;
	//=============================== graficos =======================================================================================================================================//
	   //============== botones de control ==================
		private Boton boton_analizar;
		private Boton boton_tutorial;
	   //============== textview ======== 
		private TextView text_aviso;
		private TextView text_blanco_1, text_blanco_2;
	//==========================================================================================
    @Override
    public void onCreate(Bundle icicle) 
    {
        super.onCreate(icicle);
  	 	// This must run first, because creacionElementosGUI sizes text_aviso from the font unit
  	 	// computed here.
  	 	gestionarResolucion();
  	 	creacionElementosGUI();
  	 	this.setContentView(crearGUI());
  	 	eventos();
   }
    /**
     * Derives a font unit as 1% of the shorter screen side and stores it in the generator's
     * AlmacenDatosRAM for other screens. A 1080 x 1920 display gives 0.01*1080 = 10.8, truncated
     * to 10.
     */
    private void gestionarResolucion()
    {
    	DisplayMetrics metricas = this.getApplicationContext().getResources().getDisplayMetrics();
		int alto = metricas.heightPixels;
	    int ancho = metricas.widthPixels;
	    // la menor de las dos dimensiones
	    int max = alto;
	    if(alto > ancho)
	    	max = ancho;
	    double letra = 0.01*max;
	    tamano_letra =  (int)letra;
	    AlmacenDatosRAM.dimension_letras = tamano_letra;
    }
    /**
     * Only creates and styles the views. None is attached to a parent until crearGUI, so this must
     * run before it.
     */
    private void creacionElementosGUI()
	{
   		// botones de control
			boton_analizar = new Boton(this);
			boton_analizar.setImagen(R.drawable.generador);
			boton_analizar.setText(" ");
			boton_tutorial = new Boton(this);
			boton_tutorial.setImagen(R.drawable.tutor);
			boton_tutorial.setText(" ");
		//========= textview ===============
			text_aviso = new TextView(this);
			text_aviso.setGravity(Gravity.FILL_VERTICAL);
			text_aviso.setBackgroundColor(Color.rgb(250, 250, 250));
			text_aviso.setTextSize(AlmacenDatosRAM.dimension_letras);
			text_aviso.setText("");
			text_aviso.setTextColor(Color.BLACK);
			//=======================================================
			text_blanco_1 = new TextView(this);
			text_blanco_1.setGravity(Gravity.FILL_VERTICAL);
			text_blanco_1.setGravity(Gravity.CENTER);
			text_blanco_1.setBackgroundColor(Color.WHITE);
			//=================================================
			text_blanco_2 = new TextView(this);
			text_blanco_2.setGravity(Gravity.FILL_VERTICAL);
			text_blanco_2.setGravity(Gravity.CENTER);
			text_blanco_2.setBackgroundColor(Color.WHITE);
			//================================
	}
	/**
	 * The root splits its height by weight over a sum of 10: the illustrated first row takes 8
	 * (80%), the notice row 0.5 (5%) and the button row 1.5 (15%). Each row gets a height of 0, so
	 * its weight alone sets its size.
	 */
	private LinearLayout crearGUI()
	{
		LinearLayout linearLayoutPrincipal = new LinearLayout(this);
   	 		linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
   	 		linearLayoutPrincipal.setBackgroundColor(Color.BLACK);
   	 		linearLayoutPrincipal.setWeightSum(10);
   	 		
   	 		
   	 	Drawable fondo_principal = this.getResources().getDrawable(R.drawable.generador_ilustracion);
   	 	LinearLayout linearLayoutPrimeraFila = new LinearLayout(this);
   	 		linearLayoutPrimeraFila.setBackgroundColor(Color.BLACK);
   	 		linearLayoutPrimeraFila.setOrientation(LinearLayout.VERTICAL);
   	 		// The first row shows the generator illustration as its background. This drawable
   	 		// replaces the black colour set two lines above.
   	 		linearLayoutPrimeraFila.setBackgroundDrawable(fondo_principal);
   	 	LinearLayout linearLayoutSegundaFila = new LinearLayout(this);
   	 	LinearLayout linearLayoutTerceraFila = new LinearLayout(this);
   	 		linearLayoutTerceraFila.setBackgroundColor(Color.WHITE);
   	 		linearLayoutTerceraFila.setOrientation(LinearLayout.HORIZONTAL);
   	 		linearLayoutTerceraFila.setWeightSum(1.f);
   	 	LinearLayout.LayoutParams parametros1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  0);
   		   	 		parametros1.weight = 8.f;
   	 		linearLayoutPrimeraFila.setLayoutParams(parametros1);
   	 	LinearLayout.LayoutParams parametros2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  0);
   	 			parametros2.weight =  0.5f;
   	 		linearLayoutSegundaFila.setLayoutParams(parametros2);
   	 	LinearLayout.LayoutParams parametros3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  0);
   	 			parametros3.weight = 1.5f;
   	 		linearLayoutTerceraFila.setLayoutParams(parametros3);
   	 	
   	 	linearLayoutPrincipal.addView(linearLayoutPrimeraFila);
   	 	linearLayoutPrincipal.addView(linearLayoutSegundaFila);
   	 	linearLayoutPrincipal.addView(linearLayoutTerceraFila);
   	 	
   	 	//=====hijos de la primera fila ================
   	 	LinearLayout.LayoutParams parametros_pegado = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.FILL_PARENT);
   	 	linearLayoutPrimeraFila.setGravity(Gravity.CENTER);
   	 	//=====hijos de la segunda fila ================
   	 		LinearLayout.LayoutParams parametros_padre = new LinearLayout.LayoutParams(0,  LinearLayout.LayoutParams.FILL_PARENT);
   	 			parametros_padre.weight = 1.f;
   	 		// Zero width with weight 1 lets the notice fill the whole second row.
   	 		linearLayoutSegundaFila.addView(text_aviso,parametros_padre);
   	 	//=====hijos de la tercera fila ========
   	 		
	 		LinearLayout.LayoutParams parametrosBotones = new LinearLayout.LayoutParams(0,  LinearLayout.LayoutParams.FILL_PARENT);
	 		parametrosBotones.weight = 1.f;
	 		// With a row weight sum of 1 and a weight of 1, the analyse button spans the full
	 		// width of the bottom row.
	 		linearLayoutTerceraFila.addView(boton_analizar,parametrosBotones);
 		return linearLayoutPrincipal;
	}
	/**
	 * Both buttons must already exist here. Each click starts another activity and leaves this one
	 * on the back stack.
	 */
	private void eventos()
	{
		boton_analizar.setOnClickListener(new View.OnClickListener() 
		 {
		     public void onClick(View v) 
		     {
		    	 lanzarGenerador();
		     }
		 });
		 boton_tutorial.setOnClickListener(new View.OnClickListener() 
		 {
		     public void onClick(View v) 
		     {
		    	lanzarTutorial();
		     }
		 });
	}
	private void lanzarGenerador()
	{
		Intent actividad_principal = new Intent(this,ActividadGenerador.class);
   	 	startActivity(actividad_principal);
	}
	/**
	 * Hands the tutorial address to whichever app handles ACTION_VIEW for it, usually a browser.
	 * startActivity throws ActivityNotFoundException if no app does.
	 */
	private void lanzarTutorial()
	{
		   	String url = "http://tutoriales.example/tutoriales_generador.html";
	   		Intent i = new Intent(Intent.ACTION_VIEW);
	   		i.setData(Uri.parse(url));
	   		startActivity(i);
	}
    @Override
    protected void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() 
    {
    	super.onDestroy();
    	finish();
    }
}
