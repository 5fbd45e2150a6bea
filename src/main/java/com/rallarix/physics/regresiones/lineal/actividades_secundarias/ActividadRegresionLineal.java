/*
 * Data entry screen: a scrolling table whose first row is a header, followed by one row per point
 * holding a label and x and y fields. ADD appends rows up to the store's capacity. Tapping a row
 * marks it and opens a delete dialog, and a Runnable polling every 500 ms enables REMOVE once the
 * store's eliminar_fila flag is set. CHOOSE opens a folder screen and then, relabelled LOAD, reads
 * a file into the table. onPause copies every field into the static store and the file handler,
 * and onDestroy saves when there are more than two points and the store's guardar flag is set.
 */
package com.rallarix.physics.regresiones.lineal.actividades_secundarias;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;
import com.rallarix.physics.regresiones.lineal.manejadores_archivos.FolderActividad;
import com.rallarix.physics.regresiones.lineal.manejadores_archivos.ManejadorArchivos;
import com.rallarix.physics.regresiones.lineal.utilidades.DialogoEliminarFila;
import com.rallarix.physics.regresiones.lineal.utilidades.DialogoGuardar;

/**
 * Esta clase es usada para el ingreso de datos.
 * 
 */

public class ActividadRegresionLineal extends Activity {	
	
	private Button button_adicionar;
	private Button button_remover;
	private Button button_leer;

	/**
	 * Text size in sp: 1.5 times the store's dimension_letras, truncated; buttons use 0.8 of it,
	 * e.g. dimension_letras 12 gives 18 sp and 14.4 sp.
	 */
	private int tamano_letra;

	private TableLayout table_layout_primera_fila;
	private TableRow row_primera_fila;
	private ScrollView scroll;
	private LinearLayout linear_layout_principal;
	private DialogoGuardar dialogo_guardar;

	/**
	 * Number of rows built by the last desplegarDatos; removerTodo uses it as its removal count
	 * and it stays 0 until then.
	 */
	private int numero_filas;

	private ManejadorArchivos manejador_archivos;
	/**
	 * Screen height taken from the store; it sets the scroll height (0.4 of it) and the row height
	 * (1/15 of it).
	 */
	private int alto;
	@Override
	public void onCreate(Bundle icicle) {

		super.onCreate(icicle);
		// Must run first because the next two calls size text and views from tamano_letra and
		// alto. crearElementosGUI must precede crearGUI, which adds the views it creates.
		tamanoLetras();
		crearElementosGUI();
		setContentView(crearGUI());
		manejador_archivos = new ManejadorArchivos();
		agregarCabecera();
		eventos();
		

	}

	private LinearLayout crearGUI() {

		linear_layout_principal = new LinearLayout(this);

		linear_layout_principal.setOrientation(LinearLayout.VERTICAL);

		linear_layout_principal.setGravity(Gravity.CENTER_HORIZONTAL);
		// Only the last setGravity call holds, so the layout uses FILL.
		linear_layout_principal.setGravity(Gravity.FILL);
		linear_layout_principal.setBackgroundColor(Color.CYAN);
		// With weights 9 and 1 on the two rows, the spare height is shared 9 to 1 between the
		// table area and the button bar.
		linear_layout_principal.setWeightSum(10);

		/*
		 * Separamos la aplicacion en 2 filas, cada una contiene una parte
		 * especifica.
		 */
		final LinearLayout linear_layout_primera_fila = new LinearLayout(this);
		final LayoutParams parametros_primera_fila = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		parametros_primera_fila.weight = 9;
		linear_layout_primera_fila.setBackgroundColor(Color.WHITE);
		linear_layout_primera_fila.setLayoutParams(parametros_primera_fila);
		
		final LinearLayout linear_layout_segunda_fila = new LinearLayout(this);
		final LayoutParams parametros_segunda_fila = new LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		parametros_segunda_fila.weight=1;
		linear_layout_segunda_fila.setBackgroundColor(COLOR_4);
		linear_layout_segunda_fila.setLayoutParams(parametros_segunda_fila);
		// Each button has weight 1 out of 3, so the three split the bar's width equally.
		linear_layout_segunda_fila.setWeightSum(3);

		// Fixed scroll height, e.g. alto 800 gives 320 px; longer tables scroll inside it.
		final LayoutParams parametros_pegar_scroll = new LayoutParams(
				LayoutParams.FILL_PARENT, (int)(alto*0.4));

		scroll.setLayoutParams(parametros_pegar_scroll);

		linear_layout_primera_fila.addView(scroll);

		final TableLayout.LayoutParams parametros_pegar_table_layout = new TableLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

		table_layout_primera_fila.setStretchAllColumns(true);
		table_layout_primera_fila.setLayoutParams(parametros_pegar_table_layout);

		scroll.addView(table_layout_primera_fila);

		final TableRow.LayoutParams parametros_pegar_table_row = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

		// row_primera_fila becomes the header row at child index 0, so data rows sit at indexes 1
		// to counter.
		row_primera_fila.setLayoutParams(parametros_pegar_table_row);

		table_layout_primera_fila.addView(row_primera_fila);

		// One LayoutParams object is shared by all three buttons, each with weight 1.
		final LinearLayout.LayoutParams parametros_pegado_botones = new TableRow.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		parametros_pegado_botones.weight=1;
		linear_layout_segunda_fila.setGravity(Gravity.CENTER);
		button_adicionar.setLayoutParams(parametros_pegado_botones);
		button_remover.setLayoutParams(parametros_pegado_botones);
		button_leer.setLayoutParams(parametros_pegado_botones);
		
		linear_layout_segunda_fila.addView(button_adicionar);
		linear_layout_segunda_fila.addView(button_remover);
		linear_layout_segunda_fila.addView(button_leer);

		linear_layout_principal.addView(linear_layout_primera_fila);
		linear_layout_principal.addView(linear_layout_segunda_fila);

		return linear_layout_principal;
	}

