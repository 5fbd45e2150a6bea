/*
 * Builds a yellow exit-confirmation popup, with the question on top and YES and NO side by side
 * below it. The constructor sets the font size from AlmacenDatosCuadraticaRAM.dimension_letras,
 * then builds the layout and wires the buttons. mostrarPopMenuCoeficientes shows it centred on
 * screen. Unlike the other dialogs, it writes no shared flag: YES finishes the host activity and
 * NO only closes the popup.
 */
package com.rallarix.physics.regresiones.cuadratica.utilidades;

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

import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;

public class DialogoSalir {
    private PopupWindow popup_salir;
    private LinearLayout linear_layout_principal;
    private Activity actividad;
    private Button si, no;
    private TextView salir;
    private int tamano_letra;

    public DialogoSalir(Activity actividad) {
        this.actividad = actividad;
        tamanoLetras();
        crearGUI();
    }

    private void crearGUI() {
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

        LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametros.weight = 1;

        salir = new TextView(actividad);
        // The question is drawn 1.5 times larger than the buttons, e.g. a base of 10 gives a
        // tamano_letra of 12 and a title size of 18.
        salir.setTextSize(tamano_letra * 1.5f);
        // The surrounding spaces widen the title, and through it the wrap-content popup.
        salir.setText("      ¿EXIT?       ");
        salir.setTextColor(Color.BLACK);

        si = new Button(actividad);
        si.setTextSize(tamano_letra);
        si.setText("YES");
        // MULTIPLY tints the default button background toward yellow.
        si.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        no = new Button(actividad);
        no.setTextSize(tamano_letra);
        no.setText("NOT");
        no.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        linear_layout_arriba.addView(salir, parametros);
        linear_layout_medio.addView(si, parametros);
        // Both buttons share the middle row, each with weight 1, so each gets half its width.
        linear_layout_medio.addView(no, parametros);

        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);

        eventosPopMenu();
    }

    public void mostrarPopMenuCoeficientes() {
        // A fresh PopupWindow is stored in popup_salir on every call, and both listeners dismiss
        // through that field.
        popup_salir = new PopupWindow(actividad);
        popup_salir.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setContentView(linear_layout_principal);
        popup_salir.setFocusable(true);
        popup_salir.showAtLocation(linear_layout_principal, Gravity.CENTER, 0, 0);
    }

    private void eventosPopMenu() {
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // finish() closes the activity and dismiss() then removes the popup, so the popup
                // does not outlive its activity.
                actividad.finish();
                popup_salir.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NO leaves the activity running and only hides the popup.
                popup_salir.dismiss();
            }
        });
    }
            private void tamanoLetras() {
        // The float product is truncated to an int, e.g. 10.9 × 1.2 = 13.08 becomes 13.
        tamano_letra = (int) (AlmacenDatosCuadraticaRAM.dimension_letras * 1.2f);

    }
}
