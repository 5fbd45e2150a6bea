/*
 * Runs a camera screen in which a TextureView shows the live camera image, a transparent
 * PanelDibujo is drawn over it, and a SeekBar below sets the camera zoom. onCreate sizes text from
 * the screen, builds the views and starts a background thread. The camera opens once the texture
 * surface is ready, or after permission is granted, and is released when that surface is
 * destroyed. About every 100 ms the thread posts a task to the main-thread Handler that copies the
 * current preview frame into AlmacenDatosRAM.imagen. onPause clears the on flag to stop that loop,
 * and onResume restarts the thread if it has ended.
 */
package com.rallarix.physics.colorimetro;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rallarix.physics.colorimetro.componentes.PanelDibujo;
import com.rallarix.physics.colorimetro.datos.AlmacenDatosRAM;

import java.io.IOException;

public class ActividadPrincipalColorimetro extends Activity implements Runnable, TextureView.SurfaceTextureListener, ActivityCompat.OnRequestPermissionsResultCallback{

    private TextureView mTextureView;
    private Camera mCamera;
    /**
     * Maps display rotation to the degrees passed to setDisplayOrientation; ROTATION_0 gives 90
     * and ROTATION_90 gives 0. It is filled by the static block and read in openCamera.
     */
    private final static SparseIntArray ORIENTATIONS = new SparseIntArray();
    /**
     * Request code sent with the permission request and checked in onRequestPermissionsResult to
     * match the answer to it.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;
    private int tamano_12;
    private Button boton_capturar;
    private TextView valor_zoom;
    private SeekBar zoom;
    private PanelDibujo dibujo;
    private int aumento;
    private Thread hilo;
    /**
     * Created while the activity is built on the main thread, so the tasks posted to it run on the
     * UI thread.
     */
    private final Handler myHandler = new Handler();
    private byte [] bytes;
    private byte [] datos;
    private int enviar_foto;
    /**
     * Loop condition of run; onPause clears it and onResume sets it again.
     */
    private boolean on;
    private boolean enviar_datos;

    private int COLOR_1 = Color.rgb( 220, 156,80);

    static{

        ORIENTATIONS.append( Surface.ROTATION_0, 90);
        ORIENTATIONS.append( Surface.ROTATION_90, 0);
        ORIENTATIONS.append( Surface.ROTATION_180, 270);
        ORIENTATIONS.append( Surface.ROTATION_270, 180);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aumento = 1;
        enviar_foto = 1;
        on = true;
        enviar_datos = false;

        // Order matters: gestionarResolucion sets tamano_12, which creacionElementosGUI reads for
        // every text size.
        gestionarResolucion();
        creacionElementosGUI();
        setContentView(crearGUI());
        eventos();

        // The capture loop starts right away; the task it posts reads mTextureView, which exists
        // by this point.
        hilo = new Thread(this);
        hilo.start();
    }

    /**
     * Takes 1% of the shorter screen side as the text size. A 1080x2340 portrait screen gives 1080
     * * 0.01 = 10.8, which truncates to 10.
     */
    private void gestionarResolucion(){

        DisplayMetrics displayMetrics = getApplicationContext().getResources().getDisplayMetrics();

        int alto = displayMetrics.heightPixels;
        int ancho = displayMetrics.widthPixels;

        int dimensionReferenciaParaFuente = 0;
        // Also writes the screen height into the gaussimetro store, which is a different class
        // from the colorimetro store imported here.
        com.rallarix.physics.gaussimetro.datos.AlmacenDatosRAM.alto = alto;

        if (alto > ancho){

            dimensionReferenciaParaFuente = ancho;

        }
        else if (alto <= ancho){

            dimensionReferenciaParaFuente = alto;
        }

        double letra = (dimensionReferenciaParaFuente * 0.01);
        tamano_12 = (int) letra;

        // Publishes the computed size to the colorimetro store for code outside this activity.
        AlmacenDatosRAM.dimension_letras = tamano_12;
    }

