/*
 * Builds a menu screen entirely in code rather than from an XML layout. onCreate runs four steps
 * in a fixed order: it stores the screen size and a derived text size in static fields of
 * AlmacenDatosRAM, creates the button and text views, nests them into a three-row vertical layout,
 * and attaches click listeners. Each step depends on the ones before it: views must exist before
 * they are added to rows or given listeners. Tapping the inertial-measurement button opens a
 * DialogoSuperficieInclinacionConstante popup with this activity as its context.
 */
package com.rallarix.physics.acelerometro;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.acelerometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.acelerometro.utilidades.DialogoSuperficieInclinacionConstante;
import com.rallarix.physics.utilidades.Boton;

public class ActividadPrincipalAcelerometro extends Activity{
	
	private Boton boton_medir_inercial, boton_medir_no_inercial;
	private TextView text_blanco_1, text_blanco_2, text_aviso;
	
	public void onCreate(Bundle icicle){
		super.onCreate(icicle);
		// Must run before creacionElementosGUI, because text_aviso reads
		// AlmacenDatosRAM.dimension_letras when it is created; if the order were reversed it would
		// get whatever value that field held before.
		gestionarResolucion();
		creacionElementosGUI();
		setContentView(crearGUI());
		eventos();
	}

	private void gestionarResolucion(){
		
		DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();
		int alto = displayMetrics.heightPixels;
		int ancho = displayMetrics.widthPixels;
		
		AlmacenDatosRAM.ancho = ancho;
		AlmacenDatosRAM.alto = alto;
		
		// The text size is 1% of the shorter screen side, truncated by the int cast. For example,
		// 1080x1920 gives 1080 * 0.01 = 10.8, stored as 10. A short side under 100 px gives 0.
		int dimension_referencia = (alto>ancho)?ancho:alto;
		int tamano_letra = (int)(dimension_referencia*0.01);					
		AlmacenDatosRAM.dimension_letras=tamano_letra;
	}
	
