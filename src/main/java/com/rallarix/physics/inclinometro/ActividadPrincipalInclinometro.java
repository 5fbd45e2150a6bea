/*
 * Landscape activity that turns accelerometer readings into a tilt angle shown on a Transportador
 * view. Readings arrive at the fastest sensor rate in onSensorChanged, which passes the angle and
 * the acceleration magnitudes to the view, and the view redraws itself continuously. The listener
 * is unregistered in onPause and onDestroy and registered again in onResume.
 */
package com.rallarix.physics.inclinometro;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.rallarix.physics.inclinometro.componentes.Transportador;

public class ActividadPrincipalInclinometro extends Activity implements SensorEventListener {

    private Transportador transportador;

    private SensorManager sensorManager;

    private Thread hilo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);


	creacionElementosGUI();
	setContentView(crearGUI());

	captarSensor(ActividadPrincipalInclinometro.this);
    }

    private void creacionElementosGUI(){

	transportador = new Transportador(this);

    }

    private LinearLayout crearGUI(){

	LinearLayout linearLayoutPrincipal = new LinearLayout(this);
	linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
	linearLayoutPrincipal.setBackgroundColor(Color.BLACK);
	linearLayoutPrincipal.setWeightSum(10);
	linearLayoutPrincipal.addView(transportador);

	return linearLayoutPrincipal;

    }

    public void captarSensor (Context c){

	sensorManager = (SensorManager)c.getSystemService(Context.SENSOR_SERVICE);

	sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_FASTEST);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {

	float x = event.values[0];
	float y = event.values[1];
	float z = event.values[2];

	// g is the length of the acceleration vector, about 9.8 m/s² at rest; if all three readings
	// were zero, y/g below would be NaN.
	float g = (float) Math.sqrt(x*x + y*y + z*z);

	// Angle between the device y axis and the measured vector, from 0 to 180 degrees: y = g gives
	// 0, y = 0 gives 90, y = -g gives 180.
	double angulo_rad = Math.acos(y/g);

	double angulo_grados = Math.toDegrees(angulo_rad);

	transportador.setMedida((float)angulo_grados);
	transportador.setValoresAceleracion(g, y);

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    @Override
    protected void onPause() {

	super.onPause();
	sensorManager.unregisterListener(this);

    }

    @Override
    protected void onResume() {
	super.onResume();
	captarSensor(this);
    }

    @Override
    protected void onDestroy() {

	sensorManager.unregisterListener(this);

	super.onDestroy();
	finish();

    }


}
