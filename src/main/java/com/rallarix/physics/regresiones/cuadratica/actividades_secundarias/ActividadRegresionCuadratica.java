package com.rallarix.physics.regresiones.cuadratica.actividades_secundarias;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.DigitsKeyListener;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;
import com.rallarix.physics.regresiones.cuadratica.manejadores_archivos.FolderActividad;
import com.rallarix.physics.regresiones.cuadratica.manejadores_archivos.ManejadorArchivos;
import com.rallarix.physics.regresiones.cuadratica.utilidades.DialogoEliminarFila;
import com.rallarix.physics.regresiones.cuadratica.utilidades.DialogoGuardar;
import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;

/**
 * Actividad para ingresar, cargar y editar los datos (x, y) de la regresion
 * cuadratica. La interfaz se construye de forma programatica con un
 * ScrollView que contiene un TableLayout de filas con EditText, y una barra
 * inferior de botones.
 */
public class ActividadRegresionCuadratica extends Activity {


    private Button button_adicionar;
    private Button button_remover;
    private Button button_leer;
    private LinearLayout linear_layout_principal;


    private TableLayout table_layout_primera_fila;
    private TableRow row_primera_fila;
    private ScrollView scroll;

    private int alto,tamano_letra;

    private  DialogoGuardar dialogo_guardar;
    private ManejadorArchivos manejador_archivos;
    private DialogoEliminarFila eliminar_fila;

    private double t=0;
    private int counter=0;
    private int numero_filas;


    public int COLOR_4= Color.rgb(235,235,200);

    private int n_fila_remover=0;


    /*
    *
    * Metodo para crear la interfaz grafica en tiempo de ejecucion: se
    * calculan los tamanos, se inicializan los vectores del almacen RAM si
    * estan vacios, se construye la interfaz, se agrega la cabecera de la
    * tabla y se asignan los eventos de los botones.
    *
    * */
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // This must run before crearElementosGUI and crearGUI, which size the text and views from
        // tamano_letra and alto.
        tamanoLetras();

        // The RAM store is static and outlives the activity. It is refilled with zeros only when
        // empty, so data kept from an earlier instance is not wiped on re-creation.
        if(AlmacenDatosCuadraticaRAM.x.isEmpty()){
            crearVectoresRAM();
        }
        crearElementosGUI();
        setContentView(crearGUI());

