/*
 * Shows the back camera's live preview with a selector overlay and, about every 100 ms, crops the
 * spectrum out of the current frame into a narrow side panel. A background loop grabs the preview
 * as a bitmap into AlmacenDatosRAM.imagen and posts updateRunnable to the UI thread, which cuts
 * the selector rectangle from that frame, scales it, displays it and stores it as
 * AlmacenDatosRAM.espectroRecortado. The selector rectangle lives in AlmacenDatosRAM, is loaded
 * from SharedPreferences at start and when calibration begins, and is written back on SAVE. STOP
 * ends the loop, keeps the last frame and opens ActividadImagen. The camera opens only once the
 * preview surface exists and the CAMERA permission is granted, whichever of the two arrives last.
 */
package com.rallarix.physics.espectrometro.actividades_secundarias;

import static android.content.ContentValues.TAG;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.rallarix.physics.espectrometro.componentes.ImagenVistaCapturada;
import com.rallarix.physics.espectrometro.componentes.VideoView;
import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.espectrometro.utilidades.DialogoCalibrarEleccionEspectroVideo;

import java.io.IOException;

/**
 * Implementing Runnable lets the activity itself serve as the body of the capture thread started
 * in onCreate, while the SurfaceTextureListener callbacks tie the camera's lifetime to the preview
 * surface.
 */
