/*
 * Displays a live plot of the device accelerometer, first calibrated for the current tilt and then
 * sampled over a chosen interval. onCreate builds a plotting view with a column of eight buttons,
 * registers the accelerometer and, on newer platforms, shows an information dialog.
 * onSensorChanged keeps only the latest corrected reading in fields. A worker thread started by
 * empezar copies that reading into the plotter every periodo_muestreo ms until the interval ends
 * or detener is called. It then posts updateRunnable to the UI thread, and the
 * calibrar_sensor_lineal flag decides whether that run finishes a calibration or ends a
 * measurement.
 */
package com.rallarix.physics.acelerometro.actividades_secundarias;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallarix.physics.acelerometro.componentes.GraficadorAjustableResolucion;
import com.rallarix.physics.acelerometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.acelerometro.utilidades.DialogoSalir;

/**
 * Runs as its own sampling thread through run and receives accelerometer events through
 * onSensorChanged; both share the measurement fields below.
 */
public class ActividadGraficaAceleracion extends Activity implements Runnable, SensorEventListener {

    ProgressDialog ventanaBarraProgreso;
    private GraficadorAjustableResolucion graficador;
    private Button[] botones = new Button[7];
    /**
     * Which series the plotter shows: 1 = x, 2 = y, 3 = z, 4 = magnitude, set by the four axis
     * buttons.
     */
    private int tipo = 1;
    /**
     * t is elapsed time in milliseconds, advanced by cargarDatos; intervalo is the run length in
     * seconds, cycled by the lapso button.
     */
    private double t = 0, intervalo = 5;
    private double medida_x, medida_y, medida_z, medida, medida_r;
    /**
     * Sleep between samples in milliseconds, so 50 gives 20 samples per second of plotted time.
     */
    private int periodo_muestreo = 50;
    private Thread hilo;
    /**
     * Set by detener to end the sampling loop in run; empezar and arrancar clear it before a new
     * thread starts.
     */
    private boolean pare;
    private final Handler myHandler = new Handler();
    private LinearLayout linear_layout_principal;
    private LinearLayout linear_layout_izquierdo;
    private PowerManager.WakeLock wakelock;
    private Button

            a_x, a_y, a_z, botonMagnitud, lapso, boton_modo, boton_empezar, calibrar;
    /**
     * modo alternates between 1 and 2; contador is the index of the last sample sent to the
     * plotter, reset to -1 so the first sample gets index 0.
     */
    private int modo = 1, contador = -1;
    /**
     * True from the CALIBRATE click until updateRunnable finishes the calibration; while true,
     * onSensorChanged averages tilt angles instead of removing gravity.
     */
    private boolean calibrar_sensor_lineal = false;
    /**
     * Number of readings accumulated by calibrarSensorLineal, used as the divisor for the averaged
     * angles.
     */
    private int sumador = 0;
    /**
     * The *_promedio fields hold running sums of angles, not averages; ang_x, ang_y and ang_z hold
     * the latest single-reading angles.
     */
    private float ang_x_promedio, ang_y_promedio, ang_z_promedio, ang_x, ang_y, ang_z;
    private DesplegarBarrraProgreso barra_progreso;
    private int  COLOR_1 = Color.rgb(220, 156, 80),
            COLOR_2 = Color.rgb(147, 197, 114),
            COLOR_3 = Color.rgb(255, 255, 100);
    private int contadorCalibraciones = 0;
    /**
     * Offsets added to every raw reading, set once calibration ends; they start at 0.
     */
    private double error_x, error_y, error_z;
    private int tamano_letras = AlmacenDatosRAM.dimension_letras;
    private int alto = AlmacenDatosRAM.alto;
    protected SensorManager sensorManager;
    /**
     * A continuacion se crean los objetos necesarios para poder mostrar correctamente a traves del handler propiedades
     * del UI
     **/
    final Runnable updateRunnable = new Runnable() {
        // Posted by the sampling thread after its loop ends. After a calibration run it re-enables
        // the controls, fixes the offsets and clears the flag; after a measurement run it disables
        // START.
        public void run() {
            if (calibrar_sensor_lineal) {
                boton_empezar.setEnabled(true);
                boton_modo.setEnabled(true);
                lapso.setEnabled(true);
                calcularErroresSistematicos();
                calibrar_sensor_lineal = false;
                contadorCalibraciones++;

            } else boton_empezar.setEnabled(false);
        }
    };


