/*
 * Shows the video tracker's start screen: a full-height vertical layout split into an illustration
 * row, a notice row and a button row, built in code rather than from XML. onCreate first computes
 * a text size from the screen and stores it in the shared AlmacenDatosRAM, then creates the
 * widgets, lays them out and attaches click handlers, in that order. Pressing the analyse button
 * opens ActividadVistaVideoTracker. The tutorial handler opens a web page through ACTION_VIEW.
 */
package com.rallarix.physics.videotracker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.utilidades.Boton;
import com.rallarix.physics.videotracker.actividades_secundarias.ActividadVistaVideoTracker;
import com.rallarix.physics.videotracker.datos.AlmacenDatosRAM;

public class ActividadPrincipalVideoTracker extends Activity
{

    private TextView text_aviso;
    
    private TextView text_blanco_1, text_blanco_2;

    private Boton boton_analizar,boton_tutorial;


    // Called when the activity is first created.

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        //Resolución pantalla
        gestionarResolucion();

        creacionElementosGUI();
        // creacionElementosGUI must run before crearGUI, which adds the widgets it creates;
        // gestionarResolucion runs before both because the notice text size reads
        // dimension_letras.
        setContentView(crearGUI());

        eventos();

    }

    /**
     * Takes the shorter screen side so the size is the same in portrait and landscape, and keeps
     * 1% of it: for 1080 x 1920 pixels the reference is 1080 and the stored size is (int)10.8 =
     * 10. The cast truncates, so a side under 100 pixels gives 0.
     */
    private void gestionarResolucion()
    {
        DisplayMetrics  displaymetrics = this.getApplicationContext().getResources().getDisplayMetrics();

        int ALTO = displaymetrics.heightPixels;
        int ANCHO = displaymetrics.widthPixels;

        int dimension_referencia;

        if(ALTO>ANCHO)  dimension_referencia = ANCHO;
        else dimension_referencia = ALTO;

        int tamano_letra = (int)(dimension_referencia*0.010);
        AlmacenDatosRAM.dimension_letras = tamano_letra;
    }

    private void creacionElementosGUI()
    {
      //Creación del botón para analizar el video
      boton_analizar = new Boton(this);
      boton_analizar.setImagen(R.drawable.analizar);
      boton_analizar.setText(" ");

      boton_tutorial = new Boton(this);
      boton_tutorial.setImagen(R.drawable.tutor);
      boton_tutorial.setText(" ");

      text_aviso= new TextView(this);
      text_aviso.setGravity(Gravity.FILL_VERTICAL);

      text_aviso.setBackgroundColor(Color.rgb(250,250,250));
      // Three times the base size, so 30 in the 1080-pixel example.
      text_aviso.setTextSize(3*AlmacenDatosRAM.dimension_letras);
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


    @SuppressWarnings("deprecation")
	private LinearLayout crearGUI()
    {
        LinearLayout linear_layout_principal = new LinearLayout(this);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setBackgroundColor(Color.BLACK);
        // The three rows get height 0 and weights 8, 0.5 and 1.5, which add up to this sum of 10.
        // They therefore take 80%, 5% and 15% of the screen height.
        linear_layout_principal.setWeightSum(10);

        Drawable fondo = this.getResources().getDrawable(R.drawable.videotracker_ilustracion);

        LinearLayout linear_layout_primera_fila = new LinearLayout(this);
        linear_layout_primera_fila.setBackgroundColor(Color.BLACK);
        linear_layout_primera_fila.setOrientation(LinearLayout.VERTICAL);
        // setBackgroundDrawable is the deprecated call suppressed above; the illustration is drawn
        // over the bounds of the first row.
        linear_layout_primera_fila.setBackgroundDrawable(fondo);


        LinearLayout linear_layout_segunda_fila = new LinearLayout(this);

        LinearLayout linear_layout_tercera_fila = new LinearLayout(this);
        linear_layout_tercera_fila.setBackgroundColor(Color.WHITE);
        linear_layout_tercera_fila.setOrientation(LinearLayout.HORIZONTAL);
        // With a sum of 1 and a child of weight 1 and width 0, the analyse button takes the whole
        // width of this row.
        linear_layout_tercera_fila.setWeightSum(1);


        // Creación de las LayoutParams. para cada una de las filas
        LinearLayout.LayoutParams fila_primera_parametro = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        fila_primera_parametro.weight = 8;
        linear_layout_primera_fila.setLayoutParams(fila_primera_parametro);

        LinearLayout.LayoutParams fila_segunda_parametro = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        fila_segunda_parametro.weight = 0.5f;
        linear_layout_segunda_fila.setLayoutParams(fila_segunda_parametro);

        LinearLayout.LayoutParams fila_tercera_parametro = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0);
        fila_tercera_parametro.weight = 1.5f;
        linear_layout_tercera_fila.setLayoutParams(fila_tercera_parametro);



        linear_layout_principal.addView(linear_layout_primera_fila);
        linear_layout_principal.addView(linear_layout_segunda_fila);
        linear_layout_principal.addView(linear_layout_tercera_fila);

        LinearLayout.LayoutParams linear_layout_principal_parametro = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);


        linear_layout_primera_fila.setGravity(Gravity.CENTER);


        // Pegado a la segunda fila
        LinearLayout.LayoutParams pegado_text_view_aviso_parametro = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
        pegado_text_view_aviso_parametro.weight = 1.0f;
        // The notice TextView likewise fills the whole second row: its width comes from weight 1
        // and its height from FILL_PARENT.
        linear_layout_segunda_fila.addView(text_aviso,pegado_text_view_aviso_parametro);

        // Pegado a la tercera fila. Botones.
        LinearLayout.LayoutParams pegado_linear_layout_tercera_fila = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
        pegado_linear_layout_tercera_fila.weight = 1.0f;
        linear_layout_tercera_fila.addView(boton_analizar,pegado_linear_layout_tercera_fila);

        return linear_layout_principal;

    }


    //METODO PARA ASOCIAR LOS EVENTOS A LOS WIDGETS Y OTRAS TAREAS
    private void eventos(){

    	// Handlers delegate to the launch methods below; eventos must run after
    	// creacionElementosGUI, since both buttons are dereferenced here.
    	boton_analizar.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
                lanzarAnalizarVideo();
            }
		});

      boton_tutorial.setOnClickListener(new OnClickListener() {
        public void onClick(View v) {
          lanzarTutorial();
        }
      });

    }


    private void lanzarAnalizarVideo(){
      // Explicit Intent to the video view screen; starting it does not finish this Activity, which
      // stays on the back stack beneath it.
      Intent actividadVideo = new Intent(ActividadPrincipalVideoTracker.this, ActividadVistaVideoTracker.class);
      ActividadPrincipalVideoTracker.this.startActivity(actividadVideo);
    }


    private void lanzarTutorial(){
      String url = "http://tutoriales.example/rallarix/tutoriales_videotracker.html";
      // startActivity hands the Uri to whichever installed app handles ACTION_VIEW for http,
      // normally a browser.
      Intent i = new Intent(Intent.ACTION_VIEW);
      i.setData(Uri.parse(url));
      startActivity(i);
    }


    @Override
    protected void onPause() {
        // Only defers to the superclass; this screen keeps no state that needs saving.
        super.onPause();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        finish();
    }
}
