/*
 * Builds the gaussmeter start screen entirely in code and sends its buttons to other screens.
 * onCreate first works out a text size from the screen and stores it in the shared
 * AlmacenDatosRAM. It then creates the widgets, which read that size, lays them out in three
 * weighted rows, and only then attaches the listeners. The measure button opens
 * ActividadSensorCelular. The orientation button shows a popup asking whether the device is a
 * phone, and only its "yes" button opens ActividadBrujula.
 */
package com.rallarix.physics.gaussimetro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.gaussimetro.actividades_secundarias.ActividadBrujula;
import com.rallarix.physics.gaussimetro.actividades_secundarias.ActividadSensorCelular;
import com.rallarix.physics.gaussimetro.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.Boton;

public class ActividadPrincipalGaussimetro extends Activity {

	/* ATRIBUTOS */

	// VARIABLES DE LA INTERFAZ DE USUARIO

	private Boton boton_ajustar, boton_analizar, boton_tutorial;

	private TextView text_aviso, text_blanco_1, text_blanco_2;

	// METODOS

	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		// Must run before creacionElementosGUI, because text_aviso and the popup take their text
		// size from AlmacenDatosRAM.dimension_letras when they are built.
		gestionarResolucion();
		creacionElementosGUI();
		// crearGUI adds the widgets made above to its rows, so they have to exist by now.
		setContentView(crearGUI());

