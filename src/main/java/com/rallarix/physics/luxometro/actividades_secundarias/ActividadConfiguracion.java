/*
 * Shows an editable settings screen for the sampling period and the calibration factor, with a
 * scrolling help text between them. onCreate first derives a font size from the screen, then
 * builds the widgets pre-filled from the shared static values in AlmacenDatosRAM, then lays them
 * out in weighted rows. When the screen is paused, onPause parses both fields back into
 * AlmacenDatosRAM, keeping the previous value whenever parsing fails. Only the factor is then
 * written to the "MisPreferencias" store, under the same "factor_luxometro" key that
 * ActividadPrincipalLuxometro reads at startup, so the period lasts only while the process lives.
 */
package com.rallarix.physics.luxometro.actividades_secundarias;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.DigitsKeyListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallarix.physics.luxometro.datos.AlmacenDatosRAM;

public class ActividadConfiguracion extends Activity {

    //Periodo de muestreo:
    //=========================================================
    private TextView text_muestreo;
    /**
     * Accepts only the digits 0 to 9, with no sign or decimal point, so its text is either empty
     * or an unsigned integer string.
     */
    private EditText edit_text_muestreo;
    //=========================================================
    private TextView text_calibracion;
    /**
     * Has no key listener, so any text can be typed here; onPause filters it through
     * Float.parseFloat.
     */
    private EditText edit_text_calibracion;
    /**
     * Built by the aviso() method and stored here so that crearGUI can give it layout params and
     * add it to the second row.
     */
    private ScrollView aviso;

    //Tamano de letras:
    private int tamano_letras;

    //*************************************************************************************************************************************************************************
    //Funcion onCreate: y aqui se implementa todo:
    //****************************************************************************************************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        // The order of the next calls matters: the font size must exist before the widgets read
        // it, and the widgets must exist before crearGUI adds them, or it would hit null fields.
        super.onCreate(savedInstanceState);


        //Importante: Gestionando la resolucion de la pantalla del dispositivo:
        gestionandoResolucion();

        //Importante los elementos de la interfaz
        crearElementosGUI();