        // It must exist before the first onPause, because actualizar calls borrarDatos and
        // llenarDatos on it.
        manejador_archivos= new ManejadorArchivos();
        agregarCabecera();
        eventos();
    }


    private void crearVectoresRAM(){
        AlmacenDatosCuadraticaRAM.x.removeAllElements();
        AlmacenDatosCuadraticaRAM.y.removeAllElements();
        AlmacenDatosCuadraticaRAM.y_ajustada.removeAllElements();
        AlmacenDatosCuadraticaRAM.x_ajustada.removeAllElements();

        // The 100 zero slots let llevarAlmacenDatos write by index with setElementAt. That covers
        // at most 100 table rows.
        for(int i=0;i<100;i++){
            AlmacenDatosCuadraticaRAM.x.add(i,0.0);
            AlmacenDatosCuadraticaRAM.y.add(i,0.0);
        }
    }


    private LinearLayout crearGUI(){

        /* Creamos una Instancia del LinearLayout para Englobar
        * todo el contenido */
        linear_layout_principal= new LinearLayout(this);
        linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
        linear_layout_principal.setGravity(Gravity.CENTER_HORIZONTAL);
        linear_layout_principal.setGravity(Gravity.FILL);
        linear_layout_principal.setBackgroundColor(Color.CYAN);
        // The table area takes weight 9 and the button bar weight 1 out of this sum of 10.
        linear_layout_principal.setWeightSum(10f);

        /* Generamos un LinearLayout para llenar la informacion para
        * la creacion de la interfaz */
        LinearLayout linear_layout_primera_fila = new LinearLayout(this);
        LinearLayout.LayoutParams parametros_primera_fila = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);

        parametros_primera_fila.weight=9f;
        linear_layout_primera_fila.setBackgroundColor(Color.WHITE);
        linear_layout_primera_fila.setLayoutParams(parametros_primera_fila);

        /* Generamos un LinearLayout para llenar la informacion para
        * la creacion de la interfaz */
        LinearLayout linear_layout_segunda_fila = new LinearLayout(this);
        LinearLayout.LayoutParams parametros_segunda_fila = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
        parametros_segunda_fila.weight=1;
        linear_layout_segunda_fila.setBackgroundColor(COLOR_4);
        linear_layout_segunda_fila.setLayoutParams(parametros_segunda_fila);
        linear_layout_segunda_fila.setWeightSum(3f);


        LinearLayout.LayoutParams parametros_pegar_scroll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                (int) (alto*0.4));
        scroll.setLayoutParams(parametros_pegar_scroll);
        linear_layout_primera_fila.addView(scroll);


        TableLayout.LayoutParams parametros_pegar_table_layout = new
                TableLayout.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT);
        table_layout_primera_fila.setStretchAllColumns(true);
        table_layout_primera_fila.setLayoutParams(parametros_pegar_table_layout);
        scroll.addView(table_layout_primera_fila);


        TableRow.LayoutParams parametros_pegar_table_row = new
                TableRow.LayoutParams(
                TableRow.LayoutParams.WRAP_CONTENT,
                TableRow.LayoutParams.WRAP_CONTENT);

        row_primera_fila.setLayoutParams(parametros_pegar_table_row);
        table_layout_primera_fila.addView(row_primera_fila);

        LinearLayout.LayoutParams parametros_pegado_botones;
        parametros_pegado_botones =   new TableRow.LayoutParams(
                                    TableRow.LayoutParams.WRAP_CONTENT,
                                    TableRow.LayoutParams.WRAP_CONTENT);
        parametros_pegado_botones.weight=1f;
        linear_layout_segunda_fila.setGravity(Gravity.CENTER);
        // Each button is alto/12 tall and shares weight 1 of the bar's sum of 3.
        parametros_pegado_botones.height=(int)(alto/12.0);

        button_adicionar.setLayoutParams(parametros_pegado_botones);
        button_remover.setLayoutParams(parametros_pegado_botones);
        button_leer.setLayoutParams(parametros_pegado_botones);

        linear_layout_segunda_fila.addView(button_adicionar);
        linear_layout_segunda_fila.addView(button_remover);
        linear_layout_segunda_fila.addView(button_leer);

        linear_layout_principal.addView(linear_layout_primera_fila);
        linear_layout_principal.addView(linear_layout_segunda_fila);


        return  linear_layout_principal;

    }

    /*
    * Metodo para crear los botones, el ScrollView, el TableLayout y la
    * fila de cabecera de la interfaz
    * */
    private void crearElementosGUI(){

        button_adicionar= new Button(this);
        button_adicionar.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra * 0.8f);
        button_adicionar.setText("ADD");
        button_adicionar.getBackground().setColorFilter(Color.rgb(255, 154, 50), PorterDuff.Mode.MULTIPLY);

        button_remover= new Button(this);
        button_remover.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra * 0.8f);
        button_remover.setText("REMOVE");
        button_remover.getBackground().setColorFilter(Color.rgb(255, 154, 50), PorterDuff.Mode.MULTIPLY);
        // REMOVE stays disabled until a row is selected and the deletion dialog confirms it.
        button_remover.setEnabled(false);

        button_leer= new Button(this);
        button_leer.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra * 0.8f);
        button_leer.setText("CHOOSE");
        button_leer.setEnabled(false);
        button_leer.getBackground().setColorFilter(Color.rgb(255, 154, 50), PorterDuff.Mode.MULTIPLY);

        scroll = new ScrollView(this);
        table_layout_primera_fila= new TableLayout(this);
        row_primera_fila= new TableRow(this);

    }

    /* Metodo que borra los datos del ManejadorArchivos y los vuelve a
     * llenar, junto con AlmacenDatosCuadraticaRAM, con los datos que se
     * encuentran visibles en pantalla, para que no se pierda ningun dato
     * al pausar la actividad. Tambien actualiza el numero de datos n de
     * AlmacenDatosCuadraticaRAM, necesario para los calculos.
     * */
    private void actualizar(){
        manejador_archivos.borrarDatos();
        AlmacenDatosCuadraticaRAM.n=counter;

        // Table child 0 is the header row, so data rows sit at children 1..counter. With i
        // starting at 2, row i-1 is read and stored at RAM index i-2. For example, with counter=3
        // this reads children 1, 2 and 3 into slots 0, 1 and 2.
        for(int i=2;i<counter+2;i++){

            //Obtenemos la fila actual
            TableRow fila= (TableRow)table_layout_primera_fila.getChildAt(i-1);

            //Obtenemos el view_corriente EditText_Decimal
            EditText edit_actual_x = (EditText) fila.getVirtualChildAt(1);

            //redimensionamos el EditText_Decimal
            edit_actual_x.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
            //Obtener el texto del EditText_Decimal y transformarlo a string
            String string_actual_x = edit_actual_x.getText().toString();

            //Lo transformamos a double
            double double_actual_x=leerValor(string_actual_x);

            //Obtenemos el view_corriente EditText_Decimal
            EditText edit_actual_y = (EditText) fila.getVirtualChildAt(2);

            //redimensionamos el EditText_Decimal
            edit_actual_y.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
            //Obtener el texto del EditText_Decimal y transformarlo a string
            String string_actual_y = edit_actual_y.getText().toString();

            //Lo transformamos a double coordenada y
            double double_actual_y=leerValor(string_actual_y);


            //Metodo para llevar los datos al AlmacenDatosCuadraticaRAM
            llevarAlmacenDatos(i,double_actual_x,double_actual_y);
            manejador_archivos.llenarDatos(double_actual_x,double_actual_y);
        }


    }

    /** A field left empty, or holding only a sign or a point, reads as 0. */
    private double leerValor(String texto){
        try {
            return Double.parseDouble(texto);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * setElementAt only replaces an existing slot. It relies on x and y already holding at least
     * counter elements, which crearVectoresRAM ensures with 100 zero slots.
     */
    private void llevarAlmacenDatos(int i, double x, double y){
        AlmacenDatosCuadraticaRAM.x.setElementAt(x,i-2);
        AlmacenDatosCuadraticaRAM.y.setElementAt(y,i-2);
    }



    /*
    * Metodo para generar la cabecera de la interfaz grafica
    * */
    public void agregarCabecera(){
        // The width is 100 px (TableRow.LayoutParams takes pixels). setStretchAllColumns then
        // widens the columns to fill the table.
        TableRow.LayoutParams layoutTexto = new TableRow.LayoutParams(100,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView text_1= new TextView(this);
        text_1.setLayoutParams(layoutTexto);
        text_1.setText("DATA #");
        text_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
        text_1.setTextColor(Color.BLACK);
        text_1.setGravity(Gravity.CENTER);

        TextView text_2= new TextView(this);
        text_2.setLayoutParams(layoutTexto);
        text_2.setText("x");
        text_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
        text_2.setTextColor(Color.BLACK);
        text_2.setGravity(Gravity.CENTER_HORIZONTAL);

        TextView text_3= new TextView(this);
        text_3.setLayoutParams(layoutTexto);
        text_3.setText("y");
        text_3.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
        text_3.setTextColor(Color.BLACK);
        text_3.setGravity(Gravity.CENTER_HORIZONTAL);

        row_primera_fila.addView(text_1);
        row_primera_fila.addView(text_2);
        row_primera_fila.addView(text_3);

        // A new data set starts with one empty row and CHOOSE disabled. Otherwise ADD and REMOVE
        // are disabled and only file selection is offered.
        if(AlmacenDatosCuadraticaRAM.esNuevo){
            // adicionarFila needs the ScrollView and TableLayout, so the header must be added
            // after crearGUI has attached them.
            adicionarFila();
            button_leer.setEnabled(false);

        }else{
            button_adicionar.setEnabled(false);
            button_remover.setEnabled(false);
            button_leer.setEnabled(true);
        }

    }

    /*
    * Metodo para agregar una nueva fila en la interfaz grafica
    * */
   private void adicionarFila(){
        // The store holds 100 rows at most.
        if (counter >= AlmacenDatosCuadraticaRAM.x.size())
            return;
        counter++;
        incrementarFila();
        // The scroll moves a page toward the bottom, where the new row was added.
        scroll.pageScroll(View.FOCUS_DOWN);

    }

    //Elimina la fila seleccionada si el dialogo de eliminacion lo confirmo
    public void removerFila(){
        // Nothing is removed unless the dialog confirmed. At least one data row is always kept
        // (counter > 1).
        if(AlmacenDatosCuadraticaRAM.eliminar_fila) {
            if (counter >1) {
                // n_fila_remover is a child index that counts the header, matching the tags set in
                // the row click handler.
                table_layout_primera_fila.removeViewAt(n_fila_remover);
                counter--;
                scroll.pageScroll(View.FOCUS_DOWN);
                AlmacenDatosCuadraticaRAM.eliminar_fila = false;
                button_remover.setEnabled(false);
            }
            // After a removal, the rows below shift up. This renumbers tags 0..counter and the
            // "DATA k" labels so they match positions again.
            organizarNomenclatura(table_layout_primera_fila);
        }
    }



    /*
    * Metodo para resetear la nomenclatura de las filas del TableLayout
     *
     * @param: objeto de la clase TableLayout
     *
    * */
    private void organizarNomenclatura(TableLayout table_layout){
        int n= counter;
        // The range n+1 covers the header at index 0 plus counter data rows. The header text is
        // left unchanged.
        for(int i=0;i<n+1;i++){
            table_layout.getChildAt(i).setTag(i);
            TextView textn =  (TextView) ((TableRow) table_layout.getChildAt(i)).getChildAt(0);
            if (i>0){
                textn.setText("DATA "+ i);
            }
        }
    }

    /*
    * Metodo para adicionar al TableLayout una nueva fila con los campos
     * de la coordenada x y la coordenada y
    * */
    private void incrementarFila(){
        TableRow.LayoutParams layoutTexto = new TableRow.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutTexto.setMargins(10, 10, 10, 10);
        // Each data row is alto/15 tall. For example, alto 1200 gives 80 px.
        layoutTexto.height=(int)(alto/15.0);

        TextView text_1= new TextView(this);
        text_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
        text_1.setLayoutParams(layoutTexto);
        text_1.setText("DATA "+counter);
        text_1.setTextColor(Color.BLACK);
        text_1.setGravity(Gravity.CENTER_HORIZONTAL);

        EditText edit_1= new EditText(this);
        edit_1.setKeyListener(DigitsKeyListener.getInstance(true, true));
        edit_1.setLayoutParams(layoutTexto);
        // t stays 0 in this class, so new x and y fields start as "0.0".
        edit_1.setText(""+redondear(t*0.001,5));
        edit_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
        edit_1.setTextColor(Color.YELLOW);
        edit_1.setBackgroundColor(Color.BLACK);
        edit_1.setGravity(Gravity.CENTER);

        EditText edit_2= new EditText(this);
        edit_2.setKeyListener(DigitsKeyListener.getInstance(true, true));
        edit_2.setLayoutParams(layoutTexto);
        edit_2.setText(""+redondear(t*0.001,5));
        edit_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
        edit_2.setTextColor(Color.GREEN);
        edit_2.setBackgroundColor(Color.BLACK);
        edit_2.setGravity(Gravity.CENTER);

        TableRow row_otra_fila= new TableRow(this);
        row_otra_fila.addView(text_1);
        row_otra_fila.addView(edit_1);
        row_otra_fila.addView(edit_2);


        table_layout_primera_fila.addView(row_otra_fila,
                new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));

        eventoBorrarFila(row_otra_fila);

    }

    /*
     * Metodo para asignar a la fila el evento que la selecciona y muestra
     * el dialogo para eliminarla.
     *
     */

    private void eventoBorrarFila(TableRow row){

        //Hacer eso cada vez que se presione sobre el item del TableRow
        // displaying a popup menu
        row.setClickable(true);
        row.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //Recolorear cada objeto blanco antes de asignar el color rojo
                // a la fila seleccionada de la tabla y asi borrar.
                int n= table_layout_primera_fila.getChildCount();
                // Tags are reassigned to each row's current child index before reading v's tag.
                // This keeps n_fila_remover correct after earlier removals have shifted the rows.
                for(int i=0;i<n;i++){
                    table_layout_primera_fila.getChildAt(i).setTag(i);
                    table_layout_primera_fila.getChildAt(i).setBackgroundColor(Color.WHITE);
                }
                v.setBackgroundColor(Color.RED);
                // The tag is a boxed Integer set just above, so the cast unboxes it. The header
                // row has no click listener, so the index here is always 1 or more.
                int index = (int) v.getTag();
                // Linea para obtener ubicacion de la fila que sea
                // presionada, que luego usa el metodo remover fila
                n_fila_remover=index;
                // The flag is cleared before the dialog opens. Only a new confirmation can then
                // enable REMOVE through updateRunnable.
                AlmacenDatosCuadraticaRAM.eliminar_fila =false;
                desplegarDialogoEliminar();
                hacerTrabajoDuro();
            }
        });

    }

    /*
     * Muestra el dialogo para confirmar la eliminacion de la fila
     * seleccionada
     *
     * */

    private void desplegarDialogoEliminar(){
        eliminar_fila= new DialogoEliminarFila(this);
        eliminar_fila.mostrarPopMenuCoeficientes();

    }


    // Inicializingo el handler asociado con el thread del interfaz de usuario (el
    // thread principal).
    private final Handler myHandler = new Handler();


    // Empieza a revisar periodicamente si se confirmo la eliminacion de la fila
    protected void hacerTrabajoDuro() {

        // Mandamos una peticion a nuestro hilo para que ejecute una tarea; una que ya estaba
        // programada se quita antes, para que no se acumulen.
        myHandler.removeCallbacks(updateRunnable);
        myHandler.post(updateRunnable);
    }

    // Declaro un objeto anónimo usando esa variable updateRunnable
    final Runnable updateRunnable = new Runnable() {
        // Esto Metodo se ejecuta en el hilo de la IU
        public void run() {
            // Se vuelve a programar a si mismo; el retraso esta en
            // milisegundos.
            myHandler.postDelayed(this, 500);

            if (AlmacenDatosCuadraticaRAM.eliminar_fila) {
                button_remover.setEnabled(true);
            }
        }
    };


    public void escogerArchivo() {
        Intent intent = new Intent(this, FolderActividad.class);
        startActivity(intent);
    }

    public void cargarArchivo(){
        manejador_archivos.leer();
        desplegarDatos();

        // After a load, ADD and CHOOSE stay disabled, so the loaded set cannot be extended or
        // replaced from this screen.
        button_adicionar.setEnabled(false);
        button_leer.setEnabled(false);
    }



    /*
    *
    * Metodo para remover las filas desplegadas anteriormente antes de
    * desplegar los datos leidos por el ManejadorArchivos
    * */
    public void removerTodo(){
        // Every removal takes the child at index 2, so the following rows shift into that slot.
        // numero_filas is the row count from the last desplegarDatos, and it is 0 before the first
        // load.
        for(int i=0;i<numero_filas;i++){
            table_layout_primera_fila.removeViewAt(2);
        }
    }
    /* Metodo para desplegar los datos leidos del archivo: crea una fila
     * por cada dato con sus coordenadas x y sus coordenadas y
     *
     * */

    public void desplegarDatos()
    {

        removerTodo();
        // counter must match the loaded rows so that actualizar, removerFila and the back key work
        // on them.
        counter= AlmacenDatosCuadraticaRAM.n;
        int i=0;
        while(i< AlmacenDatosCuadraticaRAM.n)
        {

            TableRow.LayoutParams layoutTexto = new TableRow.LayoutParams(100, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutTexto.setMargins(10, 10, 10, 10);
            layoutTexto.height=(int)(alto/15.0);

            TextView text_1= new TextView(this);
            text_1.setLayoutParams(layoutTexto);
            // Row labels are 1-based while RAM indices are 0-based.
            text_1.setText("DATA "+(i+1));
            text_1.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
            text_1.setTextColor(Color.BLACK);
            text_1.setGravity(Gravity.CENTER_HORIZONTAL);

            EditText text_2= new EditText(this);
            text_2.setKeyListener(DigitsKeyListener.getInstance(true, true));
            text_2.setLayoutParams(layoutTexto);
            text_2.setText("" + AlmacenDatosCuadraticaRAM.x.get(i));
            text_2.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
            text_2.setTextColor(Color.YELLOW);
            text_2.setBackgroundColor(Color.BLACK);
            text_2.setGravity(Gravity.CENTER_HORIZONTAL);

            EditText text_3= new EditText(this);
            text_3.setKeyListener(DigitsKeyListener.getInstance(true, true));
            text_3.setLayoutParams(layoutTexto);
            text_3.setText("" + AlmacenDatosCuadraticaRAM.y.get(i));
            text_3.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra);
            text_3.setTextColor(Color.GREEN);
            text_3.setBackgroundColor(Color.BLACK);
            text_3.setGravity(Gravity.CENTER_HORIZONTAL);

            TableRow print_fila= new TableRow(this);
            print_fila.addView(text_1);
            print_fila.addView(text_2);
            print_fila.addView(text_3);

            table_layout_primera_fila.addView(print_fila,
                    new TableLayout.LayoutParams(TableLayout.LayoutParams.WRAP_CONTENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));

            eventoBorrarFila(print_fila);
            i++;
        }

        // Remembered so that the next load can remove exactly these rows through removerTodo.
        numero_filas=i;
    }


    /**
     * The number is scaled by 10^decimales, rounded, and scaled back. For example, 1.234567 with 5
     * decimals gives round(123456.7)=123457, then 1.23457.
     */
    public  double redondear( double numero, int decimales ) {
        return Math.round(numero * Math.pow(10, decimales)) / Math.pow(10, decimales);
    }

    /*
    * Metodo para regular todo lo que pueda suceder si se intenta salir de la actividad
    *
    * */

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The save dialog appears only with more than 3 rows, the same threshold onDestroy
            // uses before saving.
            if(counter>3) {
                dialogo_guardar = new DialogoGuardar(ActividadRegresionCuadratica.this);
                dialogo_guardar.mostrarPopMenuCoeficientes();
            }else{
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    private void eventos() {
        button_adicionar.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                adicionarFila();
            }
        });


        button_remover.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                removerFila();
            }
        });


        button_leer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles between two steps. The first press opens FolderActividad to
                // pick a file, and the next press reads the chosen file into the table.
                if ("CHOOSE".equals(button_leer.getText().toString())) {
                    escogerArchivo();
                    button_leer.setText("LOAD");
                } else {
                    cargarArchivo();
                    button_leer.setText("CHOOSE");
                }
            }
        });

    }
    @Override
    protected void onPause(){
    /* Al pausar la actividad se llevan los datos visibles en la tabla
         * al almacen de memoria de la regresion cuadratica
         * */
        super.onPause();
        // This copies the visible rows into the RAM store and ManejadorArchivos and sets n.
        // onDestroy reads n afterwards, since onPause always runs before it.
        actualizar();
    }

    private void guardar(){
        manejador_archivos.guardar(this);
    }

    @Override
    public void onDestroy(){
        // The save happens before n is reset. Saving requires both more than 3 points and the
        // guardar flag.
        if(AlmacenDatosCuadraticaRAM.n>3 && AlmacenDatosCuadraticaRAM.guardar) {
            guardar();
        }
        // n is reset so the next session does not start from this session's count.
        AlmacenDatosCuadraticaRAM.n=0;
        myHandler.removeCallbacks(updateRunnable);

        super.onDestroy();
    }


    private void tamanoLetras(){
        alto= AlmacenDatosLinealRAM.alto;
        // The font is 1.5 times the size stored for the linear regression screen. For example,
        // dimension_letras 10 gives 15 sp, and buttons use 0.8 of that (12 sp).
        tamano_letra= (int) (AlmacenDatosLinealRAM.dimension_letras*1.5f);
    }

}
