package com.rallarix.physics.luxometro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import com.rallarix.physics.luxometro.actividades_secundarias.ActividadConfiguracion;
import com.rallarix.physics.luxometro.actividades_secundarias.ActividadSensorCelular;
import com.rallarix.physics.luxometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

/**
 * Home screen of the lux meter. It builds its layout in code and wires the buttons to the other
 * screens. Each time it is created, it reloads the saved calibration factor into
 * AlmacenDatosRAM.factor so the measuring screen can use it.
 */
public class ActividadPrincipalLuxometro extends Activity {

    private TextView text_blanco_1 ;

    //Trio de botones principales:
    private Boton boton_analizar;
    private Boton boton_ajustar;
    private Boton boton_tutorial;

    //Aviso mostrado en la segunda fila:
    private TextView text_aviso;


    //====================================
    //Implementar onCreate:
    //====================================
    @Override
    public void  onCreate(Bundle icicle)
    {
        // Order matters. gestionarResolucion fills AlmacenDatosRAM.dimension_letras before
        // creacionElementosGUI uses it for text size. The views must exist before crearGUI places
        // them and before eventos attaches listeners, or those calls hit null fields.
        // leerFactorCalibracion runs last and reads "factor_luxometro" from "MisPreferencias", the
        // same file and key ActividadConfiguracion writes. On first use the key is absent, so
        // AlmacenDatosRAM.factor keeps whatever value it already holds.
        super.onCreate(icicle);

        //Importante: Gestionando la resolucion de la pantalla del dispositivo:
        gestionarResolucion();

        //Automatizacion: creando e instanciando objetos de la interfaz gráfica:
        creacionElementosGUI();

        //Automatizacion: creando la interfaz gráfica mediante programacion:
        setContentView(crearGUI());


        //Para que los botones -principalmente- respondan a eventos:
        eventos();


        //Importante: Leyendo el factor_calibracion previamente guardado:
        leerFactorCalibracion();
    }




    //**********************************************************************************************************************************************************************
    //Gestionando la resolucion de la pantalla del dispositivo:
    //***********************************************************************************************************************************************************************
    private void gestionarResolucion()
    {
        DisplayMetrics medidas_pantalla_dispositivo = this.getApplicationContext().getResources().getDisplayMetrics();

        int alto_pantalla = medidas_pantalla_dispositivo.heightPixels;
        int ancho_pantalla = medidas_pantalla_dispositivo.widthPixels;

        int dimension_referencia;

        // The shorter side is the reference, so letter size is the same in portrait and landscape.
        if(alto_pantalla > ancho_pantalla)
            dimension_referencia = ancho_pantalla;
                else
        dimension_referencia = alto_pantalla;

        // One percent of the shorter side, truncated by the cast: 1080 x 1920 gives 10, 720 x 1280
        // gives 7, and any short side under 100 pixels gives 0.
        int tamano_letra = (int)(dimension_referencia*0.01);

        // Shared through AlmacenDatosRAM so other code can size its letters from the same value;
        // it is recomputed each time this screen is created.
        AlmacenDatosRAM.dimension_letras = tamano_letra;

    }