       //Importante: crear y desplegar GUI a través de objetos:
            ViewGroup.LayoutParams parametro_layout_principal = new  ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // The MATCH_PARENT params make the root layout fill the window, so its weight sum of 10 is
        // spread over the whole screen height.
        setContentView(crearGUI() , parametro_layout_principal);


    }




    //**********************************************************************************************************************************************************************
    //Gestionando la resolucion de la pantalla del dispositivo:
    //***********************************************************************************************************************************************************************
    private void gestionandoResolucion()
    {
        // Uses the application context's metrics, which give the current pixel size of the
        // display.
        DisplayMetrics medidas_pantalla_dispositivo = this.getApplicationContext().getResources().getDisplayMetrics();

        int alto_pantalla = medidas_pantalla_dispositivo.heightPixels;
        int ancho_pantalla = medidas_pantalla_dispositivo.widthPixels;

        int dimension_referencia;
        // Picks the shorter side, so the font size is the same in portrait and landscape.
        if(alto_pantalla > ancho_pantalla)
        {
            dimension_referencia = ancho_pantalla;
        }
        else
        {
            dimension_referencia = alto_pantalla;
        }
        // One percent of the shorter side, truncated by the int cast; for a 1080 x 1920 screen
        // this gives 10.8, which becomes 10.
        int tamano_letra = (int)(dimension_referencia*0.01);

        // Stored per instance; it is used both as a text size and as a unit for the pixel margins
        // around the help text.
        tamano_letras = tamano_letra;
    }




    //**********************************************************************************************************************************************************************
    //Añadiendo elementos a la interfaz gráfica:
    //***********************************************************************************************************************************************************************
    private void crearElementosGUI()
    {


        //Para solicitar al usuario el periodo de muestreo:
        text_muestreo = new TextView(this);
        text_muestreo.setGravity(Gravity.FILL_VERTICAL);
        text_muestreo.setTextSize( tamano_letras);
        text_muestreo.setText("    SAMPLING PERIOD (ms)   -MINIMUM 100 ms-");
        text_muestreo.setTextColor(Color.BLACK);

        edit_text_muestreo = new EditText(this);
        // With both flags false, the listener allows neither a minus sign nor a decimal point.
        edit_text_muestreo.setKeyListener(DigitsKeyListener.getInstance(false, false));//keyListener Listener permitir caracteres numericos enteros tipo int
        edit_text_muestreo.setTextSize( tamano_letras);
        edit_text_muestreo.setBackgroundColor( Color.rgb( 250 , 250 , 250));
        edit_text_muestreo.setTextColor(Color.BLACK);
        edit_text_muestreo.setGravity(Gravity.CENTER);
        // Concatenating with an empty string turns the current int period into its decimal text,
        // for example 250 becomes "250".
        edit_text_muestreo.setText(""+ AlmacenDatosRAM.periodo_muestreo);

        //Para solicitar al ussuario el factor de calibracion:
        text_calibracion = new TextView(this);
        text_calibracion.setGravity(Gravity.FILL_VERTICAL);
        text_calibracion.setBackgroundColor(Color.YELLOW);
        text_calibracion.setTextSize( tamano_letras);
        text_calibracion.setText("    CALIBRATION FACTOR (x)");
        text_calibracion.setTextColor(Color.BLACK);

        edit_text_calibracion = new EditText(this);
        edit_text_calibracion.setTextSize( tamano_letras);
        edit_text_calibracion.setBackgroundColor( Color.rgb( 250 , 250 , 250));
        edit_text_calibracion.setTextColor(Color.BLACK);
        edit_text_calibracion.setGravity(Gravity.CENTER);
        // The float is shown in Java's default form, so a factor of 1 appears as "1.0", which
        // Float.parseFloat reads back unchanged.
        edit_text_calibracion.setText("" + AlmacenDatosRAM.factor);

        // Must run after gestionandoResolucion, because the help text's size is derived from
        // tamano_letras.
        aviso = aviso();
    }


    //**********************************************************************************************************************************************************************
    //Crear layout general(principal) dentro del cual estara todo:
    //***********************************************************************************************************************************************************************
    private LinearLayout crearGUI()
    {


        //****************************************************************************************************************************************
        //ESTRATEGIA: Para lograr cosas avanzadas crear muchos layouts usando "LinearLayout.LayoutParams"
        //Primera etapa: creando objetos layouts que contendran los objetos de las interfaz grafica(GUI):
        //***************************************************************************************************************************************
        LinearLayout linear_principal = new LinearLayout(this);
        linear_principal.setOrientation( LinearLayout.VERTICAL);
        linear_principal.setBackgroundColor( Color.WHITE);
        // The row weights below add up to this sum, so each row gets weight/10 of the height: 10%,
        // 30%, 10% and 50% from top to bottom.
        linear_principal.setWeightSum(10.0f); //para utilizar el peso #parametro muy util y avanzado.

        //Cada seccion vertical sera un linearLayOut:
        LinearLayout linear_1f = new LinearLayout(this); //Para el periodo de muestreo
        linear_1f.setBackgroundColor( Color.YELLOW);
        // Inside each input row the label takes 1.5 and the field 0.5 of this sum, that is 75% and
        // 25% of the width.
        linear_1f.setWeightSum(2.0f);
        linear_1f.setOrientation( LinearLayout.HORIZONTAL);

        LinearLayout linear_2f = new LinearLayout(this); //Para el aviso
        linear_2f.setBackgroundColor(Color.BLACK);
        // A single child with weight 1 fills this row, apart from its margins.
        linear_2f.setWeightSum(1.0f);
        linear_2f.setOrientation( LinearLayout.HORIZONTAL);


        LinearLayout linear_3f = new LinearLayout(this); //Para el factor de calibracion
        linear_3f.setBackgroundColor( Color.YELLOW);
        linear_3f.setWeightSum(2.0f);
        linear_3f.setOrientation( LinearLayout.HORIZONTAL);

        //Esta sera para expandir las demas:
        LinearLayout linear_4f = new LinearLayout(this);
        // This row stays empty; with weight 5 it takes the lower half of the screen and pushes the
        // other rows to the top.
        linear_4f.setBackgroundColor( Color.WHITE);
        linear_4f.setOrientation( LinearLayout.HORIZONTAL);




        //***************************************************************************************************************************************
        //Segunda etapa: desplegando los layout con sus propiedades de pegado(#weight):
        //**************************************************************************************************************************************
        //Pegados de los layouts en el layout principal:
        //*************************************************************************************************************************************
        LinearLayout.LayoutParams pegar_elemento1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        // The height is given as 0 so that the weight alone decides the row height.
        pegar_elemento1.weight = 1.0f;
        linear_1f.setLayoutParams( pegar_elemento1 );

        LinearLayout.LayoutParams pegar_elemento2 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0);
        pegar_elemento2.weight = 3.0f;
        linear_2f.setLayoutParams(pegar_elemento2);

        LinearLayout.LayoutParams pegar_elemento3 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0);
        pegar_elemento3.weight = 1.0f;
        linear_3f.setLayoutParams(pegar_elemento3);

        LinearLayout.LayoutParams pegar_elemento4 = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.MATCH_PARENT, 0);
        pegar_elemento4.weight = 5.0f;
        linear_4f.setLayoutParams(pegar_elemento4);

        //Se despliegan de arriba a bajo en el siguiente orden: Tercera etapa: pegados, usando layout params dentro de los layout anteriores:
        linear_principal.addView(linear_1f);
        linear_principal.addView(linear_2f);
        linear_principal.addView(linear_3f);
        // Rows are stacked in the order they are added: sampling period, help text, calibration
        // factor, spacer.
        linear_principal.addView(linear_4f);


        //__________________________________________________________________________________________
        //Para centrar y expandir dentro de la fila 1:
        //__________________________________________________________________________________________
        LinearLayout.LayoutParams pegado_elementos_fila_1_i = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        // The width is 0 so the weight sets it; with a sum of 2, a weight of 1.5 gives the label
        // 75% of the row.
        pegado_elementos_fila_1_i.weight = 1.5f;
        text_muestreo.setLayoutParams(pegado_elementos_fila_1_i);
        linear_1f.addView(text_muestreo);


        LinearLayout.LayoutParams pegado_elementos_fila_1_d = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        pegado_elementos_fila_1_d.weight = 0.5f;
        edit_text_muestreo.setLayoutParams(pegado_elementos_fila_1_d);
        linear_1f.addView(edit_text_muestreo);


        //*********************************************************************************************************************************************
        //Para centrar y expandir dentro de la fila 2:
        //*********************************************************************************************************************************************
        LinearLayout.LayoutParams pegado_elementos_fila_2 = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        pegado_elementos_fila_2.weight = 1.0f;
        // Margins are in pixels: with tamano_letras at 10, each side gets 50 px, which frames the
        // help text in the black row.
        pegado_elementos_fila_2.setMargins( 5 * tamano_letras, 5 * tamano_letras, 5 * tamano_letras, 5 * tamano_letras);
        // The scroll view lets the help text be read in full even when it is taller than its 30%
        // row.
        aviso.setLayoutParams(pegado_elementos_fila_2);
        linear_2f.addView(aviso);



        //Dentro de linear 3f:
        //********************************************************************************************************************************************
        LinearLayout.LayoutParams pegado_elementos_fila_3_i = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        pegado_elementos_fila_3_i.weight = 1.5f;
        text_calibracion.setLayoutParams(pegado_elementos_fila_3_i);
        linear_3f.addView(text_calibracion);


        LinearLayout.LayoutParams pegado_elementos_fila_3_d = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        pegado_elementos_fila_3_d.weight = 0.5f;
        // The field gets the remaining 25% of the width, matching the sampling period field above
        // it.
        edit_text_calibracion.setLayoutParams(pegado_elementos_fila_3_d);
        linear_3f.addView(edit_text_calibracion);


        return linear_principal;
    }








    //************************************************************************************************************************************************
    //Cuando el usuario realiza una llamada a funcion home, o cierra las aplicacion:
    //************************************************************************************************************************************************
    @Override
    protected void onPause( )
    {


        // Runs every time the screen leaves the foreground, not just when it is closed, so edits
        // are saved even if the user never returns.
        super.onPause();

        //Captura el tiempo de muestreo (si no es valido se conserva el anterior):
        String cadena_valor_muestreo = edit_text_muestreo.getText().toString();
        // An empty field, or a digit string too large for an int, throws NumberFormatException and
        // leaves the previous period in place.
        try {
            // Any value that parses as an int is stored, and other screens read it from the shared
            // static field.
            AlmacenDatosRAM.periodo_muestreo = Integer.parseInt(cadena_valor_muestreo);
        } catch (NumberFormatException e) {
            //Valor no valido: se conserva el anterior
        }

        //Captura el valor del factor de calibracion (si no es valido se conserva el anterior):
        String cadena_valor_factor = edit_text_calibracion.getText().toString();
        try {
            // Float.parseFloat ignores surrounding whitespace and also takes forms such as "2",
            // "1e2" or "NaN"; text that fails to parse keeps the old factor.
            AlmacenDatosRAM.factor = Float.parseFloat(cadena_valor_factor);
        } catch (NumberFormatException e) {
            //Valor no valido: se conserva el anterior
        }

        //guardar el "factor_de_calibracion"
        guardar();


    }

    //**********************************************************************************************************************************************************************
    private void guardar()
    {

        //Guardar el factor de calibracion:
        SharedPreferences prefs = getSharedPreferences("MisPreferencias" , Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putFloat("factor_luxometro" , AlmacenDatosRAM.factor );
        // commit writes to disk synchronously; its boolean result is not checked, so a failed
        // write is silently ignored.
        editor.commit();
    }

    //**********************************************************************************************************************************************************************
    private ScrollView aviso()
    {
        String aviso_1 = "1. To use the lux meter WITHOUT CALIBRATION, assign the CALIBRATION FACTOR the value of 1.0";
        String aviso_2 = "2. To CALIBRATE, it is measured simultaneously with a professional luxmeter and with the mobile device. Based on this a calculated CALIBRATION FACTOR is assigned.";
        String aviso_3 = "3. This app aims to serve for TEACHING-LEARNING of the EXACT and NATURAL SCIENCES and NOT for professional use. Based on this, it can be used in its UNCALIBRATED form in most experiments.";


        // The three notes are joined with blank lines between them to form a single block of text.
        String aviso = aviso_1 + "\n\n" + aviso_2 + "\n\n"+ aviso_3 ;
        ScrollView scroller = new ScrollView(this);
        TextView tv = new TextView(this);
        // The help text is 1.3 times the base size, truncated: a base of 10 gives 13.
        tv.setTextSize((int) (tamano_letras * 1.3));
        tv.setTextColor(Color.WHITE);
        tv.setText(aviso);
        // A ScrollView can have only one direct child, so all the text goes into one TextView.
        scroller.addView(tv);

        return scroller;
    }

}
