package com.rallarix.physics.gaussimetro.actividades_secundarias;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.rallarix.physics.gaussimetro.componentes.CompasMagnetico;
import com.rallarix.physics.gaussimetro.datos.AlmacenDatosRAM;

/**
 * Compass screen. Magnetometer and accelerometer events feed both an averaged field reading and
 * the azimuth, roll and pitch angles that compas draws.
 */
public class ActividadBrujula extends Activity implements Runnable, SensorEventListener {
    protected float medida, medida_x, medida_y, medida_z;
    protected int sensor, sensor_1;
    protected SensorManager sensorManager;
    protected Thread hilo;
    protected SensorEvent event;
    protected CompasMagnetico compas;
    protected LinearLayout linear_layout_principal;

    float[] mGravity = null;
    float[] mGeomagnetic = null;
    /**
     * Ten-slot buffers hold the field magnitude and each axis. n is the next slot to fill and
     * stays within 0..9.
     */
    public float[] media = new float[10];
    public float[] media_x = new float[10];
    public float[] media_y = new float[10];
    public float[] media_z = new float[10];
    public int n = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        compas = new CompasMagnetico(this);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        gui();
        hilo = new Thread(this);
        arrancar(this);
    }

    protected void gui() {
        /*  El método gui(), llamado por onCreate, muestra el
         *  compás como único contenido de la actividad.
         */
        setContentView(compas);
    }

    protected void cambiar(View v) {
        /* El método cambiar() alterna el estado guardado,
         *  libera los sensores y los vuelve a registrar.
         */
        AlmacenDatosRAM.estado = !AlmacenDatosRAM.estado;
        liberarRecursos();
        arrancar(this);
    }

    protected void captarSensor(Context contexto) {
        /* El método captarSensor, llamado por el método
         *  arrancar definido más abajo, especifica el
         *  sensor a elegir desde el cuál se van a tomar los datos
         *  para mostrarlos en la interfaz.
         */
        sensorManager = (SensorManager) contexto.getSystemService(Context.SENSOR_SERVICE);
        registrarSensor();
        customizarSensor();
    }

    protected void registrarSensor() {
        /* El método registrarSensor es una subrutina de
         *  captarSensor y se usa para especificar el tipo de
         *  sensor a capturar y los valores de marcas_rango_resolucion,
         *  maximo y minimo.
         */
        AlmacenDatosRAM.marcas_rango_resolucion = true;
        sensor = Sensor.TYPE_MAGNETIC_FIELD;
        sensor_1 = Sensor.TYPE_ACCELEROMETER;
        // Fixed scale of -5..5 written to the shared store for this screen.
        AlmacenDatosRAM.maximo = 5;
        AlmacenDatosRAM.minimo = -5;
    }

    protected void customizarSensor() {
        /* El método customizarSensor es una subrutina de
         *  captarSensor y registra el magnetómetro y el
         *  acelerómetro con sus frecuencias de muestreo.
         */
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensor),
                SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(sensor_1),
                SensorManager.SENSOR_DELAY_NORMAL);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        this.event=event;
        if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) medir(event);
        // These values change only when medir completes a block of ten events; in between, the
        // previous averages are sent again.
        compas.setMedida(medida, medida_x, medida_y, medida_z);

        switch(event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                mGravity = event.values;
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                mGeomagnetic = event.values;
                break;
        }

        // Angles need one sample from each sensor. Until both have reported, compas keeps its
        // previous angles.
        if (mGravity != null && mGeomagnetic != null) {
            // Sixteen elements make a 4x4 matrix, a size that both getRotationMatrix and
            // getOrientation accept.
            float[] R = new float[16];
            boolean success = SensorManager.getRotationMatrix(R, null, mGravity, mGeomagnetic);
            // getRotationMatrix returns false when gravity is too weak to use, such as in free
            // fall; the angles are then left as they were.
            if (success) {
                float[] orientation = new float[3];
                SensorManager.getOrientation(R, orientation);
                // Radianes a grados
                double angulo = orientation[0]*57.2957795f;
                // 57.2957795 is 180/π, so an azimuth of 1.5708 rad becomes about 90 degrees, and
                // the -π..π range maps to -180..180.
                compas.azimut=angulo;
                compas.roll=orientation[1]*57.2957795f;
                compas.pitch=orientation[2]*57.2957795f;
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    protected void arrancar(Context contexto) {
        /* El método arrancar, llamado desde onCreate y cambiar,
         *  es el método complementario a detener. Cuando
         *  arrancar es invocado se registran los sensores y se
         *  inicia un hilo.
         */
        hilo = new Thread(this);
        // Sensors are registered before the thread starts. The thread is rebuilt just above
        // because a Java Thread can be started only once.
        captarSensor(contexto);
        hilo.start();
    }

    protected void detener() {
        /* El método detener, llamado mediante liberarRecursos,
         *  suelta el hilo y anula el registro de los sensores.
         */
        hilo = null;
        // Removes this listener from both sensors at once.
        sensorManager.unregisterListener(this);
    }

    @Override
    protected void onResume() {
        /* El método onResume vuelve a registrar el
         *  magnetómetro al regresar a la actividad.
         */

        super.onResume();
        // Both sensors are registered again, since onPause removed both.
        customizarSensor();
    }

    @Override
    protected void onPause() {
        /* El método onPause es llamado por el sistema
         *  justo antes que la application sea forzada a
         *  ejecutarse en segundo plano (o cerrada).
         */
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void run() {
        // Each pass sleeps 50 ms; the loop ends once detener drops this thread.
        while (hilo == Thread.currentThread()) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        liberarRecursos();
        super.onDestroy();
    }

    protected void liberarRecursos() {
        /* El método liberarRecursos() detiene el hilo y
         *  los sensores de la actividad.
         */
        detener();
    }

    /**
     * Computes the magnitude sqrt(x²+y²+z²), e.g. (30, 40, 0) gives 50, and stores it with the raw
     * axes in slot n.
     */
    public void medir(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        double medida_1=Math.sqrt (x*x + y*y + z*z);
        double medida_1_x=x;
        double medida_1_y=y;
        double medida_1_z=z;

        // Promedio de las últimas 10 lecturas
        media[n] = (float)medida_1;
        media_x[n] = (float)medida_1_x;
        media_y[n] = (float)medida_1_y;
        media_z[n] = (float)medida_1_z;
        // Averages are computed once per ten events, over separate blocks rather than a sliding
        // window.
        if(n==media.length - 1) {
            float temp = 0;
            float temp_x = 0;
            float temp_y = 0;
            float temp_z = 0;
            for(int i = 0; i< media.length;i++) {
                temp = temp + media[i];
                temp_x = temp_x + media_x[i];
                temp_y = temp_y + media_y[i];
                temp_z = temp_z + media_z[i];
            }
            medida = temp/media.length;
            medida_x = temp_x/media.length;
            medida_y = temp_y/media.length;
            medida_z = temp_z/media.length;

            // Set to -1 so the increment below brings n back to 0.
            n =-1;
        }
        n=n+1;
    }
}
