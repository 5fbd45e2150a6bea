/*
 * Builds the spectrometer start screen entirely in code and routes the user to the video or
 * analysis screen. onCreate measures the display and stores derived sizes in the spectrometer's
 * shared AlmacenDatosRAM, creates two image buttons, places them under a large background panel,
 * and then attaches their click listeners. The steps must run in this order: crearGUI adds the
 * buttons and eventos sets listeners on them, so both need creacionElementosGUI to have run first.
 * Both shared bitmaps, imagen and espectroRecortado, are filled with the same decoded drawable
 * once the screen is built.
 */
package com.rallarix.physics.espectrometro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rallarix.physics.R;
import com.rallarix.physics.espectrometro.actividades_secundarias.ActividadAnalizar;
import com.rallarix.physics.espectrometro.actividades_secundarias.ActividadVideo;
import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

public class ActividadPrincipalEpectrometro extends Activity
{
    private Boton boton_espectrometro;
    private Boton boton_analizar;
    private int tamano_12;
    private int COLOR_1 = Color.rgb(220 , 156, 80);

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Sizes go into the shared store before any other screen can be opened from here.
        gestionarResolucion();
        creacionElementosGUI();
        setContentView(crearGUI());
        eventos();
        AlmacenDatosRAM.imagen = BitmapFactory.decodeResource(getResources(), R.drawable.base);
        AlmacenDatosRAM.espectroRecortado = BitmapFactory.decodeResource(getResources(), R.drawable.base);
    }

    private void gestionarResolucion()
    {
        DisplayMetrics medidas_displey = getApplicationContext().getResources().getDisplayMetrics();
        float ancho_displey;
        float alto_displey;
        alto_displey = medidas_displey.heightPixels;
        ancho_displey = medidas_displey.widthPixels;
        // The shorter side is the reference, so sizes come out the same in portrait and landscape.
        // For example, 1080x1920 gives a reference of 1080, tamano_12 = (int)10.8 = 10 and
        // lado_marco = (int)324.0 = 324.
        float dimension_referencia = (ancho_displey > alto_displey)? alto_displey : ancho_displey;
        // The cast truncates, so a reference under 100 pixels gives a letter size of 0.
        tamano_12 = (int)(dimension_referencia*0.01);
        AlmacenDatosRAM.alto = alto_displey;
        AlmacenDatosRAM.ancho = ancho_displey;
        AlmacenDatosRAM.dimension_letras = tamano_12;
        AlmacenDatosRAM.lado_marco = (int)(dimension_referencia*0.3f);
    }

    private void creacionElementosGUI()
    {
        boton_espectrometro = new Boton(this);
        boton_espectrometro.setImagen(R.drawable.video_espectro);
        boton_espectrometro.setText(" ");

        boton_analizar = new Boton(this);
        boton_analizar.setImagen(R.drawable.anlizador_espectro);
        boton_analizar.setText(" ");
    }

    private LinearLayout crearGUI()
    {
        LinearLayout linearLayoutPrincipal = new LinearLayout(this);
        linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
        linearLayoutPrincipal.setBackgroundColor(Color.WHITE);
        linearLayoutPrincipal.setWeightSum(10);

        Drawable fondo = getResources().getDrawable(R.drawable.espectro_fondo);

        LinearLayout linearLayoutPrimeraFila = new LinearLayout(this);
        linearLayoutPrimeraFila.setBackgroundColor(Color.BLACK);
        linearLayoutPrimeraFila.setOrientation(LinearLayout.VERTICAL);
        // This drawable replaces the black colour set two lines above, so the colour shows only
        // where the drawable is transparent.
        linearLayoutPrimeraFila.setBackgroundDrawable(fondo);

        LinearLayout linearLayoutSegundaFila = new LinearLayout(this);
        linearLayoutSegundaFila.setBackgroundColor(Color.WHITE);
        linearLayoutSegundaFila.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutSegundaFila.setWeightSum(2);

        LinearLayout.LayoutParams parametrosPegadoImagen = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        parametrosPegadoImagen.setMargins(0,0,0,20);
        linearLayoutPrimeraFila.setGravity(Gravity.CENTER);
        parametrosPegadoImagen.weight=1;

        // Zero width plus weight 1 in a row with weightSum 2 gives each of the two buttons exactly
        // half the row width.
        LinearLayout.LayoutParams parametrosPegadoBotones = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametrosPegadoBotones.weight = 1;

        // The same LayoutParams object is passed to both buttons; they share the same width and
        // weight.
        linearLayoutSegundaFila.addView(boton_espectrometro, parametrosPegadoBotones);
        linearLayoutSegundaFila.addView(boton_analizar, parametrosPegadoBotones);

        LinearLayout.LayoutParams parametrosPrimeraFila = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Zero height with weight 8 out of the parent's weightSum of 10 gives the background panel
        // 80% of the screen height.
        parametrosPrimeraFila.weight = 8;
        linearLayoutPrimeraFila.setLayoutParams(parametrosPrimeraFila);
        linearLayoutPrincipal.addView(linearLayoutPrimeraFila);

        LinearLayout.LayoutParams parametrosSegundaFila = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        // Weight 2 out of 10 leaves the remaining 20% of the height for the button row.
        parametrosSegundaFila.weight = 2;
        linearLayoutSegundaFila.setLayoutParams(parametrosSegundaFila);
        linearLayoutPrincipal.addView(linearLayoutSegundaFila);

        return linearLayoutPrincipal;
    }

    private void eventos()
    {
        boton_espectrometro.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The shared ESTADO is reset to 0 each time, so the video screen always starts in
                // state 0 whatever a previous visit left there.
                AlmacenDatosRAM.ESTADO = 0;
                lanzarVideo();
            }
        });

        boton_analizar.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Unlike the video button, this path leaves ESTADO untouched, so the analysis
                // screen sees whatever value was last stored.
                lanzarAnalizar();
            }
        });
    }

    private void lanzarVideo()
    {
        Intent intent = new Intent(this, ActividadVideo.class);
        startActivity(intent);
    }

    private void lanzarAnalizar()
    {
        Intent intent = new Intent(this, ActividadAnalizar.class);
        startActivity(intent);
    }
}
