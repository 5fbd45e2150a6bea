/*
 * Two callbacks, each taking a File, for an unreadable file and a clicked one.
 */
package com.rallarix.physics.regresiones.lineal.manejadores_archivos;

import java.io.File;

public interface IFolderItemListener {

    void OnCannotFileRead(File file);
    void OnFileClicked(File file);
}
