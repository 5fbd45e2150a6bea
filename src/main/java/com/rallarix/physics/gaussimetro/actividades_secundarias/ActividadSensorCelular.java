/*
 * Shows the live magnitude of the magnetic field from the device magnetometer on a dial and on a
 * time chart, sharing values through AlmacenDatosRAM. Each sensor event computes the magnitude and
 * redraws the dial at once, and cambioEscala chooses the dial's scale. A background thread paces
 * the chart: while avance is true it sleeps periodo_muestreo ms, adds that to tiempo and posts
 * actualizar to the UI thread, which appends one point. The stop and advance buttons only flip
 * avance. onResume and onPause pair the wake lock and the listener registration, and both clear
 * the chart data.
 */
package com.rallarix.physics.gaussimetro.actividades_secundarias;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.github.mikephil.charting.data.Entry;
import com.rallarix.physics.R;
import com.rallarix.physics.luxometro.componentes.GaugeSimple;
import com.rallarix.physics.gaussimetro.componentes.Graficador;
import com.rallarix.physics.gaussimetro.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

/**
 * Acts both as the sensor listener and as the body of the chart-pacing thread, so both paths work
 * on the same fields.
 */
public class ActividadSensorCelular extends Activity implements Runnable, SensorEventListener{
	private Boton boton_avanzar, boton_detener;
	private SensorEvent event;
	private SensorManager sensorManager;
	private Thread hilo;
	/**
	 * Volatile because the button handlers write it on the UI thread while run() reads it on the
	 * worker thread.
	 */
	private volatile boolean avance = true;
	private PowerManager.WakeLock wakelock;
	/**
	 * periodo_muestreo, alto and the other shared values come from the gaussimetro store. They are
	 * read once, when the activity is constructed.
	 */
	private int medida, sensor, periodo_muestreo = AlmacenDatosRAM.periodo_muestreo, maximo_valor=100, alto = AlmacenDatosRAM.alto;
	/**
	 * Elapsed sampling time in milliseconds. Only run() increases it, and only while avance is
	 * true, so paused intervals are not counted.
	 */
	private float tiempo;
	private Graficador graficador;
	/**
	 * Refreshed on every magnetometer event, independent of the sampling period.
	 */
	protected GaugeSimple gauge;
	// Adds a point on the UI thread, which owns the chart and its list.
	private final Runnable actualizar = new Runnable() {
		@Override
		public void run() {
			actualizarGrafica();
		}
	};

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		crearElementosGUI();
		// crearElementosGUI must run first, because creacionGUI adds the chart, buttons and gauge
		// that it builds.
		setContentView(creacionGUI());
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
		// The dim-screen lock keeps the display on while measuring. It is held from onResume to
		// onPause.
		wakelock=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");

		// The listeners need the buttons that crearElementosGUI has already created.
		eventos();
		// This also stores the sensor type that onResume later uses to register again; without
		// this call that field would still be 0.
		captarSensor();
		hilo = new Thread(this);
		// The thread starts with avance true, so sampling begins at once.
		hilo.start();

        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Spanned spanned = Html.fromHtml(advertencia(), getImageHTML(), null);
            ScrollView scroller = new ScrollView(this);
            TextView tv = new TextView(getApplicationContext());
            tv.setLineSpacing(8, 1);
            tv.setText(spanned);
            tv.setTextSize(AlmacenDatosRAM.dimension_letras * 1.5f);
            int borde = 4 * AlmacenDatosRAM.dimension_letras;
            tv.setPadding(borde, borde, borde, borde);
            scroller.addView(tv);

            final String titulo = "HELP AND WARNING";
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(titulo);

            builder.setView(scroller);
            builder.setPositiveButton("OK", null);

            final AlertDialog dialogo = builder.create();

            dialogo.show();

            // Applied after show. While it is false, the back key and outside touches do not close
            // the dialog, so only OK closes it.
            dialogo.setCancelable(false);

            //Para fijar tamaño del diálogo.
            Window window = dialogo.getWindow();

