/*
 * Shows a landscape screen for loading a spectrum image, shifting it vertically and calibrating
 * its wavelength scale. onCreate reads screen and font sizes from AlmacenDatosRAM, builds the
 * layout in code, wires the four side buttons and prepares the calibration popup, in that order,
 * because each later step uses sizes or views made by an earlier one. LOAD decodes the image at
 * AlmacenDatosRAM.path, resamples its height and hands it to RecolectarDatosEspectro and the
 * EspectrogramaEscalado view for drawing. Calibration values move between the popup fields, the
 * spectrogram's public fields and the private preferences file "MisPreferencias", so the saved
 * calibration is applied again on each load.
 */
package com.rallarix.physics.espectrometro.actividades_secundarias;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.Html;
import android.text.Spanned;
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

import com.rallarix.physics.R;
import com.rallarix.physics.espectrometro.componentes.EspectrogramaEscalado;
import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.espectrometro.datos.RecolectarDatosEspectro;
import com.rallarix.physics.espectrometro.manejadores_archivos.FolderActividad;
import com.rallarix.physics.principal.DialogoSalir;

public class ActividadAnalizadorEspectros extends Activity{


    private DialogoSalir dialogo_salir;
    private int ancho, alto;
    private EspectrogramaEscalado espectrograma;
    private LinearLayout linear_layout_principal;
    private  RecolectarDatosEspectro datos_espectro;
    /**
     * clic_y starts at 60 and is the offset UP and DOWN pass to desplazarEspectro; tamano_12 is
     * the font size copied from AlmacenDatosRAM.dimension_letras and used for every button, label
     * and field.
     */
    private int clic_y = 60, tamano_12;

    private TextView label_azul, label_posicion_azul, label_longitud_onda_azul, label_rojo, label_posicion_rojo, label_longitud_onda_rojo;

    private Button  cargar, calibrar, desplazar_arriba, desplazar_abajo, aceptar_valores;
    private EditText edit_text_longitud_onda_azul, edit_text_longitud_onda_rojo, edit_text_posicion_azul, edit_text_posicion_rojo;
    private LayoutInflater layoutInflater_coeficientes;
    private View popupView_coeficientes;
    private  PopupWindow popup_coeficientes;
    /**
     * Calibration values as typed in the popup, with positions held before
     * conversionPorcentajePantallaX; these raw numbers are what grabarValoresCalibracion saves.
     */
    private int longitud_rojo, longitud_azul, posicion_rojo, posicion_azul;
    /**
     * COLOR_1 paints the main background and COLOR_2 tints every button; both are set at the start
     * of onCreate.
     */
    private int COLOR_1, COLOR_2;

    protected PowerManager.WakeLock wakelock;
    /**
     * Last spectrum bitmap built by cargarEspectro, keeping the file's width and taking the height
     * conversionPixelesY(0.2f) gives.
     */
    Bitmap espectro_problema;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The colors must exist before creacionGUI runs, since it reads them for the background
        // and the button tints.
        COLOR_1 = Color.rgb(220,156,80);
        COLOR_2 = Color.rgb(147,197,114);
        // Sizes are read before the layout is built, because creacionGUI takes the button height
        // from alto and every text size from tamano_12.
        tamanoLetras();

        setContentView(creacionGUI());
        eventosGUI();
        // Must run before any calibration read, since recuperarValoresCalibracion writes into the
        // popup EditText fields that guiPopMenu looks up.
        guiPopMenu();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        final PowerManager pm=(PowerManager) getSystemService(POWER_SERVICE);
        // SCREEN_DIM_WAKE_LOCK keeps the screen from turning off while allowing it to dim.
        // It is held from onResume to onPause.
        wakelock=pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
    }
/*********************************************************************************************************************************************************
     * Creación de la interfaz gráfica. Los contenedores de la interfaz gráfica son LinearLayout para poder usar este renglón o columna
     *
*********************************************************************************************************************************************************/

