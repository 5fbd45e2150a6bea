/*
 * Shows a picture, lets the user choose and load a new one, and opens the spectrum measuring
 * screen. onCreate first puts a bundled drawable into the shared AlmacenDatosRAM.imagen. It then
 * builds the widgets, lays them out and attaches their listeners; each step needs the one before
 * it. The load button keeps its own two-step state in its label. Tapping "CHOOSE" opens
 * FolderActividad. Tapping "LOAD" calls AbrirArchivoImagen, turns AlmacenDatosRAM.imagen by 90
 * degrees, stretches it to 70% of AlmacenDatosRAM.alto and displays it. This screen shares data
 * with other screens only through the static fields of AlmacenDatosRAM.
 */
package com.rallarix.physics.espectrometro.actividades_secundarias;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.rallarix.physics.R;
import com.rallarix.physics.espectrometro.componentes.ImagenVistaCapturada;
import com.rallarix.physics.espectrometro.datos.AbrirArchivoImagen;
import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.espectrometro.manejadores_archivos.FolderActividad;

public class ActividadAnalizar extends Activity {


    /**
     * boton_cargar holds the choose-then-load state in its label text, while boton_medir only
     * opens the measuring screen.
     */
    private Button boton_cargar, boton_medir;


    LinearLayout linearLayoutSegundaFila;
    LinearLayout.LayoutParams parametrosPegadoImagen;
    private EditText aviso;

    /**
     * Text size in SP, copied from AlmacenDatosRAM.dimension_letras in onCreate; it must be set
     * before creacionElementosGUI, because the buttons read it there.
     */
    protected int tamano_12;
    private ImagenVistaCapturada imagenCapturada;
    private AbrirArchivoImagen archivo;



    /**
     * Tint for both button backgrounds; PorterDuff MULTIPLY blends it with the drawable, so the
     * drawable's shading stays visible under this colour.
     */
    private int COLOR_1= Color.rgb(220,156,80);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        tamano_12= AlmacenDatosRAM.dimension_letras; // tamaño de letra en SP
        // Gives the view a picture before any file is chosen; this overwrites whatever
        // AlmacenDatosRAM.imagen held, every time the activity is created.
        AlmacenDatosRAM.imagen= BitmapFactory.decodeResource(getResources(), R.drawable.base);

