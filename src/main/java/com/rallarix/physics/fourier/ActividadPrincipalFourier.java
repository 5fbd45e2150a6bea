/*
 * Builds a four-row screen in code: a time-domain signal view, a seek bar that stretches that view
 * horizontally, a Fourier spectrum view with a movable needle, and a row of buttons. onCreate
 * first reads the screen size into the shared AlmacenDatosRAM store and creates the FFT and
 * capture object, then builds the widgets, lays them out and wires their listeners. That order
 * matters because each step reads fields and sizes set by the one before. The listeners never hand
 * data to the views directly: they write static fields such as AlmacenDatosRAM.empezar,
 * AlmacenDatosRAM.ex, VistaFourier.move_x and VistaFourier.se_amplifica, which the constantly
 * redrawing views read.
 */
package com.rallarix.physics.fourier;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.rallarix.physics.R;
import com.rallarix.physics.fourier.componentes.VistaFourier;
import com.rallarix.physics.fourier.componentes.VistaSenal;
import com.rallarix.physics.fourier.datos.AlmacenDatosRAM;
import com.rallarix.physics.fourier.datos.Sonido;
import com.rallarix.physics.fourier.math.RealDoubleFFT;
import com.rallarix.physics.utilidades.Boton;

public class ActividadPrincipalFourier extends Activity {
    /**
     * boton_start is created but kept out of the button row until stop is pressed; start and stop
     * then take turns in the row's first slot.
     */
    private Boton boton_mas_uno, boton_menos_uno, boton_stop, boton_start;
    private CheckBox boton_escala;
    private SeekBar escala_tiempo;

    private VistaSenal vista_senal;
    private VistaFourier vista_fourier;

    private Sonido hilo;
    private RealDoubleFFT fftReal;

    /**
     * Kept as a field because the start and stop listeners rebuild this row after layout.
     */
    private LinearLayout linearLayoutFilaCuatro;

    private int ex=1;


    // ON CREATE
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first: it fills dimension_letras, which creacionElementosGUI reads for the
        // checkbox text size, and it creates hilo, which onDestroy stops.
        gestionarResolucion();
        creacionElementosGUI();
        setContentView(crearGUI());
        // Listeners are attached only after the views exist, because each one uses the fields
        // created above.
        eventos();