private LinearLayout creacionGUI(){
    linear_layout_principal = new LinearLayout(this);
    linear_layout_principal.setBackgroundColor(COLOR_1);
    linear_layout_principal.setOrientation(LinearLayout.HORIZONTAL);
    linear_layout_principal.setWeightSum(10);

    LinearLayout linear_layout_izquierdo= new LinearLayout(this);
    linear_layout_izquierdo.setBackgroundColor(Color.BLACK);
    // The info panel and the spectrogram sit side by side here; weights 1 and 2 out of 3 give them
    // one third and two thirds of this width.
    linear_layout_izquierdo.setWeightSum(3);

    LinearLayout linear_layout_derecho= new LinearLayout(this);
    linear_layout_derecho.setOrientation(LinearLayout.VERTICAL);
    linear_layout_derecho.setWeightSum(4);

    // With weightSum 10, weights 8 and 2 give the spectrum side 80% of the width and the button
    // column 20%.
    LinearLayout.LayoutParams parametro_izquierdo  = new  LinearLayout.LayoutParams( 0,  ViewGroup.LayoutParams.MATCH_PARENT );
    parametro_izquierdo.weight = 8;
    parametro_izquierdo.setMargins(5, 10, 5, 5);

    LinearLayout.LayoutParams parametro_derecho  = new  LinearLayout.LayoutParams(0,  ViewGroup.LayoutParams.MATCH_PARENT );
    parametro_derecho.weight = 2;
    linear_layout_izquierdo.setLayoutParams(parametro_izquierdo);
    linear_layout_derecho.setLayoutParams(parametro_derecho);


    // Each of the four rows gets weight 1 of the right column's sum of 4, so they share its height
    // equally.
    LinearLayout.LayoutParams parametros_fila  = new  LinearLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT );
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

    linear_layout_derecho.addView(linear_layout_fila_1_d);
    linear_layout_derecho.addView(linear_layout_fila_2_d);
    linear_layout_derecho.addView(linear_layout_fila_3_d);
    linear_layout_derecho.addView(linear_layout_fila_4_d);

    LinearLayout.LayoutParams parametro_botones = new LinearLayout.LayoutParams(  ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT  );
    // Buttons are a fixed 20% of the screen height read in tamanoLetras; with alto 720 that is 144
    // px.
    parametro_botones.height = (int) (0.2*alto);
    parametro_botones.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    cargar = new Button(this);
    cargar.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
    cargar.setText("LOAD");
    // MULTIPLY tints the button's own background with COLOR_2 instead of replacing it.
    cargar.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);

    calibrar = new Button(this);
    calibrar.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
    calibrar.setText("CALIBRATE");
    calibrar.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);
    // Only LOAD starts enabled; CALIBRATE, UP and DOWN act on a loaded spectrum and are enabled by
    // LOAD's listener.
    calibrar.setEnabled(false);

    desplazar_arriba = new Button(this);
    desplazar_arriba.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
    desplazar_arriba.setText("UP");
    desplazar_arriba.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);
    desplazar_arriba.setEnabled(false);

    desplazar_abajo = new Button(this);
    desplazar_abajo.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_12);
    desplazar_abajo.setText("DOWN");
    desplazar_abajo.getBackground().setColorFilter(COLOR_2, PorterDuff.Mode.MULTIPLY);
    desplazar_abajo.setEnabled(false);

    linear_layout_fila_1_d.addView(cargar, parametro_botones);
    linear_layout_fila_2_d.addView(calibrar, parametro_botones);
    linear_layout_fila_3_d.addView(desplazar_arriba, parametro_botones);
    linear_layout_fila_4_d.addView(desplazar_abajo, parametro_botones);
    //-----------------------------------------------------------------------
    espectrograma = new EspectrogramaEscalado(this);
    // The view starts switched off; cargarEspectro sets on to true when an image is loaded.
    espectrograma.on = false;
    LinearLayout linear_layout_panel= new LinearLayout(this);
    linear_layout_panel.setBackgroundColor(Color.WHITE);


    LinearLayout.LayoutParams parametro_panel_informacion  = new  LinearLayout.LayoutParams(0,  ViewGroup.LayoutParams.MATCH_PARENT);
    parametro_panel_informacion.gravity = Gravity.CENTER;
    parametro_panel_informacion.setMargins(10, 10, 10, 10);
    parametro_panel_informacion.weight = 1;

    linear_layout_izquierdo.addView(linear_layout_panel, parametro_panel_informacion);

    LinearLayout.LayoutParams parametro_espectrograma = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
    parametro_espectrograma.gravity = Gravity.CENTER;
    parametro_espectrograma.setMargins(10, 10, 10, 10);
    parametro_espectrograma.weight = 2;
    linear_layout_izquierdo.addView(espectrograma, parametro_espectrograma);

    // The help text goes in the white panel; on API 18 and below pegarAviso adds nothing and the
    // panel stays blank.
    pegarAviso(linear_layout_panel);
    linear_layout_principal.addView(linear_layout_izquierdo);
    linear_layout_principal.addView(linear_layout_derecho);
    return linear_layout_principal;

}
/*********************************************************************************************************************************************************

         Eventos para los botones de la interfaz gráfica. Al cargar un espectro se desactiva el botón de carga
         y se activan los botones de calibración y desplazamiento.

*********************************************************************************************************************************************************/
    private void eventosGUI(){
        cargar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears what the spectrogram held before the new image is read.
                espectrograma.borrarDatos();
                // No code in this class enables LOAD again, so one spectrum is loaded per activity
                // instance.
                cargar.setEnabled(false);
                calibrar.setEnabled(true);
                desplazar_arriba.setEnabled(true);
                desplazar_abajo.setEnabled(true);

                cargarEspectro();
            }
        });

        calibrar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored values are reloaded first, so the popup opens showing what is saved and
                // the spectrogram goes back to it, dropping any values set by an earlier attempt
                // that failed to parse.
                recuperarValoresCalibracion();
                mostrarPopMenuCoeficientes();
            }
        });
        desplazar_arriba.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Lower bound 0: clic_y goes 60, 59, down to 0, and later UP clicks are ignored.
                if(clic_y>0){
                    clic_y--;
                    espectrograma.desplazarEspectro(clic_y);
                }
            }
        });
        desplazar_abajo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Upper bound is one below AlmacenDatosRAM.alto_muestra; with alto_muestra 100,
                // DOWN stops once clic_y reaches 99.
                float limite_superior = AlmacenDatosRAM.alto_muestra -1;
                if(clic_y<limite_superior){
                    clic_y++;
                    espectrograma.desplazarEspectro(clic_y);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakelock.acquire();
    }
    @Override
    protected void onPause() {
        super.onPause();
        wakelock.release();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

/*********************************************************************************************************************************************************
 * Metodos para cargar un particular espectro con la clase EspectrogramaEscalado.
 *
 *********************************************************************************************************************************************************/

        /* Abre la actividad de carpetas para escoger un espectro */
        public void escogerEspectro(){

            // Starts FolderActividad with startActivity, so no result comes back to this activity
            // through this call.
            datos_espectro = new RecolectarDatosEspectro(this);


            Intent intent = new Intent(this, FolderActividad.class);
            startActivity(intent);

        }

    public void cargarEspectro(){
        // The stored or default calibration is put on the spectrogram before drawing, so every
        // load uses the saved wavelengths and positions.
        recuperarValoresCalibracion();
        /*borra datos anteriores*/
        datos_espectro = new RecolectarDatosEspectro(this);
        AlmacenDatosRAM.path_espectro = true;
        espectrograma.on = true;

        // Decodes at full size in ARGB_8888 with no density scaling and no dithering, so pixel
        // colors and width match the file.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inDither=false;                     //Disable Dithering mode
        options.inSampleSize = 1;
        options.inScaled = false;                   //Do not scale the image
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap espectro_archivo = BitmapFactory.decodeFile(AlmacenDatosRAM.path, options);

        // The width is kept from the file and only the height is resampled, to the pixel height
        // conversionPixelesY returns for 0.2. Horizontal positions in the spectrum are therefore
        // preserved. A file that can't be decoded gives null, and nothing is loaded.
        int alt = espectrograma.conversionPixelesY(0.2f);
        // Any exception from scaling, setEspectro or graficarEspectro is caught and dropped; the
        // buttons stay in their loaded state either way.
        try {
            if (AlmacenDatosRAM.path_espectro) {
                espectro_problema = Bitmap.createScaledBitmap(espectro_archivo, espectro_archivo.getWidth(), alt, true);
            }
            datos_espectro.setEspectro(espectro_problema);
            espectrograma.graficarEspectro();
        }
        catch(Exception e)
        {}

    }
/*********************************************************************************************************************************************************
 * Metodo utilizado para manejar el menu. Presenta el menu de salida al presionar la tecla de retroceso.
 * *********************************************************************************************************************************************************/
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent evento) {
        // Returning true consumes BACK, so the default handling does not close the activity; a
        // DialogoSalir is built and shown instead, and other keys go to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            dialogo_salir = new DialogoSalir(ActividadAnalizadorEspectros.this);
            dialogo_salir.mostrarPopMenuCoeficientes();
            return true;
        }
        return super.onKeyDown(keyCode, evento);
    }
    /*********************************************************************************************************************************************************
     * Metodos utilizados para manejar el PopMenu. Creación del Menú para calibrar un espectro.
     *
     *********************************************************************************************************************************************************/

    private void guiPopMenu(){
        // The popup view is inflated and its widgets looked up once; the same PopupWindow and
        // fields are reused on each CALIBRATE click.
        layoutInflater_coeficientes  = (LayoutInflater) getBaseContext().getSystemService(LAYOUT_INFLATER_SERVICE);

        popupView_coeficientes  = layoutInflater_coeficientes.inflate(R.layout.popup_menu_coeficientes, null);
        popup_coeficientes  = new PopupWindow(this);

        // text_1 and text_11 are the blue and red headings, in black on a yellow background; the
        // other labels use yellow text.
        label_azul = (TextView) popupView_coeficientes.findViewById(R.id.text_1);
        label_azul.setBackgroundColor(Color.YELLOW);
        label_azul.setTextSize(tamano_12);
        label_azul.setTextColor(Color.BLACK);

        label_posicion_azul = (TextView) popupView_coeficientes.findViewById(R.id.text_6);
        label_posicion_azul.setTextSize(tamano_12);
        label_posicion_azul.setTextColor(Color.YELLOW);
        edit_text_posicion_azul = (EditText)popupView_coeficientes.findViewById(R.id.text_7);
        edit_text_posicion_azul.setTextSize(tamano_12);

        label_longitud_onda_azul = (TextView) popupView_coeficientes.findViewById(R.id.text_8);
        label_longitud_onda_azul.setTextSize(tamano_12);
        label_longitud_onda_azul.setTextColor(Color.YELLOW);
        edit_text_longitud_onda_azul = (EditText)popupView_coeficientes.findViewById(R.id.text_9);
        edit_text_longitud_onda_azul.setTextSize(tamano_12);

        label_rojo = (TextView) popupView_coeficientes.findViewById(R.id.text_11);
        label_rojo.setBackgroundColor(Color.YELLOW);
        label_rojo.setTextSize(tamano_12);
        label_rojo.setTextColor(Color.BLACK);

        label_posicion_rojo = (TextView) popupView_coeficientes.findViewById(R.id.text_16);
        label_posicion_rojo.setTextSize(tamano_12);
        label_posicion_rojo.setTextColor(Color.YELLOW);
        edit_text_posicion_rojo = (EditText)popupView_coeficientes.findViewById(R.id.text_17);
        edit_text_posicion_rojo.setTextSize(tamano_12);

        label_longitud_onda_rojo = (TextView) popupView_coeficientes.findViewById(R.id.text_18);
        label_longitud_onda_rojo.setTextSize(tamano_12);
        label_longitud_onda_rojo.setTextColor(Color.YELLOW);
        edit_text_longitud_onda_rojo = (EditText)popupView_coeficientes.findViewById(R.id.text_19);
        edit_text_longitud_onda_rojo.setTextSize(tamano_12);


        aceptar_valores = (Button) popupView_coeficientes.findViewById(R.id.button_aplicar_filtro);
        aceptar_valores.setTextSize(tamano_12);
        // Called only after aceptar_valores has been looked up, since it attaches the listener to
        // that button.
        eventosPopMenu();
    }

    private void mostrarPopMenuCoeficientes() {
        // Size and content are set on each show; focusable lets the EditTexts receive keyboard
        // input.
        popup_coeficientes.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_coeficientes.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_coeficientes.setContentView(popupView_coeficientes);
        popup_coeficientes.setFocusable(true);
        // Shown centered on screen with zero offsets.
        popup_coeficientes.showAtLocation(popupView_coeficientes, Gravity.CENTER, 0, 0);
    }

    private void eventosPopMenu(){
        aceptar_valores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String valor;

                // Fields are parsed in order red wavelength, blue wavelength, blue position, red
                // position, and each goes to the spectrogram at once. If red is "650" and blue is
                // "abc", longitud_rojo and the red wavelength already hold 650, but nothing is
                // saved and the popup stays open.
                try {
                    valor = edit_text_longitud_onda_rojo.getText().toString();
                    // Integer.valueOf throws NumberFormatException on an empty field or a decimal
                    // such as 650.5.
                    longitud_rojo = Integer.valueOf(valor);
                    espectrograma.longitud_onda_rojo = longitud_rojo;

                    valor = edit_text_longitud_onda_azul.getText().toString();
                    longitud_azul = Integer.valueOf(valor);
                    espectrograma.longitud_onda_violeta =longitud_azul;

                    valor = edit_text_posicion_azul.getText().toString();
                    posicion_azul = Integer.valueOf(valor);
                    // The typed position is kept in posicion_azul, but the spectrogram gets it
                    // only after conversionPorcentajePantallaX.
                    espectrograma.posicion_violeta = espectrograma.conversionPorcentajePantallaX(posicion_azul);

                    valor = edit_text_posicion_rojo.getText().toString();
                    posicion_rojo = Integer.valueOf(valor);
                    espectrograma.posicion_rojo = espectrograma.conversionPorcentajePantallaX(posicion_rojo);


                    // Saving and closing happen only after all four values have parsed.
                    grabarValoresCalibracion();
                    popup_coeficientes.dismiss();
                } catch (NumberFormatException e) {
                }

            }
        });
    }
    /*********************************************************************************************************************************************************
     * Grabar y recuperar datos de calibración del espectrómetro.
     *
     *********************************************************************************************************************************************************/

    private void grabarValoresCalibracion(){
        // Uses the same file and keys as recuperarValoresCalibracion; commit writes synchronously
        // and its boolean result is not checked.
        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE );
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("longitud_rojo", longitud_rojo);
        editor.putInt("longitud_azul", longitud_azul);
        editor.putInt("posicion_rojo", posicion_rojo);
        editor.putInt("posicion_azul", posicion_azul);
        editor.commit();
    }
    private void recuperarValoresCalibracion(){
        SharedPreferences prefs = getSharedPreferences("MisPreferencias", Context.MODE_PRIVATE );
        // Defaults apply when nothing has been saved yet: wavelengths 650 and 430, positions 600
        // and 100.
        longitud_rojo = prefs.getInt("longitud_rojo", 650);
        longitud_azul = prefs.getInt("longitud_azul", 430);
        posicion_rojo = prefs.getInt("posicion_rojo", 600);
        posicion_azul = prefs.getInt("posicion_azul", 100);

        // The fields are refilled so the popup shows the stored numbers.
        edit_text_longitud_onda_rojo.setText(""+longitud_rojo);
        edit_text_longitud_onda_azul.setText(""+longitud_azul);
        edit_text_posicion_rojo.setText(""+posicion_rojo);
        edit_text_posicion_azul.setText(""+posicion_azul);

        espectrograma.longitud_onda_rojo = longitud_rojo;
        espectrograma.longitud_onda_violeta = longitud_azul;
        espectrograma.posicion_rojo = posicion_rojo ;
        espectrograma.posicion_violeta = posicion_azul ;
        // The spectrogram ends up with converted positions, while the fields and the activity keep
        // the raw numbers.
        espectrograma.posicion_violeta = espectrograma.conversionPorcentajePantallaX(posicion_azul);
        espectrograma.posicion_rojo = espectrograma.conversionPorcentajePantallaX(posicion_rojo);
    }

    /*********************************************************************************************************************************************************
     * Metodo utilizado para definir las dimensiones de la pantalla y de la letra
     *
     *********************************************************************************************************************************************************/
    private void tamanoLetras(){
        // Copies screen size and font size from the static values in AlmacenDatosRAM, truncating
        // them to int; onCreate calls this before the layout is built.
        ancho = (int)AlmacenDatosRAM.ancho;
        alto = (int)AlmacenDatosRAM.alto;
        tamano_12 = AlmacenDatosRAM.dimension_letras;
    }
    /*********************************************************************************************************************************************************
     * Metodos utilizados para cargar un texto informativo con código HTML.
     *
     *********************************************************************************************************************************************************/
    private void pegarAviso(LinearLayout linear_layout_panel){

        // JELLY_BEAN_MR2 is API 18, so the notice is added only from API 19 on.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
            // advertencia gives the HTML and getImageHTML resolves its img tag; the null tag
            // handler leaves unknown tags without custom handling.
            Spanned spannedValue = Html.fromHtml(advertencia(), getImageHTML(),null);
            ScrollView scroller = new ScrollView(this);
            TextView aviso = new TextView(getApplicationContext());
            aviso.setText(spannedValue);
            // Size 12 here is in the default sp unit, not tamano_12; setLineSpacing adds 8 px per
            // line with a multiplier of 1.
            aviso.setTextSize(12);
            aviso.setLineSpacing(8, 1);
            aviso.setPadding(20, 20, 20, 20);
            // The ScrollView lets long text scroll inside the fixed-width panel.
            scroller.addView(aviso);
            linear_layout_panel.addView(scroller);
        }

    }

    private String advertencia(){

        String msg ="<body><BIG><B><FONT COLOR=#0B6121>CALIBRATE</FONT></B></BIG><BR><BR>"+
                "For calibration it is suggested to use the spectrum of a fluorescent lamp with <b>BLUE</b> on the left and <b>RED</b> on the right";

        // The img src is a drawable resource name, which getImageHTML turns into a Drawable.
        msg += "<div align=\"center\"><img  src=\"espectro_adaptado\"></div>";
        msg +=  "Once the calibration is done, it is not necessary to perform it again as long as the spectrometer coupled to the cell phone "+
                "does not change its position. If this is changed, or the mobile device is changed, or the spectrometer is changed, the calibration must be carried out again.<BR><BR>";

        msg +="This software was developed using the spectrometer presented  in the <b>IoT.RallaRix</b> tutorial.</body" ;
        return msg;
    }

    public Html.ImageGetter getImageHTML(){
        final Html.ImageGetter imageGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Looks the img source name up by name among this app's drawable resources.
                int id = getResources().getIdentifier(source, "drawable", getPackageName());
                Drawable drawable = getResources().getDrawable(id);
                // Html draws an image at the bounds of its Drawable, so they are set here to its
                // intrinsic size.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                return drawable;
            }
        };
        return imageGetter;
    }
}
