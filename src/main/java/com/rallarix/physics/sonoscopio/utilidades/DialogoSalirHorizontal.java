/*
 * Builds a centred popup with a text and two buttons over a given Activity: the "si" button
 * finishes that Activity and closes the popup, and the "no" button only closes it. The constructor
 * does all inflating, sizing and wiring, so mostrarPopMenuCoeficientes can be called again to show
 * the same view. Text sizes come from the shared dimension_letras, which must be set before the
 * constructor runs.
 */
package com.rallarix.physics.sonoscopio.utilidades;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.sonoscopio.datos.AlmacenDatosRAM;

public class DialogoSalirHorizontal {
	
	 private LayoutInflater layoutInflater_salir;
	 private PopupWindow popup_salir;
	 private View popupView_salir;
	 
	 private TextView salir;
	 private Button si;
	 private Button no;
	 
	  /**
	   * Light yellow tint; MULTIPLY blends it with each button's own background drawable instead
	   * of replacing it.
	   */
	  private int COLOR = Color.rgb(255,255,100);
	 
	  //Diferentes tamaños de las letras
	  private int tamano_1;
	  private int tamano_2; 
	  
	  private Activity actividad;
	 
	 public DialogoSalirHorizontal(Activity actividad)
	 {
		 this.actividad = actividad;
		 
		 // Sizes are read first because guiPopMenu applies them to the inflated views.
		 tamanoLetras();
		 guiPopMenu();
	 }
	 
     private void tamanoLetras(){
    	tamano_1 = AlmacenDatosRAM.dimension_letras;
	    tamano_2 = 2*AlmacenDatosRAM.dimension_letras;
    }
	

	private void guiPopMenu()
	{
		  
           layoutInflater_salir = (LayoutInflater) actividad.getBaseContext()
                         .getSystemService(Activity.LAYOUT_INFLATER_SERVICE); 
           
           popupView_salir = layoutInflater_salir.inflate(R.layout.dialogo, null);
           popup_salir = new PopupWindow(actividad);
             
           salir = (TextView) popupView_salir.findViewById(R.id.text_1);
           salir.setTextSize(tamano_2);
           salir.setTextColor(Color.YELLOW);
           
           si = (Button)  popupView_salir.findViewById(R.id.button_si);
           
           si.getBackground().setColorFilter(COLOR, PorterDuff.Mode.MULTIPLY); 
           si.setTextColor(Color.BLACK);
           si.setTextSize(tamano_1);
           
           no = (Button)  popupView_salir.findViewById(R.id.button_no);
           no.getBackground().setColorFilter(COLOR, PorterDuff.Mode.MULTIPLY);
           
           no.setTextSize(tamano_1);
           no.setTextColor(Color.BLACK);
           
           eventosPopMenu();
	}
	
	
    /**
     * Width and height wrap the inflated content, and focusable lets the popup receive input; it
     * is shown centred on the screen with no offset.
     */
    public void mostrarPopMenuCoeficientes()
    {
	    popup_salir.setWidth(LayoutParams.WRAP_CONTENT);
	    popup_salir.setHeight(LayoutParams.WRAP_CONTENT);
	    popup_salir.setContentView(popupView_salir);
	
	    popup_salir.setFocusable(true);
	 
		
		popup_salir.showAtLocation(popupView_salir, Gravity.CENTER, 0, 0);
    }
    
    private void eventosPopMenu()
    {   	
    	si.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  				
				// Finishes the owning Activity, then dismisses the popup that sits on it.
				actividad.finish();
				popup_salir.dismiss();
			}
		});    	
    	    	
    	no.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {  				
				popup_salir.dismiss();				
			}
		});    	    	   
    }
}
