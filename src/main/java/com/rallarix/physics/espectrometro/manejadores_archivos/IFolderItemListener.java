/*
 * Callbacks from a file browser, one for an unreadable file and one for a clicked file.
 */
package com.rallarix.physics.espectrometro.manejadores_archivos;

import java.io.File;

public interface IFolderItemListener {
	void OnCannotFileRead(File file);
	void OnFileClicked(File file);
}
