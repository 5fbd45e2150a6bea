/*
 * Lets the user pick a file, starting in physics/regresiones/cuadratica, and hands its absolute
 * path to AlmacenDatosCuadraticaRAM.path.
 */
package com.rallarix.physics.regresiones.cuadratica.manejadores_archivos;

import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;
import com.rallarix.physics.utilidades.ActividadCarpetas;

import java.io.File;

/**
 * Navegador de archivos que deja en AlmacenDatosCuadraticaRAM.path la ruta del archivo elegido.
 */
public class FolderActividad extends ActividadCarpetas implements IFolderItemListener {

	@Override
	protected String carpetaDatos() {
		return "physics/regresiones/cuadratica";
	}

	@Override
	public void OnFileClicked(File file) {
		AlmacenDatosCuadraticaRAM.path = file.getAbsolutePath();
		// Closing right away returns control to the screen that opened the browser.
		finish();
	}
}
