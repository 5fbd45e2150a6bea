/*
 * Shows a yellow centred popup that asks the user to confirm a constant-incline surface before the
 * acceleration graph screen opens. The constructor reads display metrics, then builds three
 * stacked rows holding the message, the YES button and the NOT button, and wires their handlers
 * once. mostrarPopMenuCoeficientes wraps that prebuilt content in a fresh PopupWindow each time it
 * is called. YES starts ActividadGraficaAceleracion from the host activity and closes the popup;
 * NOT only closes it.
 */
package com.rallarix.physics.acelerometro.utilidades;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallarix.physics.acelerometro.actividades_secundarias.ActividadGraficaAceleracion;
import com.rallarix.physics.acelerometro.datos.AlmacenDatosRAM;

public class DialogoSuperficieInclinacionConstante {

    private Activity actividad;
    private LinearLayout linear_layout_principal;
    private TextView tipo_plano;
    private Button si, no;
    private PopupWindow popup_salir;
    private int tamano_letra_25;

    /**
     * Keeps the host activity for building views, reading display metrics and launching the next
     * screen.
     */
    public DialogoSuperficieInclinacionConstante(Activity actividad) {

        this.actividad = actividad;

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

        // Each row gets this zero-width, weight-1 params, so the row's single view fills the row's
        // width.
        LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        parametros.weight = 1;

        tipo_plano = new TextView(actividad);
        tipo_plano.setTextSize(AlmacenDatosRAM.dimension_letras);
        // The newline puts the heading and the question on separate lines.
        tipo_plano.setText("- ONLY CONSTANT INCLINE -\n ¿IS THE CONSTANT INCLINATION?");
        tipo_plano.setTextColor(Color.BLACK);

        si = new Button(actividad);
        si.setTextSize(AlmacenDatosRAM.dimension_letras);
        si.setText("YES");
        si.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        no = new Button(actividad);
        no.setTextSize(AlmacenDatosRAM.dimension_letras);
        no.setText("NOT");
        no.getBackground().setColorFilter(Color.rgb(255, 255, 100), PorterDuff.Mode.MULTIPLY);

        // YES and NOT each get their own row, so they stack vertically under the message.
        linear_layout_arriba.addView(tipo_plano, parametros);
        linear_layout_medio.addView(si, parametros);
        linear_layout_abajo.addView(no, parametros);

        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);
        linear_layout_principal.addView(linear_layout_abajo);

        eventosPopMenu();
    }

    public void mostrarPopMenuCoeficientes() {

        /* PopMenu para mostrar el menu emergente */

        popup_salir = new PopupWindow(actividad);
        popup_salir.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_salir.setContentView(linear_layout_principal);
        popup_salir.setFocusable(true);
        popup_salir.showAtLocation(linear_layout_principal, Gravity.CENTER, 0, 0);
    }

    private void eventosPopMenu() {

        // Starts the graph screen without finishing the host, so going back returns to it, and
        // then closes the popup.
        si.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An explicit intent with no extras; the graph screen receives nothing from this
                // dialog.
                Intent intent = new Intent(actividad, ActividadGraficaAceleracion.class);
                actividad.startActivity(intent);
                popup_salir.dismiss();

            }
        });

        // NOT leaves the user on the current screen and only closes the popup.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                popup_salir.dismiss();
            }
        });
    }

    private void tamanoLetras() {

        // Fills DisplayMetrics in pixels from the activity's default display. Width and height
        // stay local, and text sizes still come from the shared store.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        actividad.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int ancho = displayMetrics.widthPixels;
        int alto = displayMetrics.heightPixels;
    }

}
