/*
 * Builds, in code, a yellow exit prompt that puts an EXIT question over YES and NOT buttons, and
 * shows it as a centred popup over the given activity. The constructor creates the views and
 * attaches the click handlers once. mostrarPopMenuCoeficientes must then be called to wrap that
 * content in a new PopupWindow and show it. YES finishes the activity, closes the popup and clears
 * the shared AlmacenDatosRAM.mostrar flag; NOT only closes the popup. Text sizes are read from
 * AlmacenDatosRAM.dimension_letras when the constructor runs.
 */
package com.rallarix.physics.acelerometro.utilidades;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallarix.physics.acelerometro.datos.AlmacenDatosRAM;

public class DialogoSalir{


    private Activity actividad;
    private LinearLayout linear_layout_principal;
    private TextView salir;
    private Button si,no;
    private PopupWindow popup_salir;
    private int tamano_letra;


    /**
     * The activity is stored first because every view built in crearGUI needs it as its context.
     */
    public DialogoSalir(Activity actividad){

        this.actividad = actividad;

        tamanoLetras();
        crearGUI();

    }

    private void crearGUI(){

        linear_layout_principal = new LinearLayout(actividad);
        linear_layout_principal.setBackgroundColor(Color.YELLOW);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setWeightSum(2);

        LinearLayout linear_layout_arriba = new LinearLayout(actividad);
        linear_layout_arriba.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_medio = new LinearLayout(actividad);
        linear_layout_medio.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_abajo = new LinearLayout(actividad);
        linear_layout_abajo.setOrientation(LinearLayout.HORIZONTAL);

        // One params object serves all three views: zero width with weight 1 makes YES and NOT
        // split the middle row evenly.
        LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT);
        parametros.weight = 1;

        salir = new TextView(actividad);
        // The question is twice the button size: with dimension_letras at 10 it gets 20 sp and the
        // buttons get 10 sp.
        salir.setTextSize(AlmacenDatosRAM.dimension_letras *2);
        salir.setText("    ¿EXIT?     ");
        salir.setTextColor(Color.BLACK);

        si = new Button(actividad);
        si.setTextSize(AlmacenDatosRAM.dimension_letras);
        si.setText("YES");
        // MULTIPLY keeps red and green and scales blue to about 100/255, which tints the default
        // button background yellow.
        si.getBackground().setColorFilter(Color.rgb(255,255,100), PorterDuff.Mode.MULTIPLY);

        no = new Button(actividad);
        no.setTextSize(AlmacenDatosRAM.dimension_letras);
        no.setText("NOT");
        no.getBackground().setColorFilter(Color.rgb(255,255,100), PorterDuff.Mode.MULTIPLY);

        linear_layout_arriba.addView(salir,parametros);
        linear_layout_medio.addView(si,parametros);
        linear_layout_medio.addView(no,parametros);

        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);

        eventosPopMenu(  );

    }

    /**
     * Each call makes a new PopupWindow around the same content view; focusable lets it take key
     * input as well as touches.
     */
    public void mostrarPopMenuCoeficientes() {

        popup_salir = new PopupWindow(actividad);
        popup_salir.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setContentView(linear_layout_principal);
        popup_salir.setFocusable(true);
        popup_salir.showAtLocation(linear_layout_principal, Gravity.CENTER, 0,0);

    }

    private void eventosPopMenu(){


        // The handlers read popup_salir only when clicked, and by then mostrarPopMenuCoeficientes
        // has assigned it.
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                actividad.finish();
                popup_salir.dismiss();

                // Resets the shared mostrar flag to false for any code reading AlmacenDatosRAM.
                AlmacenDatosRAM.mostrar = false;
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                popup_salir.dismiss();

            }
        });

    }

    private void tamanoLetras(){

        // Scales the shared size by 1.5 and truncates it, so 9 gives 13.5 and then 13.
        double letra = AlmacenDatosRAM.dimension_letras* 1.5;

        tamano_letra = (int)letra;


    }

}
