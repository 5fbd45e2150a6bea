/*
 * Saves a bitmap as a full-quality PNG under physics/espectrometro. Only when the write succeeds
 * does it publish the file's absolute path in AlmacenDatosRAM.path; a failed write shows a toast
 * and leaves the path as it was.
 */
package com.rallarix.physics.espectrometro.datos;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Graba un espectro como archivo .png en physics/espectrometro y deja su ruta en
 * AlmacenDatosRAM.path para que el analizador lo cargue.
 */
public class GrabarArchivoImagen {

    public GrabarArchivoImagen(Context context) {
    }

    public void setGrabarImagen(Context context, Bitmap imagen) {
        File directorio;
        // Before Android 10 the folder sits on shared external storage; from Android 10 on it sits
        // in the app's own external files directory, the same root that ActividadCarpetas opens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
            directorio = new File(Environment.getExternalStorageDirectory(), "physics/espectrometro");
        else
            directorio = new File(context.getExternalFilesDir(null), "physics/espectrometro");

        if (!directorio.exists())
            directorio.mkdirs();

        // The millisecond timestamp gives each save a new file instead of overwriting the previous
        // one.
        File archivo = new File(directorio, "espectro_" + System.currentTimeMillis() + ".png");
        try (FileOutputStream salida = new FileOutputStream(archivo)) {
            imagen.compress(Bitmap.CompressFormat.PNG, 100, salida);
            AlmacenDatosRAM.path = archivo.getAbsolutePath();
        } catch (IOException e) {
            Toast.makeText(context, "The image could not be saved", Toast.LENGTH_LONG).show();
        }
    }
}
