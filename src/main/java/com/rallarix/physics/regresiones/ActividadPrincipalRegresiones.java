/*
 * Shows the regression menu screen as a vertical layout with an illustration, a thin text strip
 * and a row holding the linear and quadratic regression buttons. onCreate first derives a font
 * size from the screen and stores it, with the screen height, in both the linear and the quadratic
 * static data stores. It then creates the views, lays them out and attaches click handlers; views
 * are created after the size is known because they read tamano_letra. Each regression button opens
 * an inner popup that asks whether the data is new. Either answer writes the matching store's
 * esNuevo flag and then starts that regression's activity.
 */
package com.rallarix.physics.regresiones;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.regresiones.cuadratica.ActividadPrincipalRegresionCuadratica;
import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;
import com.rallarix.physics.regresiones.lineal.ActividadPrincipalRegresionLineal;
import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;
import com.rallarix.physics.utilidades.Boton;

public class ActividadPrincipalRegresiones extends Activity {

	//VARIABLES
	private TextView blanco_1;
	/**
	 * All three are created and given click handlers, but only the two regression buttons are
	 * placed in the layout.
	 */
	private Boton boton_regresion_lineal,boton_regresion_cuadratica,boton_tutorial;
	private TextView text_aviso;


	private DialogoRegresionNueva dialogo_regresion_nueva;