public class ActividadVideo extends Activity implements  Runnable, TextureView.SurfaceTextureListener,
        ActivityCompat.OnRequestPermissionsResultCallback {


    private TextureView mTextureView;

    private Camera mCamera;
    private LinearLayout.LayoutParams parametrosPegadoImagen;
    private LinearLayout linearEspectroPrimeraFila;
    private VideoView dibujo;
    private Button boton_capturar;
    private Button boton_calibrar;
    private Button boton_mas_y;
    private Button boton_menos_y;
    private DialogoCalibrarEleccionEspectroVideo dialogo_calibrar;
    private LinearLayout linearLayoutPrimeraFila;
    private EditText aviso;
    private int FIN = 0;
    private ImagenVistaCapturada imagenCapturada;
    /**
     * Set once by gestionarResolucion and handed to the VideoView overlay, so they must be
     * computed before creacionElementosGUI builds that view.
     */
    private float alto;
    private float ancho;
    /**
     * Warm tint multiplied over every button background.
     */
    private int COLOR_1 = Color.rgb(220, 156, 80);
    private ImageView espectro;
    private int tamano_12;
    private Bitmap espectro_final;
    /**
     * Created during construction of the activity, which happens on the main thread, so posts to
     * it run on the UI thread where views may be touched.
     */
    private final Handler myHandler = new Handler();
    /**
     * Loop condition of run; setting it to false ends the loop after the pass in progress, as STOP
     * and onDestroy do.
     */
    private boolean on = true;
    /**
     * Runs on the UI thread after each capture: syncs the calibrate button with
     * AlmacenDatosRAM.calibrar, then turns the latest frame into the spectrum strip.
     */
    final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {



            // The flag is read on every tick, so once it is true the button shows SAVE and the +Y
            // and -Y buttons are enabled within about 100 ms.
            if (AlmacenDatosRAM.calibrar) {
                boton_calibrar.setText("SAVE");
                boton_mas_y.setEnabled(true);
                boton_menos_y.setEnabled(true);
            } else {
                boton_calibrar.setText("CALIBRATE");
            }

            int y1 = 0;
            int x1 = 0;
            int y2 = 0;
            int x2 = 0;
            Bitmap imagen_recortada;
            Bitmap imagen = AlmacenDatosRAM.imagen;
            // The frame is null before the first capture, and also when the preview surface was
            // not yet available at capture time; then the panel keeps its previous image.
            if (imagen != null) {
                // Definir las coordenadas y tamaño del recorte
                y1 = (int) AlmacenDatosRAM.y_arriba_cuadro_selector;
                x1 = (int) AlmacenDatosRAM.x_arriba_cuadro_selector;
                // Unlike y1 and x1, these two are sizes, not a second corner: height and width of
                // the selector.
                y2 = (int) AlmacenDatosRAM.alto_marco_selector;
                x2 = (int) AlmacenDatosRAM.ancho_marco_selector;

                // Recortar el Bitmap
                imagen_recortada = Bitmap.createBitmap(AlmacenDatosRAM.imagen, x1, y1, x2, y2);
                // Ahora 'imagen_recortada' contiene solo la parte recortada de 'imagen'
                espectro_final = scaleBitmap(imagen_recortada,(int) (0.05f* AlmacenDatosRAM.alto),(int) (0.5f* AlmacenDatosRAM.alto));

                espectro.setImageBitmap(espectro_final);
                // espectro is re-added on every tick, and addView throws IllegalStateException for
                // a view that already has a parent, so the panel is emptied first.
                linearEspectroPrimeraFila.removeAllViews();
                linearEspectroPrimeraFila.setGravity(Gravity.CENTER);
                linearEspectroPrimeraFila.addView(espectro);

                // Se puede guardar el espectro en almacen RAM para ser analizado
                AlmacenDatosRAM.espectroRecortado = espectro_final;

            }
        }
    };

    private Thread hilo;
    /**
     * Maps the display rotation to the degrees passed to setDisplayOrientation so the preview
     * appears upright; a portrait phone at ROTATION_0 gets 90.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();
    static {
        ORIENTATIONS.append(Surface.ROTATION_0, 90);
        ORIENTATIONS.append(Surface.ROTATION_90, 0);
        ORIENTATIONS.append(Surface.ROTATION_180, 270);
        ORIENTATIONS.append(Surface.ROTATION_270, 180);
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognise the camera request.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Must be read before creacionElementosGUI, which uses it as the text size in sp for every
        // button.
        tamano_12 = AlmacenDatosRAM.dimension_letras;

        //Calcula las dimensiones a partir de la resolucion de pantalla
        gestionarResolucion();

        creacionElementosGUI();
        setContentView(crearGUI());
        // Listeners are attached only after crearGUI has built the views they touch.
        eventos();

        // Hilo que captura periodicamente la imagen del video
        hilo = new Thread(this);
        // The loop sleeps 100 ms before its first capture, and updateRunnable checks for a missing
        // frame.
        hilo.start();

        // Ver si existen datos del cuadro selector del espectro o se muestra el cuadro por defecto
        actualizarPreferenciasCuadroSelectorEspectro();

    }

    private void gestionarResolucion() {

        DisplayMetrics displayMetrics =
                getApplicationContext().getResources().getDisplayMetrics();

        // Only 76.5% of the screen height is used for the drawing area; on a 1920 px tall screen
        // alto is 1468.8.
        alto = 0.765f * displayMetrics.heightPixels;
        ancho = displayMetrics.widthPixels;


    }

    private void creacionElementosGUI() {
        aviso = new EditText(this);
        aviso.setBackgroundColor(Color.YELLOW);
        aviso.setEnabled(false);

        boton_capturar = new Button(this);
        boton_capturar.setEnabled(true);
        boton_capturar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_capturar.setText("CAPTURAR");
        boton_capturar.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);

        boton_calibrar = new Button(this);
        boton_calibrar.setEnabled(true);
        boton_calibrar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_calibrar.setText("CALIBRATE");
        boton_calibrar.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);

        boton_mas_y = new Button(this);
        // Height adjustment stays off until calibration mode is entered; updateRunnable enables
        // both buttons when AlmacenDatosRAM.calibrar becomes true.
        boton_mas_y.setEnabled(false);
        boton_mas_y.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_mas_y.setText("+Y");
        boton_mas_y.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);

        boton_menos_y = new Button(this);
        boton_menos_y.setEnabled(false);
        boton_menos_y.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
        boton_menos_y.setText("-Y");
        boton_menos_y.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);

        // Registering the activity as listener is what later calls openCamera from
        // onSurfaceTextureAvailable.
        mTextureView = new TextureView(this);
        mTextureView.setSurfaceTextureListener(this);
        dibujo = new VideoView(this,ancho,alto);
        dibujo.setBackgroundColor(Color.TRANSPARENT);
        imagenCapturada = new ImagenVistaCapturada(this);

        espectro = new ImageView(this);


    }

    private LinearLayout crearGUI() {

        // ---- Creo el contenedor de GUI -----
        LinearLayout linearLayoutPrincipal = new LinearLayout(this);
        linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
        linearLayoutPrincipal.setBackgroundColor(Color.BLACK);
        // Rows share a weight sum of 10: preview row 8.5, notice row 0.5, button row 1, with each
        // row's height set to 0 so the weights decide it.
        linearLayoutPrincipal.setWeightSum(10);

        // ------ Creo la 1ra fila de layouts ------------
        linearLayoutPrimeraFila = new LinearLayout(this);
        linearLayoutPrimeraFila.setBackgroundColor(Color.BLACK);
        linearLayoutPrimeraFila.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutPrimeraFila.setWeightSum(2);

        RelativeLayout relativeLayoutPrimeraFila = new RelativeLayout(this);

        linearEspectroPrimeraFila = new LinearLayout(this);
        linearEspectroPrimeraFila.setBackgroundColor(Color.RED);
        linearEspectroPrimeraFila.setOrientation(LinearLayout.VERTICAL);

        LinearLayout.LayoutParams parametrosPegadoPrimeraFilaRelativeLayout = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        // With the row's weight sum of 2, the preview takes 1.6 (80% of the width) and the
        // spectrum panel 0.4 (20%).
        parametrosPegadoPrimeraFilaRelativeLayout.weight = 1.6f;
        linearLayoutPrimeraFila.addView(relativeLayoutPrimeraFila, parametrosPegadoPrimeraFilaRelativeLayout);// padre--hijos

        LinearLayout.LayoutParams parametrosPegadoPrimeraFilaEspectro = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        linearLayoutPrimeraFila.setGravity(Gravity.CENTER);
        parametrosPegadoPrimeraFilaEspectro.weight = 0.4f;
        linearLayoutPrimeraFila.addView(linearEspectroPrimeraFila, parametrosPegadoPrimeraFilaEspectro);// padre--hijos


        // ------ Creo la 2da fila de layouts ------------

        LinearLayout linearLayoutSegundaFila = new LinearLayout(this);
        linearLayoutSegundaFila.setBackgroundColor(Color.WHITE);
        linearLayoutSegundaFila.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutSegundaFila.setWeightSum(1);

        // ------ Creo la 3ra fila de layouts ------------
        LinearLayout linearLayoutTerceraFila = new LinearLayout(this);
        linearLayoutTerceraFila.setBackgroundColor(Color.WHITE);
        linearLayoutTerceraFila.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutTerceraFila.setWeightSum(2);

        LinearLayout linearLayoutTerceraFilaIzquierda = new LinearLayout(this);
        linearLayoutTerceraFilaIzquierda.setBackgroundColor(Color.WHITE);
        linearLayoutTerceraFilaIzquierda.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutTerceraFilaIzquierda.setWeightSum(2);

        LinearLayout linearLayoutTerceraFilaDerecha = new LinearLayout(this);
        linearLayoutTerceraFilaDerecha.setBackgroundColor(Color.WHITE);
        linearLayoutTerceraFilaDerecha.setOrientation(LinearLayout.HORIZONTAL);
        linearLayoutTerceraFilaDerecha.setWeightSum(2);

        // ----- Relleno la primera fila de layouts ----- //
        parametrosPegadoImagen = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        linearLayoutPrimeraFila.setGravity(Gravity.CENTER);
        parametrosPegadoImagen.weight = 1f;

        // Both views go into the RelativeLayout with no positioning rules, so they sit at the same
        // top-left origin and the overlay, added second, is drawn over the video.
        relativeLayoutPrimeraFila.addView(mTextureView, parametrosPegadoImagen);// padre--hijos
        relativeLayoutPrimeraFila.addView(dibujo, parametrosPegadoImagen);// padre--hijos


        // ----- Relleno la segunda fila de layouts ----- //
        LinearLayout.LayoutParams parametrosPegadoAviso = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        );

        linearLayoutPrimeraFila.setGravity(Gravity.CENTER);
        parametrosPegadoAviso.weight = 1f;

        linearLayoutSegundaFila.addView(aviso, parametrosPegadoAviso);// padre--hijos

        // ----- Relleno la tercera fila de layouts ----- //
        LinearLayout.LayoutParams parametrosPegadoIzquierda = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        parametrosPegadoIzquierda.weight = 1f;

        LinearLayout.LayoutParams parametrosPegadoDerecha = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        parametrosPegadoDerecha.weight = 1f;

        linearLayoutTerceraFila.addView(linearLayoutTerceraFilaIzquierda, parametrosPegadoIzquierda);// padre--hijos
        linearLayoutTerceraFila.addView(linearLayoutTerceraFilaDerecha, parametrosPegadoDerecha);// padre--hijos

        LinearLayout.LayoutParams parametrosPegadoBotonIzquierdo = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        parametrosPegadoBotonIzquierdo.weight = 1f;
        // Each button gets weight 1 of its half's weight sum of 2, so the four buttons split the
        // bottom row into equal quarters.
        linearLayoutTerceraFilaIzquierda.addView(boton_capturar, parametrosPegadoBotonIzquierdo);// padre--hijos
        linearLayoutTerceraFilaIzquierda.addView(boton_calibrar, parametrosPegadoBotonIzquierdo);// padre--hijos

        LinearLayout.LayoutParams parametrosPegadoBotonesDerecho = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        parametrosPegadoBotonesDerecho.weight = 1f;
        linearLayoutTerceraFilaDerecha.addView(boton_mas_y, parametrosPegadoBotonesDerecho);// padre--hijos
        linearLayoutTerceraFilaDerecha.addView(boton_menos_y, parametrosPegadoBotonesDerecho);// padre--hijos



        // ------ Ajustando el tamano de la 1ra fila de layouts ------------

        LinearLayout.LayoutParams parametrosPrimeraFila = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
        );

        parametrosPrimeraFila.weight = 8.5f;

        linearLayoutPrimeraFila.setLayoutParams(parametrosPrimeraFila);

        // ------ Ajustando el tamaño de la 2da fila de layouts ------------
        LinearLayout.LayoutParams parametrosSegundaFila = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
        );

        parametrosSegundaFila.weight = 0.5f;

        linearLayoutSegundaFila.setLayoutParams(parametrosSegundaFila);

        // ------ Ajustando el tamaño de la 3ra fila de layouts ------------

        LinearLayout.LayoutParams parametrosTerceraFila = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0
        );

        parametrosTerceraFila.weight = 1f;

        linearLayoutTerceraFila.setLayoutParams(parametrosTerceraFila);

        // ---- Pego las 3 filas de layouts en la GUI ---- //
        linearLayoutPrincipal.addView(linearLayoutPrimeraFila);
        linearLayoutPrincipal.addView(linearLayoutSegundaFila);
        linearLayoutPrincipal.addView(linearLayoutTerceraFila);

        return linearLayoutPrincipal;
    }

    private void removerDibujoSobreVideo() {
        dibujo.ON = false;
    }

    private void eventos() {

        // Dispara cuando se hace click sobre boton_capturar
        boton_capturar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's label doubles as its state, so any change to the texts set here or
                // in updateRunnable must match these case strings.
                String cadena = (String) boton_capturar.getText();
                switch (cadena){

                    case "STOP":
                        // The loop is stopped before the final frame is taken, so that frame is
                        // the one left in AlmacenDatosRAM.imagen when ActividadImagen starts.
                        on = false;

                        FIN = 1;

                        detenerHilo();

                        removerDibujoSobreVideo();

                        // Taken before stopPreview so the frame is grabbed while the preview is
                        // still running.
                        setCaptura();

                        // Without the camera permission no camera was opened.
                        if (mCamera != null)
                            mCamera.stopPreview();

                        lanzarImagen();

                        break;

                    case "CAPTURAR":
                        // The capture loop is already running from onCreate; this press only arms
                        // the button so the next press stops it.
                        FIN = 0;
                        boton_capturar.setText("STOP");
                        break;
                }
            }
        });

        boton_calibrar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String cadena = (String) boton_calibrar.getText();
                switch (cadena){
                    case "CALIBRATE":
                        // Opens the calibration dialog, then reloads any saved selector rectangle
                        // from preferences into AlmacenDatosRAM.
                        desplegarDialogoCalibrar();
                        actualizarPreferenciasCuadroSelectorEspectro();
                        break;
                    case "SAVE":
                        // Leaves calibration mode and persists the current selector; the label
                        // returns to CALIBRATE on the next update tick.
                        AlmacenDatosRAM.calibrar= false;
                        boton_mas_y.setEnabled(false);
                        boton_menos_y.setEnabled(false);
                        guardar();
                        break;
                }

            }
        });

        boton_mas_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each press moves the selector height by 20 px. The RAM copy, the overlay and the
                // captured view are kept equal. The crop needs the height positive and inside the
                // frame, so a press that would leave the frame does nothing.
                if (AlmacenDatosRAM.imagen != null && AlmacenDatosRAM.y_arriba_cuadro_selector + AlmacenDatosRAM.alto_marco_selector + 20 > AlmacenDatosRAM.imagen.getHeight())
                    return;
                AlmacenDatosRAM.alto_marco_selector = AlmacenDatosRAM.alto_marco_selector + 20; // USANDO RAM
                dibujo.alto = dibujo.alto +20;
                imagenCapturada.alto = imagenCapturada.alto +20;


            }
        });

        boton_menos_y.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps the height positive for the crop: a height of 30 drops to 10, after which
                // further presses are ignored.
                if (AlmacenDatosRAM.alto_marco_selector <= 20)
                    return;
                AlmacenDatosRAM.alto_marco_selector = AlmacenDatosRAM.alto_marco_selector - 20; // USANDO RAM
                dibujo.alto = dibujo.alto - 20;
                imagenCapturada.alto = imagenCapturada.alto - 20;

            }
        });

    }

    private void desplegarDialogoCalibrar() {

        dialogo_calibrar = new DialogoCalibrarEleccionEspectroVideo(this);

        dialogo_calibrar.mostrarPopDialogo();

    }

    private void detenerHilo() {
        // The loop itself is ended by the on flag; this only drops the field's reference to the
        // thread.
        hilo = null;
    }

    private void lanzarImagen() {

        Intent intent = new Intent(this,ActividadImagen.class);

        startActivity(intent);
    }

    private void setCaptura() {

        // TextureView.getBitmap returns null while its surface texture is not available, so the
        // stored frame can be null.
        Bitmap imagen = mTextureView.getBitmap();

        AlmacenDatosRAM.imagen = imagen;
    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen always exits calibration mode, so a return shows CALIBRATE again.
        AlmacenDatosRAM.calibrar=false;
    }

    @Override
    protected void onDestroy() {
        // Ends the capture loop after its current pass.
        on = false;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once the user grants the camera, the preview opens on the surface that is already there.
        if (requestCode == REQUEST_CAMERA_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && mTextureView.isAvailable())
            openCamera(mTextureView.getSurfaceTexture());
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
        // The camera is null here when the permission was never granted, since openCamera returned
        // before opening it.
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
        }
        // Returning true tells the TextureView to release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    private void openCamera(SurfaceTexture surface) {
        // Without the permission the camera is not opened on this call; the request is issued and
        // onRequestPermissionsResult opens it once granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
            return;
        }

        mCamera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK); // Open the main camera (usually facing backward)
        try {
            mCamera.setPreviewTexture(surface); // Set the preview to be displayed on the TextureView

            int rotation = getWindowManager().getDefaultDisplay().getRotation();
            // Orientation is applied once when the camera opens, from the rotation at that moment;
            // for example ROTATION_90 gives 0 degrees.
            mCamera.setDisplayOrientation(ORIENTATIONS.get(rotation));

            Camera.Parameters params = mCamera.getParameters();
            // Continuous video focus keeps the spectrum sharp without needing a focus request for
            // each frame.
            params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
            mCamera.setParameters(params);

            mCamera.startPreview(); // Start the camera preview
        } catch (IOException e) {
        }
    }

    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void run() {
        // One pass per roughly 100 ms: wait, grab the preview frame, then hand the crop work to
        // the UI thread.
        while (on) {
            try {
                // An interrupt only cuts this wait short; the pass continues and the loop keeps
                // running while on is true.
                Thread.sleep(100);
            } catch (InterruptedException ex) {
                ex.printStackTrace();
            }

            // Hacer trabajo estrenuo
            try {
                // Any exception from the capture is logged and the pass still posts
                // updateRunnable, which then works with whatever frame is stored.
                setCaptura();
                Log.d(TAG, "Entro aqui 1...");
            } catch (Exception ex){
                Log.d(TAG, "Aqui se queda pegado 1...");
            }

            try {
                Log.d(TAG, "Entro aqui 2...");
            } catch (Exception ex){
                Log.d(TAG, "Aqui se queda pegado 2...");
            }

            hacerTrabajoDuro();
        }
    }

    private void hacerTrabajoDuro() {
        // Posting the Runnable moves the crop and view updates off the capture thread and onto the
        // UI thread.
        myHandler.post(updateRunnable);
    }

    private void guardar() {

        // Same file and keys as actualizarPreferenciasCuadroSelectorEspectro, which reads them
        // back.
        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // The selector values are floats in RAM and are truncated to whole pixels when saved, so
        // 120.7 is stored as 120.
        editor.putInt("x", (int) AlmacenDatosRAM.x_arriba_cuadro_selector);
        editor.putInt("y", (int) AlmacenDatosRAM.y_arriba_cuadro_selector);
        editor.putInt("ancho_cuadro",(int) AlmacenDatosRAM.ancho_marco_selector);
        editor.putInt("alto_cuadro",(int) AlmacenDatosRAM.alto_marco_selector);

        // commit writes synchronously on the UI thread, so the values are on disk before the
        // handler returns.
        editor.commit();
    }

    private void actualizarPreferenciasCuadroSelectorEspectro() {

        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE);

        // A stored width of 0, the default when nothing was saved, is taken to mean no saved
        // selector, and the current RAM values are left as they are.
        if (prefs.getInt("ancho_cuadro", 0) != 0) {

            AlmacenDatosRAM.x_arriba_cuadro_selector = (float) prefs.getInt("x", 0);
            AlmacenDatosRAM.y_arriba_cuadro_selector = (float) prefs.getInt("y", 0);
            AlmacenDatosRAM.ancho_marco_selector =  (float) prefs.getInt("ancho_cuadro", 0);
            AlmacenDatosRAM.alto_marco_selector =  (float) prefs.getInt("alto_cuadro", 0);

        }

    }

    /**
     * Stretches the bitmap to exactly newWidth x newHeight, which need not keep its aspect ratio;
     * both sizes must be positive or createBitmap throws.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        Bitmap scaledBitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);

        // Scales are target over source; for example a 100 x 800 crop scaled to 50 x 500 gives
        // scaleX 0.5 and scaleY 0.625.
        float scaleX = (float) newWidth / bitmap.getWidth();
        float scaleY = (float) newHeight / bitmap.getHeight();

        float pivotX = 0;
        float pivotY = 0;

        Matrix scaleMatrix = new Matrix();
        scaleMatrix.setScale(scaleX, scaleY, pivotX, pivotY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        // FILTER_BITMAP_FLAG turns on bilinear filtering, which smooths pixels when shrinking or
        // enlarging; the pivot at 0, 0 keeps the image anchored at the top-left corner.
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));

        return scaledBitmap;
    }
}