    /**
     * Se llama al crear la actividad.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlmacenDatosRAM.permitir_inercial = true;
        ventanaProgreso();
        creacionElementosGUI(); //crear botones,textos y demás elementos del GUI
        setContentView(crearGUI()); //creacion GUI propiamente dicho
        eventos();//crear eventos un listener de clicks
        captarSensor(this);
        /** el wakelock permite que no se bloquee la pantalla al ingreso a esta actividad**/
        PowerManager pm = (PowerManager) getSystemService(this.POWER_SERVICE);
        // The screen is kept on but may dim while this activity takes readings; the lock is held
        // from onResume to onPause.
        wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
        // The information dialog is shown only on API levels above 18.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2) {
            advertencia();
            Spanned html = Html.fromHtml(advertencia(), getImageHTML(), null);
            ScrollView scroller = new ScrollView(this);

            TextView aviso = new TextView(getApplicationContext());
            aviso.setLineSpacing(8, 1);
            aviso.setText(html);
            aviso.setTextSize(1 * tamano_letras);
            aviso.setPadding(2 * tamano_letras, 2 * tamano_letras, 2 * tamano_letras, 2 * tamano_letras);

            scroller.addView(aviso);
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("INFORMATION");
            b.setView(scroller);
            b.setPositiveButton("OK", null);
            Dialog d = b.create();
            d.setCancelable(false);
            d.show();
            Window window = d.getWindow();
            // Both width and height are set to 40% of the stored height value, so the dialog is
            // square.
            window.setLayout((int) (alto * 0.4), (int) (alto * 0.4));
        }
    }

    /**
     * En esta función se crean los botones, textos y demás
     */
    private void creacionElementosGUI() {
        /************SECCION DE BOTONES **************************/
        boton_modo = new Button(this);
        boton_modo.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letras);
        boton_modo.setText("MODE");
        boton_modo.getBackground().setColorFilter(COLOR_3, PorterDuff.Mode.MULTIPLY);
        // Of the eight buttons only CALIBRATE starts enabled, so a calibration has to run before a
        // measurement can start.
        boton_modo.setEnabled(false);

        boton_empezar = new Button(this);
        boton_empezar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letras);
        boton_empezar.setText("START");
        boton_empezar.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);
        boton_empezar.setEnabled(false);

        a_x = new Button(this);
        a_x.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letras);
        a_x.setText("ax");
        a_x.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);

        a_x.setEnabled(false);

        a_y = new Button(this);
        a_y.setEnabled(true);
        a_y.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letras);
        a_y.setText("ay");
        a_y.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);
        a_y.setEnabled(false);

        a_z = new Button(this);
        a_z.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letras);
        a_z.setText("az");
        a_z.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);
        a_z.setEnabled(false);

        botonMagnitud = new Button(this);
        botonMagnitud.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letras);
        botonMagnitud.setText("a");
        botonMagnitud.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);
        botonMagnitud.setEnabled(false);

        lapso = new Button(this);
        lapso.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letras);
        lapso.setText("LAPSO");
        lapso.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);
        lapso.setEnabled(false);

        calibrar = new Button(this);
        calibrar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letras);
        calibrar.setText("CALIBRATE");
        // Nothing in this class enables CALIBRATE again after its click handler disables it.
        calibrar.getBackground().setColorFilter(Color.rgb(250, 120, 0), PorterDuff.Mode.MULTIPLY);


    }

    /**
     * crear los elementos de la GUI en si.
     */
    private LinearLayout crearGUI() {
        linear_layout_principal = new LinearLayout(this);
        linear_layout_principal.setBackgroundColor(COLOR_1);
        linear_layout_principal.setOrientation(LinearLayout.HORIZONTAL);
        linear_layout_principal.setWeightSum(10);

        linear_layout_izquierdo = new LinearLayout(this);
        linear_layout_izquierdo.setBackgroundColor(Color.WHITE);

        LinearLayout linear_layout_derecho = new LinearLayout(this);
        linear_layout_derecho.setOrientation(LinearLayout.VERTICAL);
        linear_layout_derecho.setWeightSum(8);
        /** Definir pesos para los layout	**/
        LinearLayout.LayoutParams parametro_izquierdo = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // With weightSum 10, the plot takes 8 parts of the width and the button column takes 2.
        parametro_izquierdo.weight = 8;

        LinearLayout.LayoutParams parametro_derecho = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametro_derecho.weight = 2;

        linear_layout_izquierdo.setLayoutParams(parametro_izquierdo);
        linear_layout_derecho.setLayoutParams(parametro_derecho);

        LinearLayout.LayoutParams parametros_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        parametros_fila.weight = 1;
        parametros_fila.setMargins(5, 5, 5, 5);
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
        LinearLayout linear_layout_fila_8_d = new LinearLayout(this);
        linear_layout_fila_8_d.setLayoutParams(parametros_fila);

        // Rows are added in this order, so from top to bottom the column reads CALIBRATE, LAPSO,
        // MODE, START, ax, ay, az, a.
        linear_layout_derecho.addView(linear_layout_fila_8_d);
        linear_layout_derecho.addView(linear_layout_fila_7_d);
        linear_layout_derecho.addView(linear_layout_fila_1_d);
        linear_layout_derecho.addView(linear_layout_fila_2_d);
        linear_layout_derecho.addView(linear_layout_fila_3_d);
        linear_layout_derecho.addView(linear_layout_fila_4_d);
        linear_layout_derecho.addView(linear_layout_fila_5_d);
        linear_layout_derecho.addView(linear_layout_fila_6_d);
        LinearLayout.LayoutParams parametro_botones = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each button is given 20% of the stored height, while its row has weight 1 out of 8.
        parametro_botones.height = (int) (alto * 0.2);
        parametro_botones.gravity = Gravity.CENTER;
        linear_layout_fila_8_d.addView(calibrar, parametro_botones);
        linear_layout_fila_1_d.addView(boton_modo, parametro_botones);
        linear_layout_fila_7_d.addView(lapso, parametro_botones);
        linear_layout_fila_2_d.addView(boton_empezar, parametro_botones);
        linear_layout_fila_3_d.addView(a_x, parametro_botones);
        linear_layout_fila_4_d.addView(a_y, parametro_botones);
        linear_layout_fila_5_d.addView(a_z, parametro_botones);
        linear_layout_fila_6_d.addView(botonMagnitud, parametro_botones);

        graficador = new GraficadorAjustableResolucion(this);
        LinearLayout.LayoutParams parametro_acelerograma = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        parametro_acelerograma.setMargins(5, 10, 5, 5);
        linear_layout_izquierdo.addView(graficador, parametro_acelerograma);

        linear_layout_principal.addView(linear_layout_izquierdo);
        linear_layout_principal.addView(linear_layout_derecho);

        return linear_layout_principal;
    }

    /**
     * Definir funcionamiento de cada boton.
     */
    private void eventos() {
        boton_modo.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cycles 1, 2, 1; in mode 2, run waits 2 seconds before sampling starts.
                modo++;
                if (modo == 3) modo = 1;
                graficador.setModo(modo);
            }

        });

        boton_empezar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                AlmacenDatosRAM.mostrar = true;
                calibrar_sensor_lineal = false;
                lapso.setEnabled(false);
                boton_modo.setEnabled(false);
                a_x.setEnabled(true);
                a_y.setEnabled(true);
                a_z.setEnabled(true);
                botonMagnitud.setEnabled(true);


                // One button both starts and stops a run. After STOP, START stays disabled, and
                // updateRunnable disables it again when the thread ends.
                if (boton_empezar.getText() == "START") {
                    empezar();//Se lanza el hilo, se lee el sensor y se dibuja
                    boton_empezar.setText("STOP");
                } else {
                    detener();
                    boton_empezar.setEnabled(false);
                }


            }

        });

        a_x.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tipo = 1;
                graficador.customizarGraficador("ax");
                graficador.actualizar(tipo);
            }

        });

        a_y.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tipo = 2;
                graficador.customizarGraficador("ay");
                graficador.actualizar(tipo);
            }

        });

        a_z.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                tipo = 3;
                graficador.customizarGraficador("az");
                graficador.actualizar(tipo);
            }

        });

        botonMagnitud.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                tipo = 4;
                graficador.customizarGraficador("a");
                graficador.actualizar(tipo);
            }

        });

        lapso.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps 5, 6, … 10 and then wraps to 2, so the available run lengths are 2 to 10
                // seconds.
                intervalo++;
                if (intervalo > 10) intervalo = 2;
                graficador.setIntervalo(intervalo);
            }

        });

        calibrar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a spinner of about 6 seconds, marks calibration mode and starts a normal
                // sampling run. Because lapso and MODE are still disabled, this first run uses
                // intervalo 5 and modo 1.
                barra_progreso = new DesplegarBarrraProgreso();
                barra_progreso.execute();
                calibrar_sensor_lineal = true;
                calibrar.setEnabled(false);
                empezar();
                // Feeds the current reading into the angle average right away; later readings are
                // added by onSensorChanged while the flag stays true.
                calibrarSensorLineal();

            }

        });

    }

    /**
     * Clears the plot and resets the time and sample index so each run starts at t = 0.
     */
    public void empezar() {
        graficador.borrarDatos();
        pare = false;
        contador = -1;
        this.t = 0;
        arrancar(this);//lectura del sensor y dibujo con el hilo
    }


    public void arrancar(Context context) {
        // Smoothing on the plotter is turned off while data arrive and turned back on in detener.
        graficador.SUAVIZAR = false;
        hilo = new Thread(this);
        pare = false;
        captarSensor(context);//capta el sensor con el handler
        hilo.start();

    }

    /**
     * Called on STOP, at the end of run and from onDestroy. It does not interrupt the thread; the
     * loop only sees pare after its current sleep.
     */
    public void detener() {
        graficador.SUAVIZAR = true;
        pare = true;
        hilo = null;
        sensorManager.unregisterListener(this);//deja de medir el sensor
    }

    protected void hacerTrabajoDuro() {
        // The runnable must run on the UI thread because it changes button states, and run is on
        // the worker thread.
        myHandler.post(updateRunnable);

    }

    private void cargarDatos() {
        // Example: the third call makes t = 150 ms, tt = 0.15 s and contador = 2, and passes all
        // four current values along with tipo.
        t = t + periodo_muestreo;
        double tt = 0.001 * t;
        contador++;
        graficador.Datos(tipo, tt, medida_x, medida_y, medida_z, medida_r, contador);

    }

    /**
     * Este método se ejecuta cuando se retorna a la actividad.
     */
    @Override
    protected void onResume() {
        super.onResume(); //Ejecutar el método original.
        wakelock.acquire();
    }

    public void captarSensor(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // Registers this activity itself as the listener, at the fastest delivery rate; the
        // sampling thread reads the fields only every periodo_muestreo ms, so many events are
        // overwritten unread.
        sensorManager.registerListener(this,
                sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                SensorManager.SENSOR_DELAY_FASTEST);//la velocidad de envío del sensor es la más rápida posible
    }

    public void onSensorChanged(SensorEvent evento) {
        medida_x = evento.values[0];
        medida_y = evento.values[1];
        medida_z = evento.values[2];
        /****calibrar el sensor**/
        medida_x += error_x;
        medida_y += error_y;
        medida_z += error_z;
        medida_r = (float) Math.sqrt(medida_x * medida_x + medida_y * medida_y + medida_z * medida_z);
        // The flag is checked twice in a row; during calibration only the angle average runs and
        // gravity is not removed.
        if (calibrar_sensor_lineal) calibrarSensorLineal();
        if (!calibrar_sensor_lineal) {
            /*****acelerometro "calibrado *********************************************************************************/
            medida_x = (float) medida_x - 9.81 * Math.cos(AlmacenDatosRAM.ang_x);
            medida_y = (float) medida_y - 9.81 * Math.cos(AlmacenDatosRAM.ang_y);
            medida_z = (float) medida_z - 9.81 * Math.cos(AlmacenDatosRAM.ang_z);
            medida_r = (float) Math.sqrt(medida_x * medida_x + medida_y * medida_y + medida_z * medida_z);

        }

    }

    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    protected void liberarRecursos() {
        detener();

    }



