/*
 * Builds a centred confirmation popup over a host activity, using the shared dialog layout. The
 * constructor inflates the view, styles the title and both buttons, and wires their clicks;
 * mostrarPopMenuCoeficientes then sizes and shows the window. Pressing yes finishes the host
 * activity and closes the popup, while pressing no only closes the popup. Text sizes are read from
 * the static AlmacenDatosRAM.tamanoLetras when the popup is built, so that value must be set
 * before construction.
 */
package com.rallarix.physics.principal;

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
import com.rallarix.physics.principal.datos.AlmacenDatosRAM;

public class DialogoSalir {

	private Activity actividad;
	private PopupWindow popup_salir;
	private LayoutInflater layoutInflater_salir;
	private View popupView_salir;
	/**
	 * Light yellow tint, multiplied onto each button background so the drawable's shading stays
	 * while its colour shifts.
	 */
	private int COLOR_3 = Color.rgb(255, 255, 100);
	private TextView salir;
	private Button si, no;
	

	public DialogoSalir(Activity actividad) {
		this.actividad = actividad;
		guiPopMenu();
	}

	private void guiPopMenu() {
		layoutInflater_salir = (LayoutInflater) actividad
				.getBaseContext().getSystemService(
						actividad.LAYOUT_INFLATER_SERVICE);
		popupView_salir = layoutInflater_salir.inflate(
				R.layout.dialogo, null);
		popup_salir = new PopupWindow(actividad);

		salir = (TextView) popupView_salir.findViewById(R.id.text_1);
		// The title is twice the shared base size and the buttons use the base size itself, so a
		// base of 7 gives a title of 14.
		salir.setTextSize(AlmacenDatosRAM.tamanoLetras * 2);
		salir.setTextColor(Color.YELLOW);
		

		si = (Button) popupView_salir.findViewById(R.id.button_si);
		si.getBackground().setColorFilter(COLOR_3, PorterDuff.Mode.MULTIPLY);
		si.setTextColor(Color.BLACK);
		si.setTextSize(AlmacenDatosRAM.tamanoLetras);
		
		no = (Button) popupView_salir.findViewById(R.id.button_no);
		no.getBackground().setColorFilter(COLOR_3, PorterDuff.Mode.MULTIPLY);
		no.setTextSize(AlmacenDatosRAM.tamanoLetras);
		no.setTextColor(Color.BLACK);
		

		// Listeners are attached once here, so every later show reuses the same handlers.
		eventosPopMenu();

	}

	public void mostrarPopMenuCoeficientes() {
		popup_salir.setWidth(LayoutParams.WRAP_CONTENT);
		popup_salir.setHeight(LayoutParams.WRAP_CONTENT);
		// Attach layoutView to the PopUpWindow
		popup_salir.setContentView(popupView_salir);
		// Focusable so the popup takes key and touch input ahead of the activity underneath.
		popup_salir.setFocusable(true);
		// Show the PopUp
		popup_salir.showAtLocation(popupView_salir, Gravity.CENTER, 0, 0);
	}

	

	private void eventosPopMenu() {
		si.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				actividad.finish();
				popup_salir.dismiss();
			}
		});
		no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popup_salir.dismiss();
			}
		});
		
	}
}
