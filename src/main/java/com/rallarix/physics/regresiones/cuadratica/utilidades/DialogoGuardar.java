/*
 * Builds a yellow popup that asks whether to save the file, records the answer in
 * AlmacenDatosCuadraticaRAM.guardar and closes the host activity. The constructor sets the font
 * size from the shared store, then builds the views and attaches listeners. Nothing appears until
 * mostrarPopMenuCoeficientes is called. Either button ends the activity, so the only difference
 * between YES and NO is the boolean left behind for other code to read.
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

public class DialogoGuardar {
    private PopupWindow popup_guardar;
    private LinearLayout linear_layout_principal;
    private Activity actividad;
    private Button si, no;
    private TextView guardar;
    private int tamano_letra;

    public DialogoGuardar(Activity actividad) {
        this.actividad = actividad;
        // The font size has to be set before crearGUI runs, because every text view and button
        // copies tamano_letra when it is built.
        tamanoLetras();
        crearGUI();
    }

    private void crearGUI() {
        linear_layout_principal = new LinearLayout(actividad);
        linear_layout_principal.setBackgroundColor(Color.YELLOW);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setWeightSum(3);

        LinearLayout linear_layout_arriba = new LinearLayout(actividad);
        linear_layout_arriba.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout linear_layout_medio = new LinearLayout(actividad);
        linear_layout_medio.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout linear_layout_abajo = new LinearLayout(actividad);
        linear_layout_abajo.setOrientation(LinearLayout.HORIZONTAL);

        // A width of 0 with weight 1 on both buttons in the middle row splits that row evenly,
        // giving YES and NO half each.
        LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametros.weight = 1;

        guardar = new TextView(actividad);
        guardar.setTextSize(tamano_letra);
        // The padding spaces widen the question row, and through it the wrap-content popup.
        guardar.setText("    ¿SAVE THE FILE?     ");
        guardar.setTextColor(Color.BLACK);

        si = new Button(actividad);
        si.setTextSize(tamano_letra);
        si.setText("YES");
        // MULTIPLY tints the default button drawable yellow rather than replacing it.
        si.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        no = new Button(actividad);
        no.setTextSize(tamano_letra);
        no.setText("NOT");
        no.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        linear_layout_arriba.addView(guardar, parametros);
        linear_layout_medio.addView(si, parametros);
        linear_layout_medio.addView(no, parametros);

        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);

        eventosPopMenu();
    }

    public void mostrarPopMenuCoeficientes() {
        // A new popup is built on each call and kept in popup_guardar, so the listeners can
        // dismiss the one currently shown.
        popup_guardar = new PopupWindow(actividad);
        popup_guardar.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_guardar.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_guardar.setContentView(linear_layout_principal);
        popup_guardar.setFocusable(true);
        popup_guardar.showAtLocation(linear_layout_principal, Gravity.CENTER, 0, 0);
    }

    private void eventosPopMenu() {
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is written before finish() so it is already set when the activity
                // begins shutting down.
                AlmacenDatosCuadraticaRAM.guardar = true;
                // finish() only requests that the activity close, so the popup is still dismissed
                // explicitly on the next line.
                actividad.finish();
                popup_guardar.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlmacenDatosCuadraticaRAM.guardar = false;
                // NO also finishes the activity, so declining to save still leaves the screen.
                actividad.finish();
                popup_guardar.dismiss();
            }
        });
    }
        private void tamanoLetras() {
        // The multiplier makes dialog text 20% larger than the base size, e.g. 10 becomes 12.
        tamano_letra = (int) (AlmacenDatosCuadraticaRAM.dimension_letras * 1.2f);

    }
}
