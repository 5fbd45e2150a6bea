/*
 * Builds a yellow popup that asks whether to calibrate, with YES and NO buttons that store the
 * answer in the shared calibrar flag and close the popup. The constructor sizes the text and
 * builds the views once. mostrarPopDialogo then wraps the same layout in a new PopupWindow on each
 * call, and the button listeners dismiss whichever window was created last.
 */
package com.rallarix.physics.espectrometro.utilidades;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;

public class DialogoCalibrarEleccionEspectroVideo {

    private LinearLayout linear_layout_principal;
    private Activity actividad;
    private TextView salir;
    private Button si,no;
    private int tamano_letra;
    private PopupWindow popup_salir;





    public DialogoCalibrarEleccionEspectroVideo (Activity actividad) {
        this.actividad= actividad;
        // The font size must be computed before crearGUI, which reads tamano_letra when it sets
        // text sizes.
        this.tamanoLetras();
        this.crearGUI();
    }

    private void crearGUI() {
        linear_layout_principal= new LinearLayout(actividad);
        linear_layout_principal.setBackgroundColor(Color.YELLOW);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setWeightSum(2);

        LinearLayout linear_layout_arriba= new LinearLayout(actividad);
        linear_layout_arriba.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_medio= new LinearLayout(actividad);
        linear_layout_medio.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_abajo= new LinearLayout(actividad);
        linear_layout_abajo.setOrientation(LinearLayout.HORIZONTAL);

        // Zero width with weight 1 makes children share a row equally, so YES and NO each take
        // half.
        LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametros.weight=1;

        //Repesentación Física///,,,,,,,,,,,,,,,,//

        salir= new TextView(actividad);
        // The question text is 1.5 times the button size, so with tamano_letra 12 it is 18.
        salir.setTextSize(tamano_letra*1.5f);
        salir.setText("      ¿Calibrate?       ");
        salir.setTextColor(Color.BLACK);

        si = new Button(actividad);
        si.setTextSize(tamano_letra);
        si.setText("YES");
        // MULTIPLY tints the default button background toward yellow instead of replacing it.
        si.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        no = new Button(actividad);
        no.setTextSize(tamano_letra);
        no.setText("NO");
        no.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);


        linear_layout_arriba.addView(salir, parametros);

        linear_layout_medio.addView(si, parametros);
        linear_layout_medio.addView(no, parametros);

        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);


        eventosPopMenu();
    }



    public void mostrarPopDialogo(){
        popup_salir= new PopupWindow(actividad);
        popup_salir.setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup_salir.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popup_salir.setContentView(linear_layout_principal);
        popup_salir.setFocusable(true);
        popup_salir.showAtLocation(linear_layout_principal, Gravity.CENTER, 0, 0);
    }



    private void eventosPopMenu() {
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlmacenDatosRAM.calibrar=true;
                popup_salir.dismiss();
            }
        });
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlmacenDatosRAM.calibrar=false;
                popup_salir.dismiss();
            }
        });

    }

    private void tamanoLetras(){
        // The button size is 1.2 times the shared letter dimension, cast down to an int, so 10
        // gives 12 and 7 gives 8.
        tamano_letra= (int) (AlmacenDatosRAM.dimension_letras* 1.2f);
    }

}
