/*
 * Builds a list-based file browser in code. onCreate opens the subclass's carpetaDatos folder
 * under the storage root, and mostrar refills two parallel lists for a folder. Each tap goes
 * through tocar, which opens another folder, hands the file to the subclass through OnFileClicked,
 * or reports it through OnCannotFileRead.
 */
package com.rallarix.physics.utilidades;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Navegador de carpetas y archivos. Abre en la carpeta de datos del instrumento; tocar una
 * carpeta la abre, ".." sube un nivel y tocar un archivo llama a OnFileClicked.
 */
public abstract class ActividadCarpetas extends Activity {

	public static final String SUBIR = "..";

	private File carpeta;
	/**
	 * archivos and nombres are filled together, so a list position indexes the same entry in both.
	 */
	private final List<File> archivos = new ArrayList<>();
	private ArrayAdapter<String> nombres;
	private TextView titulo;

	/** Carpeta de datos del instrumento, relativa a la raíz de almacenamiento (p. ej. "physics/tracker"). */
	protected abstract String carpetaDatos();

	public abstract void OnFileClicked(File file);

	public void OnCannotFileRead(File file) {
		Toast.makeText(this, "Cannot read: " + file.getName(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		titulo = new TextView(this);
		nombres = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		ListView lista = new ListView(this);
		lista.setAdapter(nombres);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				tocar(archivos.get(position));
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(titulo);
		layout.addView(lista);
		setContentView(layout);

		// The root is chosen the same way GrabarArchivoImagen chooses it: shared storage before
		// Android 10, the app's own external files directory from then on.
		File raiz = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? Environment.getExternalStorageDirectory() : getExternalFilesDir(null);
		mostrar(new File(raiz, carpetaDatos()));
	}

	private void tocar(File archivo) {
		if (archivo.isDirectory())
			mostrar(archivo);
		else if (archivo.canRead())
			OnFileClicked(archivo);
		else
			OnCannotFileRead(archivo);
	}

	private void mostrar(File directorio) {
		File[] contenido = directorio.listFiles();
		// listFiles gives null for a folder that is missing or cannot be listed. The toast is
		// shown and the current folder and list stay as they were, so a missing data folder at
		// start leaves the list empty.
		if (contenido == null) {
			OnCannotFileRead(directorio);
			return;
		}
		carpeta = directorio;
		titulo.setText(carpeta.getAbsolutePath());
		// Entries are sorted by path, then listed folders first with a trailing slash, then files.
		// The ".." entry appears only when a parent exists.
		Arrays.sort(contenido);
		archivos.clear();
		nombres.clear();
		if (carpeta.getParentFile() != null) {
			archivos.add(carpeta.getParentFile());
			nombres.add(SUBIR);
		}
		for (File f : contenido)
			if (f.isDirectory()) {
				archivos.add(f);
				nombres.add(f.getName() + "/");
			}
		for (File f : contenido)
			if (!f.isDirectory()) {
				archivos.add(f);
				nombres.add(f.getName());
			}
	}
}
