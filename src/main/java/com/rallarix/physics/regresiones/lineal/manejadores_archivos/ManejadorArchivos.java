package com.rallarix.physics.regresiones.lineal.manejadores_archivos;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StreamTokenizer;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Collects (t, dato) pairs for saving and loads x/y pairs from AlmacenDatosLinealRAM.path into the
 * static store.
 */
public class ManejadorArchivos {

    public Vector   almacen_datos_tiempo,
                    almacen_datos_dato;

    public ManejadorArchivos(){
        almacen_datos_tiempo = new Vector();
        almacen_datos_dato = new Vector();
    }

    /**
     * Values are autoboxed to Double. guardar casts them back, so elements must only be added
     * through this method.
     */
    public void llenarDatos(double t, double dato){
        almacen_datos_tiempo.addElement(t);
        almacen_datos_dato.addElement(dato);
    }

    public void borrarDatos(){
        almacen_datos_tiempo.removeAllElements();
        almacen_datos_dato.removeAllElements();
    }

    public void guardar(Context contexto) {

        File carpetas_raiz;

        Date fecha = new Date();
        DateFormat formato_hora_fecha = new SimpleDateFormat("yy-MM-dd hh:mm:ss");



        try {

            // From Android Q onward the file goes to app-specific external storage; earlier
            // versions use the shared external root.
            if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)){
                carpetas_raiz = new File(contexto.getExternalFilesDir(null),
                        "/physics" + "/regresiones" + "/lineal");
            }else{
                carpetas_raiz = new File(Environment.getExternalStorageDirectory(),"physics" + "/regresiones" + "/lineal");
            }

            carpetas_raiz.mkdirs();
            String date = formato_hora_fecha.format(fecha).toString();

            // The file name carries the current date and time, so each save creates a new file
            // instead of overwriting an old one.
            File file = new File(carpetas_raiz, "datos_"+ date +".txt");

            FileOutputStream os = new FileOutputStream(file);
            OutputStreamWriter osw = new OutputStreamWriter(os);

            for(int i = 0; i < almacen_datos_tiempo.size(); i++){

                //obtengo los valores encerrados en el vector y los convierto en double
                double  t = (double)(Double) almacen_datos_tiempo.get(i);
                double dato = (double)(Double) almacen_datos_dato.get(i);

                DecimalFormatSymbols separadores = new DecimalFormatSymbols();
                // Forces '.' as the decimal separator regardless of locale, so leer's
                // StreamTokenizer can parse the numbers back.
                separadores.setDecimalSeparator('.');

                DecimalFormat decimales_t = new DecimalFormat("0.0000000", separadores);
                osw.write(decimales_t.format(t));
                // Columns are separated by three tabs, and rows end in CRLF.
                osw.write("\t");
                osw.write("\t");
                osw.write("\t");

                DecimalFormat decimales_dato = new DecimalFormat("0.0000000", separadores);
                osw.write(decimales_dato.format(dato) + "\r\n");
            }
            osw.flush();
            osw.close();

            String texto;

            if((Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)){
                texto = "The data was saved in the folder:\n"
                +"Android/data/com.rallarix.physics/files/physics/regresiones/lineal";
            }else{
                texto = "The data was saved in the folder:\n"+
                        "Mis archivos/physics/regresiones/lineal";
            }

            Toast aviso = Toast.makeText(contexto, texto,
                    2000);
            aviso.show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void leer(){

        double x, y;
        int contador = 0;
        try {

            // Compruebo las lineas
            FileReader fr = new FileReader(AlmacenDatosLinealRAM.path);
            BufferedReader text = new BufferedReader(fr);

            String line = "";

            // Lee el arhivo
            StreamTokenizer st = new StreamTokenizer(text);
            st.eolIsSignificant(true);

            // Each pass reads two numbers, x then y, and then advances one line. The loop stops
            // at the end of the file.
            while (line != null) {
                // Get the x values which is in token 0
                st.nextToken();
                x  =   st.nval;
                // Write the x values in array x[]
                AlmacenDatosLinealRAM.x[contador] = x;
                // Get the y values which in token 1
                st.nextToken();
                y  =   st.nval;
                // Write the y values in array y[]
                AlmacenDatosLinealRAM.y[contador] = y;
                // The tokenizer has already read past the number, so the rest of the line is
                // skipped through it and not with readLine, whatever the line ending.
                while (st.nextToken() != StreamTokenizer.TT_EOL && st.ttype != StreamTokenizer.TT_EOF) ;
                if (st.ttype == StreamTokenizer.TT_EOF) line = null;
                contador += 1;
            }
            // Elimina la ultima fila leida
            AlmacenDatosLinealRAM.n = contador-1;
            text.close();

        } catch (Exception e) {
        }
    }

    static final int READ_BLOCK_SIZE = 100;
}
