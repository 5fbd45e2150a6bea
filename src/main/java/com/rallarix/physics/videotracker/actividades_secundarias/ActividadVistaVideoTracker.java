/*
 * Runs a landscape video-tracking screen in which the user chooses a video in another activity,
 * loads it into a Videograma, switches to a DibujogramaEscalado to set axes, calibration and the
 * zero instant, then steps through frames saving points before opening ActividadAnalisis. State is
 * shared with the rest of the program through static fields of AlmacenDatosVideoTracker (path,
 * fps, paso, tiempo, frame_actual) and the arrays of AlmacenDatosRAM. The click handlers branch on
 * each button's current label, so the labels CHOOSE/LOAD, MEASURE/ANALYZE and ZERO/SAVE DATA act
 * as the workflow stages, and regresarEstadoInicial puts them back. onCreate must build the
 * buttons before the layout that holds them, and the popup before any handler that reads its
 * fields can run.
 */
package com.rallarix.physics.videotracker.actividades_secundarias;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rallarix.physics.R;
import com.rallarix.physics.videotracker.analisis.ActividadAnalisis;
import com.rallarix.physics.videotracker.componentes.DibujogramaEscalado;
import com.rallarix.physics.videotracker.componentes.Videograma;
import com.rallarix.physics.videotracker.datos.AlmacenDatosRAM;
import com.rallarix.physics.videotracker.datos.AlmacenDatosVideoTracker;
import com.rallarix.physics.videotracker.manejadores_archivos.FolderActividad;
import com.rallarix.physics.videotracker.utilidades.DialogoSalirHorizontal;

/**
 * Single activity that owns both video views, the right-hand control panel and the calibration
 * popup, and wires them together through click handlers and confirmation dialogs.
 */
public class ActividadVistaVideoTracker extends Activity {

    /**
     * Both start as plain Holo buttons from crearElementosGUI; CHOOSE is enabled from the start
     * and flips to LOAD after the chooser is opened, while CALIBRATE is enabled only once MEASURE
     * has swapped in the drawing view.
     */
    private Button boton_cargar;
    private Button boton_calibrar;

    private Button boton_ejes;
    private Button boton_medir;
    private Button boton_nuevo;
    private Button boton_cero;

    /**
     * Frame-stepping buttons: the single-step pair and the multi-step pair are enabled together on
     * MEASURE, but after the YES in the warning dialog only the single-step pair stays usable.
     */
    private Button boton_desplazar_adelante;
    private Button boton_desplazar_adelante_adelante;
    private Button boton_desplazar_atras;
    private Button boton_desplazar_atras_atras;

    /**
     * indice_dato is the slot of the last saved point, with -1 meaning none saved yet;
     * numero_datos is always indice_dato + 1 after a save, and both are reset by
     * regresarEstadoInicial.
     */
    private int numero_datos;
    private int indice_dato = -1;

    /**
     * Screen size in pixels from gestionarResolucion; alto sets the loaded video's height and
     * ancho sets the width of every dialog's text.
     */
    private int alto;
    private int ancho;

    /**
     * Inflated once in guiPopMenu and reused as the content of popup_coeficientes on every
     * CALIBRATE click, so typed values persist between openings.
     */
    private View popupView_coeficientes;
    private PopupWindow popup_coeficientes;

    /**
     * Input fields inside the popup, read by aceptarValoresCalibracion; edit_text_fps is also
     * overwritten with the suggested fps when MEASURE succeeds.
     */
    private EditText edit_text_m;
    private EditText edit_text_paso_en_frames;
    private EditText edit_text_fps;


    /**
     * Neither view is placed by creacionGUI; videograma is added on LOAD and dibujograma on
     * MEASURE, and regresarEstadoInicial swaps dibujograma for a new instance.
     */
    private DibujogramaEscalado dibujograma;
    private Videograma videograma;
    /**
     * Left pane whose child at index 0 is switched between videograma and dibujograma.
     */
    private LinearLayout linear_layout_video;