	/**
	 * Field initializers run before onCreate, so this color is ready when crearGUI reads it.
	 */
	public int COLOR_4 = Color.rgb(235, 235, 200); 
	private void crearElementosGUI() {

		button_adicionar = new Button(this);
		button_adicionar.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tamano_letra * 0.8f);
		button_adicionar.setText("ADD");
		button_adicionar.getBackground().setColorFilter(
				Color.rgb(255, 154, 50), PorterDuff.Mode.MULTIPLY);

		button_remover = new Button(this);
		button_remover.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tamano_letra * 0.8f);
		button_remover.setText("REMOVE");
		button_remover.getBackground().setColorFilter(
				Color.rgb(255, 154, 50), PorterDuff.Mode.MULTIPLY);
		// REMOVE stays off until a row is confirmed for deletion; CHOOSE is turned on only by
		// agregarCabecera for data that is not new.
		button_remover.setEnabled(false);
		
		button_leer = new Button(this);
		button_leer.setTextSize(TypedValue.COMPLEX_UNIT_SP,
				tamano_letra * 0.8f);
		button_leer.setText("CHOOSE");
		button_leer.setEnabled(false);
		button_leer.getBackground().setColorFilter(
				Color.rgb(255, 154, 50), PorterDuff.Mode.MULTIPLY);

		scroll = new ScrollView(this);
		table_layout_primera_fila = new TableLayout(this);

		row_primera_fila = new TableRow(this);

	}

	/**
	 * t is private and only read, so new fields always start at redondear(0, 5), which is 0.0.
	 */
	private double t = 0;
	/**
	 * Number of data rows in the table, header excluded.
	 */
	int counter = 0;

	private void actualizar() {
		
		// borrarDatos runs before the loop, which calls llenarDatos once per row, so the handler
		// is refilled from the rows now in the table.
		manejador_archivos.borrarDatos();
		AlmacenDatosLinealRAM.n = counter;
		
		// i runs from 2 to counter+1; table child i-1 is a data row and store index i-2 its slot,
		// e.g. counter 3 reads children 1, 2, 3 into slots 0, 1, 2.
		for (int i = 2; i < counter + 2; i++) {

			TableRow tablerow_actual = (TableRow) table_layout_primera_fila
					.getChildAt(i - 1);

			// Virtual child 0 is the label, 1 the x field and 2 the y field.
			EditText editext_actual_1_x = (EditText) tablerow_actual
					.getVirtualChildAt(1);
			editext_actual_1_x.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					tamano_letra);
			String valor_1_x = editext_actual_1_x.getText().toString();
			double valor_double_1_x = leerValor(valor_1_x);
			
			EditText editext_actual_1_y = (EditText) tablerow_actual
					.getVirtualChildAt(2);
			editext_actual_1_y.setTextSize(TypedValue.COMPLEX_UNIT_SP,
					tamano_letra);
			String valor_1_y = editext_actual_1_y.getText().toString();
			double valor_double_1_y = leerValor(valor_1_y);

			llevarAlmacenDatos(i, valor_double_1_x, valor_double_1_y);
			manejador_archivos.llenarDatos(valor_double_1_x, valor_double_1_y);

		}

	}

	/** A field left empty, or holding only a sign or a point, reads as 0. */
	private double leerValor(String texto) {
		try {
			return Double.parseDouble(texto);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void llevarAlmacenDatos(int i, double valor_double_1_x,
			double valor_double_1_y) {

		AlmacenDatosLinealRAM.x[i - 2] = valor_double_1_x;
		AlmacenDatosLinealRAM.y[i - 2] = valor_double_1_y;
		

	}

	/**
	 * Header labels use a fixed width of 100 px. New data gets one starting row with CHOOSE off;
	 * otherwise ADD and REMOVE are disabled and CHOOSE enabled so a file can be picked.
	 */
	public void agregarCabecera() {

		final TableRow.LayoutParams layoutTexto = new TableRow.LayoutParams(100,
				LayoutParams.WRAP_CONTENT);

		final TextView text_1 = new TextView(this);
		text_1.setLayoutParams(layoutTexto);

		text_1.setText("DATA #");
		text_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_1.setTextColor(Color.BLACK);
		text_1.setGravity(Gravity.CENTER);

		final TextView text_2 = new TextView(this);
		text_2.setLayoutParams(layoutTexto);

		text_2.setText("x");
		text_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_2.setTextColor(Color.BLACK);
		text_2.setGravity(Gravity.CENTER);
		
		final TextView text_3 = new TextView(this);
		text_3.setLayoutParams(layoutTexto);

		text_3.setText("y");
		text_3.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_3.setTextColor(Color.BLACK);
		text_3.setGravity(Gravity.CENTER);

		row_primera_fila.addView(text_1);

		row_primera_fila.addView(text_2);

		row_primera_fila.addView(text_3);

		if (AlmacenDatosLinealRAM.esNuevo) {
			adicionarFila();
			button_leer.setEnabled(false);
		}else{
			button_adicionar.setEnabled(false);
			button_remover.setEnabled(false);
			button_leer.setEnabled(true);
		}

	}

	private void adicionarFila() {
		// The store holds 100 rows at most.
		if (counter >= AlmacenDatosLinealRAM.x.length)
			return;
		counter++;
		// counter is raised before the row is built, so the row is labelled with its 1-based
		// number, e.g. the third row reads "DATA 3".
		incrementarFila();
		scroll.pageScroll(View.FOCUS_DOWN);

	}

	private void removerFila() {
		// Acts only while the store's eliminar_fila flag is set. counter > 1 keeps at least one
		// data row, and the flag and button are reset only when a row is actually removed, while
		// renumbering runs either way.
		if (AlmacenDatosLinealRAM.eliminar_fila) {
			if (counter > 1) {

				// n_fila_remover is a table child index with the header counted, e.g. 2 means the
				// second data row.
				table_layout_primera_fila.removeViewAt(n_fila_remover);
				counter--;
				scroll.pageScroll(View.FOCUS_DOWN);
				AlmacenDatosLinealRAM.eliminar_fila = false;
				button_remover.setEnabled(false);
			}

			organizarNomenclatura(table_layout_primera_fila);

		}
	}

	/**
	 * Sets each child's tag to its index from 0 to counter and relabels data rows; the header gets
	 * tag 0 but keeps its text. Removing DATA 2 of 3 turns the old DATA 3 into DATA 2 with tag 2.
	 */
	private void organizarNomenclatura(TableLayout table_layout) {
		int n = counter;
		/*
		 * Se renumeran las etiquetas y los nombres de las filas.
		 */
		for (int i = 0; i < n + 1; i++) {

			table_layout.getChildAt(i).setTag(i);
			TextView textn = (TextView) ((TableRow) table_layout.getChildAt(i))
					.getChildAt(0);

			if (i > 0) {
				textn.setText("DATA " + (i));
			}

		}

	}

	private void incrementarFila() {

		final TableRow.LayoutParams layoutTexto = new TableRow.LayoutParams(
				100, LayoutParams.WRAP_CONTENT);
		// Margins are 10 px each; the height is alto/15, e.g. alto 900 gives 60 px.
		layoutTexto.setMargins(10, 10, 10, 10);
		layoutTexto.height = (int)(alto/15.0);

		TextView text_1 = new TextView(this);
		text_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		text_1.setLayoutParams(layoutTexto);

		text_1.setText("DATA " + counter);
		text_1.setTextColor(Color.BLACK);
		text_1.setGravity(Gravity.CENTER);

		EditText edittext_1 = new EditText(this);
		// Accepts digits, a sign and a decimal point.
		edittext_1.setKeyListener(DigitsKeyListener.getInstance(true, true));
		edittext_1.setLayoutParams(layoutTexto);

		edittext_1.setText(""+ redondear(t * 0.001, 5));
		edittext_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		edittext_1.setTextColor(Color.YELLOW);
		edittext_1.setBackgroundColor(Color.BLACK);
		edittext_1.setGravity(Gravity.CENTER);
		
		EditText edittext_2 = new EditText(this);

		edittext_2.setKeyListener(DigitsKeyListener.getInstance(true, true));
		edittext_2.setLayoutParams(layoutTexto);
		edittext_2.setText( ""+ redondear(t * 0.001, 5));
		edittext_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
		edittext_2.setTextColor(Color.GREEN);
		edittext_2.setBackgroundColor(Color.BLACK);
		edittext_2.setGravity(Gravity.CENTER);

		TableRow row_otra_fila = new TableRow(this);

		row_otra_fila.addView(text_1);

		row_otra_fila.addView(edittext_1);

		row_otra_fila.addView(edittext_2);

		table_layout_primera_fila.addView(row_otra_fila,
				new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT));
		// Every new row gets the click handler that marks it for deletion.
		eventoBorrarFila(row_otra_fila);

	}

	private DialogoEliminarFila eliminar_fila;
	/*
	 * Indice de la fila que va a ser eliminada.
	 */
	private int n_fila_remover = 0;

	private void eventoBorrarFila(TableRow fila) {

		fila.setClickable(true);
		fila.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// All children, header included, are re-tagged with their current index and
				// painted white, so tags stay valid after earlier removals and only the clicked
				// row is red.
				final int n = table_layout_primera_fila.getChildCount();

				/*
				 * Se reestablecen la posicion y el color de todas las filas.
				 */
				for (int i = 0; i < n; i++) {

					table_layout_primera_fila.getChildAt(i).setTag(i);
					table_layout_primera_fila.getChildAt(i).setBackgroundColor(
							Color.WHITE);

				}

				/*
				 * Se marca la fila en donde se dio el clic.
				 */

				v.setBackgroundColor(Color.RED);

				/*
				 * Se dice cual es la posicion del objeto seleccionado
				 */
				final int index = (Integer) v.getTag();
				n_fila_remover = index;
				/*
				 * La fila aun no se puede eliminar hasta que se confirme en el
				 * dialogo.
				 */
				AlmacenDatosLinealRAM.eliminar_fila = false;

				desplegarDialogoEliminar();

				hacerTrabajoDuro();

			}
		});

	}

	// Desplegar dialogo eliminar fila
	private void desplegarDialogoEliminar() {
		eliminar_fila = new DialogoEliminarFila(this);
		eliminar_fila.mostrarPopMenuCoeficientes();
	}

	/**
	 * Created with the activity on the main thread, so posted runs may touch the buttons.
	 */
	private final Handler myHandler = new Handler();
	final Runnable updateRunnable = new Runnable() {
		public void run() {
			// Reposts itself every 500 ms, so polling continues until removeCallbacks in
			// hacerTrabajoDuro or onDestroy.
			myHandler.postDelayed(this, 500);

			/*
			 * Habilita el boton de remover una vez la fila se marca como
			 * eliminable.
			 */
			if (AlmacenDatosLinealRAM.eliminar_fila) {
				button_remover.setEnabled(true);
			}
		}
	};

	protected void hacerTrabajoDuro() {
		// One already waiting is removed first, so they do not pile up.
		myHandler.removeCallbacks(updateRunnable);
		myHandler.post(updateRunnable);
	}
	
	/**
	 * Only opens FolderActividad; the file is read on the next press, when the button reads LOAD.
	 */
	public void escogerArchivo(){
		final Intent myIntent = new Intent(this, FolderActividad.class);
		startActivity(myIntent);

	}
	
	/**
	 * After the file is shown, all three buttons are disabled, so no rows can be added, removed or
	 * loaded again from here.
	 */
	public void cargarArchivo(){
		manejador_archivos.leer();
		desplegarDatos();
		button_adicionar.setEnabled(false);
		button_remover.setEnabled(false);
		button_leer.setEnabled(false);
		
	}

	/**
	 * Each removal shifts later children down, so repeating removeViewAt(2) numero_filas times
	 * removes that many children starting at index 2.
	 */
	public void removerTodo() {
		
		for (int i = 0; i < numero_filas; i++) {
			
			table_layout_primera_fila.removeViewAt(2);
		}
	}

	public void desplegarDatos() {

		removerTodo();
		
		int i = 0;
		// counter is set to the loaded count so actualizar and the row buttons work on the loaded
		// rows.
		counter = AlmacenDatosLinealRAM.n;
		for (i = 0; i < AlmacenDatosLinealRAM.n; i++) {

			final TableRow.LayoutParams layoutTexto = new TableRow.LayoutParams(
					100, LayoutParams.WRAP_CONTENT);
			layoutTexto.setMargins(10, 10, 10, 10);
			layoutTexto.height = (int)(alto/15.0);
			
			TextView text_1 = new TextView(this);
			text_1.setLayoutParams(layoutTexto);

			text_1.setText("DATA " + (i + 1));
			text_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
			text_1.setTextColor(Color.BLACK);
			text_1.setGravity(Gravity.CENTER);

			EditText edittext_1 = new EditText(this);
			edittext_1.setKeyListener(DigitsKeyListener.getInstance(true, true));
			edittext_1.setLayoutParams(layoutTexto);
			edittext_1.setText("" + AlmacenDatosLinealRAM.x[i]);
			edittext_1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);		
			edittext_1.setTextColor(Color.YELLOW);
			edittext_1.setBackgroundColor(Color.BLACK);
			edittext_1.setGravity(Gravity.CENTER);
			
			EditText edittext_2 = new EditText(this);
			edittext_2.setKeyListener(DigitsKeyListener.getInstance(true, true));
			edittext_2.setLayoutParams(layoutTexto);
			edittext_2.setText("" + AlmacenDatosLinealRAM.y[i]);
			edittext_2.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
			edittext_2.setTextColor(Color.GREEN);
			edittext_2.setBackgroundColor(Color.BLACK);
			edittext_2.setGravity(Gravity.CENTER);

			TableRow fila_nueva = new TableRow(this);

			fila_nueva.addView(text_1);

			fila_nueva.addView(edittext_1);
			
			fila_nueva.addView(edittext_2);

			table_layout_primera_fila.addView(fila_nueva,
					new TableLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT));

			eventoBorrarFila(fila_nueva);

		}
		// After the loop i equals n, the number of rows just built.
		numero_filas = i;
	}

	/**
	 * Scales by 10^decimales, rounds and scales back, e.g. 1.234567 with 5 gives 123456.7, then
	 * 123457, then 1.23457.
	 */
	public double redondear(double numero, int decimales) {
		/*
		 * redondeo a la cantidad de decimales indicada
		 */
		double parteEntera = Math.round(numero * Math.pow(10, decimales));
		return (parteEntera) / Math.pow(10, decimales);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// More than two rows offers the save dialog; otherwise the screen closes at once. The
			// back key is consumed in both cases.
			if (counter > 2) {
				dialogo_guardar = new DialogoGuardar(this);
				dialogo_guardar.mostrarPopMenuCoeficientes();
			}
			else {
				finish();
			}

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	private void eventos() {
		button_adicionar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				adicionarFila();

			}
		});

		button_remover.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				removerFila();

			}
		});

		
		button_leer.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				
				// The button text serves as state: CHOOSE opens the folder screen and switches to
				// LOAD, and LOAD reads the file and switches back.
				if ("CHOOSE".contentEquals(button_leer.getText())) {
					escogerArchivo();
					button_leer.setText("LOAD");
				}else {					
					cargarArchivo();
					button_leer.setText("CHOOSE");
				}
				
			}
		});

		
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The current fields are copied into the store and file handler whenever the screen is
		// paused, so onDestroy sees an up-to-date n.
		actualizar();

	}

	public void guardar() {
		manejador_archivos.guardar(this);

	}

	@Override
	public void onDestroy() {
		// n was set by actualizar in onPause. It is reset to 0 afterwards, and the polling
		// Runnable is removed so it stops reposting.
		if (AlmacenDatosLinealRAM.n > 2 && AlmacenDatosLinealRAM.guardar) {
			guardar();
		}
		AlmacenDatosLinealRAM.n = 0;
		myHandler.removeCallbacks(updateRunnable);
		super.onDestroy();
	}
	
	private void tamanoLetras(){
		// alto and dimension_letras come from the store.
		alto = AlmacenDatosLinealRAM.alto;
		tamano_letra = (int) (AlmacenDatosLinealRAM.dimension_letras*1.5);
	}

}
