/*
 * Lets the user pick a file, starting in physics/espectrometro, and hands its absolute path to
 * AlmacenDatosRAM.path.
 */
package com.rallarix.physics.espectrometro.manejadores_archivos;

import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;
import com.rallarix.physics.utilidades.ActividadCarpetas;

import java.io.File;

/**
 * Navegador de archivos que deja en AlmacenDatosRAM.path la ruta del archivo elegido.
 */
public class FolderActividad extends ActividadCarpetas implements IFolderItemListener {

	@Override
	protected String carpetaDatos() {
		return "physics/espectrometro";
	}

	@Override
	public void OnFileClicked(File file) {
		AlmacenDatosRAM.path = file.getAbsolutePath();
		// Closing right away returns control to the screen that opened the browser.
		finish();
	}
}