            // A square window with each side 40% of alto, in pixels; for an alto of 2000 this
            // gives 800 by 800.
            window.setLayout((int)(alto*0.4), (int)(alto*0.4));
        }
	}

	private void crearElementosGUI() {
        boton_detener = new Boton(this);
        boton_detener.setImagen(R.drawable.detener);
        boton_detener.setText(" ");
        boton_avanzar = new Boton(this);
        boton_avanzar.setImagen(R.drawable.avanzar);
        boton_avanzar.setText(" ");

        gauge = new GaugeSimple(this);
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append('\u03bc');
        gauge.setUnidades(stringBuffer+"T");

        // Starting range only; actualizarTacometro replaces it on the first sensor event.
        gauge.setRango(0, 100);
        crearGrafico();
	}

	private void crearGrafico() {
		graficador = new Graficador(this);
		graficador.setTituloEjeX("Time (s)");
		StringBuffer sb = new StringBuffer();
        sb.append('\u03bc');
        graficador.setTituloEjeY(sb + "T");
		graficador.setGrosorLinea(2);
		graficador.setColorLinea(Color.RED);
		graficador.setColorValores(Color.YELLOW);
		graficador.setColorMarcadores(Color.GREEN);
		graficador.setColorFondo(Color.BLACK);
		graficador.setColorTextoEjes(Color.WHITE);
		// Adds a first point at time 0 while medida is still 0. onResume clears it before the
		// activity is shown.
		actualizarGrafica();
	}

	private LinearLayout creacionGUI() {
		LinearLayout linear_layout_principal = new LinearLayout(this);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setGravity(Gravity.CENTER_HORIZONTAL);
        linear_layout_principal.setGravity(Gravity.FILL);
        linear_layout_principal.setBackgroundColor(Color.CYAN);
        // The rows weigh 4.5, 1 and 4.5, which sum to this 10, so the chart and the gauge each get
        // 45% of the height and the buttons get 10%.
        linear_layout_principal.setWeightSum(10);

        LinearLayout linear_layout_primera_fila = new LinearLayout(this);
        LayoutParams parametros_primera_fila = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        parametros_primera_fila.weight = 4.5f;
        linear_layout_primera_fila.setBackgroundColor(Color.RED);
        linear_layout_primera_fila.setLayoutParams(parametros_primera_fila);

		LinearLayout linear_layout_fila_intermedia = new LinearLayout(this);
        LayoutParams parametros_fila_intermedia = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        parametros_fila_intermedia.weight = 1f;
        linear_layout_fila_intermedia.setBackgroundColor(Color.BLACK);
        linear_layout_fila_intermedia.setLayoutParams(parametros_fila_intermedia);
        // Each button weighs 2 of this 8, so the two buttons together fill half of the row width.
        linear_layout_fila_intermedia.setWeightSum(8);

		LinearLayout linear_layout_segunda_fila = new LinearLayout(this);
        LayoutParams parametros_segunda_fila = new LayoutParams(LayoutParams.MATCH_PARENT, 0);
        parametros_segunda_fila.weight = 4.5f;
		linear_layout_segunda_fila.setBackgroundColor(Color.WHITE);
        linear_layout_segunda_fila.setLayoutParams(parametros_segunda_fila);

        LayoutParams parametro_dibujograma = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        parametro_dibujograma.weight = 1f;
		linear_layout_primera_fila.addView(graficador, parametro_dibujograma);

        LayoutParams parametro_botones = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        parametro_botones.weight = 2f;
        linear_layout_fila_intermedia.addView(boton_detener, parametro_botones);
        linear_layout_fila_intermedia.addView(boton_avanzar, parametro_botones);

		linear_layout_segunda_fila.addView(gauge);

		linear_layout_principal.addView(linear_layout_primera_fila);
		linear_layout_principal.addView(linear_layout_fila_intermedia);
		linear_layout_principal.addView(linear_layout_segunda_fila);

		return linear_layout_principal;
	}

	private void eventos() {
		boton_detener.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				detener();
			}
		});
		boton_avanzar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				arrancar();
			}
		});
	}

	private void captarSensor() {
		sensorManager = (SensorManager) this.getSystemService(Context.SENSOR_SERVICE);
		sensor = Sensor.TYPE_MAGNETIC_FIELD;
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensor), SensorManager.SENSOR_DELAY_GAME);

		Sensor sensor1 = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
		// No todos los dispositivos tienen magnetómetro
		if (sensor1 != null)
			AlmacenDatosRAM.maximo_valor = maximo_valor= (int) sensor1.getMaximumRange();
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		this.event=event;
		float x = event.values[0];
		float y = event.values[1];
		float z = event.values[2];

		// Length of the field vector, truncated to int; readings (30, 40, 0) give 50.
		medida = (int) Math.sqrt (x*x + y*y + z*z);
		// The dial follows every event, while the chart only takes the latest medida when the
		// worker thread posts.
		actualizarTacometro();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	private void actualizarGrafica() {
		AlmacenDatosRAM.valor_campo = medida;
		// Tiempo en segundos redondeado a dos decimales
		float t_r = Math.round((tiempo*0.001)*100.00)/100.00f;
		// Points pile up in the shared list until resetearDatosGrafica clears it, and the whole
		// list goes to the chart each time.
		AlmacenDatosRAM.datos.add(new Entry(t_r,medida));
		graficador.setDatos(AlmacenDatosRAM.datos);
	}

	private void actualizarTacometro() {
		// cambioEscala must run first so that the range set next fits the new medida.
		cambioEscala();
		gauge.setRango(AlmacenDatosRAM.minimo, AlmacenDatosRAM.maximo);
		gauge.setMedida(medida);
	}

	private void arrancar() {
		avance = true;
	}

	private void detener() {
		avance = false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
		// Acquired again in onResume, so each acquire has a matching release.
		wakelock.release();
		resetearDatosGrafica();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakelock.acquire();
		// Uses the sensor type that captarSensor stored.
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensor), SensorManager.SENSOR_DELAY_GAME);
		resetearDatosGrafica();
	}

	private void resetearDatosGrafica() {
		AlmacenDatosRAM.datos.clear();
		graficador.reset();
	}

	@Override
	public void run() {
		// Runs until the activity is destroyed; the sleep and the time step happen only while
		// avance is true.
		while (!isDestroyed()) {
			if (avance) {
				try {
					Thread.sleep(periodo_muestreo);
					// Adds the nominal period rather than measured time, so the time axis assumes
					// that each sleep lasted exactly periodo_muestreo ms.
					tiempo += periodo_muestreo;
					// The point is added on the UI thread, because the chart is a view.
					runOnUiThread(actualizar);
				} catch (InterruptedException e) {
				}
			}
		}
	}


	@Override
	protected void onDestroy() {
		sensorManager.unregisterListener(this);
		// Checks isHeld because onPause has normally released it already.
		if (wakelock != null && wakelock.isHeld())
			wakelock.release();
		super.onDestroy();
	}

	private void cambioEscala() {
		// Picks the smallest step above medida among 100, 500, 1 000, 10 000, 20 000, 50 000 and
		// 100 000, while medida stays below the sensor range; for example, medida 250 with range
		// 2000 sets maximo to 500. Only this first step resets minimo to 0.
		if (medida < 100 && medida<maximo_valor) {
			AlmacenDatosRAM.maximo = 100;
			AlmacenDatosRAM.minimo = 0;
		}
		if (medida >= 100 & medida < 500 & medida < maximo_valor)
			AlmacenDatosRAM.maximo = 500;
		if (medida >= 500 & medida < 1000 & medida < maximo_valor)
			AlmacenDatosRAM.maximo = 1_000;
		if (medida >= 1_000 & medida < 10_000 & medida < maximo_valor)
			AlmacenDatosRAM.maximo = 10_000;
		if (medida >= 10_000 & medida < 20_000 & medida < maximo_valor)
			AlmacenDatosRAM.maximo = 20_000;
		if (medida >= 20_000 & medida < 50_000 & medida < maximo_valor)
			AlmacenDatosRAM.maximo = 50_000;
		if (medida >= 50_000 & medida < 100_000 & medida < maximo_valor)
			AlmacenDatosRAM.maximo = 100_000;
		// At or beyond the sensor range, the scale is capped at that range. A medida of 100 000 or
		// more that is still below the range matches no branch and keeps the previous maximo.
		if (medida == maximo_valor || medida > maximo_valor)
			AlmacenDatosRAM.maximo = maximo_valor;
	}

    private String advertencia(){
        // HTML for the help dialog; its img src names a drawable, which getImageHTML resolves.
        String mensajeHTML = "<FONT COLOR=#04B431>THE GAUSSIMETERS OF MOBILE DEVICES</FONT><BR>"
                +"<FONT COLOR=#FFFFFF>Mobile devices (not all) have a sensor (magnetometer) to measure the intensity of the magnetic field of the Earth (geomagnetic) in µT. These are used to implement compasses in these devices."
                +"<BR><BR> Mobile devices, due to the use or environment in which they have been used, may have become magnetized (the simple magnetic closure of some covers or cases may affect them) and as a consequence the geomagnetic orientation is decalibrated and the respective measurements are wrong. Additionally, the quality of the geomagnetic sensor varies between mobile devices.</FONT>"

                +"\n\n<BR><BR><FONT COLOR=#04B431>COORDINATE SYSTEM</FONT><BR><FONT COLOR=#FFFFFF>\n" +
                "By convention, mobile devices have an XYZ coordinate system. The following Figure illustrates this defined system for cell phones and tablets.</FONT><BR><BR><div align=\"center\"> <img  src=\"ejes_acelerometro\"> </div>"

                +"<FONT COLOR=#04B431>THE GAUSSIMETER IS OUT OF CALIBRATION</FONT></B><BR><FONT COLOR=#FFFFFF>If you notice </FONT>" +
                "&nbsp;<B><font color=#2bb1ff>MISCALIBRATION</font></B>&nbsp; <FONT COLOR=#FFFFFF>" +
                "(which is very common for the reasons stated above) " +
                "rotate the device 1 or 2 times around each of its axes.</FONT>"

                +"<BR><BR><FONT COLOR=#04B431>ABOUT ITS USE</FONT><BR><FONT COLOR=#FFFFFF>" +
                "It is recalled that </FONT>&nbsp;<B><font color=#2bb1ff>RallaRix Mobile Edition</font>" +
                "</B>&nbsp; <FONT COLOR=#FFFFFF>\nIt is for use in  </FONT>&nbsp;<B><font color=#2bb1ff>\nBASIC LABORATORIES " +
                "for the TEACHING of NATURAL SCIENCES</font></B>&nbsp;  <FONT COLOR=#FFFFFF>\nand NOT FOR PROFESSIONAL USE where magnetic compasses " +
                "that follow stringent calibration standards are used.</FONT>";

        return mensajeHTML;

    }

    public Html.ImageGetter getImageHTML() {

        final Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                int id;

                // Finds the drawable named by src, such as ejes_acelerometro in advertencia.
                id = getResources().getIdentifier(source, "drawable", getPackageName());

                Drawable d = getResources().getDrawable(id);
                // Sets the bounds to the drawable's own size, which Html needs to lay out the
                // image.
                d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                return d;
            }
        };

        return imageGetter;
    }
}