		// Listeners are attached last, since before creacionElementosGUI the button fields are
		// still null.
		eventos();

	}

	// RESOLUCION

	private void gestionarResolucion() {

		// Pixel sizes are taken from the application's resources in the current orientation, so
		// the height and width swap when the device rotates.
		DisplayMetrics displayMetrics = getApplicationContext().getResources()
				.getDisplayMetrics();

		int alto = displayMetrics.heightPixels;
		int ancho = displayMetrics.widthPixels;

		AlmacenDatosRAM.alto = alto;

		int dimension_menor; // la menor dimension de la pantalla

		// Using the smaller side keeps the text size the same in portrait and landscape.
		if (alto > ancho) {

			dimension_menor = ancho;

		} else {

			dimension_menor = alto;

		}

		// Text size is 1% of the smaller side, truncated. For example, 1080x1920 gives 1080 * 0.01
		// = 10.8, stored as 10. Any side under 100 px gives 0.
		AlmacenDatosRAM.dimension_letras = (int) (0.01 * dimension_menor);

	}

	// METODOS PARA LA INTERFAZ

	private void creacionElementosGUI() {

		boton_analizar = new Boton(this);
		boton_analizar.setImagen(R.drawable.gauss_medir);
		boton_analizar.setText(" ");

		boton_ajustar = new Boton(this);
		boton_ajustar.setImagen(R.drawable.orientacion);
		boton_ajustar.setText(" ");

		boton_tutorial = new Boton(this);
		boton_tutorial.setImagen(R.drawable.tutor);
		boton_tutorial.setText(" ");

		text_aviso = new TextView(this);
		text_aviso.setGravity(Gravity.FILL_VERTICAL);
		text_aviso.setBackgroundColor(Color.rgb(250, 250, 250));
		// Reads the value that gestionarResolucion stored just before.
		text_aviso.setTextSize(AlmacenDatosRAM.dimension_letras);
		text_aviso.setText("");
		text_aviso.setTextColor(Color.BLACK);

		text_blanco_1 = new TextView(this);
		text_blanco_1.setGravity(Gravity.FILL_VERTICAL);
		// setGravity replaces the earlier value rather than combining with it, so only CENTER
		// takes effect.
		text_blanco_1.setGravity(Gravity.CENTER);
		text_blanco_1.setBackgroundColor(Color.WHITE);

		text_blanco_2 = new TextView(this);
		text_blanco_2.setGravity(Gravity.FILL_VERTICAL);
		text_blanco_2.setGravity(Gravity.CENTER);
		text_blanco_2.setBackgroundColor(Color.WHITE);

	}

	private LinearLayout crearGUI() {

		// AQUI SE AGRUPAN LOS VARIOS ELEMENTOS

		LinearLayout linearLayoutPrincipal = new LinearLayout(this);
		linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
		linearLayoutPrincipal.setBackgroundColor(Color.BLACK);
		// The total of 10 equals the row weights 8 + 0.5 + 1.5, so the rows take 80%, 5% and 15%
		// of the height.
		linearLayoutPrincipal.setWeightSum(10);

		// fondo de la cabecera

		Drawable fondo = getResources().getDrawable(
				R.drawable.gaussimetro_ilustracion);

		// ELEMENTOS BASE

		// FILAS : 3 filas

		LinearLayout linearLayoutPrimeraFila = new LinearLayout(this);
		linearLayoutPrimeraFila.setBackgroundColor(Color.BLACK);
		linearLayoutPrimeraFila.setOrientation(LinearLayout.VERTICAL);
		// Replaces the black background colour set two lines above with the header illustration.
		linearLayoutPrimeraFila.setBackgroundDrawable(fondo);

		LinearLayout linearLayoutSegundaFila = new LinearLayout(this);

		LinearLayout linearLayoutTerceraFila = new LinearLayout(this);
		linearLayoutTerceraFila.setBackgroundColor(Color.WHITE);
		linearLayoutTerceraFila.setOrientation(LinearLayout.HORIZONTAL);

		// Parametros de las filas

		LinearLayout.LayoutParams parametrosPrimeraFila = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		// The height is 0, so the weight alone decides the row's share of the parent's height.
		parametrosPrimeraFila.weight = 8;

		LinearLayout.LayoutParams parametrosSegundaFila = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		parametrosSegundaFila.weight = 0.5f;

		LinearLayout.LayoutParams parametrosTerceraFila = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0);
		parametrosTerceraFila.weight = 1.5f;

		linearLayoutPrimeraFila.setLayoutParams(parametrosPrimeraFila);
		linearLayoutSegundaFila.setLayoutParams(parametrosSegundaFila);
		linearLayoutTerceraFila.setLayoutParams(parametrosTerceraFila);

		// Agrupacion

		linearLayoutPrincipal.addView(linearLayoutPrimeraFila);
		linearLayoutPrincipal.addView(linearLayoutSegundaFila);
		linearLayoutPrincipal.addView(linearLayoutTerceraFila);

		// Parametros de los elementos

		LinearLayout.LayoutParams parametros = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		// AQUI SE ORDENAN LOS ELEMENTOS EN SUS FILAS CORRESPONDIENTES

		linearLayoutPrimeraFila.setGravity(Gravity.CENTER);

		// A width of 0 with weight 1 makes children with these params share the row width equally.
		LinearLayout.LayoutParams parametros_pegado = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		parametros_pegado.weight = 1;

		// text_aviso is the only child, so it fills the whole second row.
		linearLayoutSegundaFila.addView(text_aviso, parametros_pegado);

		LinearLayout.LayoutParams parametros_pegado_2 = new LinearLayout.LayoutParams(
				0, LinearLayout.LayoutParams.MATCH_PARENT);
		parametros_pegado_2.weight = 1;

		// Both buttons have weight 1, so each takes half of the bottom row's width.
		linearLayoutTerceraFila.addView(boton_analizar, parametros_pegado_2);
		linearLayoutTerceraFila.addView(boton_ajustar, parametros_pegado_2);

		return linearLayoutPrincipal;

	}

	private void eventos() {

		// Eventos de los botones

		boton_analizar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				lanzarGaussimetro();

			}
		});

		boton_ajustar.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Asks for confirmation through the popup instead of opening the compass directly.
				esCelular();

			}
		});

		boton_tutorial.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				lanzarTutorial();

			}
		});

	}

	private void lanzarGaussimetro() {

		Intent intent = new Intent(this, ActividadSensorCelular.class);
		startActivity(intent);

	}

	private void lanzarBrujula() {

		Intent intent = new Intent(this, ActividadBrujula.class);
		startActivity(intent);

	}

	/**
	 * Opens the tutorial page with an implicit ACTION_VIEW intent, so any installed app that
	 * handles the web address, such as a browser, can show it.
	 */
	private void lanzarTutorial() {

		String url = "http://tutoriales.example/tutoriales_gaussimetro.html";
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		finish();

	}
	
	// GUI : DIALOGO PARA CONFIRMAR SI EL DISPOSITIVO ES UN CELULAR
		public class DialogoCelularTablet {

			/**
			 * Serves as the context for the inflater and the PopupWindow.
			 */
			private Activity actividad;

			// VARIABLES DE LA CAPA DEL CUADRO DE DIALOGO

			private PopupWindow popup_salir;
			private View popupView_salir;
			private LayoutInflater layoutInflater_salir;

			private Button si, no;
			private TextView celular_tablet;

			private int tamano_14, tamano_20;

			private float px;

			// GUI - CONSTRUCTOR

			public DialogoCelularTablet(Activity actividad) {

				this.actividad = actividad;
				// The view, the window and the listeners are all built here, so
				// mostrarPopMenuCoeficientes can be called right after construction.
				guiPopMenu();

			}

			// GUI - METODOS

			private void guiPopMenu() {

				layoutInflater_salir = (LayoutInflater) actividad
						.getBaseContext().getSystemService(
								Context.LAYOUT_INFLATER_SERVICE);

				// Inflated with no parent, so the window size comes from the WRAP_CONTENT values
				// set in mostrarPopMenuCoeficientes.
				popupView_salir = layoutInflater_salir.inflate(
						R.layout.dialogo, null);
				popup_salir = new PopupWindow(actividad);

				celular_tablet = (TextView) popupView_salir
						.findViewById(R.id.text_1);

				// The question is shown at twice the screen's base text size.
				celular_tablet.setTextSize(2 * AlmacenDatosRAM.dimension_letras);

				celular_tablet
						.setText("-SÓLO PARA CELULARES-\n ¿ES UN TELEFONO CELULAR?");
				
				celular_tablet.setTextColor(Color.GREEN);

				si = (Button) popupView_salir.findViewById(R.id.button_si);
				// MULTIPLY tints the button's existing background green instead of replacing it.
				si.getBackground().setColorFilter(Color.GREEN,
						PorterDuff.Mode.MULTIPLY);
				si.setTextSize(AlmacenDatosRAM.dimension_letras);

				no = (Button) popupView_salir.findViewById(R.id.button_no);
				no.getBackground().setColorFilter(Color.GREEN,
					PorterDuff.Mode.MULTIPLY);
				no.setTextSize(AlmacenDatosRAM.dimension_letras);

				eventosPopMenu();

			}

			public void mostrarPopMenuCoeficientes() {

				// The window is sized to the inflated content, and the content view is attached
				// only at this point, not in the constructor.
				popup_salir.setWidth(LayoutParams.WRAP_CONTENT);
				popup_salir.setHeight(LayoutParams.WRAP_CONTENT);

				popup_salir.setContentView(popupView_salir);
				// A focusable popup receives key and touch focus ahead of the activity behind it.
				popup_salir.setFocusable(true);
				// Shown centered on the screen with no offset.
				popup_salir.showAtLocation(popupView_salir, Gravity.CENTER, 0, 0);

			}

			private void eventosPopMenu() {

				si.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

							// Only a "yes" answer reaches the compass activity. The popup is
							// closed after the compass activity is launched.
							lanzarBrujula();
							popup_salir.dismiss();
							
					}

				});

				no.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// A "no" answer just closes the popup without opening anything.
						popup_salir.dismiss();

					}
				});

			}

		}

		private void esCelular() {

			// Every tap builds a new dialog, inflating the layout again and wiring fresh
			// listeners.
			DialogoCelularTablet dialogo_celular_tablet = new DialogoCelularTablet(
					this);
			dialogo_celular_tablet.mostrarPopMenuCoeficientes();

		}
}