/**
 * INICIO DEL HILO
 **/

    public void run() {

        // In mode 2 the 2-second wait also delays the first sample, since t only advances in
        // cargarDatos.
        if (modo == 2) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {

            }
        }
        // The loop stops when detener sets pare or when t reaches intervalo seconds. With
        // intervalo = 5 and periodo_muestreo = 50 ms, that is 100 samples. Calibration uses the
        // same loop, so it lasts as long as a measurement.
        while (!pare && t < intervalo * 1000) {

            try {
                Thread.sleep(periodo_muestreo);
                cargarDatos();// envia la muestra actual al graficador

            } catch (InterruptedException e) {
            }
        }
        // Posting comes before detener, so updateRunnable still sees the calibration flag as it
        // was during the run.
        hacerTrabajoDuro();
        detener();
    }
    /** FIN DEL HILO**/

    public void onClick(DialogInterface dialogInterface, int i) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public boolean onKeyDown(int codigoTecla, KeyEvent evento) {
        // Returning true consumes BACK, so the activity closes only if DialogoSalir does it.
        if (codigoTecla == KeyEvent.KEYCODE_BACK) {
            DialogoSalir dialogo_salir = new DialogoSalir(this);
            dialogo_salir.mostrarPopMenuCoeficientes();
            return true;
        }

        return super.onKeyDown(codigoTecla, evento);
    }

    /**
     * Este método se ejecuta al pausar la actividad.
     */
    @Override
    protected void onPause() {
        super.onPause(); //Ejecutar el método original.
        wakelock.release();
    }

    /**
     * Este método se ejecuta al destruir la actividad.
     */
    @Override
    protected void onDestroy() {
        liberarRecursos(); // ends a run and stops the sensor
        super.onDestroy(); //Ejecutar el método original.

    }

    public void calibrarSensorLineal() {
        sumador++;

        // Each angle is the one between that axis and the measured vector. Example: lying flat
        // with readings (0, 0, 9.81) gives ang_x = ang_y = π/2 and ang_z = 0.
        ang_x = (float) Math.acos(medida_x / medida_r);
        ang_y = (float) Math.acos(medida_y / medida_r);
        ang_z = (float) Math.acos(medida_z / medida_r);
        ang_x_promedio += ang_x;
        ang_y_promedio += ang_y;
        ang_z_promedio += ang_z;

        // Each call stores the running mean, so the stored angles always reflect every reading so
        // far, including ones from any earlier calibration, since the sums and sumador are never
        // reset.
        AlmacenDatosRAM.ang_x = (float) (ang_x_promedio / (double) (sumador));
        AlmacenDatosRAM.ang_y = (float) (ang_y_promedio / (double) (sumador));
        AlmacenDatosRAM.ang_z = (float) (ang_z_promedio / (double) (sumador));


    }

    private void calcularErroresSistematicos() {

        // Expected gravity per axis from the averaged angles; for the flat example this is (0, 0,
        // 9.81). The offsets are the gap between this and the last corrected reading, which is
        // still an uncorrected one here because the flag was true.
        double g_x_teorico = 9.81 * Math.cos(AlmacenDatosRAM.ang_x);
        double g_y_teorico = 9.81 * Math.cos(AlmacenDatosRAM.ang_y);
        double g_z_teorico = 9.81 * Math.cos(AlmacenDatosRAM.ang_z);
        error_x = g_x_teorico - medida_x;

        error_y = g_y_teorico - medida_y;

        error_z = g_z_teorico - medida_z;
    }


    private String advertencia() {

        String arg = "<body>";
        arg += "<B><FONT COLOR=#FFFF00>Coordinate system</FONT></B><BR><BR>";
        arg += "<FONT COLOR=#FFFFFF>By convention, mobile devices have an XYZ coordinate system. " +
                "\nThe following Figure illustrates this defined system for cell phones and tablets." +
                "</FONT><BR><BR>";
        // The src value is resolved by getImageHTML as the name of a drawable resource.
        arg += "<div align=\"center\"> <img  src=\"ejes_acelerometro\" > </div>";
        arg += "</body";

        return arg;
    }

    public Html.ImageGetter getImageHTML() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {

            @Override
            public Drawable getDrawable(String source) {
                // Looks up the drawable by the name given in the img tag, within this app's
                // package.
                int id = getResources().getIdentifier(source, "drawable", getPackageName());
                Drawable d = getResources().getDrawable(id);
                // Html needs explicit bounds to lay out the image; the intrinsic size shows it
                // unscaled.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };
        return imgGetter;
    }

    private void ventanaProgreso() {
        ventanaBarraProgreso = new ProgressDialog(this);
        // Not cancelable, so the user cannot dismiss the spinner while calibration runs.
        ventanaBarraProgreso.setCancelable(false);
        ventanaBarraProgreso.setMessage("Calibrating inertial accelerometer for current tilt angle... may take several seconds...");
        ventanaBarraProgreso.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    public class DesplegarBarrraProgreso extends AsyncTask<Void, Integer, Void> {


        @Override
        protected void onProgressUpdate(Integer... progreso) {
            super.onProgressUpdate(progreso);
            ventanaBarraProgreso.setProgress(progreso[0]);


        }

        @Override
        protected void onPostExecute(Void resultado) {
            super.onPostExecute(resultado);
            // Closes the spinner after the fixed wait, on the UI thread, whether or not the
            // sampling thread has finished.
            ventanaBarraProgreso.dismiss();
            try {
                this.finalize();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so the dialog is visible before the
            // wait begins.
            ventanaBarraProgreso.setMax(100);
            ventanaBarraProgreso.setProgress(0);
            ventanaBarraProgreso.show();
        }


        @Override
        protected Void doInBackground(Void... params) {
            // Six sleeps of 1 second give about 6 seconds of spinner. This timing is separate from
            // the sampling thread, which runs about 5 seconds with the default intervalo.
            for (int i = 0; i < 6; i++) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }
    }


}
