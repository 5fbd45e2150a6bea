package com.rallarix.physics.sonoscopio.actividades_secundarias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.rallarix.physics.sonoscopio.componentes.CapturadorSonido;
import com.rallarix.physics.sonoscopio.componentes.Sonograma;
import com.rallarix.physics.sonoscopio.datos.AlmacenDatosRAM;
import com.rallarix.physics.sonoscopio.manejadores_archivos.FolderActividad;
import com.rallarix.physics.sonoscopio.utilidades.DialogoSalirHorizontal;

public class ActividadSonoscopio extends Activity {

    /**
     *
     * Los métodos generales son:
     * onCreate
     * gestionarResolucion
     * inicializarVariablesEstaticas
     * creacionGUI :: Donde se instancian todos los elementos gráficos
     * escogerSonido
     * eventosGui
     * onPause
     * onDestroy
     * onKeyDown
     *
     */


    private LinearLayout linear_layout_principal;
    private Button capturar;
    private Button sonograma;
    private Button boton_cero;
    private Button ajustar_x_mas;
    private Button ajustar_x_menos;
    private Button zoom_mas_y;
    private Button modo_menos;
    private Button modo_mas;
    private Button ajustar_cero_mas;
    private Button ajustar_cero_menos;
    private Button zoom_menos_y;
    private Button boton_avance_derecha;
    private Button boton_avance_izquierda;
    private Button boton_cargar;

    private Sonograma grafica_sonograma;
    private SeekBar cremallera;
    private CapturadorSonido captura_sonido;

    private DialogoSalirHorizontal dialogo_salir;

    public static boolean empezar =true;
    private int alto;
    private int funcion=1;
    private int tamano_12;
    private float desplazar;

    private int COLOR_1 = Color.rgb(220, 156, 80);
    private int COLOR_2 = Color.rgb(147, 197, 114);
    private int COLOR_3 = Color.rgb(255, 255, 100);
    private int COLOR_4 = Color.rgb(235, 235, 200);