    private void creacionElementosGUI(){

        boton_capturar = new Button(this);
        boton_capturar.setEnabled(true);
        boton_capturar.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
        boton_capturar.setText("CONNECT");
        boton_capturar.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);

        valor_zoom = new TextView(this);
        valor_zoom.setGravity(Gravity.FILL_VERTICAL);
        // Twice the base size, so a base of 10 gives 20 sp, since setTextSize(float) uses sp.
        valor_zoom.setTextSize(tamano_12*2);
        valor_zoom.setText("Zoom: 1");
        valor_zoom.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        valor_zoom.setTextColor(Color.BLACK);

        zoom = new SeekBar(this);
        zoom.setPadding(10,0,10,0);
        zoom.setScaleY(0.3f);
        // Progress runs from 0 to 99; the listener scales it onto the camera's own zoom range.
        zoom.setMax(99);

        mTextureView = new TextureView(this);
        mTextureView.setScaleX(aumento);
        mTextureView.setScaleY(aumento);
        // Registering the listener makes onSurfaceTextureAvailable fire once the view is attached
        // and its surface exists, and that call opens the camera.
        mTextureView.setSurfaceTextureListener(this);

        dibujo = new PanelDibujo(this);
        // Fully transparent, so the preview beneath stays visible through the overlay.
        dibujo.setBackgroundColor(Color.argb( 0,0,0,0));
    }

    /**
     * Stacks three rows within a weight sum of 10: 8.5 for the preview (85% of the height), 0.5
     * for an empty white strip and 1 for the zoom controls.
     */
    private LinearLayout crearGUI(){

        LinearLayout linear_layout_principal = new LinearLayout(this);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setBackgroundColor(Color.BLACK);
        linear_layout_principal.setWeightSum(10);

        LinearLayout linear_layout_arriba = new LinearLayout(this);
        linear_layout_arriba.setBackgroundColor(Color.BLACK);
        linear_layout_arriba.setOrientation(LinearLayout.VERTICAL);

        RelativeLayout relativo = new RelativeLayout(this);

        linear_layout_arriba.addView(relativo);

        LinearLayout linear_layout_medio = new LinearLayout(this);
        linear_layout_medio.setBackgroundColor(Color.WHITE);
        linear_layout_medio.setOrientation(LinearLayout.HORIZONTAL);
        linear_layout_medio.setWeightSum(1);

        LinearLayout linear_layout_abajo = new LinearLayout(this);
        linear_layout_abajo.setBackgroundColor(Color.WHITE);
        linear_layout_abajo.setOrientation(LinearLayout.HORIZONTAL);
        linear_layout_abajo.setWeightSum(2);

        LinearLayout.LayoutParams parametros_pegado_textura = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        linear_layout_arriba.setGravity(Gravity.CENTER);
        parametros_pegado_textura.weight = 1;

        // In the RelativeLayout, later children draw on top, so dibujo, added second, overlays the
        // preview.
        relativo.addView(mTextureView,parametros_pegado_textura);
        relativo.addView(dibujo, parametros_pegado_textura);

        LinearLayout.LayoutParams parametros_pegado_aviso = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
        linear_layout_arriba.setGravity(Gravity.CENTER);
        parametros_pegado_aviso.weight = 1;

        // Zero width with weight 1 splits the bottom row evenly between the SeekBar and its label.
        LinearLayout.LayoutParams parametros_pegado_botones = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        parametros_pegado_botones.weight = 1;
        linear_layout_abajo.addView(zoom,parametros_pegado_botones);
        linear_layout_abajo.addView(valor_zoom,parametros_pegado_botones);

        LinearLayout.LayoutParams parametros_arriba = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        parametros_arriba.weight = 8.5f;
        linear_layout_arriba.setLayoutParams(parametros_arriba);
        linear_layout_principal.addView(linear_layout_arriba);

        LinearLayout.LayoutParams parametros_medio = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        parametros_medio.weight = 0.5f;
        linear_layout_medio.setLayoutParams(parametros_medio);
        linear_layout_principal.addView(linear_layout_medio);

        LinearLayout.LayoutParams parametros_abajo = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,0);
        parametros_abajo.weight = 1;
        linear_layout_abajo.setLayoutParams(parametros_abajo);
        linear_layout_principal.addView(linear_layout_abajo);

        return linear_layout_principal;

    }

    private void eventos(){

        zoom.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // sin permiso de camara no hay camara abierta
                if (mCamera != null && mCamera.getParameters().isZoomSupported()){

                    Camera.Parameters mParameters = mCamera.getParameters();
                    int maxZoom = mParameters.getMaxZoom();
                    // Maps progress linearly onto 0..maxZoom. With maxZoom 60, progress 50 gives
                    // 3000 / 99 = 30.3, truncated to 30, and progress 99 gives exactly 60.
                    double aux = progress * maxZoom;
                    int valor = (int) (aux/99);

                    mParameters.setZoom(valor);
                    // Changes to the parameters object only reach the camera once they are written
                    // back here.
                    mCamera.setParameters(mParameters);

                    valor_zoom.setText("Zoom: "+ valor);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        on = true;
        // If onResume comes before the old loop has seen on cleared, that thread is still alive
        // and keeps looping with on true again, so only one loop runs.
        if (!hilo.isAlive()) {
            hilo = new Thread(this);
            hilo.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once cleared, the loop in run ends after its current sleep; onResume starts it again.
        if ( hilo != null ) on = false;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        openCamera(surface);

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {

        if(mCamera != null) {

            // The preview is stopped before release so the camera device is freed for the next
            // openCamera.
            mCamera.stopPreview();
            mCamera.release();
        }

        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    private void openCamera(final SurfaceTexture surface){

        // Without permission it only asks and returns, leaving mCamera null until
        // onRequestPermissionsResult opens it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            requestCameraPermission();
            return;

        }

        // Opens camera id 0 directly; Camera.open throws a RuntimeException if the device cannot
        // be opened.
        mCamera = Camera.open(0);

        try
        {

            mCamera.setPreviewTexture(surface);
            // The current display rotation selects the preview orientation from ORIENTATIONS.
            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            mCamera.setDisplayOrientation(ORIENTATIONS.get(rotation));

            Camera.Parameters mParameters = mCamera.getParameters();
            // Continuous video focus keeps adjusting focus while the preview runs, with no
            // explicit autofocus calls.
            mParameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            mCamera.setParameters(mParameters);
            mCamera.startPreview();


        }
        catch (IOException ioe)
        {

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once the user grants the camera, the preview opens on the surface that is already there.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mTextureView.isAvailable())
            openCamera(mTextureView.getSurfaceTexture());
    }

    private void requestCameraPermission() {

        // Framework call whose answer arrives in onRequestPermissionsResult with this request
        // code.
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void run() {

        // Ticks about every 100 ms. The sleep comes first, so the first capture waits 100 ms, and
        // an interrupt is only printed while the loop goes on.
        while ( on ){

            try { Thread.sleep(100); } catch (InterruptedException e) {e.printStackTrace();}

            hacerTrabajoDuro();
        }

    }

    private void hacerTrabajoDuro(){

        // getBitmap is a View call, so the work is handed to the UI thread instead of running on
        // this background thread.
        myHandler.post(updateRunnable);
    }

    // captura la imagen actual de la textura de la camara
    final Runnable updateRunnable = new Runnable() {

        @Override
        public void run() {


            // Each tick replaces the stored image with a new Bitmap of the view's current frame,
            // sized like the view; getBitmap returns null while no surface is available.
            AlmacenDatosRAM.imagen = mTextureView.getBitmap();
        }
    };

}