    //**********************************************************************************************************************************************************************
    //Creando e instanciando objetos de la interfaz gráfica:
    //***********************************************************************************************************************************************************************
    private void creacionElementosGUI()
    {
        //Iconos de botones:
        //**************************
        //Boton_analizar:
        //****************************
        boton_analizar = new Boton(this);
        boton_analizar.setImagen(R.drawable.luxometro);
        boton_analizar.setText(" ");

        //****************************
        //Boton_ajustar:
        //****************************
        boton_ajustar = new Boton(this);
        boton_ajustar.setImagen(R.drawable.calibrar);
        boton_ajustar.setText(" ");

        //****************************
        //Boton_tutorial:
        //****************************
        boton_tutorial = new Boton(this);
        boton_tutorial.setImagen(R.drawable.tutor );
        boton_tutorial.setText( " ");


        //Aviso de la segunda fila:
        //***************************************
        text_aviso = new TextView(this);
        text_aviso.setGravity(Gravity.FILL_VERTICAL);
        text_aviso.setBackgroundColor( Color.rgb(250 , 250 , 250));
        // Twice the base size, for example 20 for a 1080-pixel short side.
        // TextView.setTextSize(float) reads the number as scaled pixels, so the pixel-derived
        // value is used as sp.
        text_aviso.setTextSize( AlmacenDatosRAM.dimension_letras * 2);
        //Texto del aviso (vacio):
        String cadena = "";
        // The notice starts empty, so the second row shows only its light grey background until
        // text is set.
        text_aviso.setText( cadena);
        text_aviso.setTextColor(Color.BLACK);


        //Para crear un hueco:
        text_blanco_1 = new TextView(this);
        text_blanco_1.setGravity( Gravity.FILL_VERTICAL);
        text_blanco_1.setGravity(Gravity.CENTER);
        text_blanco_1.setBackgroundColor(Color.WHITE);
    }






    //**********************************************************************************************************************************************************************
    //Creando la interfaz gráfica mediante programacion:
    //**********************************************************************************************************************************************************************
    //Crear layout general(principal) dentro del cual estara todo:
    private LinearLayout crearGUI()
    {

        //****************************************************************************************************************************************
        //ESTRATEGIA: Para lograr cosas avanzadas crear muchos layouts usando "LinearLayout.LayoutParams"
        //Primera etapa: creando objetos layouts que contendran los objetos de las interfaz grafica(GUI):
        //***************************************************************************************************************************************
        LinearLayout linear_principal = new LinearLayout(this);
        linear_principal.setOrientation(LinearLayout.VERTICAL);
        linear_principal.setBackgroundColor(Color.BLACK);
        // Row weights 8 + 0.5 + 1.5 add up to this sum of 10. That gives the background image 80%
        // of the height, the notice 5% and the buttons 15%.
        linear_principal.setWeightSum(10.0f);

        //Sentencia para colocar un fondo de imagenes:
        Drawable d = getResources().getDrawable(R.drawable.luxometro_ilustracion);

        LinearLayout linear_1f = new LinearLayout(this); //Para la imagen de fondo
        linear_1f.setBackgroundColor(Color.BLACK);
        linear_1f.setOrientation(LinearLayout.VERTICAL);
        // The illustration is the background of the top row, so it is drawn to fill that row's 80%
        // area.
        linear_1f.setBackgroundDrawable(d);

        LinearLayout linear_2f = new LinearLayout(this); //Para el TextView del aviso


        LinearLayout linear_3f = new LinearLayout(this); //Para los botones principales
        linear_3f.setBackgroundColor(Color.WHITE);
        linear_3f.setOrientation(LinearLayout.HORIZONTAL);
        // Two buttons of weight 1 each fill this sum of 2, so each takes half the row width.
        linear_3f.setWeightSum(2.0f);


        //***************************************************************************************************************************************
        //Segunda etapa: desplegando los layout con sus propiedades de pegado(#weight):
        //**************************************************************************************************************************************
        //Pegados de los layouts en el layout principal:
        //*************************************************************************************************************************************
        LinearLayout.LayoutParams pegar_elemento1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        pegar_elemento1.weight = 8.0f;
        linear_1f.setLayoutParams( pegar_elemento1 );

        LinearLayout.LayoutParams pegar_elemento2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0);
        pegar_elemento2.weight = 0.5f;
        linear_2f.setLayoutParams(pegar_elemento2);