        // crearGUI adds the widgets made here and eventos attaches listeners to them, so swapping
        // these calls would hit null fields.
        creacionElementosGUI();
        setContentView(crearGUI());
        inicializarTareas();


    }

    protected void creacionElementosGUI(){
        //esta fun crea los elementos del GUI que está en la lista. Luego se usan en crearGUI
        // y otros metodos

        aviso= new EditText(this);
        aviso.setBackgroundColor(Color.rgb(250,250,250));

        boton_cargar= new Button(this);
        boton_cargar.setEnabled(true);
        boton_cargar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_cargar.setText("CHOOSE");
        boton_cargar.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);

        boton_medir= new Button(this);
        boton_medir.setEnabled(true);
        boton_medir.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_12);
        boton_medir.setText("MEASURE");
        boton_medir.getBackground().setColorFilter(COLOR_1, PorterDuff.Mode.MULTIPLY);


        // The view gets the seeded AlmacenDatosRAM.imagen at creation; an exception from setImagen
        // is only logged, and the screen still opens.
        imagenCapturada = new ImagenVistaCapturada(this);
        // update the bitmap

        try {

            imagenCapturada.setImagen(AlmacenDatosRAM.imagen);
        }catch(Exception e){
            Log.d(TAG,"UY   falla imagen");
            Log.d(TAG,e.getMessage());
        }

    }

    protected LinearLayout crearGUI(){

        LinearLayout linearLayoutPrincipal= new LinearLayout(this); // va a contener los tres linear layout
        linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
        linearLayoutPrincipal.setBackgroundColor(Color.WHITE);
        // The rows below take 8.5, 0.5 and 1 of these 10 units, so the image gets 85% of the
        // height, the notice 5% and the buttons 10%; on a 2000 px layout that is 1700, 100 and 200
        // px.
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
        // Both buttons get width 0 and weight 1, so with a sum of 2 each takes exactly half the
        // row, whatever its label length.
        linearLayoutTerceraFila.setWeightSum(2); //habrán dos espacios iguales para los botones


        // The 20 px bottom margin keeps a gap between the picture and the lower edge of its row.
        parametrosPegadoImagen= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        parametrosPegadoImagen.setMargins(0, 0, 0, 20);

        linearLayoutPrimeraFila.setGravity(Gravity.CENTER);


        // pego el objeto imagen creado con la clase ImagenVistaCapturada
        parametrosPegadoImagen.weight= 1;
        linearLayoutPrimeraFila.addView(imagenCapturada, parametrosPegadoImagen);

        LinearLayout.LayoutParams parametrosPegadoAviso = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayoutPrimeraFila.setGravity(Gravity.CENTER);
        parametrosPegadoAviso.weight= 1;
        linearLayoutSegundaFila.addView(aviso, parametrosPegadoAviso);

        LinearLayout.LayoutParams parametrosPegadoBotones= new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametrosPegadoBotones.weight= 1;

        linearLayoutTerceraFila.addView(boton_cargar, parametrosPegadoBotones);
        linearLayoutTerceraFila.addView(boton_medir, parametrosPegadoBotones);

        // A height of 0 lets the weight alone set the row height; a nonzero height would make the
        // weight share only the leftover space.
        LinearLayout.LayoutParams parametrosPrimeraFila= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        parametrosPrimeraFila.weight= 8.5f; //defino la relación en números flotantes
        linearLayoutPrimeraFila.setLayoutParams(parametrosPrimeraFila);
        linearLayoutPrincipal.addView(linearLayoutPrimeraFila);


        LinearLayout.LayoutParams parametrosSegundaFila= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        parametrosSegundaFila.weight= 0.5f; //defino la relación en números flotantes
        linearLayoutSegundaFila.setLayoutParams(parametrosSegundaFila);
        linearLayoutPrincipal.addView(linearLayoutSegundaFila);

        LinearLayout.LayoutParams parametrosTerceraFila= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        parametrosTerceraFila.weight= 1;
        linearLayoutTerceraFila.setLayoutParams(parametrosTerceraFila);
        linearLayoutPrincipal.addView(linearLayoutTerceraFila);

        return linearLayoutPrincipal;
    }


    protected void inicializarTareas(){

        eventos();
        // archivo is created after the listeners exist; that is enough, because it is used only on
        // a click, and clicks are handled after onCreate returns.
        archivo= new AbrirArchivoImagen();
    }

    private void eventos(){

        boton_cargar.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The label is the state: exactly "CHOOSE" opens the picker and switches the label
                // to "LOAD"; any other label takes the load branch and switches it back, so two
                // taps make one cycle.
                if(boton_cargar.getText().toString().equals("CHOOSE")){

                    // startActivity returns at once, so the label reads "LOAD" while the picker is
                    // still open, and loading waits for the next tap.
                    escogerImagen(); //abre el folder para escoger la imagen
                    boton_cargar.setText("LOAD");
                    boton_medir.setEnabled(true);


                } else {
                    archivo.abrirImagen();

                    /// AQUÍ SE ACTUALIZA EL CAMPO DE IMAGEN
                    boton_cargar.setText("CHOOSE");

                    // The picture is turned, then scaled. With alto 2000, a 1000x400 picture
                    // becomes 400x1000 after the turn, then 400x1400; the width is kept and the
                    // height is forced to 70% of alto, without keeping the aspect ratio.
                    Bitmap bitmap= rotarEspectro(AlmacenDatosRAM.imagen);

                    bitmap= scaleBitmap(bitmap, bitmap.getWidth(), (int) (AlmacenDatosRAM.alto*0.7f));
                    imagenCapturada.setImagen(bitmap);

                }
            }
        });

        boton_medir.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                lanzarMedir();
            }
        });
    }

    /**
     * Opens FolderActividad as a separate screen without asking for a result back.
     */
    public void escogerImagen() {
        Intent intent= new Intent(ActividadAnalizar.this, FolderActividad.class);
        startActivity(intent);
    }



    /**
     * Starts the analyser with a plain intent that carries no extras.
     */
    private void lanzarMedir(){
        Intent intent= new Intent(ActividadAnalizar.this, ActividadAnalizadorEspectros.class);
        startActivity(intent);
    }


    @Override
    protected void onPause(){

        super.onPause();


    }

    /**
     * Turns the bitmap 90 degrees clockwise with filtering. createBitmap sizes the output to the
     * turned bounds, so width and height swap: 1000x400 in gives 400x1000 out.
     */
    public Bitmap rotarEspectro(Bitmap bitmap){

        Matrix matrix = new Matrix();

        double x, y;
        x= bitmap.getWidth();
        y= bitmap.getHeight();

        matrix.postRotate(90, (int) (x * 0.5), (int) (y * 0.5));
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Draws the source onto a new ARGB_8888 bitmap through a per-axis scale of wanted over actual;
     * for 400x1000 to 400x1400 the factors are 1.0 and 1.4. FILTER_BITMAP_FLAG smooths the
     * stretch, and a new bitmap is returned even when the size does not change.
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
