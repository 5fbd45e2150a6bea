/*
 * Builds a yellow popup that asks whether to exit, with SI and NO buttons in one row. The
 * constructor computes font sizes from the shared font dimension, builds the views once and
 * attaches the click handlers. Each call to mostrarPopMenuCoeficientes creates a new PopupWindow
 * around the same layout and shows it centred. SI finishes the activity and closes the popup; NO
 * only closes it. Both handlers use popup_salir, which exists only after the popup has been shown.
 */
package com.rallarix.physics.luxometro.utilidades;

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

import com.rallarix.physics.luxometro.datos.AlmacenDatosRAM;

public class DialogoSalir
{
    private Activity actividad;
    private LinearLayout linear_layout_principal;
    private PopupWindow popup_salir;
    private Button si;
    private Button no;
    private TextView salir;

    private int tamano_letra_25;
    private int tamano_letra_20;

    public DialogoSalir(Activity actividad)
    {
        this.actividad = actividad;
        // The font sizes are read while the views are built, so they must be computed first.
        tamanoLetras();
        crearGUI();
    }

    private void crearGUI()
    {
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

        // Zero width with weight 1 makes the children of a row split its width equally, so SI and
        // NO each take half.
        LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(
                0,
                LinearLayout.LayoutParams.MATCH_PARENT);
        parametros.weight = 1;

        salir = new TextView(actividad);
        salir.setTextSize(tamano_letra_20);
        salir.setText("     ¿SALIR?     ");
        salir.setTextColor(Color.BLACK);

        si = new Button(actividad);
        si.setTextSize(tamano_letra_25);
        si.setText("SI");
        // MULTIPLY tints the button's default background toward a light yellow while keeping its
        // shading.
        si.getBackground().setColorFilter(Color.rgb(255,255,100), PorterDuff.Mode.MULTIPLY);

        no = new Button(actividad);
        no.setTextSize(tamano_letra_25);
        no.setText("NO");
        no.getBackground().setColorFilter(Color.rgb(255,255,100), PorterDuff.Mode.MULTIPLY);

        linear_layout_arriba.addView(salir,parametros);
        linear_layout_medio.addView(si,parametros);
        linear_layout_medio.addView(no,parametros);

        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);

        // Handlers are attached only after both buttons exist.
        eventosPopMenu();
    }

    public void mostrarPopMenuCoeficientes()
    {
        popup_salir = new PopupWindow(actividad);
        popup_salir.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setContentView(linear_layout_principal);
        // Focusable lets the popup take input focus from the activity window while it is shown.
        popup_salir.setFocusable(true);

        popup_salir.showAtLocation(linear_layout_principal, Gravity.CENTER, 0, 0);
    }

    private void eventosPopMenu()
    {
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() does not end the activity at once, so the following dismiss still runs.
                actividad.finish();
                popup_salir.dismiss();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_salir.dismiss();
            }
        });
    }

    private void tamanoLetras()
    {
        // Integer division truncates, e.g. a dimension of 1000 gives 40 and 50, and any value
        // under 20 gives 0 for both sizes.
        tamano_letra_25 = AlmacenDatosRAM.dimension_letras / 25;
        tamano_letra_20 = AlmacenDatosRAM.dimension_letras / 20;
    }
}
