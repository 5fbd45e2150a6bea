package com.rallarix.physics.regresiones.cuadratica.manejadores_archivos;

import java.io.File;

/**
 * Interfaz de callback para el navegador de carpetas y archivos de regresión cuadrática.
 * Los componentes de la interfaz implementan esta interfaz para recibir notificaciones
 * sobre los archivos del explorador.
 */
public interface IFolderItemListener {

	/**
	 * Notifica cuando el usuario toca un archivo de datos.
	 *
	 * @param file el archivo seleccionado
	 */
	void OnFileClicked(File file);

	/**
	 * Notifica cuando un archivo no se puede leer.
	 *
	 * @param file el archivo que no se pudo leer
	 */
	void OnCannotFileRead(File file);

}
