/*
 * Decodes the image file at the shared path into a bitmap and stores it in shared state.
 */
package com.rallarix.physics.espectrometro.datos;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class AbrirArchivoImagen {
    public void abrirImagen(){
        Bitmap mapaBit = BitmapFactory.decodeFile(AlmacenDatosRAM.path);
        AlmacenDatosRAM.imagen = mapaBit;

    }

}
