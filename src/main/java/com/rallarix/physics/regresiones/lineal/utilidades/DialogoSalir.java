/*
 * Shows a yellow popup asking whether to exit, and closes the hosting activity only when YES is
 * pressed. Unlike the save and delete dialogs, it writes no shared flag; it only reads the letter
 * dimension to size its text. The constructor computes that size, builds a question row and a row
 * holding both buttons, and wires the listeners. mostrarPopMenuCoeficientes then shows the layout
 * in a new centered PopupWindow.
 */
package com.rallarix.physics.regresiones.lineal.utilidades;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;

public class DialogoSalir
{
    //VARIABLES GENERALES
    private Activity actividad; 
    /**
     * Button text size; the question uses 1.5 times this value.
     */
    private int tamano_letra;
    //GUI FORM
    private LinearLayout linear_layout_principal;
    private TextView salir;
    private PopupWindow popup_salir;
    private Button si;
    private Button no;

    //CONSTRUCTOR
    public DialogoSalir(Activity actividad_recibe) 
    {
        actividad = actividad_recibe;
        tamanoLetras();
        crearGUI();
    }

    private void crearGUI()
    {
        linear_layout_principal=new LinearLayout(actividad);
        linear_layout_principal.setBackgroundColor(Color.YELLOW);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setWeightSum(2);

        LinearLayout linear_layout_arriba=new LinearLayout(actividad);
        linear_layout_arriba.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_medio=new LinearLayout(actividad);
        linear_layout_medio.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_abajo=new LinearLayout(actividad);
        linear_layout_abajo.setOrientation(LinearLayout.HORIZONTAL);

        LayoutParams parametros=new LayoutParams(0,LayoutParams.MATCH_PARENT);
        parametros.weight=1;

        salir=new TextView(actividad);
        // A float product, so the title is not truncated: a base size of 12 gives 18.0, and 13
        // gives 19.5.
        salir.setTextSize(1.5f*tamano_letra);
        salir.setText("      ¿EXIT?       ");
        salir.setTextColor(Color.BLACK);

        si=new Button(actividad);
        si.setTextSize(tamano_letra);
        si.setText("YES");
        si.getBackground().setColorFilter(Color.rgb(255, 255, 100),
                PorterDuff.Mode.MULTIPLY);

        no=new Button (actividad);
        no.setTextSize(tamano_letra);
        no.setText("NOT");
        no.getBackground().setColorFilter(Color.rgb(255, 255, 100),
                PorterDuff.Mode.MULTIPLY);

        // The question fills the top row alone, while YES and NOT share the middle row at weight 1
        // each, so each takes half its width.
        linear_layout_arriba.addView(salir,parametros);
        linear_layout_medio.addView(si,parametros);
        linear_layout_medio.addView(no,parametros);
        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);

        eventosPopMenu();
    }

    public void mostrarPopMenuCoeficientes()
    {
        popup_salir=new PopupWindow(actividad);
        popup_salir.setWidth(LayoutParams.WRAP_CONTENT);
        popup_salir.setHeight(LayoutParams.WRAP_CONTENT);
        popup_salir.setContentView(linear_layout_principal);
        // Focusable, so the popup receives input focus, including the back key, while it is open.
        popup_salir.setFocusable(true);
        popup_salir.showAtLocation(linear_layout_principal,Gravity.CENTER,0,0);
    }

    private void eventosPopMenu() 
    {
        si.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View v) 
            {
                // finish is only a request, so the popup is still dismissed on the next line
                // before the activity goes away.
                actividad.finish();
                popup_salir.dismiss();
            }
        });

        no.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
                // Only closes the popup; the activity stays open.
                popup_salir.dismiss();
            }
        });
    }
    
    private void tamanoLetras()
    {
        // For example, a letter dimension of 10 gives (int)12.0 = 12.
        tamano_letra=(int)(AlmacenDatosLinealRAM.dimension_letras * 1.2f);
    }
}