        // Sets the shared start flag, so the screen opens in the recording state that matches the
        // stop button shown first in the row.
        empezarGrabacionSonido();
    }

    private void gestionarResolucion() {
        DisplayMetrics metrics=getApplicationContext().getResources().getDisplayMetrics();
        int alto=metrics.heightPixels;
        int ancho=metrics.widthPixels;
        AlmacenDatosRAM.alto=alto;

        // Text size is 1% of the shorter screen side, so it does not change with rotation; for
        // example a 1080 by 1920 screen gives 10.
        int dimension_referencia=(alto>ancho)?ancho:alto;
        AlmacenDatosRAM.dimension_letras=(int)(dimension_referencia*0.01);

        // El objeto global de la FFT se instancia a partir del tamaño del bloque
        fftReal=new RealDoubleFFT(AlmacenDatosRAM.tamano_bloque);

        // El objeto global para la grabación de sonido recibe la FFT
        VistaFourier.se_amplifica=false;
        hilo=new Sonido(fftReal);
        // captarSonido is called once here; later start and stop presses only flip
        // AlmacenDatosRAM.empezar, and only onDestroy calls detener.
        hilo.captarSonido();
    }


    // INTERFAZ GRAFICA
    private void creacionElementosGUI() {
        escala_tiempo=new SeekBar(this);
        // The range is 0 to 10. The progress of 1 is set before eventos attaches the listener, so
        // it does not itself update AlmacenDatosRAM.ex.
        escala_tiempo.setMax(10);
        escala_tiempo.setScaleY(0.5f);
        escala_tiempo.setProgress(1);

        boton_mas_uno=new Boton(this); boton_mas_uno.setImagen(R.drawable.mas_uno); boton_mas_uno.setText(" ");
        boton_menos_uno=new Boton(this); boton_menos_uno.setImagen(R.drawable.menos_uno); boton_menos_uno.setText(" ");
        boton_stop=new Boton(this); boton_stop.setImagen(R.drawable.stop); boton_stop.setText(" ");
        boton_start=new Boton(this); boton_start.setImagen(R.drawable.start); boton_start.setText(" ");
        // Starts unchecked, which agrees with gestionarResolucion setting
        // VistaFourier.se_amplifica to false before the views exist.
        boton_escala=new CheckBox(this); boton_escala.setTextColor(Color.BLACK);
        boton_escala.setTextSize(AlmacenDatosRAM.dimension_letras);
        boton_escala.setText("SCALING");


        vista_senal=new VistaSenal(this); vista_senal.setBackgroundColor(Color.BLACK);
        vista_fourier=new VistaFourier(this); vista_fourier.setBackgroundColor(Color.BLACK);
    }

    private LinearLayout crearGUI() {
        // CONTENEDOR PRINCIPAL
        LinearLayout linearLayoutPrincipal = new LinearLayout(this);
        linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
        linearLayoutPrincipal.setBackgroundColor(Color.WHITE);
        // Rows take 2, 0.3, 6.8 and 1 parts of this weight sum of 10, so the spectrum row gets
        // most of the height and the signal view about a fifth.
        linearLayoutPrincipal.setWeightSum(10f);

        // FILAS
        LinearLayout linearLayoutFilaUno = new LinearLayout(this);
        linearLayoutFilaUno.setOrientation(LinearLayout.VERTICAL);
        linearLayoutFilaUno.setWeightSum(1f);
        LinearLayout linearLayoutFilaDos = new LinearLayout(this);
        linearLayoutFilaDos.setOrientation(LinearLayout.VERTICAL);
        linearLayoutFilaDos.setWeightSum(1f);
        LinearLayout linearLayoutFilaTres = new LinearLayout(this);
        linearLayoutFilaTres.setOrientation(LinearLayout.VERTICAL);
        linearLayoutFilaUno.setWeightSum(1f);
        linearLayoutFilaCuatro = new LinearLayout(this);
        linearLayoutFilaCuatro.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutFilaCuatro.setBackgroundColor(Color.WHITE);
        // Four children with weight 1 each split the row into equal quarters.
        linearLayoutFilaCuatro.setWeightSum(4f);

        // PARAMETROS DE LAS FILAS
        // FILA UNO:
        LinearLayout.LayoutParams parametros_primera_fila = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        parametros_primera_fila.weight = 2f;
        linearLayoutFilaUno.setLayoutParams(parametros_primera_fila);
        // FILA DOS:
        LinearLayout.LayoutParams parametros_segunda_fila = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        parametros_segunda_fila.weight = 0.3f;
        linearLayoutFilaDos.setLayoutParams(parametros_segunda_fila);
        // FILA TRES:
        LinearLayout.LayoutParams parametros_tercera_fila = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        parametros_tercera_fila.weight = 6.8f;
        linearLayoutFilaTres.setLayoutParams(parametros_tercera_fila);
        // FILA CUATRO:
        LinearLayout.LayoutParams parametros_tercera_cuarta = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
        parametros_tercera_cuarta.weight = 1f;
        linearLayoutFilaCuatro.setLayoutParams(parametros_tercera_cuarta);

        // PARAMETROS GENERALES PARA LAS 2 PRIMERAS VISTAS
        LinearLayout.LayoutParams parametros_vistas = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        parametros_vistas.weight=1f;
        parametros_vistas.setMargins(10,10,10,10);
        vista_senal.setLayoutParams(parametros_vistas);
        vista_fourier.setLayoutParams(parametros_vistas);

        // INSERCIÓN DE LAS VISTAS EN SUS RESPECTIVA FILA
        linearLayoutFilaUno.addView(vista_senal);
        linearLayoutFilaTres.addView(vista_fourier);
        linearLayoutFilaDos.addView(escala_tiempo);

        // BOTONERA
        LinearLayout.LayoutParams parametros_botones = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        parametros_botones.weight = 1f;
        boton_stop.setLayoutParams(parametros_botones);
        boton_start.setLayoutParams(parametros_botones);
        boton_mas_uno.setLayoutParams(parametros_botones);
        boton_menos_uno.setLayoutParams(parametros_botones);
        boton_escala.setLayoutParams(parametros_botones);

        linearLayoutFilaCuatro.addView(boton_stop);
        linearLayoutFilaCuatro.addView(boton_mas_uno);
        linearLayoutFilaCuatro.addView(boton_menos_uno);
        linearLayoutFilaCuatro.addView(boton_escala);

        // ENSAMBLE FINAL
        linearLayoutPrincipal.addView(linearLayoutFilaUno);
        linearLayoutPrincipal.addView(linearLayoutFilaDos);
        linearLayoutPrincipal.addView(linearLayoutFilaTres);
        linearLayoutPrincipal.addView(linearLayoutFilaCuatro);

        return linearLayoutPrincipal;
    }

    private void eventos() {
        boton_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                empezarGrabacionSonido();
                // The row is cleared first because LinearLayout refuses to add a view that already
                // has a parent, and the other three controls are still attached.
                linearLayoutFilaCuatro.removeAllViews();
                // After start or stop, the row is rebuilt with the three buttons and the scaling
                // checkbox.
                linearLayoutFilaCuatro.addView(boton_stop);
                linearLayoutFilaCuatro.addView(boton_mas_uno);
                linearLayoutFilaCuatro.addView(boton_menos_uno);
                linearLayoutFilaCuatro.addView(boton_escala);
            }
        });
        boton_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This only clears the shared flag; hilo itself stays alive until onDestroy.
                terminarGrabacionSonido();

                linearLayoutFilaCuatro.removeAllViews();
                // start takes the first slot, so the row keeps the same order as before.
                linearLayoutFilaCuatro.addView(boton_start);
                linearLayoutFilaCuatro.addView(boton_mas_uno);
                linearLayoutFilaCuatro.addView(boton_menos_uno);
                linearLayoutFilaCuatro.addView(boton_escala);
            }
        });
        // los botones menos uno y más uno mueven la aguja selectora de a un paso
        boton_menos_uno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // move_x is static in VistaFourier and counts thirds of a spectrum bin. Each press
                // shifts the readout by 4000/tamano_bloque Hz, which is 4 Hz for a 1000-sample
                // block.
                vista_fourier.move_x--;
            }
        });
        boton_mas_uno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                vista_fourier.move_x++;
            }
        });

        boton_escala.setOnClickListener(new CompoundButton.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Is the view now checked?
                boolean checked = ((CompoundButton) view).isChecked();

                if (checked) {
                    System.out.println("Checked");
                    // se_amplifica is static; when true, VistaFourier rescales the bars so that
                    // valor_maximo_senal reaches 80% of its height.
                    vista_fourier.se_amplifica=true;
                }
                else {
                    System.out.println("Un-Checked");
                    vista_fourier.se_amplifica=false;
                }
            }
        });

        escala_tiempo.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                progressChanged = progress+1;
                // Every change, from touch or from code, is forwarded as the raw progress from 0
                // to 10, not as progressChanged.
                escalaMultiplicadora(progress);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }


    @Override
    protected void onDestroy() {
        // The capture object is stopped before the activity finishes tearing down.
        hilo.detener();
        super.onDestroy();
    }

    // MANEJO DE HILOS
    private void empezarGrabacionSonido() {
        // Se habilita el hilo.
        AlmacenDatosRAM.empezar=true;
    }
    private void terminarGrabacionSonido() {
        // Se inhibe el hilo.
        AlmacenDatosRAM.empezar=false;
    }


    // EVENTOS
    private void escalaMultiplicadora(int valor) {
       // Only progress 1 to 10 matches, so progress 0 leaves AlmacenDatosRAM.ex at its previous
       // value. VistaSenal uses ex as the step between samples, so ex 2 fits only the first half
       // of the block across the width.
       if(valor==1)AlmacenDatosRAM.ex=1;
        if(valor==2)AlmacenDatosRAM.ex=2;
        if(valor==3)AlmacenDatosRAM.ex=3;
        if(valor==4)AlmacenDatosRAM.ex=4;
        if(valor==5)AlmacenDatosRAM.ex=5;
        if(valor==6)AlmacenDatosRAM.ex=6;
        if(valor==7)AlmacenDatosRAM.ex=7;
        if(valor==8)AlmacenDatosRAM.ex=8;
        if(valor==9)AlmacenDatosRAM.ex=9;
        if(valor==10)AlmacenDatosRAM.ex=10;
    }
}
