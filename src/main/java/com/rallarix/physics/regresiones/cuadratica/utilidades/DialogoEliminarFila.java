/*
 * Builds a yellow popup that asks whether to delete a row, and records the answer in shared static
 * state instead of returning it. The constructor first takes the font size from
 * AlmacenDatosCuadraticaRAM.dimension_letras, then builds the views and wires the buttons. Nothing
 * is shown until mostrarPopMenuCoeficientes is called. Each button writes
 * AlmacenDatosCuadraticaRAM.eliminar_fila and dismisses the popup, so callers must read that flag
 * after the popup closes.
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

public class DialogoEliminarFila {
    private PopupWindow popup_salir;
    private LinearLayout linear_layout_principal;
    private Activity actividad;
    private Button si, no;
    private TextView salir;
    private int tamano_letra;

    public DialogoEliminarFila(Activity actividad) {
        this.actividad = actividad;
        // tamanoLetras must run before crearGUI, because crearGUI reads tamano_letra for every
        // text size it sets.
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

        // A width of 0 with weight 1 makes each child take its share of the row's width; each row
        // here holds one child, so that child gets the whole row.
        LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametros.weight = 1;

        salir = new TextView(actividad);
        salir.setTextSize(tamano_letra);
        salir.setText("__________ ¿Delete Row?__________");
        salir.setTextColor(Color.BLACK);

        si = new Button(actividad);
        si.setTextSize(tamano_letra);
        si.setText("YES");
        // MULTIPLY tints the platform's default button background toward yellow while keeping its
        // shape and pressed states.
        si.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        no = new Button(actividad);
        no.setTextSize(tamano_letra);
        no.setText("NOT");
        no.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        linear_layout_arriba.addView(salir, parametros);
        linear_layout_medio.addView(si, parametros);
        // YES and NO go in separate rows, so they stack vertically under the question.
        linear_layout_abajo.addView(no, parametros);

        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);
        linear_layout_principal.addView(linear_layout_abajo);

        eventosPopMenu();
    }

    /**
     * Each call creates a new PopupWindow and stores it in popup_salir, and the click listeners
     * dismiss whichever popup that field last held.
     */
    public void mostrarPopMenuCoeficientes() {
        popup_salir = new PopupWindow(actividad);
        popup_salir.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setContentView(linear_layout_principal);
        popup_salir.setFocusable(true);
        // The popup is centred on screen with zero offset.
        popup_salir.showAtLocation(linear_layout_principal, Gravity.CENTER, 0, 0);
    }

    private void eventosPopMenu() {
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This records the choice only; acting on it is left to whoever reads
                // eliminar_fila later.
                AlmacenDatosCuadraticaRAM.eliminar_fila = true;
                popup_salir.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlmacenDatosCuadraticaRAM.eliminar_fila = false;
                popup_salir.dismiss();
            }
        });
    }
        private void tamanoLetras() {
        // The result is truncated toward zero, e.g. a dimension_letras of 10.9 gives 13.08, stored
        // as 13.
        tamano_letra = (int) (AlmacenDatosCuadraticaRAM.dimension_letras * 1.2f);

    }
}