	/**
	 * Base font size, set by gestionarResolucion before any view reads it.
	 */
	private int tamano_letra;
	
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);

		//gestionar la resolución de la aplicación en función del teléfono
		gestionarResolucion();
		creacionElementosGUI();
		
		//lanzar layout principal respecto al codigo creado
		setContentView(crearGUI());

		//eventos respecto los botones
		eventos();

	}


	/**
	 * Uses the shorter screen side so the result is the same in portrait and landscape, and takes
	 * 1% of it, truncated. On a 1080x1920 screen the reference is 1080, and 1080*0.01 = 10.8 gives
	 * a tamano_letra of 10.
	 */
	private void gestionarResolucion() {
		
		int alto=0,ancho=0,dimension_referencia=0;
		
		Resources resources = this.getApplicationContext().getResources();
		DisplayMetrics metrics = resources.getDisplayMetrics();
		alto=metrics.heightPixels;
		ancho=metrics.widthPixels;

		// When height equals width the else branch picks height, which is the same value.
		if (alto>ancho){
			dimension_referencia=ancho;
		}else{
			dimension_referencia=alto;
		}
		
		//uso de directrices para lograr independencia
		tamano_letra = (int) (dimension_referencia*0.01);
		
		//alamcenar en clase publica para que sea accesible
		AlmacenDatosLinealRAM.dimension_letras = tamano_letra;
		// The raw height is stored rather than the reference side, so in landscape the stored
		// height is the shorter side.
		AlmacenDatosLinealRAM.alto = alto;
		
		AlmacenDatosCuadraticaRAM.dimension_letras = tamano_letra;
		AlmacenDatosCuadraticaRAM.alto = alto;
		
		

	}

	/**
	 * Must run after gestionarResolucion because text_aviso is sized at tamano_letra*2. blanco_1
	 * is an empty view that only holds space in the button row.
	 */
	private void creacionElementosGUI() {
		
		//rellenar TEXT VIEW
		blanco_1 = new TextView(this);

		boton_regresion_lineal = new Boton(this);
		boton_regresion_lineal.setImagen(R.drawable.regresion_lineal);
		boton_regresion_lineal.setText("");
		
		boton_regresion_cuadratica = new Boton(this);
		boton_regresion_cuadratica.setImagen(R.drawable.regresion_cuadratica);
		boton_regresion_cuadratica.setText(" ");
		
		boton_tutorial = new Boton(this);
		boton_tutorial.setImagen(R.drawable.tutor);
		boton_tutorial.setText(" ");

		text_aviso = new TextView(this);
		text_aviso.setGravity(Gravity.FILL_VERTICAL);
		text_aviso.setBackgroundColor(Color.rgb(250,250,250));
		text_aviso.setTextSize(tamano_letra*2);
		text_aviso.setText("");
		text_aviso.setTextColor(Color.BLACK);
		
		
		
		

	}

	/**
	 * The main column has a weight sum of 10, split 7.5 / 0.5 / 2 between the illustration, the
	 * text strip and the button row. Each row has height 0, so its share comes only from its
	 * weight; with 1000 px available the rows get 750, 50 and 200 px.
	 */
	private LinearLayout crearGUI() {
		LinearLayout linearLayoutPrincipal = new LinearLayout(this);
		linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
		linearLayoutPrincipal.setBackgroundColor(Color.BLACK);
		linearLayoutPrincipal.setWeightSum(10);

		Drawable dr = getResources().getDrawable(R.drawable.regresiones_ilustracion);

		//primera fila con la ilustracion de fondo
		LinearLayout linearLayout1 = new LinearLayout(this);
		linearLayout1.setBackgroundColor(Color.BLACK);
		linearLayout1.setOrientation(LinearLayout.VERTICAL);
		linearLayout1.setBackgroundDrawable(dr);
		
		
		LinearLayout linearLayout2 = new LinearLayout(this);
		
		LinearLayout linearLayout3 = new LinearLayout(this);
		linearLayout3.setBackgroundColor(Color.WHITE);
		linearLayout3.setOrientation(LinearLayout.HORIZONTAL);
		// A weight sum of 3 with three weight-1 children gives each child a third of the row
		// width.
		linearLayout3.setWeightSum(3);

		LinearLayout.LayoutParams lp_0 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		lp_0.weight = 7.5f;
		linearLayout1.setLayoutParams(lp_0);

		LinearLayout.LayoutParams lp_1 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		lp_1.weight = 0.5f;
		linearLayout2.setLayoutParams(lp_1);

		LinearLayout.LayoutParams lp_2 = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0);
		lp_2.weight = 2f;
		linearLayout3.setLayoutParams(lp_2);

		linearLayoutPrincipal.addView(linearLayout1);
		linearLayoutPrincipal.addView(linearLayout2);
		linearLayoutPrincipal.addView(linearLayout3);

		//COLOCACION ELEMENTOS PRINCIPALES
		LinearLayout.LayoutParams lpElemPrinc = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		linearLayout1.setGravity(Gravity.CENTER);

		//espacio de texto para mostrar instrucciones
		LinearLayout.LayoutParams lpTextViewPegado = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		lpTextViewPegado.weight = 1f;
		linearLayout2.addView(text_aviso, lpTextViewPegado);


		//ultima fila con botones
		//boton_regresion
		LinearLayout.LayoutParams lpBotonesPegados = new LinearLayout.LayoutParams(
				0, LayoutParams.MATCH_PARENT);
		lpBotonesPegados.weight = 1f;
		// One params object is shared by all three children. The margins are raw pixels, so the 20
		// px gap does not scale with screen density.
		lpBotonesPegados.setMargins(20, 20, 20, 20);

		linearLayout3.addView(boton_regresion_lineal, lpBotonesPegados);
		// The blank view fills the middle third, keeping the two buttons at the edges of the row.
		linearLayout3.addView(blanco_1, lpBotonesPegados);
		linearLayout3.addView(boton_regresion_cuadratica, lpBotonesPegados);
		
		
		
		
		
		
		
		
		

		return linearLayoutPrincipal;
	}

	/**
	 * Each regression button builds a fresh DialogoRegresionNueva with its type code and shows it.
	 */
	private void eventos() {

		boton_regresion_lineal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				esNuevoLineal();
			}
		});
		
		boton_regresion_cuadratica.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				esNuevoCuadratico();
			}
		});

		boton_tutorial.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				lanzarTutorial();
			}
		});
		
		


	}

	//metodos para lanzar respectivamente las actividades segun lo que se quiera hacer

	public void lanzarRegresionLineal() {
		// Called from the popup handlers after esNuevo has been written, so the flag is already
		// stored when this activity starts.
		Intent enviarDatos1 = new Intent(this,
				ActividadPrincipalRegresionLineal.class);
		startActivity(enviarDatos1);
	}

	private void lanzar_regresion_cuadratica() {
		Intent enviarDatos2 = new Intent(this,
				ActividadPrincipalRegresionCuadratica.class);
		startActivity(enviarDatos2);
	}

	private void lanzarTutorial() {
		String url = "http://tutoriales.example/rallarix/tutoriales_regresiones.html";
		// ACTION_VIEW with the page address lets the system pick an app to display it.
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setData(Uri.parse(url));
		startActivity(i);
	}
	
	//dialogos
		private void esNuevoLineal() {
			
			// Type 1 selects the linear path in the popup. A new dialog object is created on every
			// click, replacing the previous reference held in the field.
			dialogo_regresion_nueva = new DialogoRegresionNueva(this,1);
			dialogo_regresion_nueva.mostrarPopMenuCoeficientes();
		}
		
		private void esNuevoCuadratico() {
			// Type 2 selects the quadratic path.
			dialogo_regresion_nueva = new DialogoRegresionNueva(this,2);
			dialogo_regresion_nueva.mostrarPopMenuCoeficientes();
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
	
	//clase interna para el dialogo de datos nuevos
		public class DialogoRegresionNueva {

			private Activity actividad;
			private PopupWindow popup_salir;
			private LayoutInflater layoutInflater_salir;
			private View popupView_salir;
			/**
			 * Regression type: 1 is linear and 2 is quadratic. Any other value makes both buttons
			 * only dismiss the popup.
			 */
			private int tipo=1;
			
			private TextView celular_tablet;
			private Button si, no;
			


			/**
			 * Builds the whole popup right away; it appears only when mostrarPopMenuCoeficientes
			 * is called.
			 */
			public DialogoRegresionNueva(Activity actividad,int tipo) {
				this.actividad = actividad;
				this.tipo=tipo;
				guiPopMenu();
			}

			private void guiPopMenu() {
				layoutInflater_salir = (LayoutInflater) actividad
						.getBaseContext().getSystemService(
								actividad.LAYOUT_INFLATER_SERVICE);
				popupView_salir = layoutInflater_salir.inflate(
						R.layout.dialogo, null);
				popup_salir = new PopupWindow(actividad);

				celular_tablet = (TextView) popupView_salir.findViewById(R.id.text_1);
				// Sizes come from the linear store even for type 2; gestionarResolucion writes the
				// same value into both stores.
				celular_tablet.setTextSize(AlmacenDatosLinealRAM.dimension_letras );
				celular_tablet.setText("__________ ¿IT'S NEW? __________");
				celular_tablet.setTextColor(Color.GREEN);
				

				si = (Button) popupView_salir.findViewById(R.id.button_si);
				// Green tint multiplied onto the button backgrounds, keeping their shading.
				si.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
				si.setTextSize(AlmacenDatosLinealRAM.dimension_letras );
				
				no = (Button) popupView_salir.findViewById(R.id.button_no);
				no.getBackground().setColorFilter(Color.GREEN, PorterDuff.Mode.MULTIPLY);
				no.setTextSize(AlmacenDatosLinealRAM.dimension_letras );
				

				eventosPopMenu();

			}

			public void mostrarPopMenuCoeficientes() {
				popup_salir.setWidth(LayoutParams.WRAP_CONTENT);
				popup_salir.setHeight(LayoutParams.WRAP_CONTENT);
				// Attach layoutView to the PopUpWindow
				popup_salir.setContentView(popupView_salir);
				// Focusable so the popup receives input before the activity behind it.
				popup_salir.setFocusable(true);
				// Show the PopUp
				popup_salir.showAtLocation(popupView_salir, Gravity.CENTER, 0, 0);
			}

			

			private void eventosPopMenu() {
				// Yes sets the chosen store's esNuevo to true and no sets it to false. Both then
				// start the same activity, so the flag is the only difference between the two
				// answers.
				si.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (tipo==1) {
							AlmacenDatosLinealRAM.esNuevo = true;
							lanzarRegresionLineal();
						}
						if (tipo==2) {
							AlmacenDatosCuadraticaRAM.esNuevo = true;
							lanzar_regresion_cuadratica();
						}
						
						
						// startActivity only queues the launch, so the popup is dismissed while
						// the new screen is still starting.
						popup_salir.dismiss();
					}
				});
				no.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (tipo==1) {
							AlmacenDatosLinealRAM.esNuevo = false;
							lanzarRegresionLineal();
						}
						if (tipo==2) {
							AlmacenDatosCuadraticaRAM.esNuevo = false;
							lanzar_regresion_cuadratica();
						}
						popup_salir.dismiss();
					}
				});
				
			}
		}

}