    protected PowerManager.WakeLock wakelock;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        tamano_12 = AlmacenDatosRAM.dimension_letras;
        gestionarResolucion();
        inicializarVariablesEstaticas();
        // The ordering here matters. tamano_12 and gestionarResolucion must come before
        // creacionGUI, because the buttons use the font size and alto for their height. eventosGui
        // must follow creacionGUI, because it attaches listeners to the buttons built there.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(creacionGUI());
        eventosGui();
        captura_sonido = new CapturadorSonido(this);
        final PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // The dim screen wake lock is acquired with no timeout, so the screen stays on while sound
        // is captured or the sonogram is shown.
        // It is held from onResume to onPause.
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");

    }

    /**
     *Con esta función se capturan las dimensiones del dispositivo conocidas por el programa y se
     * asignan al las variables necesarias. En teoría debería así poder usar cualquier tipo de
     * pantalla.
     */
    private void gestionarResolucion(){
        //-------Variables de acuerdo a la resolución de la pantalla-----------
        DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();
        alto  = metrics.heightPixels;
        int ancho = metrics.widthPixels;

        // alto is read before the landscape orientation is requested below, so it is the height in
        // the orientation the activity started in.
        if (alto<=ancho){
            int temp = alto;
        }
    }

    /**
     * Se inicializan todas las variables de las cuales depende el comportamiento del programa y
     * son necesarias para futuros análisis de datos.
     */
    public void inicializarVariablesEstaticas(){
        // Every time the activity is created, the shared static buffer and its index are reset, so
        // samples from an earlier session are never drawn.
        AlmacenDatosRAM.ultimo_dato = 0;
        for (int i =0; i<AlmacenDatosRAM.datos.length;i++)
            AlmacenDatosRAM.datos[i] = 0;
    }


    /**
     * Esta función aglomera todos los componentes gráficos del sistema.
     * @return Devuelve un Linear Layout con todos los componentes gráficos.
     */
    private LinearLayout creacionGUI(){

        //----------------------------------------------------------------------------------------
        //--------------------- Instanciamiento de todos sus componentes -------------------------
        //----------------------------------------------------------------------------------------

        linear_layout_principal = new LinearLayout(this);
        linear_layout_principal.setBackgroundColor(COLOR_2);
        linear_layout_principal.setOrientation(LinearLayout.HORIZONTAL);
        // The child weights 7 + 1.5 + 1.5 add up to this sum of 10. For example, on a screen 1280
        // px wide the sonogram column gets 896 px and each button column gets 192 px.
        linear_layout_principal.setWeightSum(10);

        // Linear Layout de control de lo referente al sonograma / 3 Partes            b-> botones
        LinearLayout linear_layout_izquierdo = new LinearLayout(this);
        linear_layout_izquierdo.setBackgroundColor(Color.WHITE);
        linear_layout_izquierdo.setOrientation(LinearLayout.VERTICAL);
        // The slider weight 1 plus the sonogram weight 9 fill this sum of 10, so the slider takes
        // a tenth of the height.
        linear_layout_izquierdo.setWeightSum(10);

        LinearLayout linear_layout_centro = new LinearLayout(this);
        linear_layout_centro.setOrientation(LinearLayout.VERTICAL);
        // The seven rows of weight 1 each fill this sum of 7.
        linear_layout_centro.setWeightSum(7);

        LinearLayout linear_layout_derecho = new LinearLayout(this);
        linear_layout_derecho.setOrientation(LinearLayout.VERTICAL);
        linear_layout_derecho.setWeightSum(7);

        // Definición de parámetros con los cuales se configuran las dimensiones de los grupos de
        // botones según información previa.
        LinearLayout.LayoutParams parametro_izquierdo = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        parametro_izquierdo.weight = 7;
        LinearLayout.LayoutParams parametro_centro  = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        parametro_centro.weight = 1.5f;
        LinearLayout.LayoutParams parametro_derecho = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        parametro_derecho.weight = 1.5f;

        // Se ubican la disposición de los Botones de acuerdo a sus respectivos parametros
        linear_layout_izquierdo.setLayoutParams(parametro_izquierdo);
        linear_layout_centro.setLayoutParams(parametro_centro);
        linear_layout_derecho.setLayoutParams(parametro_derecho);

        // Ayudas para organización de los botones
        LinearLayout.LayoutParams parametros_fila = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A single LayoutParams object is shared by all fourteen rows, so changing it here changes
        // every row.
        parametros_fila.weight = 1;
        parametros_fila.setMargins(5,5,5,5);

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
        LinearLayout linear_layout_fila_6_i = new LinearLayout(this);
        linear_layout_fila_6_i.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_7_i = new LinearLayout(this);
        linear_layout_fila_7_i.setLayoutParams(parametros_fila);

        linear_layout_centro.addView(linear_layout_fila_1_i);
        linear_layout_centro.addView(linear_layout_fila_2_i);
        linear_layout_centro.addView(linear_layout_fila_3_i);
        linear_layout_centro.addView(linear_layout_fila_4_i);
        linear_layout_centro.addView(linear_layout_fila_5_i);
        linear_layout_centro.addView(linear_layout_fila_6_i);
        linear_layout_centro.addView(linear_layout_fila_7_i);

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
        LinearLayout linear_layout_fila_6_d = new LinearLayout(this);
        linear_layout_fila_6_d.setLayoutParams(parametros_fila);
        LinearLayout linear_layout_fila_7_d = new LinearLayout(this);
        linear_layout_fila_7_d.setLayoutParams(parametros_fila);

        linear_layout_derecho.addView(linear_layout_fila_1_d);
        linear_layout_derecho.addView(linear_layout_fila_2_d);
        linear_layout_derecho.addView(linear_layout_fila_3_d);
        linear_layout_derecho.addView(linear_layout_fila_4_d);
        linear_layout_derecho.addView(linear_layout_fila_5_d);
        linear_layout_derecho.addView(linear_layout_fila_6_d);
        linear_layout_derecho.addView(linear_layout_fila_7_d);

        LinearLayout.LayoutParams parametro_botones = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Linear Layout de control de Botones / 7 Filas //BOTONES
        //Ajuste del parámetro del botón
        parametro_botones.height = (int)(0.2*alto);
        parametro_botones.gravity = android.view.Gravity.CENTER;

        capturar = new Button(this);
        capturar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        // The label records the mode at creation time. ESTADO 1 means live capture; any other
        // value shows CHOOSE to pick a sound file.
        if (AlmacenDatosRAM.ESTADO==1)
            capturar.setText("CAPTURE");
        else
            capturar.setText("CHOOSE");
        capturar.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);

        sonograma = new Button(this);
        // SONOGRAM stays disabled until a capture is stopped or a file is loaded.
        sonograma.setEnabled(false);
        sonograma.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        sonograma.setText("SONOGRAM");
        sonograma.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);

        boton_cero = new Button(this);
        boton_cero.setEnabled(true);
        boton_cero.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_cero.setText("ZERO");
        boton_cero.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);

        ajustar_x_mas = new Button(this);
        ajustar_x_mas.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        ajustar_x_mas.setText("CALX+");
        ajustar_x_mas.getBackground().setColorFilter(COLOR_3, PorterDuff.Mode.MULTIPLY);

        ajustar_x_menos = new Button(this);
        ajustar_x_menos.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        ajustar_x_menos.setText("CALX-");
        ajustar_x_menos.getBackground().setColorFilter(COLOR_3, PorterDuff.Mode.MULTIPLY);

        zoom_mas_y = new Button(this);
        zoom_mas_y.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        zoom_mas_y.setText("+Y");
        zoom_mas_y.getBackground().setColorFilter(COLOR_4, PorterDuff.Mode.MULTIPLY);

        zoom_menos_y = new Button(this);
        zoom_menos_y.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        zoom_menos_y.setText("-Y");
        zoom_menos_y.getBackground().setColorFilter(COLOR_4, PorterDuff.Mode.MULTIPLY);

        boton_cargar = new Button(this);
        boton_cargar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_cargar.setText("LOAD ");
        boton_cargar.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);
        // LOAD stays disabled until a file has been chosen, or until a capture is stopped in file
        // mode.
        boton_cargar.setEnabled(false);

        modo_mas = new Button(this);
        modo_mas.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        modo_mas.setText("TIME/DIV.-");
        modo_mas.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);

        modo_menos = new Button(this);
        modo_menos.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        modo_menos.setText("TIME/DIV.+");
        modo_menos.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);

        ajustar_cero_mas = new Button(this);
        ajustar_cero_mas.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        ajustar_cero_mas.setText("CAL.0+");
        ajustar_cero_mas.getBackground().setColorFilter(COLOR_3, PorterDuff.Mode.MULTIPLY);

        ajustar_cero_menos = new Button(this);
        ajustar_cero_menos.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        ajustar_cero_menos.setText("CAL.0-");
        ajustar_cero_menos.getBackground().setColorFilter(COLOR_3, PorterDuff.Mode.MULTIPLY);

        boton_avance_derecha = new Button(this);
        boton_avance_derecha.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_avance_derecha.setText("<<");
        boton_avance_derecha.getBackground().setColorFilter(COLOR_4, PorterDuff.Mode.MULTIPLY);
        boton_avance_derecha.setEnabled(true);

        boton_avance_izquierda = new Button(this);
        boton_avance_izquierda.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_avance_izquierda.setText(">>");
        boton_avance_izquierda.getBackground().setColorFilter(COLOR_4, PorterDuff.Mode.MULTIPLY);
        boton_avance_izquierda.setEnabled(true);

        //------------------ Struct of the spectrogram Graphic ----------------------
        grafica_sonograma = new Sonograma(this);

        // Cremallera / Slider bar
        cremallera = new SeekBar(this);
        // setPaddingRelative exists only from API 17, so older devices skip the padding.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            cremallera.setPaddingRelative(10,10,10,10);
        // An alpha of 10 out of 255 leaves the thumb almost invisible.
        cremallera.getThumb().setAlpha(10);
        // Slider positions are 0..1000, and they are copied into desplazar.
        cremallera.setMax(1000);

        // Distribución de los botones
        linear_layout_fila_1_i.addView(capturar,parametro_botones);
        linear_layout_fila_2_i.addView(sonograma,parametro_botones);
        linear_layout_fila_3_i.addView(modo_mas,parametro_botones);
        linear_layout_fila_4_i.addView(ajustar_cero_menos,parametro_botones);
        linear_layout_fila_5_i.addView(ajustar_x_menos,parametro_botones);
        linear_layout_fila_6_i.addView(zoom_menos_y,parametro_botones);
        linear_layout_fila_7_i.addView(boton_avance_derecha,parametro_botones);

        linear_layout_fila_1_d.addView(boton_cargar,parametro_botones);
        linear_layout_fila_2_d.addView(boton_cero,parametro_botones);
        linear_layout_fila_3_d.addView(modo_menos,parametro_botones);
        linear_layout_fila_4_d.addView(ajustar_cero_mas,parametro_botones);
        linear_layout_fila_5_d.addView(ajustar_x_mas,parametro_botones);
        linear_layout_fila_6_d.addView(zoom_mas_y,parametro_botones);
        linear_layout_fila_7_d.addView(boton_avance_izquierda,parametro_botones);

        // Distributing the left side of the container
        LinearLayout.LayoutParams parametro_cremallera = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        parametro_cremallera.weight = 1;

        LinearLayout.LayoutParams parametro_sonograma = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        parametro_sonograma.weight= 9;

        linear_layout_izquierdo.addView(cremallera,parametro_cremallera);
        linear_layout_izquierdo.addView(grafica_sonograma,parametro_sonograma);

        // Ubicación del lienzo de la gráfica -------------------------------------------------------
        linear_layout_principal.addView(linear_layout_izquierdo);
        linear_layout_principal.addView(linear_layout_centro);
        linear_layout_principal.addView(linear_layout_derecho);

        return linear_layout_principal;
    }

    /**
     * Permite escoger un archivo de sonido que sistema pueda leer
     * Al ejecutarse esta función se llama al apartado FolderActividad que contiene un buscador / visualizador
     * de las distintas carpetas que tiene el dispositivo.
     */
    public void escogerSonido(){
        // FolderActividad is started on top of this activity, which is not finished.
        Intent i = new Intent(this, FolderActividad.class);
        this.startActivity(i);
    }

    /**
     * A través de esta función, todos los eventos relacionados con los diferentes botones del
     * programa se activan y son manejados.
     * El método tiene implementado todos los eventos.
     */
    private void eventosGui(){
        //------------------- Funcionamiento de los Botones del sistema ------------------------
        capturar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //Activar el botón y actualizar información.
                if ((AlmacenDatosRAM.ESTADO == 1) ^ ((AlmacenDatosRAM.ESTADO == 2) &
                        (capturar.getText()!="CHOOSE")) ){
                    // The button toggles between CAPTURE and STOP. Starting a capture hides the
                    // current sonogram and disables LOAD.
                    if (capturar.getText()=="CAPTURE"){
                        AlmacenDatosRAM.ESTADO = 1;
                        grafica_sonograma.desplegarSonograma(false);
                        boton_cargar.setEnabled(false);
                        captura_sonido.captura();
                        capturar.setText("STOP");
                    }
                    else{
                        capturar.setText("CAPTURE");
                        captura_sonido.detener();
                        // After a stop, capturar stays disabled until SONOGRAM is pressed, so a
                        // new capture cannot begin before the result is shown.
                        capturar.setEnabled(false);
                        sonograma.setEnabled(true);
                        // ESTADO is tested before it is overwritten, so LOAD is re-enabled only
                        // when the activity was already in file mode, not after a live capture.
                        if (AlmacenDatosRAM.ESTADO==2)
                            boton_cargar.setEnabled(true);
                        AlmacenDatosRAM.ESTADO = 2;
                    }
                }

                // This check runs after the block above. A stop there leaves the label at CAPTURE,
                // so the two branches do not both act on one click.
                if (AlmacenDatosRAM.ESTADO == 2 && capturar.getText()=="CHOOSE" ) {
                    escogerSonido();
                    // LOAD is enabled before the user returns from the file browser, so it can be
                    // pressed as soon as this activity resumes.
                    boton_cargar.setEnabled(true);
                    grafica_sonograma.desplegarSonograma(false);
                    capturar.setEnabled(false);
                }


            }
        });

        // Boton que inicia la carga del sonido y habilita el sonograma
        boton_cargar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // LOAD disables itself before starting so a second press cannot start another
                // capture, and it then hands control to SONOGRAM.
                boton_cargar.setEnabled(false);
                captura_sonido.captura();
                sonograma.setEnabled(true);

            }
        });

        // Boton que despliega el sonograma y vuelve a habilitar la captura
        sonograma.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                sonograma.setEnabled(false);

                // This is the only place that re-enables capturar after a stop, which closes the
                // cycle capture, stop, sonogram.
                capturar.setEnabled(true);
                grafica_sonograma.desplegarSonograma(true);

            }
        });

        //Determinación del Cero del sensor
        boton_cero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                grafica_sonograma.definirCero(true);
            }
        });

        //Amplificar el sonograma en un modo 2
        zoom_mas_y.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The factors 2 and 0.5 are inverses, so +Y followed by -Y returns to the previous
                // scale.
                grafica_sonograma.escalaY(2);
            }
        });

        //Amplificar el sonograma en un modo 0.5
        zoom_menos_y.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                grafica_sonograma.escalaY(0.5);
            }
        });

        //Modo de funcionamiento + RAPIDO
        modo_mas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // funcion cycles from 1 to 12 and wraps, so pressing at 12 gives 1.
                funcion++;
                if(funcion>12) funcion=1;
                grafica_sonograma.modoFuncionamiento(funcion);
            }
        });

        //Modo de funcionamiento + LENTO
        modo_menos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Unlike the other button, this one does not wrap: at 1 it stays at 1.
                funcion--;
                if(funcion>12) funcion=1;
                if(funcion<1) funcion=1;
                grafica_sonograma.modoFuncionamiento(funcion);
            }
        });

        //Ajustar el cero / offset + {SUBIR}
        ajustar_cero_mas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each press moves the offset by a fixed step of 0.1, and the CAL.0- button uses
                // the same step.
                grafica_sonograma.ajustarCeroMas(0.1f);
            }
        });

        //Ajustar el cero / offset - {BAJAR}
        ajustar_cero_menos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                grafica_sonograma.ajustarCeroMenos(0.1f);
            }
        });

        //Ajustar aumentar el intervalo de captura
        ajustar_x_mas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This uses the same 0.1 step as CALX-, so one press of each cancels out.
                grafica_sonograma.ajustarXMas(0.1f);
            }
        });

        //Ajustar disminuir el intervalo de captura
        ajustar_x_menos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                grafica_sonograma.ajustarXMenos(0.1f);
            }
        });

        //Mueve el gráfico obtenido, hacia la derecha
        boton_avance_derecha.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Avanza mientras el desplazamiento no sea negativo
                if ((desplazar>0) ^ (desplazar==0)){
                    desplazar++;
                    grafica_sonograma.desplazarSonograma(desplazar);
                }
            }
        });

        //Mueve el gráfico obtenido, hacia la Izquierda
        boton_avance_izquierda.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This stops at 0, so desplazar never goes negative through this button.
                if (desplazar>0){
                    desplazar--;
                    grafica_sonograma.desplazarSonograma(desplazar);
                }
            }
        });

        // Se define el evento para la cremallera
        cremallera.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int progressChanged = 0;
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser){
                progressChanged = progress;
                // The slider overwrites desplazar, so the arrow buttons continue from the slider
                // position. The arrows do not move the slider, so the two can differ until the
                // slider is touched again.
                grafica_sonograma.desplazarSonograma(cremallera.getProgress());
                desplazar = cremallera.getProgress();
            }
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

    }


    /**
     * Función empleada para casos en los cuales el aplicativo queda en Background
     */
    @Override
    protected void onPause() {
        super.onPause();
        wakelock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakelock.acquire();
    }

    /**
     * Función empleada para casos en los cuales el aplicativo es destruido
     */
    @Override
    protected void onDestroy() {
        // A capture still running lets go of the microphone.
        captura_sonido.detener();
        super.onDestroy();
    }

    /**
     * Handles the back key by showing the exit dialog.
     * @param keyCode is the code of the button pressed
     * @param event  the key event
     * @return true if the back key was handled here, otherwise the default handling result.
     */
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // The back key is consumed here, and exiting is left to the dialog. Returning true stops
        // the default back handling from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialogo_salir = new DialogoSalirHorizontal(this);
            dialogo_salir.mostrarPopMenuCoeficientes();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
