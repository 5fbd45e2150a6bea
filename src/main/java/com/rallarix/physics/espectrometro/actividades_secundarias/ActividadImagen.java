/*
 * Displays the cropped spectrum held in AlmacenDatosRAM.espectroRecortado and lets the user save
 * it once before measuring. onCreate builds the widgets, lays them out and attaches listeners, in
 * that order. At that point it scales the spectrum to 80% of AlmacenDatosRAM.alto, so
 * espectroRecortado must already be set. Tapping SAVE writes a copy turned by -90 degrees through
 * GrabarArchivoImagen and shows a toast naming the target folder for the running Android version.
 * It also disables SAVE and enables MEASURE, which opens the spectrum analyser.
 */
package com.rallarix.physics.espectrometro.actividades_secundarias;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.rallarix.physics.espectrometro.componentes.ImagenVistaCapturadaEspectro;
import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.espectrometro.datos.GrabarArchivoImagen;

public class ActividadImagen extends Activity {


    /**
     * boton_medir starts disabled and is enabled only by the save handler; boton_guardar is
     * disabled after its first tap, so one screen instance saves at most once.
     */
    private Button boton_medir, boton_guardar;


    LinearLayout linearLayoutSegundaFila;
    LinearLayout.LayoutParams parametrosPegadoImagen;

    protected int tamano_12;
    private ImagenVistaCapturadaEspectro imagenCapturadaEspectro;



    private int COLOR_1= Color.rgb(220,156,80);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be set before creacionElementosGUI, which uses it for both button text sizes.
        tamano_12=  AlmacenDatosRAM.dimension_letras; // tamaño de letra en SP

