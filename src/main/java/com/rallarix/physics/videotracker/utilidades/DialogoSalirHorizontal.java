/*
 * Builds a confirmation popup from R.layout.dialogo with a yellow label and two yellow-tinted
 * buttons, sized from AlmacenDatosRAM.dimension_letras. The constructor reads the sizes before
 * inflating the layout, since the views need them at creation. mostrarPopMenuCoeficientes shows it
 * centred; "si" finishes the host activity and closes the popup, "no" only closes it.
 */
package com.rallarix.physics.videotracker.utilidades;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.videotracker.datos.AlmacenDatosRAM;

public class DialogoSalirHorizontal
{
	private LayoutInflater	layoutInflater_salir;
	private View            popupView_salir;
	private PopupWindow 	popup_salir;
	private TextView		salir;
	private Button			si, no;
	private int				COLOR	= Color.rgb(255, 255, 100), tamano_1, tamano_2;
	private Activity		actividad;
	
	public DialogoSalirHorizontal(Activity activity)
	{
		this.actividad = activity;
		// Must run before guiPopMenu; dimension_letras should already be set, as 0 here gives
		// zero-sized text.
		tamanoLetras();
		guiPopMenu();
	}
	
	private void tamanoLetras()
	{
		tamano_1 = AlmacenDatosRAM.dimension_letras;
		// The label uses one and a half times the button size: 20 gives 30, truncated to int.
		tamano_2 = (int) (1.5 * AlmacenDatosRAM.dimension_letras);
	}
	
	private void guiPopMenu()
	{
		layoutInflater_salir = (LayoutInflater) actividad.getBaseContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView_salir = layoutInflater_salir.inflate(R.layout.dialogo, null);
		popup_salir = new PopupWindow(actividad);
		salir = ((TextView) popupView_salir.findViewById(R.id.text_1));
		salir.setTextSize(tamano_2);
		salir.setTextColor(Color.YELLOW);
		
		si = ((Button) popupView_salir.findViewById(R.id.button_si));
		// MULTIPLY tints the existing button background rather than replacing it.
		si.getBackground().setColorFilter(COLOR, PorterDuff.Mode.MULTIPLY);
		si.setTextColor(Color.BLACK);
		si.setTextSize(tamano_1);
		
		no = ((Button) popupView_salir.findViewById(R.id.button_no));
		no.getBackground().setColorFilter(COLOR, PorterDuff.Mode.MULTIPLY);
		no.setTextSize(tamano_1);
		no.setTextColor(Color.BLACK);
		eventosPopMenu();
	}
	
	public void mostrarPopMenuCoeficientes()                             
	{                                                                   
		popup_salir.setWidth(LayoutParams.WRAP_CONTENT);             
		popup_salir.setHeight(LayoutParams.WRAP_CONTENT);            
		popup_salir.setContentView(popupView_salir);                    
		// Focusable lets the popup take key input while shown, so it is set before showAtLocation.
		popup_salir.setFocusable(true);                                 
		// Any view in the window can anchor the popup; its own content view is used here with no
		// offset from centre.
		popup_salir.showAtLocation(popupView_salir, Gravity.CENTER, 0, 0);
	}
	
	private void eventosPopMenu()
	{
		si.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Finishing the activity also needs the popup dismissed, as it is attached to that
				// activity's window.
				actividad.finish();
				popup_salir.dismiss();
			}
		});
		
		no.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				popup_salir.dismiss();
			}
		});
	}
}