	private void creacionElementosGUI(){
				      	        
        boton_medir_inercial = new Boton(this);
        boton_medir_inercial.setImagen(R.drawable.aceleracion_inercial);
        boton_medir_inercial.setText(" ");
        
        boton_medir_no_inercial = new Boton(this);
        boton_medir_no_inercial.setImagen(R.drawable.no_aceleracion_inercial);
        boton_medir_no_inercial.setText(" ");
        
        text_aviso = new TextView(this);
        text_aviso.setGravity(Gravity.FILL_VERTICAL);
        text_aviso.setBackgroundColor(Color.rgb(250, 250, 250));
        // TextView.setTextSize(float) reads the value as scaled pixels (sp), so the pixel-derived
        // number above is rescaled by the device's density and font scale.
        text_aviso.setTextSize(AlmacenDatosRAM.dimension_letras);
        text_aviso.setText("");
        text_aviso.setTextColor(Color.BLACK);
        
        text_blanco_1 = new TextView(this);
        text_blanco_1.setGravity(Gravity.FILL_VERTICAL);
        text_blanco_1.setGravity(Gravity.CENTER);
        text_blanco_1.setBackgroundColor(Color.WHITE);
        
        text_blanco_2 = new TextView(this);
        text_blanco_2.setGravity(Gravity.FILL_VERTICAL);
        text_blanco_2.setGravity(Gravity.CENTER);
        text_blanco_2.setBackgroundColor(Color.WHITE);
        
	}
	
	
	private LinearLayout crearGUI(){
		
		/*************************************
		********PRIMERA-FILA-IMAGEN	  ********
		*************************************/
		
		LinearLayout layout_principal = new LinearLayout(this);
		layout_principal.setOrientation(LinearLayout.VERTICAL);
		layout_principal.setBackgroundColor(Color.WHITE);
		// The three rows have zero height and weights 8, 0.5 and 1.5 out of this sum of 10. They
		// therefore get 80%, 5% and 15% of the height. On a 1920 px tall layout that is 1536, 96
		// and 288 px.
		layout_principal.setWeightSum(10f);
		
		Drawable fondo = getResources().getDrawable(R.drawable.acelerometro_ilustracion);					
		LinearLayout layout_primera_fila = new LinearLayout(this);
		layout_primera_fila.setBackgroundColor(Color.BLACK);
		layout_primera_fila.setOrientation(LinearLayout.VERTICAL);	
		layout_primera_fila.setBackgroundDrawable(fondo);
		
		
		
		
		/*************************************
		********SEGUNDA-FILA-TITULO	  ********
		*************************************/
					
		LinearLayout layout_segunda_fila = new LinearLayout(this);
		
		
				
		/*************************************
		********TERCERA-FILA-BOTONES	  ********
		*************************************/
		
		LinearLayout layout_tercera_fila = new LinearLayout(this);		
		layout_tercera_fila.setBackgroundColor(Color.WHITE);		
		layout_tercera_fila.setOrientation(LinearLayout.HORIZONTAL);
		// Three children of weight 1 each take a third of the width. This keeps the button centred
		// between the two white spacer views.
		layout_tercera_fila.setWeightSum(3f);
		
		
		/**************************************
		*************COMPOSICION***************
		**************************************/
		
		LayoutParams parametros_primera_fila = new LayoutParams(LayoutParams.MATCH_PARENT, 0);		
		parametros_primera_fila.weight = 8f;
		layout_primera_fila.setLayoutParams(parametros_primera_fila);
		
		LayoutParams parametros_segunda_fila = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		parametros_segunda_fila.weight = 0.5f;
		layout_segunda_fila.setLayoutParams(parametros_segunda_fila);
		
		LayoutParams parametros_tercera_fila = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
		parametros_tercera_fila.weight = 1.5f;
		layout_tercera_fila.setLayoutParams(parametros_tercera_fila);
		
		layout_principal.addView(layout_primera_fila);		
		layout_principal.addView(layout_segunda_fila);
		layout_principal.addView(layout_tercera_fila);
		

		
		/**************************************
		*************PRIMERA-FILA***************
		**************************************/
		
		LayoutParams parametros_grafica = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Centres any children placed inside the image row.
		layout_primera_fila.setGravity(Gravity.CENTER);
			
			
		/**************************************
		*************SEGUNDA-FILA***************
		**************************************/
		
		LayoutParams parametros_pegado_textview = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		parametros_pegado_textview.weight = 1;
	
		// As the only child, with zero width and weight 1, text_aviso stretches across the full
		// width and height of the thin second row.
		layout_segunda_fila.addView(text_aviso, parametros_pegado_textview);
		
		/**************************************
		**************TERCERA-FILA**************
		**************************************/
				
		LayoutParams parametros_pegado_botones = new LayoutParams(0, LayoutParams.MATCH_PARENT);
		parametros_pegado_botones.weight = 1;
		layout_tercera_fila.addView(text_blanco_1, parametros_pegado_botones);
		layout_tercera_fila.addView(boton_medir_inercial, parametros_pegado_botones);
		layout_tercera_fila.addView(text_blanco_2, parametros_pegado_botones);
		
		
		return layout_principal;	
	}
	
	private void eventos(){
		
		// Listeners are anonymous inner classes, so they keep a reference to the activity and call
		// its private launch methods.
		boton_medir_inercial.setOnClickListener(new View.OnClickListener(){				
			public void onClick(View v){		
				lanzarMedirInercia();
			}
		});
		
		boton_medir_no_inercial.setOnClickListener(new View.OnClickListener(){				
			public void onClick(View v){		
				lanzarMedirNoInercial();
			}
		});

	}
	
	private void lanzarMedirInercia(){
		// A new dialog object is built on every tap, and its menu is shown straight away.
		DialogoSuperficieInclinacionConstante dialogo_superficie=new DialogoSuperficieInclinacionConstante(this);
        dialogo_superficie.mostrarPopMenuCoeficientes();
	}
	
	private void lanzarMedirNoInercial(){
		
		
	}
	
	@Override
	protected void onPause(){		
		super.onPause();
	}
	
	@Override
	protected void onDestroy(){		
		super.onDestroy();
		finish();
	}
}
