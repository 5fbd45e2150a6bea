/*
 * Shows a yellow popup asking whether to save and stores the answer in the static flag
 * AlmacenDatosLinealRAM.guardar. Either button then closes the hosting activity. The constructor
 * sizes the font from the shared letter dimension before it builds the views and wires both
 * listeners. mostrarPopMenuCoeficientes places the prebuilt layout in a new PopupWindow centered
 * on screen.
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

public class DialogoGuardar
{
    //VARIABLES GENERALES
    private Activity actividad; 
    private int tamano_letra;
    
    //GUI FORM       
    private LinearLayout linear_layout_principal;
    private TextView guardar;
    /**
     * Created on each show; both click handlers dismiss it after finishing the activity.
     */
    private PopupWindow popup_guardar;
    private Button si;
    private Button no;
 
    //CONSTRUCTOR
    public DialogoGuardar(Activity actividad_recibe) 
    {
        actividad = actividad_recibe;
        tamanoLetras();
        crearGUI();
    }
    
    private void crearGUI()
    {
        linear_layout_principal = new LinearLayout(actividad);
        linear_layout_principal.setBackgroundColor(Color.YELLOW);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setWeightSum(3);
        
        LinearLayout linear_layout_arriba = new LinearLayout(actividad);
        linear_layout_arriba.setOrientation(LinearLayout.HORIZONTAL);
        
        LinearLayout linear_layout_medio = new LinearLayout(actividad);
        linear_layout_medio.setOrientation(LinearLayout.HORIZONTAL);
        
        LinearLayout linear_layout_abajo=new LinearLayout(actividad);
        linear_layout_abajo.setOrientation(LinearLayout.HORIZONTAL);
        
        // Zero width plus weight 1 gives each child an equal share of its row: the question fills
        // the top row, and YES and NOT each take half of the middle row.
        LayoutParams parametros = new LayoutParams(0,LayoutParams.MATCH_PARENT);
        parametros.weight = 1;
        
        guardar = new TextView(actividad);
        guardar.setTextSize(tamano_letra);
        guardar.setText("    ¿SAVE THE FILE?     ");
        guardar.setTextColor(Color.BLACK);
        
        si = new Button(actividad);
        si.setTextSize(tamano_letra);
        si.setText("YES");
        si.getBackground().setColorFilter(Color.rgb(255, 255, 100),
                PorterDuff.Mode.MULTIPLY);
        
        no = new Button(actividad);
        no.setTextSize(tamano_letra);
        no.setText("NOT");
        no.getBackground().setColorFilter(Color.rgb(255, 255, 100),
                PorterDuff.Mode.MULTIPLY);
        
        linear_layout_arriba.addView(guardar,parametros);
        linear_layout_medio.addView(si,parametros);
        // Both buttons sit side by side in one row, so the vertical parent holds only two rows.
        linear_layout_medio.addView(no,parametros);
        linear_layout_principal.addView(linear_layout_arriba);
        linear_layout_principal.addView(linear_layout_medio);
        
        eventosPopMenu();
    }
    
    public void mostrarPopMenuCoeficientes()
    {
        popup_guardar=new PopupWindow(actividad);
        popup_guardar.setWidth(LayoutParams.WRAP_CONTENT);
        popup_guardar.setHeight(LayoutParams.WRAP_CONTENT);
        popup_guardar.setContentView(linear_layout_principal);
        popup_guardar.setFocusable(true);
        popup_guardar.showAtLocation(linear_layout_principal,Gravity.CENTER,0,0);
    }
    
    private void eventosPopMenu()
    {
        si.setOnClickListener(new OnClickListener() 
        {
            @Override
            public void onClick(View arg0)
            {
                // The flag is set before finish, so it is already in place when the activity
                // begins closing.
                AlmacenDatosLinealRAM.guardar = true;
                // finish only asks the activity to close, so the dismiss on the next line still
                // runs within this click.
                actividad.finish();
                popup_guardar.dismiss();
            }
        });
 
        no.setOnClickListener(new OnClickListener() 
        {
            public void onClick(View arg0)
            {
                // Declining still finishes the activity; only the stored flag differs from the YES
                // case.
                AlmacenDatosLinealRAM.guardar = false;
                actividad.finish();
                popup_guardar.dismiss();
            }
        });
    }
    
    private void tamanoLetras()
    {
        // Double arithmetic followed by truncation: a letter dimension of 9 gives (int)10.8 = 10.
        tamano_letra = (int)(1.2 * AlmacenDatosLinealRAM.dimension_letras);
    }
}