        LinearLayout.LayoutParams pegar_elemento3 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0);
        pegar_elemento3.weight = 1.5f;
        linear_3f.setLayoutParams(pegar_elemento3);

        //Se despliegan de arriba a bajo en el siguiente orden:
        linear_principal.addView(linear_1f);
        linear_principal.addView(linear_2f);
        linear_principal.addView(linear_3f);

        //**************************************************************************************************************************************
        //Tercera etapa: pegados, usando layout params dentro de los layout anteriores:
        //***********************************************************************************************************************************************************
        LinearLayout.LayoutParams layout_general = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        //*************************************************************************************************************************************
        //Parametros de los elementos en la primea fila:
        linear_1f.setGravity(Gravity.CENTER);

        //*************************************************************************************************************************************
        //Parametros de los elementos en la segunda fila:
        LinearLayout.LayoutParams pegado_elementos_fila_2 = new LinearLayout.LayoutParams(0 , LinearLayout.LayoutParams.MATCH_PARENT);
        // Width 0 with weight 1: as the only child of its row, the notice takes the whole width.
        pegado_elementos_fila_2.weight = 1.0f;

        linear_2f.addView(text_aviso , pegado_elementos_fila_2);

        //*************************************************************************************************************************************
        //Parametros de los elementos en la tercera fila:
        LinearLayout.LayoutParams pegado_elementos_fila_3 = new LinearLayout.LayoutParams(0 , LinearLayout.LayoutParams.MATCH_PARENT);
        pegado_elementos_fila_3.weight = 1.0f;

        // Both buttons share this one LayoutParams object, so changing it after they are added
        // changes both.
        linear_3f.addView(boton_analizar , pegado_elementos_fila_3);
        linear_3f.addView(boton_ajustar, pegado_elementos_fila_3);
        //*********************************************************************************************************************************************
        return linear_principal;
    }



    //**********************************************************************************************************************************************************************
    //Para que al evento de precionar un boton responda la aplicacion:
    //***********************************************************************************************************************************************************************
    private void eventos()
    {
        //Boton para ir al medidor luxometro:
        boton_analizar.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                lanzarMedidorLuxometro();
            }
        });

        //Boton para ir a la seccion de calibracion:
        boton_ajustar.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                lanzarAjustar();
            }
        });

        //Boton para ir al tutorial o explicacion:
        boton_tutorial.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View view)
            {
                lanzarTutorial();
            }
        });

    }

    //*************************************************************************
    //Conectores: siempre y en general para lanzar una actividad:
    //:::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::::


    //Conector general:
    //======================================
    //Para ir al medidor luxometro:
    private void  lanzarMedidorLuxometro()
    {
        Intent intento = new Intent(this , ActividadSensorCelular.class);

        startActivity(intento);
    }

    //Conector general:
    //======================================
    //Para ir a la seccion cambiartiempo de muestreo y factor de calibracion:
    private void  lanzarAjustar()
    {
        Intent intento = new Intent(this , ActividadConfiguracion.class);

        startActivity(intento);
    }

    //Conector general:
    //======================================
    //Para ir al tutorail de la aplicacion:
    private void lanzarTutorial()
    {
        //Instanciando la intencion:
        String url = "http://tutoriales.example/luxometro/tutoriales_luxometro.html";
        // ACTION_VIEW on an http address hands the page to whatever installed app opens web links.
        // When no app can, startActivity throws ActivityNotFoundException.
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    //**********************************************************************************************************************************************************************
    private void leerFactorCalibracion()
    {

        //CATEGORIZACION:Recuperar datos:
        //1es abriendo el objeto "SharedPreferences"especificar el archivo donde se guardo "MisPreferencias" con "misPreferencias=" y ademas como acceder "MODE_PRIVATE":
        SharedPreferences settings = getSharedPreferences("MisPreferencias" , Context.MODE_PRIVATE);

        //Verifica si existe a la llama "key" en caso de que sea la primera vez que se utiliza el dispositivo:
        if (settings.contains("factor_luxometro")) {

            //2do capturando datos en sus tipos correspondientes lo cual para este caso se requiere un tipo float:
            float estancia_temporal_factor = settings.getFloat("factor_luxometro", 0.00f);

            //3ro guardando el valor y utilizando en:
            AlmacenDatosRAM.factor = estancia_temporal_factor;

        }
    }

    //**********************************************************************************************************************************************************************
    //Onpause(D):
    //***********************************************************************************************************************************************************************
    @Override
    protected void onPause() {
        super.onPause();
    }




    //**********************************************************************************************************************************************************************
    //OnDestroy(D):
    //***********************************************************************************************************************************************************************
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        finish();
    }

}
