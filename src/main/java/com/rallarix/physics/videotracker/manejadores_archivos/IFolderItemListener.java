/*
 * Callback receiving a File when one is clicked or cannot be read.
 */
package com.rallarix.physics.videotracker.manejadores_archivos;

import java.io.File;

public interface IFolderItemListener
{
	void OnFileClicked(File file);
	void OnCannotFileRead(File file);
}
