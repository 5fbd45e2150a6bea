/*
 * Builds the main sound meter screen and sends its buttons to the measuring and calibration
 * screens. onCreate runs in a fixed order: it derives a font unit from the screen size and stores
 * it in AlmacenDatosRAM, creates the widgets that read that unit, and assembles them into a
 * three-row weighted layout. It then attaches click listeners and loads any saved calibration
 * factor from private preferences into AlmacenDatosRAM.factor. The measuring and calibration
 * screens open through explicit intents, and the tutorial handler passes a web address to whatever
 * app can view it.
 */
package com.rallarix.physics.sonometro;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.sonometro.actividades_secundarias.ActividadConfiguracion;
import com.rallarix.physics.sonometro.actividades_secundarias.ActividadSensorCelular;
import com.rallarix.physics.sonometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

public class ActividadPrincipalSonometro extends Activity
{
    //GUI FORM
    private Boton boton_ajustar;
    private Boton boton_analizar;
    private Boton boton_tutorial;
    private TextView text_aviso;
    private TextView text_blanco_1;
    private TextView text_blanco_2;
    
    //OVERRIDE PARA CICLOS VIDA
    @Override
    public void onCreate(Bundle icicle)
    {
    	super.onCreate(icicle);
               
        // creacionElementosGUI sizes text_aviso from dimension_letras, so the unit must be stored
        // first; otherwise the text would use whatever value the store held before.
        gestionarResolucion();   //SIEMPRE ANTES CREAR GUI
        creacionElementosGUI();
        
    	setContentView(crearGUI());
        eventos();    
        // Runs on each creation, so when the key exists the factor in AlmacenDatosRAM matches the
        // stored preference whenever this activity is rebuilt.
        leerFactorCalibracion();

    }
    
    //MÉTODOS PROPIOS DE LA CLASE
    private void gestionarResolucion()
    {
        DisplayMetrics displayMetrics = 
                getApplicationContext().getResources().getDisplayMetrics();
        int alto = displayMetrics.heightPixels;
        int ancho = displayMetrics.widthPixels;
        
        // Using the shorter side gives the same unit in portrait and landscape.
        int dimension_referencia;
        if (alto > ancho) 
            dimension_referencia = ancho;
        else
            dimension_referencia = alto; 
        
        // One percent of the shorter side, truncated: a 1080 by 1920 screen gives (int)10.8 = 10,
        // and any shorter side under 100 pixels gives 0.
        AlmacenDatosRAM.dimension_letras= 
                (int)(0.010 * dimension_referencia);
    }
    
