/*
 * Shows a yellow popup asking whether to delete a row and records the answer in the static flag
 * AlmacenDatosLinealRAM.eliminar_fila. The constructor first derives the font size from the shared
 * letter dimension, then builds the views and attaches the button listeners, so the layout is
 * ready before any display call. mostrarPopMenuCoeficientes wraps that layout in a new PopupWindow
 * centered on screen. YES stores true, NOT stores false, and both close the popup.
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

public class DialogoEliminarFila
{
    //VARIABLES GENERALES
    private Activity actividad; 
    /**
     * Text size for every label and button: 1.2 times the shared letter dimension, truncated to an
     * int.
     */
    private int tamano_letra;
    //GUI FORM
    private LinearLayout linear_layout_principal;
    private TextView salir;
    /**
     * Assigned anew on each call to mostrarPopMenuCoeficientes; the click handlers dismiss
     * whichever popup was created last.
     */
    private PopupWindow popup_salir;
    private Button si;
    private Button no;

    //CONSTRUCTOR
    public DialogoEliminarFila(Activity actividad_recibe) 
    {
        actividad = actividad_recibe;
        tamanoLetras();
        // The font size must be set first, because crearGUI reads tamano_letra for each view it
        // creates.
        crearGUI();
    }

    private void crearGUI()
    {
        linear_layout_principal=new LinearLayout(actividad);
        linear_layout_principal.setBackgroundColor(Color.YELLOW);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setWeightSum(3);

        LinearLayout linear_layout_arriba=new LinearLayout(actividad);
        linear_layout_arriba.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_medio=new LinearLayout(actividad);
        linear_layout_medio.setOrientation(LinearLayout.HORIZONTAL);

        LinearLayout linear_layout_abajo=new LinearLayout(actividad);
        linear_layout_abajo.setOrientation(LinearLayout.HORIZONTAL);

        // Zero width with weight 1 makes each view stretch across its whole horizontal row; this
        // one object is shared by all three addView calls.
        LayoutParams parametros=new LayoutParams(0,LayoutParams.MATCH_PARENT);
        parametros.weight=1;

        salir=new TextView(actividad);
        salir.setTextSize(tamano_letra);
        salir.setText("__________ ¿Delete Row?__________");
        salir.setTextColor(Color.BLACK);
        
        si=new Button(actividad);
        si.setTextSize(tamano_letra);
        si.setText("YES");
        // MULTIPLY keeps red and green and scales blue down to 100/255, which tints the default
        // button background yellow.
        si.getBackground().setColorFilter(Color.rgb(255, 255, 100),
                PorterDuff.Mode.MULTIPLY);
        
        no=new Button (actividad);
        no.setTextSize(tamano_letra);
        no.setText("NOT");
        no.getBackground().setColorFilter(Color.rgb(255, 255, 100),
                PorterDuff.Mode.MULTIPLY);

        linear_layout_arriba.addView(salir,parametros);
        linear_layout_medio.addView(si,parametros);
        linear_layout_abajo.addView(no,parametros);
        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);
        linear_layout_principal.addView(linear_layout_abajo);
        
        eventosPopMenu();
    }

    public void mostrarPopMenuCoeficientes()
    {
        popup_salir=new PopupWindow(actividad);
        popup_salir.setWidth(LayoutParams.WRAP_CONTENT);
        popup_salir.setHeight(LayoutParams.WRAP_CONTENT);
        popup_salir.setContentView(linear_layout_principal);
        // Focusable lets the popup take input focus, so key events such as back reach it instead
        // of the activity.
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
                // Only sets the flag; no row is removed in this class.
                AlmacenDatosLinealRAM.eliminar_fila=true;
                popup_salir.dismiss();
            }
        });

        no.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View v) 
            {
                AlmacenDatosLinealRAM.eliminar_fila=false;
                popup_salir.dismiss();
            }
        });
    }
    
    private void tamanoLetras()
    {
        // For example, a letter dimension of 7 gives (int)8.4 = 8.
        tamano_letra=(int)(1.2f * AlmacenDatosLinealRAM.dimension_letras);
    }
}
