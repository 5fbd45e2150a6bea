/*
 * Lets the user pick a file, starting in physics/tracker, and hands its absolute path to
 * AlmacenDatosVideoTracker.path.
 */
package com.rallarix.physics.videotracker.manejadores_archivos;

import com.rallarix.physics.videotracker.datos.AlmacenDatosVideoTracker;
import com.rallarix.physics.utilidades.ActividadCarpetas;

import java.io.File;

/**
 * Navegador de archivos que deja en AlmacenDatosVideoTracker.path la ruta del archivo elegido.
 */
public class FolderActividad extends ActividadCarpetas implements IFolderItemListener {

	@Override
	protected String carpetaDatos() {
		return "physics/tracker";
	}

	@Override
	public void OnFileClicked(File file) {
		AlmacenDatosVideoTracker.path = file.getAbsolutePath();
		// Closing right away returns control to the screen that opened the browser.
		finish();
	}
}
