/*
 * Gives a listener two callbacks that each receive a File.
 */
package com.rallarix.physics.sonoscopio.manejadores_archivos;

import java.io.File;

public interface IFolderItemListener {
	void OnFileClicked(File file);
	void OnCannotFileRead(File file);
}
