/*
 * Lets the user pick a file, starting in physics/regresiones/lineal, and hands its absolute path
 * to AlmacenDatosLinealRAM.path.
 */
package com.rallarix.physics.regresiones.lineal.manejadores_archivos;

import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;
import com.rallarix.physics.utilidades.ActividadCarpetas;

import java.io.File;

/**
 * Navegador de archivos que deja en AlmacenDatosLinealRAM.path la ruta del archivo elegido.
 */
public class FolderActividad extends ActividadCarpetas implements IFolderItemListener {

	@Override
	protected String carpetaDatos() {
		return "physics/regresiones/lineal";
	}

	@Override
	public void OnFileClicked(File file) {
		AlmacenDatosLinealRAM.path = file.getAbsolutePath();
		// Closing right away returns control to the screen that opened the browser.
		finish();
	}
}