        creacionElementosGUI();
        setContentView(crearGUI());
        inicializarTareas();

    }

    protected void creacionElementosGUI(){
        //esta fun crea los elementos del GUI que está en la lista. Luego se usan en crearGUI
        // y otros metodos



        boton_medir= new Button(this);
        boton_medir.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_medir.setText("MEASURE");
        boton_medir.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);
        // Measuring stays off until a save has run.
        boton_medir.setEnabled(false);

        boton_guardar= new Button(this);
        boton_guardar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_guardar.setText("SAVE");
        boton_guardar.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);


        imagenCapturadaEspectro= new ImagenVistaCapturadaEspectro(this);
        // update the bitmap

        Bitmap bitmap= AlmacenDatosRAM.espectroRecortado;

        // The width is kept and the height is forced to 80% of alto; (int) truncates, so alto 1999
        // gives 1599.2, which becomes 1599. A null espectroRecortado would throw here while the
        // activity is created.
        bitmap=  scaleBitmap(bitmap, bitmap.getWidth(), (int) ((AlmacenDatosRAM.alto*0.8f)));

        imagenCapturadaEspectro.setImagen(bitmap);

    }

    protected LinearLayout crearGUI(){

        LinearLayout linearLayoutPrincipal= new LinearLayout(this); // va a contener los tres linear layout
        linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
        linearLayoutPrincipal.setBackgroundColor(Color.WHITE);
        // Only two rows are added, taking 9 and 1 of these 10 units, so the image gets 90% of the
        // height and the buttons 10%.
        linearLayoutPrincipal.setWeightSum(10); // indico cuantos TOTALES habra y cuanto sera de espacio vertical

        LinearLayout linearLayoutPrimeraFila= new LinearLayout(this);
        linearLayoutPrimeraFila.setBackgroundColor(Color.WHITE);
        linearLayoutPrimeraFila.setOrientation(LinearLayout.VERTICAL);

        linearLayoutSegundaFila= new LinearLayout(this);
        linearLayoutSegundaFila.setBackgroundColor(Color.BLACK);
        linearLayoutSegundaFila.setOrientation(LinearLayout.VERTICAL);   //ubico al AddView en posición vertical

        LinearLayout linearLayoutTerceraFila= new LinearLayout(this);
        linearLayoutTerceraFila.setBackgroundColor(Color.WHITE);
        linearLayoutTerceraFila.setOrientation(LinearLayout.HORIZONTAL); // ubico los botones en horizontal
        // Each button has width 0 and weight 1, so both get half the row.
        linearLayoutTerceraFila.setWeightSum(2); //habrán dos espacios iguales para los botones


        parametrosPegadoImagen= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parametrosPegadoImagen.setMargins(0, 0, 0, 20);

        linearLayoutPrimeraFila.setGravity(Gravity.CENTER);


        // pego el objeto imagen creado con la clase ImagenVistaCapturadaEspectro
        linearLayoutPrimeraFila.addView(imagenCapturadaEspectro);

        linearLayoutSegundaFila.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams parametrosPegadoBotones= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametrosPegadoBotones.weight= 1;

        linearLayoutTerceraFila.addView(boton_medir, parametrosPegadoBotones);
        linearLayoutTerceraFila.addView(boton_guardar, parametrosPegadoBotones);


        LinearLayout.LayoutParams parametrosPrimeraFila= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // A height of 0 lets this weight of 9 alone set the row's share of the height.
        parametrosPrimeraFila.weight= 9; //defino la relación en números flotantes
        linearLayoutPrimeraFila.setLayoutParams(parametrosPrimeraFila);
        linearLayoutPrincipal.addView(linearLayoutPrimeraFila);


        LinearLayout.LayoutParams parametrosTerceraFila= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        parametrosTerceraFila.weight= 1;
        linearLayoutTerceraFila.setLayoutParams(parametrosTerceraFila);
        linearLayoutPrincipal.addView(linearLayoutTerceraFila);


        return linearLayoutPrincipal;
    }


    protected void inicializarTareas(){

        eventos();
    }

    private void eventos(){


        boton_medir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                lanzarMedir();

            }
        });

        boton_guardar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The save runs first and the buttons swap afterwards, so MEASURE becomes
                // reachable only after a save call has returned.
                setGuardarImagen();
                boton_medir.setEnabled(true);
                boton_guardar.setEnabled(false);

            }
        });

    }

    private void setGuardarImagen(){
        // grabo la imagen


        GrabarArchivoImagen grabar= new GrabarArchivoImagen(this);  //desde el objeto grabar accedo al método setGrabarImagen para grabar la imagen
        // Turned -90 degrees, the opposite of the +90 turn ActividadAnalizar applies to loaded
        // pictures; a 400x1000 spectrum is saved as 1000x400. espectroRecortado itself is left
        // unturned.
        Bitmap bitmapRotado= rotarEspectro(AlmacenDatosRAM.espectroRecortado);
        grabar.setGrabarImagen(this, bitmapRotado);


        // Shown right after setGrabarImagen returns; its text depends only on the API level.
        desplegarAviso();

    }

    private void lanzarMedir(){
        Intent intent= new Intent(this, ActividadAnalizadorEspectros.class);
        startActivity(intent);
    }

    private void desplegarAviso(){

        String folder;

        // VERSION_CODES.Q is API 29, so devices below it get the first message and API 29 or newer
        // get the app-specific files path.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {  // Anterior a Android 10

            folder=   "The .png file is saved in the folder:\n"+"physics/espectrometro";

        } else { // Android 10 (API 29) o superior

            folder= "The .png file is saved in the folder:\n"+"Android/data/com.rallarix\n/files/physics/espectrometro";
        }
        Toast tost=  Toast.makeText(this, folder, Toast.LENGTH_LONG);
        tost.show();

    }


    @Override
    protected void onPause(){

        super.onPause();

    }


    /**
     * Same as the turn in ActividadAnalizar, but counterclockwise; the output has width and height
     * swapped.
     */
    public Bitmap rotarEspectro(Bitmap bitmap){

        Matrix matrix = new Matrix();

        double x, y;
        x= bitmap.getWidth();
        y= bitmap.getHeight();

        matrix.postRotate(-90, (int) (x * 0.5), (int) (y * 0.5));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws onto a new ARGB_8888 bitmap through a scale of wanted over actual per axis, so
     * 400x1000 to 400x1600 uses factors 1.0 and 1.6, with filtering to smooth the stretch.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {

        Bitmap output = Bitmap.createBitmap(wantedWidth, wantedHeight, Bitmap.Config.ARGB_8888);
        Matrix m = new Matrix();
        m.setScale((float) wantedWidth / bitmap.getWidth(), (float) wantedHeight / bitmap.getHeight());
        Canvas canvas = new Canvas(output);
        canvas.setMatrix(m);
        canvas.drawBitmap(bitmap, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        return output;
    }


}
