package com.rallarix.physics.regresiones.cuadratica.manejadores_archivos;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StreamTokenizer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Clase que controla las acciones de leer y guardar archivos de datos
 * en la sección de regresión cuadrática.
 *
 * <p>Los archivos son almacenados en la subcarpeta:</p>
 * <ul>
 *   <li>Android 9 e inferior: {@code Mis archivos/physics/regresiones/cuadratica}</li>
 *   <li>Android 10 o superior: {@code Android/data/com.rallarix.physics/files/physics/regresiones/cuadratica}</li>
 * </ul>
 */
public class ManejadorArchivos {

    /** Tiempos registrados durante la sesión de medición. */
    public Vector almacen_datos_tiempo = new Vector();

    /** Datos capturados durante la sesión de medición (variable Y). */
    public Vector almacen_datos_dato = new Vector();

	/** Tamaño de bloque de lectura de archivos. */
	static final int READ_BLOCK_SIZE = 100;

	/**
	 * Almacena un par tiempo-dato en los vectores internos del manejador.
	 *
	 * @param tiempo valor del eje X
	 * @param dato valor del eje Y
	 */
	public void llenarDatos(double tiempo, double dato) {
		// Both vectors grow together, so index i pairs a tiempo with its dato. guardar reads them
		// by the same index.
		almacen_datos_tiempo.addElement(tiempo);
		almacen_datos_dato.addElement(dato);
	}

	/**
	 * Borra todos los datos acumulados en los vectores internos del manejador.
	 */
	public void borrarDatos() {
		almacen_datos_tiempo.removeAllElements();
		almacen_datos_dato.removeAllElements();
	}

	/**
	 * Guarda los datos capturados durante la sesión de medición en un archivo de texto.
	 *
	 * <p>El archivo se guarda con nombre {@code datos_yy-MM-dd hh:mm:ss.txt}
	 * en la carpeta correspondiente según el nivel de API de Android:</p>
	 * <ul>
	 *   <li>Android 9 e inferior: {@code Mis archivos/physics/regresiones/cuadratica}</li>
	 *   <li>Android 10 o superior: {@code Android/data/com.rallarix.physics/files/physics/regresiones/cuadratica}</li>
	 * </ul>
	 *
	 * @param contexto utilizado para obtener la carpeta externa de la aplicación y mostrar el mensaje Toast
	 */
	public void guardar(Context contexto) {
		Date date = new Date();
		DateFormat hora_fecha = new SimpleDateFormat("yy-MM-dd hh:mm:ss");

		try {
			File root = null;
			// Below Q, files go to shared external storage; from Q on, they go to the app-specific
			// directory. The folder is made if it does not exist yet.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
				// API 28 (Android 9) o menor
				root = new File(Environment.getExternalStorageDirectory(), "physics/regresiones/cuadratica");
			} else {
				// API 29 (Android 10) o mayor
				root = new File(contexto.getExternalFilesDir(null), "/physics/regresiones/cuadratica");
			}
			root.mkdirs();
			String nombre_archivo = hora_fecha.format(date).toString();
			File surveyFile = new File(root, "datos_" + nombre_archivo + ".txt");
			FileOutputStream f = new FileOutputStream(surveyFile);
			OutputStreamWriter os = new OutputStreamWriter(f);
			double tiempo = 0, dato = 0;


			// The count comes from almacen_datos_tiempo, so almacen_datos_dato must have at least
			// as many entries.
			for (int i=0; i<almacen_datos_tiempo.size(); i++) {
				tiempo = (Double) almacen_datos_tiempo.get(i);
				dato = (Double) almacen_datos_dato.get(i);

				DecimalFormatSymbols simbolos = new DecimalFormatSymbols();	// un nuevo DecimalFormatSymbols
				// This forces '.' regardless of locale so leer's StreamTokenizer can parse the
				// numbers back. With eight decimals, 1.5 is written as 1.50000000.
				simbolos.setDecimalSeparator('.');
				DecimalFormat formato_tiempo = new DecimalFormat("0.00000000", simbolos);
				DecimalFormat formato_dato = new DecimalFormat("0.00000000", simbolos);

				// escribe los datos en el archivo
				os.write(formato_tiempo.format(tiempo));	// tiempo(s) x
				// StreamTokenizer treats any run of whitespace as one separator, so the number of
				// tabs does not matter when reading.
				os.write("\t");
				os.write("\t");
				os.write("\t");
				os.write(formato_dato.format(dato)+"\r\n");		// voltaje/tension/dato y
			}

			// guarda todos los archivos en el dispositivo
			os.flush();
			os.close();

			String message = (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
					? "The data was saved in the folder:\nMis archivos/physics/regresiones/cuadratica"
					: "The data was saved in the folder:\nAndroid/data/com.rallarix.physics/files/physics/regresiones/cuadratica";
			Toast.makeText(contexto, message, 2000).show();

		} catch (IOException _e) {
			// Failures are only printed: no Toast is shown and the caller gets no signal.
			_e.printStackTrace();
		}
	}

	/**
	 * Lee los datos del archivo indicado en {@link AlmacenDatosCuadraticaRAM#path}
	 * y los carga en {@link AlmacenDatosCuadraticaRAM}.
	 */
	public void leer() {
		int i = 0;
		// Every exception is swallowed. A file that can't be opened changes nothing; a read that
		// fails part way keeps the rows already read, and n counts them.
		try {
			FileReader fr = new FileReader(AlmacenDatosCuadraticaRAM.path);
			BufferedReader text = new BufferedReader(fr);
			String leer = "";
			// Creamos un analizador sintáctico de flujo
			StreamTokenizer streamtokenizer = new StreamTokenizer(text);
			streamtokenizer.eolIsSignificant(true);
				while(leer != null) {
					// Leemos el siguiente token
					streamtokenizer.nextToken();
					double x = streamtokenizer.nval;
					// setElementAt only replaces existing slots, so x and y must already hold at
					// least i+1 elements; otherwise it throws and ends the read.
					AlmacenDatosCuadraticaRAM.x.setElementAt(x, i);
					streamtokenizer.nextToken();
					double y = streamtokenizer.nval;
					AlmacenDatosCuadraticaRAM.y.setElementAt(y, i);
					// The tokenizer has already read past the number, so the rest of the line is
					// skipped through it and not with readLine, whatever the line ending.
					while (streamtokenizer.nextToken() != StreamTokenizer.TT_EOL && streamtokenizer.ttype != StreamTokenizer.TT_EOF) ;
					if (streamtokenizer.ttype == StreamTokenizer.TT_EOF) leer = null;
					i = i+1;
				}   // fin de while

			AlmacenDatosCuadraticaRAM.n = i-1;
			text.close();
		} catch (Exception e) {
			if (i > 0)
				AlmacenDatosCuadraticaRAM.n = i;

		}
	}
}