    private void creacionElementosGUI()
    {
    	boton_analizar = new Boton(this);
        boton_analizar.setImagen(R.drawable.medir_db);
        boton_analizar.setText(" ");
        
        boton_ajustar = new Boton(this);
        boton_ajustar.setImagen(R.drawable.calibrar);
        boton_ajustar.setText(" ");
        
        boton_tutorial = new Boton(this);
        boton_tutorial.setImagen(R.drawable.tutor);
        boton_tutorial.setText(" ");
        
        text_aviso = new TextView(this);
        text_aviso.setGravity(Gravity.FILL_VERTICAL);
        text_aviso.setBackgroundColor(Color.rgb(250, 250, 250));
        // Twice the screen unit, so 20 on the 1080 by 1920 example.
        text_aviso.setTextSize(2*AlmacenDatosRAM.dimension_letras);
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
    
    private LinearLayout crearGUI()
    {  
        // Creando el linear GUI
        LinearLayout linearLayoutPrincipal = new LinearLayout(this);
        linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
        linearLayoutPrincipal.setBackgroundColor(Color.BLACK);
        // The rows below use height 0 with weights 8, 0.5 and 1.5 out of this sum of 10, so they
        // take 80%, 5% and 15% of the height; a 1000 pixel tall content area splits into 800, 50
        // and 150 pixels.
        linearLayoutPrincipal.setWeightSum(10);
        
        Drawable fondo =getResources().
                getDrawable(R.drawable.sonometro_ilustracion); 
        
        // PRIMERA FILA DE LA PANTALLA   
        LinearLayout linearLayoutPrimeraFila = new LinearLayout(this);
        linearLayoutPrimeraFila.setBackgroundColor(Color.BLACK);
        linearLayoutPrimeraFila.setOrientation(LinearLayout.VERTICAL);
        // The illustration replaces the black color set two lines above as this row's background.
        linearLayoutPrimeraFila.setBackgroundDrawable(fondo);
        
        //SEGUNDA FILA DE LA PANTALLA
        LinearLayout linearLayoutSegundaFila = new LinearLayout(this);
        
        //TERCERA FILA DE LA PANTALLA
        LinearLayout linearLayoutTerceraFila = new LinearLayout(this);
        linearLayoutTerceraFila.setBackgroundColor(Color.WHITE);
        linearLayoutTerceraFila.setOrientation(LinearLayout.HORIZONTAL);
        // Two buttons at weight 1 each fill this sum, so measure and calibrate each take half the
        // row width.
        linearLayoutTerceraFila.setWeightSum(2);
        
        LayoutParams parametrosPrimeraFila = 
                new LayoutParams((LayoutParams.MATCH_PARENT),0);
        parametrosPrimeraFila.weight = 8;
        linearLayoutPrimeraFila.setLayoutParams(parametrosPrimeraFila);
        
        LayoutParams parametrosSegundaFila = 
                new LayoutParams((LayoutParams.MATCH_PARENT),0);
        parametrosSegundaFila.weight = 0.5f;
        linearLayoutSegundaFila.setLayoutParams(parametrosSegundaFila);
        
        LayoutParams parametrosTerceraFila = 
                new LayoutParams((LayoutParams.MATCH_PARENT),0);
        parametrosTerceraFila.weight = 1.5f;
        linearLayoutTerceraFila.setLayoutParams(parametrosTerceraFila);
        
        linearLayoutPrincipal.addView(linearLayoutPrimeraFila);
        linearLayoutPrincipal.addView(linearLayoutSegundaFila);
        linearLayoutPrincipal.addView(linearLayoutTerceraFila);
        
        // PEGADO DE OBJETOS EN LA PRIMERA FILA 
        LayoutParams parametrosPegadoCCDrawableView = 
        new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.MATCH_PARENT);
        
        // Centers any content of the first row both horizontally and vertically over the
        // illustration.
        linearLayoutPrimeraFila.
        setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                
        // PEGADO DE OBJETOS EN LA SEGUNDA FILA
        LayoutParams parametrosPegadoTextView = 
        new LayoutParams(0, LayoutParams.MATCH_PARENT);        
        parametrosPegadoTextView.weight = 1;
        
        // The notice text spans the full width of the thin second row and starts out empty.
        linearLayoutSegundaFila.addView(text_aviso, parametrosPegadoTextView);
        
        // PEGADO DE OBJETOS EN LA TERCERA FILA 
        LayoutParams parametrosPegadoBotones=new LayoutParams(0, 
            LayoutParams.MATCH_PARENT);        
        parametrosPegadoBotones.weight=1;
        linearLayoutTerceraFila.addView(boton_analizar, 
            parametrosPegadoBotones);
        linearLayoutTerceraFila.addView(boton_ajustar, 
            parametrosPegadoBotones);
        
        return linearLayoutPrincipal;
    }
    
    private void eventos()
    {
    	 boton_analizar.setOnClickListener
         (new OnClickListener()
         {
          public void onClick(View v) 
          { 		             
              lanzarMedidorSonometro();
          }
          });
    	 
    	 boton_ajustar.setOnClickListener
         (new OnClickListener()
         {
          public void onClick(View v) 
          { 		             
              lanzarAjustar();
          }
          });
         
         boton_tutorial.setOnClickListener
         (new OnClickListener()
         {
          public void onClick(View v) 
          { 		             
              lanzarTutorial();
          }
          });
    }
    
    private void lanzarMedidorSonometro()
    {
    	// An explicit intent that names the target class, so the measuring screen opens within
    	// this app on top of the current one.
    	Intent intent = 
                new Intent(ActividadPrincipalSonometro.this, 
                        ActividadSensorCelular.class);
    	startActivity(intent);
    }
    
    private void lanzarAjustar()
    {
    	Intent intent = 
                new Intent(ActividadPrincipalSonometro.this, 
                        ActividadConfiguracion.class);
    	startActivity(intent);
    }
    
    private void lanzarTutorial()
    {
        String url ="http://tutoriales.example/rallarix/tutoriales_sonometro.html";
        // ACTION_VIEW with an http URI lets the system choose an app that shows web pages.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i); 
    }
    
    private void leerFactorCalibracion()
    {
        SharedPreferences settings =
                getSharedPreferences("MisPreferencias", MODE_PRIVATE); 
            
            // Reads the factor only if the key was stored; otherwise AlmacenDatosRAM.factor keeps
            // the value it already had, so the default 0 passed below is never used.
            if(settings.contains("factor_sonometro"))
            {
                int factor=settings.getInt("factor_sonometro", 0);
                AlmacenDatosRAM.factor=factor; 
            }
    }
    
    @Override 
    protected void onPause()
    {
        // Adds nothing beyond the platform's pause handling; no calibration or display state is
        // saved here.
        super.onPause();
    }
    
    @Override 
    protected void onDestroy()
    {
    	super.onDestroy();
    	finish();
    }    
}