    // Mantener la pantalla encendida
    protected PowerManager.WakeLock wakelock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: screen size first because dialogs and video sizing read it, then buttons,
        // then the layout that adds them, then listeners, then the popup whose fields the
        // listeners use.
        super.onCreate(savedInstanceState);
        gestionarResolucion();
        // Milliseconds between sampled frames, e.g. fps 30 and paso_frames 1 give 1000/30*1 =
        // 33.33 ms, and paso_frames 2 gives 66.67 ms; the 1000d keeps this a double division, so a
        // zero fps yields Infinity rather than an exception.
        AlmacenDatosVideoTracker.paso = (1000d / AlmacenDatosVideoTracker.fps)*AlmacenDatosVideoTracker.paso_frames;
        crearElementosGUI();
        setContentView(creacionGUI());
        eventosGUI();
        guiPopMenu();
        // The panel layout splits the screen horizontally 80/20, which is laid out for landscape.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen on, dimmed, while the lock is held.
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
        // The lock is held from onResume to onPause.
    }

    /**
     * Records the display size at creation time into alto and ancho; the smaller side is picked as
     * a reference dimension.
     */
    private void gestionarResolucion(){

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        alto = metrics.heightPixels;
        ancho = metrics.widthPixels;

        int dimension_referencia;

        if(alto > ancho ){
            dimension_referencia = ancho;
        } else {
            dimension_referencia = alto;
        }

        int margen = (int) (0.01*dimension_referencia);
    }

    /**
     * Every button gets the same style, black text, sized from AlmacenDatosRAM.dimension_letras
     * and tinted yellow; all except CHOOSE start disabled, so the workflow can only begin by
     * choosing a video.
     */
    private void crearElementosGUI() {

        boton_cargar = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_cargar.setTextColor(Color.BLACK);
        boton_cargar.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_cargar.setText("CHOOSE");
        // MULTIPLY keeps the red and green channels of the default background and scales blue by
        // 100/255, about 39%, which gives the yellow tint.
        boton_cargar.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        boton_calibrar = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_calibrar.setTextColor(Color.BLACK);
        boton_calibrar.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_calibrar.setText("CALIBRATE");
        boton_calibrar.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_calibrar.setEnabled(false);

        boton_desplazar_adelante = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_desplazar_adelante.setTextColor(Color.BLACK);
        boton_desplazar_adelante.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_desplazar_adelante.setText(">");
        boton_desplazar_adelante.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_desplazar_adelante.setEnabled(false);

        boton_desplazar_atras = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_desplazar_atras.setTextColor(Color.BLACK);
        boton_desplazar_atras.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_desplazar_atras.setText("<");
        boton_desplazar_atras.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_desplazar_atras.setEnabled(false);

        boton_desplazar_adelante_adelante = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_desplazar_adelante_adelante.setTextColor(Color.BLACK);
        boton_desplazar_adelante_adelante.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_desplazar_adelante_adelante.setText(">>");
        boton_desplazar_adelante_adelante.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_desplazar_adelante_adelante.setEnabled(false);

        boton_desplazar_atras_atras = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_desplazar_atras_atras.setTextColor(Color.BLACK);
        boton_desplazar_atras_atras.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_desplazar_atras_atras.setText("<<");
        boton_desplazar_atras_atras.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_desplazar_atras_atras.setEnabled(false);

        boton_ejes = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_ejes.setTextColor(Color.BLACK);
        boton_ejes.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_ejes.setText("AXES");
        boton_ejes.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_ejes.setEnabled(false);

        boton_medir = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_medir.setTextColor(Color.BLACK);
        boton_medir.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_medir.setText("MEASURE");
        boton_medir.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_medir.setEnabled(false);

        boton_nuevo = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_nuevo.setTextColor(Color.BLACK);
        boton_nuevo.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_nuevo.setText("NEW");
        boton_nuevo.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_nuevo.setEnabled(false);

        boton_cero = new Button(this, null, 0, android.R.style.Widget_Holo_Light_Button);
        boton_cero.setTextColor(Color.BLACK);
        boton_cero.setTextSize(TypedValue.COMPLEX_UNIT_SP,AlmacenDatosRAM.dimension_letras);
        boton_cero.setText("ZERO");
        boton_cero.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);
        boton_cero.setEnabled(false);

    }

    /**
     * Builds the view tree: a horizontal root with weightSum 10 gives the video pane weight 8
     * (80%) and the panel weight 2 (20%), and the panel holds eight rows of weight 1 each, so each
     * row gets one eighth of its height.
     */
    private LinearLayout creacionGUI() {


        LinearLayout.LayoutParams params;

        LinearLayout linear_layout_principal = new LinearLayout(this);
        linear_layout_principal.setOrientation(LinearLayout.HORIZONTAL);
        linear_layout_principal.setBackgroundColor(Color.WHITE);
        linear_layout_principal.setWeightSum(10);

        linear_layout_video = new LinearLayout(this);
        linear_layout_video.setOrientation(LinearLayout.VERTICAL);
        linear_layout_video.setWeightSum(1);

        LinearLayout linear_layout_tablero = new LinearLayout(this);
        linear_layout_tablero.setOrientation(LinearLayout.VERTICAL);
        linear_layout_tablero.setBackgroundColor(Color.rgb(220, 156, 80));
        linear_layout_tablero.setWeightSum(8);

        LinearLayout linear_layout_fila_1 = new LinearLayout(this);
        linear_layout_fila_1.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_fila_2 = new LinearLayout(this);
        linear_layout_fila_2.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_fila_3 = new LinearLayout(this);
        linear_layout_fila_3.setOrientation(LinearLayout.HORIZONTAL);
        // Rows 3 and 6 hold two buttons, so weightSum 2 splits them half and half; the other rows
        // hold one button of weight 1 that takes the whole row.
        linear_layout_fila_3.setWeightSum(2);

        LinearLayout linear_layout_fila_4 = new LinearLayout(this);
        linear_layout_fila_4.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_fila_5 = new LinearLayout(this);
        linear_layout_fila_5.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_fila_6 = new LinearLayout(this);
        linear_layout_fila_6.setOrientation(LinearLayout.HORIZONTAL);
        linear_layout_fila_6.setWeightSum(2);

        LinearLayout linear_layout_fila_7 = new LinearLayout(this);
        linear_layout_fila_7.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_fila_8 = new LinearLayout(this);
        linear_layout_fila_8.setOrientation(LinearLayout.HORIZONTAL);


        // LAYOUT VIDEO (Izquierda)
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        // Width 0 with a weight lets LinearLayout hand out the width purely by weight, e.g. on a
        // 1920 px wide screen the video pane gets 1536 px and the panel 384 px.
        params.weight = 8;
        params.gravity = Gravity.CENTER;
        linear_layout_video.setLayoutParams(params);
        linear_layout_principal.addView(linear_layout_video);

        // LAYOUT TABLERO (Derecha)
        params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 2;
        params.gravity = Gravity.CENTER;
        linear_layout_tablero.setLayoutParams(params);
        linear_layout_principal.addView(linear_layout_tablero);

        // PARAMETROS GENERALES
        params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                0
        );
        // One params object with height 0 and weight 1 is shared by all eight rows, which gives
        // them equal heights.
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        // FORMA DEL TABLERO
        linear_layout_tablero.addView(linear_layout_fila_1, params);
        linear_layout_tablero.addView(linear_layout_fila_2, params);
        linear_layout_tablero.addView(linear_layout_fila_3, params);
        linear_layout_tablero.addView(linear_layout_fila_4, params);
        linear_layout_tablero.addView(linear_layout_fila_5, params);
        linear_layout_tablero.addView(linear_layout_fila_6, params);
        linear_layout_tablero.addView(linear_layout_fila_7, params);
        linear_layout_tablero.addView(linear_layout_fila_8, params);




        // PARAMETROS GENERALES
        params = new LinearLayout.LayoutParams(
                0,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        params.weight = 1;
        params.gravity = Gravity.CENTER;

        // AGREGANDO AL TABLERO

        linear_layout_fila_1.addView(boton_cargar, params);
        linear_layout_fila_2.addView(boton_medir, params);

        linear_layout_fila_3.addView(boton_desplazar_adelante_adelante, params);
        linear_layout_fila_3.addView(boton_desplazar_atras_atras, params);

        linear_layout_fila_4.addView(boton_calibrar, params);
        linear_layout_fila_5.addView(boton_ejes, params);

        linear_layout_fila_6.addView(boton_desplazar_adelante, params);
        linear_layout_fila_6.addView(boton_desplazar_atras, params);

        linear_layout_fila_7.addView(boton_cero, params);
        linear_layout_fila_8.addView(boton_nuevo, params);



        videograma = new Videograma(this);
        dibujograma = new DibujogramaEscalado(this);


        // Placeholder size only; the LOAD branch replaces width and height with values computed
        // from the video's aspect ratio.
        params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        videograma.setLayoutParams(params);

        params= new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.weight = 1;
        params.gravity = Gravity.CENTER;
        dibujograma.setLayoutParams(params);


        return linear_layout_principal;
    }


    /**
     * Opens FolderActividad on top of this activity; the LOAD branch afterwards reads
     * AlmacenDatosVideoTracker.path and loads only when it is not empty.
     */
    public void escogerVideo(){
        Intent crearActividad = new Intent(this,
                FolderActividad.class);
        startActivity(crearActividad);
    }

    /**
     * All handlers are registered here once; they read the layout fields and the popup fields,
     * which exist by the time the first click can be delivered.
     */
    private void eventosGUI() {



        boton_cargar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // ESCOGER VIDEO
                if (boton_cargar.getText()=="CHOOSE"){

                    // Both flags are raised before the chooser opens, and the label switches to
                    // LOAD so the next click takes the loading branch.
                    AlmacenDatosVideoTracker.desplegar_fps = true;
                    AlmacenDatosVideoTracker.calcular_fps = true;
                    escogerVideo();
                    boton_cargar.setText("LOAD");

                }

                // CARGAR VIDEO EN CELL
                else {

                    // Without a chosen path the else branch shows a red toast and returns the
                    // label to CHOOSE, so the user must go through the chooser again.
                    if (AlmacenDatosVideoTracker.path != ""){

                        videograma.cargarVideo(AlmacenDatosVideoTracker.path);

                        // The height leaves 20 px of the screen height free and the width keeps
                        // the video's aspect ratio, e.g. alto 1080 with a 1920x1080 video gives
                        // 1060 and 1060*1.7778 = 1884.
                        int nueva_altura = alto - 20;
                        int nueva_anchura;


                        // The 1f forces float division; with ints only, 1920/1080 would be 1 and
                        // the video would be drawn square.
                        nueva_anchura = (int)(nueva_altura*(1f*AlmacenDatosVideoTracker.ancho_video/AlmacenDatosVideoTracker.alto_video));



                        // The cast holds because creacionGUI gave videograma
                        // LinearLayout.LayoutParams.
                        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) videograma.getLayoutParams();
                        lparams.width = nueva_anchura;
                        lparams.height = nueva_altura;
                        videograma.setLayoutParams(lparams);




                        linear_layout_video.addView(videograma);

                        // After a load only MEASURE is enabled, so calibration and stepping wait
                        // for the frame view.
                        boton_cargar.setEnabled(false);
                        boton_medir.setEnabled(true);

                    } else {

                        Context context = getApplicationContext();

                        CharSequence text = Html.fromHtml( "<font color='#ff0000' ><b> MUST CHOOSE VIDEO</b></font>");
                        int duration = Toast.LENGTH_SHORT;

                        Toast toast = Toast.makeText(context, text, duration);
                        toast.show();

                        boton_cargar.setText("CHOOSE");
                    }


                }

            }
        });

        // BOTON DE CALIBRACION
        boton_calibrar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                 // CALIBRATE puts the drawing into move state 3 and opens the popup; AXES uses 1,
                 // ZERO uses 2, and aceptarValoresCalibracion sets it back to 0.
                 dibujograma.estado_move = 3;
                mostrarPopMenuCoeficientes();

            }
        });

        // BOTON GESTION DE AXES
        boton_ejes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dibujograma.estado_move = 1;
            }
        });

        // BOTON MEDICION
        boton_medir.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v){

                    // The MEASURE branch resets the shared time, prepares the drawing and rewinds
                    // the video before checking for a frame.
                    if (boton_medir.getText()=="MEASURE"){

                        AlmacenDatosVideoTracker.tiempo = 0;
                        // Preparando el videograma para el seguimiento
                        videograma.desplegarDibujograma();
                        videograma.irPrincipio();
                        // Si ya hemos podido cargar el frame

                        if(AlmacenDatosVideoTracker.frame_actual != null){

                            // CAMBIAR VIDEO POR VIDEOGRAMA
                            linear_layout_video.removeView(videograma);
                            // Index 0 keeps the drawing as the first child of the video pane,
                            // where the later branch looks for it with indexOfChild.
                            linear_layout_video.addView(dibujograma, 0);

                            // HABILITANDO BOTONES
                            boton_desplazar_adelante_adelante.setEnabled(true);
                            boton_desplazar_atras_atras.setEnabled(true);
                            boton_ejes.setEnabled(true);
                            boton_calibrar.setEnabled(true);
                            boton_desplazar_adelante.setEnabled(true);
                            boton_desplazar_atras.setEnabled(true);
                            boton_cero.setEnabled(true);

                            String mensaje="";

                            // Rounds the measured fps to two decimals, e.g. 29.97002 gives
                            // Math.round(2997.002) = 2997 and then 29.97.
                            mensaje +=""+(double)Math.round(AlmacenDatosVideoTracker.fps1*100.0)/100.0;
                            // Desplegando el valor sugerido de fps
                            edit_text_fps.setText(mensaje);
                            // With the field disabled, aceptarValoresCalibracion reads this
                            // suggested value instead of one typed by the user.
                            edit_text_fps.setEnabled(false);
                            // MEASURE stays disabled until guardarDato has stored more than three
                            // points, by which time its label has been changed to ANALYZE.
                            boton_medir.setEnabled(false);

                        }

                    } else {

                            // SI AUN ESTAMOS EN DIBUJOGRAMA
                            if (linear_layout_video.indexOfChild(dibujograma)==0 && boton_medir.getText()!="ANALYZE"){
                                linear_layout_video.removeView(dibujograma);
                                linear_layout_video.addView(videograma, 0);
                            }

                            if (boton_medir.getText()=="ANALYZE"){
                                mensajeAceptacionAnalisis();
                            }
                            // Deshabilitando botones
                            boton_ejes.setEnabled(false);
                            boton_calibrar.setEnabled(false);
                            boton_desplazar_adelante.setEnabled(false);
                            boton_desplazar_atras.setEnabled(false);
                            videograma.seguir();

                        }

                }
        });

        // NUEVO PROCESO DE MEDICION
        boton_nuevo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){

                // Confirmar antes de reiniciar
                mensajeAceptacionNuevo();

            }
        });


        // AVANZA VARIOS FRAMES
        boton_desplazar_adelante_adelante.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                videograma.haciaAdelanteAdelante();
            }
        });

        // RETROCEDE VARIOS FRAMES
        boton_desplazar_atras_atras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                videograma.haciaAtrasAtras();
            }
        });


        // AVANZA
        boton_desplazar_adelante.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                videograma.haciaAdelante();
            }
        });

        // RETROCEDE
        boton_desplazar_atras.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Only backward single steps are guarded, so the shared time cannot be stepped
                // below zero from this button; the other step buttons call Videograma directly.
                if (AlmacenDatosVideoTracker.tiempo > 0){
                    videograma.haciaAtras();
                }
            }
        });

        // PULSAMOS CERO (calibracion/guardar datos)
        boton_cero.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // show() in avisoImportante returns at once, so the popup values are read and the
                // move state set to 2 before the user answers the warning; the later estado_move =
                // 2 overrides the 0 that aceptarValoresCalibracion sets.
                if (boton_cero.getText()=="ZERO"){
                    avisoImportante();
                    aceptarValoresCalibracion();
                    dibujograma.estado_move = 2;
                } else {
                    // Once the label is SAVE DATA, each click asks for confirmation and then
                    // stores the current point.
                    mensajeAceptacionDatos();
                }
            }
        });
    }

    public void onRetart() {
        super.onRestart();
    }

    @Override
    protected void onPause() {
        // Wake locks are reference counted by default, so this release has to be matched one for
        // one with the acquire in onResume.
        super.onPause();
        wakelock.release();
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakelock.acquire();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared path means a new instance of this screen finds no video and takes
        // the MUST CHOOSE branch until a path is set again.
        AlmacenDatosVideoTracker.path="";
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed so the activity does not finish directly; the exit dialog is shown
        // instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogoSalirHorizontal dialogo_salir = new DialogoSalirHorizontal(this);
            dialogo_salir.mostrarPopMenuCoeficientes();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Inflates the calibration layout once, labels its fields and fills the defaults: 0.2 m for
     * the calibrator line, 30.0 fps and a step of 1 frame.
     */
    private void guiPopMenu(){

        LayoutInflater layoutInflater = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);
        popupView_coeficientes = layoutInflater.inflate(R.layout.popup_menu_calibracion, null);
        // Created empty; mostrarPopMenuCoeficientes sets the size and content view each time it is
        // shown.
        popup_coeficientes = new PopupWindow(this);


        // text_1 is only restyled, so its wording comes from the layout resource.
        TextView label_mensaje_1 = (TextView) popupView_coeficientes.findViewById(R.id.text_1);
        label_mensaje_1.setTextSize(AlmacenDatosRAM.dimension_letras);
        label_mensaje_1.setTextColor(Color.YELLOW);


        TextView label_valor_m = (TextView) popupView_coeficientes.findViewById(R.id.text_2);
        label_valor_m.setText("  Calibrator line (m)    ");
        label_valor_m.setTextSize(AlmacenDatosRAM.dimension_letras);
        label_valor_m.setTextColor(Color.YELLOW);


        edit_text_m = (EditText) popupView_coeficientes.findViewById(R.id.text_3);
        edit_text_m.setText("0.2");
        edit_text_m.setTextSize(AlmacenDatosRAM.dimension_letras);


        TextView label_fps = (TextView) popupView_coeficientes.findViewById(R.id.text_4);
        label_fps.setText("  frame/s (fps)  ");
        label_fps.setTextSize(AlmacenDatosRAM.dimension_letras);
        label_fps.setTextColor(Color.YELLOW);



        edit_text_fps = (EditText) popupView_coeficientes.findViewById(R.id.text_5);
        edit_text_fps.setText("30.0");
        edit_text_fps.setTextSize(AlmacenDatosRAM.dimension_letras);


        TextView label_valor_s = (TextView) popupView_coeficientes.findViewById(R.id.text_6);
        label_valor_s.setText("  Step in frame  ");
        label_valor_s.setTextSize(AlmacenDatosRAM.dimension_letras);
        label_valor_s.setTextColor(Color.YELLOW);

        edit_text_paso_en_frames = (EditText) popupView_coeficientes.findViewById(R.id.text_7);
        edit_text_paso_en_frames.setText("1");
        edit_text_paso_en_frames.setTextSize(AlmacenDatosRAM.dimension_letras);


    }

    /**
     * The popup wraps its content and is centred on screen; setFocusable(true) lets its EditTexts
     * take keyboard input while it is open.
     */
    private void mostrarPopMenuCoeficientes(){

        popup_coeficientes.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup_coeficientes.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        popup_coeficientes.setContentView(popupView_coeficientes);
        popup_coeficientes.setFocusable(true);
        popup_coeficientes.showAtLocation(popupView_coeficientes, Gravity.CENTER, 0, 0);

    }

    /**
     * Reads the three popup fields. An empty or non-numeric field makes valueOf throw
     * NumberFormatException; the fields read before it are kept and the rest keep their values.
     */
    private void aceptarValoresCalibracion(){

        String valor;
        double valor_calibracion;

        try {
            valor = edit_text_m.getText().toString();
            valor_calibracion = Double.valueOf(valor);
            // The calibration length is assigned before the next field is parsed, so a bad step or
            // fps value still leaves the new length in place.
            dibujograma.valor_calibracion = valor_calibracion;

            valor = edit_text_paso_en_frames.getText().toString();
            int valor_calibracion_valor_paso_en_frames = Integer.valueOf(valor);

            valor = edit_text_fps.getText().toString();
            double valor_calibracion_valor_fps = Double.valueOf(valor);

            // Same formula as in onCreate but with the popup values, e.g. a step of 2 at 30 fps
            // gives 2*(1000/30) = 66.67 ms; a step such as "1.5" fails Integer.valueOf and leaves
            // paso unchanged.
            AlmacenDatosVideoTracker.paso = valor_calibracion_valor_paso_en_frames*(1000.0/valor_calibracion_valor_fps);
        } catch (NumberFormatException e) {
        }

        // Regresamos el estado a inmoviles
        dibujograma.estado_move = 0;
    }

    private void avisoImportante(){
        // The dialog is built only when SDK_INT is above 18; on older releases nothing is shown,
        // so the YES handler that moves the workflow to ANALYZE and SAVE DATA never runs.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            Spanned spannedValue = Html.fromHtml(advertencia());
            ScrollView scroller = new ScrollView(this);
            TextView aviso = new TextView(getApplicationContext());
            aviso.setText(spannedValue);
            aviso.setTextSize(TypedValue.COMPLEX_UNIT_SP, AlmacenDatosRAM.dimension_letras*1.5f);
            aviso.setLineSpacing(8f, 1f);
            aviso.setPadding(20,20,20,20);

            AlertDialog.Builder constructor=new AlertDialog.Builder(this);
            TextView title = new TextView(this);
            title.setText("WARNING");
            title.setBackgroundColor(Color.rgb(255,130,0));
            title.setPadding(10, 10, 10, 10);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.YELLOW);
            title.setTextSize(AlmacenDatosRAM.dimension_letras*2);
            constructor.setCustomTitle(title);

            LinearLayout.LayoutParams layout  = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The text is 60% of the screen width, e.g. 1152 px on a 1920 px screen, inside a
            // ScrollView so long text can scroll.
            layout.width = (int)(ancho*0.6f);



            scroller.addView(aviso, layout);
            constructor.setView(scroller);
            // YES fixes the configuration: it resets time, disables multi-step, AXES and
            // CALIBRATE, enables NEW, and relabels MEASURE to ANALYZE and ZERO to SAVE DATA; the
            // single-step buttons stay enabled for moving between points to save.
            constructor.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    AlmacenDatosVideoTracker.tiempo = 0;
                    boton_desplazar_adelante_adelante.setEnabled(false);
                    boton_desplazar_atras_atras.setEnabled(false);
                    boton_ejes.setEnabled(false);
                    boton_calibrar.setEnabled(false);
                    boton_nuevo.setEnabled(true);
                    boton_medir.setText("ANALYZE");
                    boton_cero.setText("SAVE DATA");
                }
            });
            // NO only closes the dialog, so the labels stay and calibration, axes and zero can be
            // set again.
            constructor.setNegativeButton("NOT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialogo = constructor.create();
            // Not cancelable, so the dialog closes only through YES or NOT.
            dialogo.setCancelable(false);
            dialogo.show();

            // AlertDialog.getButton returns the buttons only after show(), so they are styled
            // after showing the dialog.
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, AlmacenDatosRAM.dimension_letras*1.5f);
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor( Color.rgb(200,200,0));
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, AlmacenDatosRAM.dimension_letras*1.5f);
            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor( Color.rgb(100,200,0));
            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        }
    }

    /**
     * HTML for Html.fromHtml, with white text for the dialog's body.
     */
    private String advertencia(){
        return "<body><FONT COLOR=#FFFFFF>¿<B>ARE YOU SURE(A)</B> to have the desired configuration: correct calibration, " +
                "correct axes, zero instant position?<BR>" +
                "  <BR>\n" +
                "If you choose YES there will be no way to reconfigure, " +
                "in which case to change the configuration should reload " +
                "the video.<BR>" +
                "  <BR>\n" +
                "If you choose NO you can change the settings again.</FONT></body>";
    }

    /**
     * Returns the screen to the just-loaded stage: CHOOSE enabled, MEASURE and ZERO relabelled and
     * disabled, the drawing removed and replaced, and the saved points cleared.
     */
    private void regresarEstadoInicial(){
        // Configurando estado básico de la AUI
        boton_cargar.setEnabled(true);
        boton_cargar.setText("CHOOSE");

        boton_cero.setText("ZERO");
        boton_cero.setEnabled(false);

        boton_medir.setText("MEASURE");
        boton_medir.setEnabled(false);

        boton_desplazar_adelante.setEnabled(false);
        boton_desplazar_atras.setEnabled(false);
        boton_nuevo.setEnabled(false);
        // Quitando el dibujograma
        linear_layout_video.removeView(dibujograma);
        dibujograma.estado_move = 0;
        AlmacenDatosVideoTracker.tiempo = 0;
        // A new instance replaces the old drawing, so its instance state starts afresh for the
        // next MEASURE.
        dibujograma = new DibujogramaEscalado(this);

        // Cambiando valores internos de la actividad
        indice_dato = -1;
        numero_datos = 0;

        // Quitamos los datos que teniamos guardados
        for(int i=0; i< AlmacenDatosRAM.nn;i++){

            AlmacenDatosRAM.tt[i] = 0;
            AlmacenDatosRAM.xx[i] = 0;
            AlmacenDatosRAM.yy[i] = 0;
            AlmacenDatosRAM.y[i] = 0;
            AlmacenDatosRAM.x[i] = 0;

        }

        // Both counters go to zero only after the arrays are cleared.
        AlmacenDatosRAM.n = 0;
        AlmacenDatosRAM.nn = 0;

    }

    /**
     * Asks for confirmation before a point is stored; as with the other dialogs it shows only when
     * SDK_INT is above 18.
     */
    private void mensajeAceptacionDatos(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            Spanned spannedValue = Html.fromHtml("<FONT COLOR=#FFFFFF>Are you sure (a) </FONT>");
            ScrollView scroller = new ScrollView(this);
            TextView aviso = new TextView(getApplicationContext());
            aviso.setText(spannedValue);
            aviso.setTextSize(TypedValue.COMPLEX_UNIT_SP, AlmacenDatosRAM.dimension_letras*1.5f);
            aviso.setLineSpacing(8f, 1f);
            aviso.setPadding(20,20,20,20);

            AlertDialog.Builder constructor=new AlertDialog.Builder(this);
            TextView title = new TextView(this);
            title.setText("WARNING");
            title.setBackgroundColor(Color.rgb(255,130,0));
            title.setPadding(10, 10, 10, 10);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.YELLOW);
            title.setTextSize(AlmacenDatosRAM.dimension_letras*2);
            constructor.setCustomTitle(title);

            LinearLayout.LayoutParams layout  = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.width = (int)(ancho*0.6f);



            scroller.addView(aviso, layout);
            constructor.setView(scroller);
            constructor.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    guardarDato();
                }
            });
            constructor.setNegativeButton("NOT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialogo = constructor.create();
            dialogo.setCancelable(false);
            dialogo.show();

            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.5f*AlmacenDatosRAM.dimension_letras);
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor( Color.rgb(200,200,0));
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.5f*AlmacenDatosRAM.dimension_letras);
            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor( Color.rgb(100,200,0));
            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        }
    }

    /**
     * Confirms a full reset, since regresarEstadoInicial throws away every saved point.
     */
    private void mensajeAceptacionNuevo(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            // Html.fromHtml renders this text with the dialog's default colour.
            Spanned spannedValue = Html.fromHtml("Are you sure? You will lose the data</FONT>");
            ScrollView scroller = new ScrollView(this);
            TextView aviso = new TextView(getApplicationContext());
            aviso.setText(spannedValue);
            aviso.setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.5f*AlmacenDatosRAM.dimension_letras);
            aviso.setLineSpacing(8f, 1f);
            aviso.setPadding(20,20,20,20);

            AlertDialog.Builder constructor=new AlertDialog.Builder(this);
            TextView title = new TextView(this);
            title.setText("WARNING");
            title.setBackgroundColor(Color.rgb(255,130,0));
            title.setPadding(10, 10, 10, 10);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.YELLOW);
            title.setTextSize(AlmacenDatosRAM.dimension_letras*2);
            constructor.setCustomTitle(title);

            LinearLayout.LayoutParams layout  = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.width = (int)(ancho*0.6f);

            scroller.addView(aviso, layout);
            constructor.setView(scroller);
            constructor.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    regresarEstadoInicial();
                }
            });
            constructor.setNegativeButton("NOT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialogo = constructor.create();
            dialogo.setCancelable(false);
            dialogo.show();

            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.5f*AlmacenDatosRAM.dimension_letras);
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor( Color.rgb(200,200,0));
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.5f*AlmacenDatosRAM.dimension_letras);
            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor( Color.rgb(100,200,0));
            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        }
    }


    /**
     * YES opens the analysis screen; NOT leaves the user on this screen with the collected points
     * intact.
     */
    private void mensajeAceptacionAnalisis(){
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            Spanned spannedValue = Html.fromHtml("<FONT COLOR=#FFFFFF>Do you want to do the analysis now?");
            ScrollView scroller = new ScrollView(this);
            TextView aviso = new TextView(this);
            aviso.setText(spannedValue);
            aviso.setTextSize(TypedValue.COMPLEX_UNIT_SP, AlmacenDatosRAM.dimension_letras*1.5f);
            aviso.setLineSpacing(8f, 1f);
            aviso.setPadding(20,20,20,20);

            AlertDialog.Builder constructor=new AlertDialog.Builder(this);
            TextView title = new TextView(this);
            title.setText("WARNING");
            title.setBackgroundColor(Color.rgb(255,130,0));
            title.setPadding(10, 10, 10, 10);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(Color.YELLOW);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, AlmacenDatosRAM.dimension_letras*2);
            constructor.setCustomTitle(title);

            LinearLayout.LayoutParams layout  = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.width = (int)(ancho*0.6f);



            scroller.addView(aviso, layout);
            constructor.setView(scroller);
            constructor.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    lanzarAnalisis();
                }
            });
            constructor.setNegativeButton("NOT", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            AlertDialog dialogo = constructor.create();
            dialogo.setCancelable(false);
            dialogo.show();

            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.5f*AlmacenDatosRAM.dimension_letras);
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setBackgroundColor( Color.rgb(200,200,0));
            dialogo.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);

            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(TypedValue.COMPLEX_UNIT_SP, 1.5f*AlmacenDatosRAM.dimension_letras);
            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setBackgroundColor( Color.rgb(100,200,0));
            dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);

        }
    }

    /**
     * startActivity without finish keeps this activity on the back stack beneath the analysis
     * screen.
     */
    private void lanzarAnalisis(){
        Intent crearActividad = new Intent(this,
                ActividadAnalisis.class);
        startActivity(crearActividad);
    }

    /**
     * Appends the drawing's current position and time as the next point in AlmacenDatosRAM,
     * keeping nn equal to the number stored.
     */
    private void guardarDato(){

        // The store holds 100 points.
        if (indice_dato + 1 >= AlmacenDatosRAM.xx.length)
            return;

        // Pre-increment moves to the next free slot, e.g. the first save turns -1 into slot 0 and
        // sets numero_datos and nn to 1.
        numero_datos=(++indice_dato)+1;

        // Coordinates and time come straight from the drawing's current fields, so the point
        // stored is whatever position is shown when YES is pressed.
        AlmacenDatosRAM.xx[indice_dato] = dibujograma.x_actual;
        AlmacenDatosRAM.yy[indice_dato] = dibujograma.y_actual ;
        AlmacenDatosRAM.tt[indice_dato] = dibujograma.tiempo_actual ;
        AlmacenDatosRAM.nn = numero_datos;

        // The fourth saved point (nn = 4) is the first to re-enable the button, now labelled
        // ANALYZE, so analysis needs at least four points.
        if (AlmacenDatosRAM.nn > 3){

            boton_medir.setEnabled(true);
        }

    }


}
