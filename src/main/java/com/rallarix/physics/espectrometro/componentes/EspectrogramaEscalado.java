package com.rallarix.physics.espectrometro.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;

import java.text.DecimalFormat;
import java.util.Vector;

public class EspectrogramaEscalado extends View {

    //--------------------------------------Variables relacionadas al sistema coordenado-----------------------------------------------------

    private float alto; // lado menor de la pantalla
    private float ancho; // lado mayor de la pantalla
    public float factor;   // relación entre el ancho y el lado mayor de la pantalla

    // margenes de ejes. se supone el ancho de la pantalla igual a 1
    private float margen_izquierda = .1f;
    private float margen_derecha = .95f;
    private float margen_superior = .1f;
    private float margen_inferior= .7f;


    // titulos de ejes y graficas
    public String titulo = "SPECTRUM";
    public String subtitulo = "SUBTITULO";
    private String titulo_eje_x = "WAVELENGTH (nm)";
    private String titulo_eje_y = "NORMALIZED INTENSITY";



    // Arreglos para almacenar los datos a graficar
    private Vector datos_x =new Vector();
    private Vector datos_y =new Vector();

    private double[] datos_sin_suavizar;
    private double[] datos_suavizados;

    // Variables relacionadas con la escala del sistema coordenado y los datos graficados
    private float escala_x;
    private float escala_y;
    public double maximo_valor_intensidad=1;
    private float fin;
    private float dp; //Densidad pixeles. Cuantos pixeles son un dp
    private float densidad; // medida de la densidad de la pantalla.
    private int tamano_12;
    private int tamano_30;


    //**********************************************************************

    // variable para registrar la posición del cursor del sensor que da la posición de la linea de color rojo
    public int move_x=200;
    public int move_y;
    public int clic_x;
    private int y;
    private int clic_y = 60; //Fila de la imagen a ser reflejada


    // atributos para el color para el color del punto y del trazo
    private int color=Color.BLACK;
    public boolean on = false;

    private boolean on_espectro = true;

    // Atributos de la clase que define la gráfica a ser desplegada
    private LineaEspectral linea_espectral = new LineaEspectral();

    //Variables relacionadas con la luz
    public float posicion_rojo = margen_derecha;
    public float posicion_violeta =margen_izquierda;


    public int longitud_onda_rojo=750;
    public int longitud_onda_violeta=380;


    private Bitmap espectro_problema;
    private double paso_espectro =1;
    private float longitud_onda_espectro = 380;


    public float alto_espectro = .08f;
    private float margen_superior_espectro;

    private float indent_espectro = .1f;
    private float largo_x;


    private float escala_x_espectro = 1; //escala para conseguir que el espectro se ajuste al ancho del sistema coordenado
    private int x;
    private int una_vez = 0;
    int[][] color_linea;


    //-----------------------------------Constructor---------------------------------

    public EspectrogramaEscalado(Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.WHITE);
        eventos(); // eventos
    }



    // Función para graficar los datos de las curvas recibidos.La ordenada x se actualiza al añadir el nuevo punto
    public void graficarEspectro(){

        // Resetting una_vez forces dibujarEspectro() to rebuild color_linea on the next frame.
        una_vez = 0;
        borrarDatos();
        setValoresXY();
    }



    private void setValoresXY(){

        int tamano = AlmacenDatosRAM.datos_intensidad_muestra.length;
        // The array is sized to the whole image, but only the first ancho_muestra entries receive
        // this row's data.
        datos_sin_suavizar = new double[tamano];

        int fila = clic_y  ;// Elegir la fila sobre la cual se realiza la la proyección del espectro
        int indice = 0;
        float inicio = fila ;
        float fin = fila+1;


        // This selects row clic_y of the row-major intensity array. It needs (clic_y + 1) *
        // ancho_muestra not to exceed datos_intensidad_muestra.length.
        AlmacenDatosRAM.contador_izquierdo = (int)(AlmacenDatosRAM.ancho_muestra * inicio);
        AlmacenDatosRAM.contador_derecho = (int)(AlmacenDatosRAM.ancho_muestra * fin);

        for (int i = AlmacenDatosRAM.contador_izquierdo; i < AlmacenDatosRAM.contador_derecho; i++) {

            indice = i-AlmacenDatosRAM.contador_izquierdo ;
            double x = indice ;

            // Obtengo los datos de intensidad almacenados en un arreglo del almacén de memoria
            double intensidad = AlmacenDatosRAM.datos_intensidad_muestra[i  ];


            // The maximum starts at 1 (set in borrarDatos()), so it never falls below 1. That
            // keeps the later division by the maximum away from zero.
            if (maximo_valor_intensidad < intensidad){
                maximo_valor_intensidad = intensidad;
            }

            datos_x.add(x);

            //Datos sin suavizar
            datos_sin_suavizar[indice]= intensidad;
        }

        suavizarDatos();

    }

    ////////////////////////////////////////////

    // Promedio móvil de tres puntos
    private void suavizarDatos(){



        int tamano = datos_sin_suavizar.length ;
        // The result holds tamano - 2 entries; tamano below 2 throws NegativeArraySizeException.
        // Each entry i averages inputs i-1, i and i+1; for example, 3, 6, 9 gives 6.
        datos_suavizados = new double[tamano -2];

        for(int i = 1; i<tamano-2; i++){
            datos_suavizados[i] = (datos_sin_suavizar[i-1] + datos_sin_suavizar[i] + datos_sin_suavizar[i+1])/3;
        }



    }

    // Función para vaciar el vector con los puntos leídos para graficar una nueva serie
    public void borrarDatos() {
        datos_x.removeAllElements();
        datos_y.removeAllElements();
        // Resetting the maximum makes each new row normalise against its own peak.
        maximo_valor_intensidad  = 1;
    }


    // Funcion para ubicar el punto inicial del espectro
    public void desplazarEspectro(int clic_y ){

        this.clic_y = clic_y;
        // This changes the projected row and re-reads its intensities. The cached colour table
        // stays valid because it covers all rows.
        borrarDatos();
        setValoresXY();
    }


    private Context context;
    private void eventos() {

        setOnTouchListener(new OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                int x = (int) event.getX();
                int y = (int) event.getY();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        clic_x=x;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        move_x = x;
                        move_y = y;
                        break;
                }
                // Returning true consumes ACTION_DOWN, which Android requires before it delivers
                // the later ACTION_MOVE events.
                return true;
            }
        });

    }






    // Interpolación lineal entre la posición del violeta y la del rojo
    private float longitudOndaEspectro(float x){

        float x1 = conversionPixelesX(posicion_rojo);
        float x2 = conversionPixelesX(posicion_violeta);

        double pendiente = (double)(longitud_onda_rojo - longitud_onda_violeta)* 1/(double)(x1 - x2);

        double a = pendiente * (double)(x - x2) +
                (double)longitud_onda_violeta;

        return longitud_onda_espectro = (float)a;
    }


    private void alistarEscalas() {
        // trabajar con la orientación de la pantalla...
        alto = Math.min(getWidth(),getHeight());
        ancho = Math.max(getWidth(), getHeight());

        float eje_x_temp = Math.min(getWidth(), getHeight());
        float eje_y_temp = Math.max(getWidth(),getHeight());

        // ancho and eje_y_temp are both max(width, height), so factor is 1 whenever the view has a
        // size. For example, 1080x2160 gives escala_x 1080 and escala_y 2160.
        factor = ancho*1.0f/eje_y_temp;

        escala_x = eje_x_temp;
        escala_y = factor*eje_y_temp;

        // fin = número de columnas de la fila de la muestra que se proyecta
        fin = (AlmacenDatosRAM.contador_derecho - AlmacenDatosRAM.contador_izquierdo);
    }



    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setLinearText(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        canvas.save(); // salvar estado
        alistarEscalas();   // calcular escalas
        canvas.scale(escala_x, escala_y);  // cambiar escala de pantalla

        // Dibujar sistema coordenado
        dibujarSistemaCoordenado(canvas, paint);// dibujar sistema coordenado usual
        if(on ){
            dibujarCurvaEspectral(canvas, paint);
            dibujarEspectro(canvas, paint);
        }

        lineaDeterminarLongitudOnda(canvas, paint);
        canvas.restore();   // restaurar estado para que la escala se haga efectiva
        // Calling invalidate() inside onDraw() schedules another frame, so the view redraws
        // continuously. This is what makes the red cursor follow move_x from the touch listener,
        // which never invalidates on its own.
        invalidate();   // pintar
    }

    private void dibujarSistemaCoordenado(Canvas canvas, Paint paint) { // dibujar sistema
        float margen_inferior_escalado = margen_inferior/factor;
        float margen_superior_escalado = margen_superior/factor;

        paint.setColor(Color.argb( 200, 245, 245, 245));  // color de fondo del sistema
        //  RectF(left,top,right,bottom)
        canvas.drawRect(new RectF(margen_izquierda, margen_superior_escalado, margen_derecha, margen_inferior_escalado), paint);

        paint.setStrokeWidth(.002f); // grosor de los ejes
        paint.setColor(Color.BLACK);
        // Eje y
        canvas.drawLine(margen_izquierda, margen_superior_escalado, margen_izquierda,
                margen_inferior_escalado, paint);


        // Punta de flecha del eje y
        float marca = .01f;



        canvas.drawLine(margen_izquierda-marca, margen_superior_escalado, margen_izquierda,
                margen_superior_escalado - marca, paint);


        canvas.drawLine(margen_izquierda+marca, margen_superior_escalado, margen_izquierda,
                margen_superior_escalado - marca, paint);

        canvas.drawLine(margen_izquierda-marca, margen_superior_escalado, margen_izquierda+marca,
                margen_superior_escalado, paint);

        // Eje x y su punta de flecha
        canvas.drawLine(margen_izquierda, margen_inferior_escalado, margen_derecha,
                margen_inferior_escalado, paint);

        canvas.drawLine(margen_derecha, margen_inferior_escalado - marca , margen_derecha + marca,
                margen_inferior_escalado, paint);

        canvas.drawLine(margen_derecha, margen_inferior_escalado + marca , margen_derecha + marca,
                margen_inferior_escalado, paint);

        canvas.drawLine(margen_derecha, margen_inferior_escalado - marca, margen_derecha,
                margen_inferior_escalado + marca, paint);


        // Título eje x
        float tamano_fuente = .02f;


        paint.setTextSize(tamano_fuente);
        float longitud_titulo_x = longitudCadena(titulo_eje_x, tamano_fuente, paint); // lee lo que mide el string que le paso en pixeles
        longitud_titulo_x = conversionPorcentajePantallaX(longitud_titulo_x);


        // Centrar el título del eje x

        float desp_x =  (margen_derecha - margen_izquierda -longitud_titulo_x)/2;
        reescalarTexto(canvas, titulo_eje_x,margen_izquierda + desp_x, margen_inferior_escalado +.06f, paint );




        // Título eje y
        // hay que rotar el canvas para escribir el titulo del eje y
        float longitud_titulo_y = longitudCadena(titulo_eje_y, tamano_fuente, paint);
        longitud_titulo_y = conversionPorcentajePantallaY(longitud_titulo_y)/factor;
        float desp_y = (margen_inferior_escalado - margen_superior_escalado -longitud_titulo_y)/2;

        float desp_izq = margen_izquierda-.06f;
        float desp_sup = margen_inferior_escalado-desp_y;
        float angulo = -90;
        // Rotating by -90 and then +90 about the same pivot writes the y title vertically and
        // returns the canvas to its prior orientation.
        canvas.rotate(angulo, desp_izq, desp_sup);
        reescalarTexto(canvas, titulo_eje_y, desp_izq,  desp_sup, paint);
        angulo = 90;
        canvas.rotate(angulo, desp_izq, desp_sup);

        // Dibujo los gradientes con valores en el eje x (WAVELENGTH)

        paint.setStrokeWidth(.001f);

        float largo_x = margen_derecha -  margen_izquierda;// longitud del eje x del sistema coordenado
        float largo_x_pixeles = conversionPixelesX(largo_x);
        // The pixel length of the x axis is divided by 370, the number of nm between 380 and 750.
        // This gives one step per nm.
        float paso_espectro = largo_x_pixeles / 370;// 370 corresponde al rango de longitudes de onda visibles (380 a 750 nm)
        paso_espectro = conversionPorcentajePantallaX(paso_espectro);

        // for para construir las marcas de los ejes x


        for(int i = 0; i < largo_x_pixeles; i++){

            float a = i * paso_espectro; // estas a son las separaciones independientes entre cada gradiente en el eje x

            float parte_de_abscisa = conversionPixelesX(a);

            int longitud_onda = (int) longitudOndaEspectro(parte_de_abscisa);

            int base = 50;
            int residuo = longitud_onda%base; //La congruencia busca múltiplos de 50 para gradientear el eje x


            // A grid line and label are drawn only where the truncated wavelength is a nonzero
            // multiple of 50 below 720 (base*14 + 20).
            if (residuo == 0 && longitud_onda != 0 && longitud_onda < base*14 + 20 ) { // Los if buscan múltiplos de 50 para gradientear el eje x

                paint.setColor(Color.argb(255, 100, 100, 100));
                // The translate is undone right after the label, so the label's x of -0.02 is
                // relative to the tick.
                canvas.translate(margen_izquierda + a, 0);
                canvas.drawLine(0, margen_superior_escalado, 0,
                        margen_inferior_escalado, paint);

                reescalarTexto(canvas, "" + longitud_onda, -.02f , margen_inferior_escalado + .03f, paint);

                canvas.translate(-(margen_izquierda + a), 0);
            }
        }


        // This draws five horizontal grid lines, evenly spaced between the axes, labelled 0.2 to 1
        // in normalised intensity.
        for (int i = 1; i < 6; i++) {
            float desp_in = (margen_inferior_escalado - margen_superior_escalado)/5;

            float lon_y = desp_in * i;
            paint.setColor(Color.argb(255, 100, 100, 100));
            canvas.drawLine(margen_izquierda, margen_inferior_escalado - lon_y, margen_izquierda+ largo_x,
                    margen_inferior_escalado - lon_y, paint);

            canvas.drawLine(margen_izquierda+ largo_x, margen_superior_escalado, margen_izquierda+ largo_x,
                    margen_inferior_escalado, paint);

            DecimalFormat formato = new DecimalFormat("#.##");

            //NORMALIZACION  ____________________________________
            double numero = i * 0.2;
            //NORMALIZACION  ____________________________________


            reescalarTexto(canvas, "" + formato.format(numero), margen_izquierda -.04f,
                    margen_inferior_escalado - lon_y + .01f, paint);
        } // for

    } // fin de la función dibujar

    ////************************************************************************************

    ///////////////////////////////////////////////////////
    private void dibujarCurvaEspectral(Canvas canvas, Paint paint) {


        float escala_x = ( margen_derecha - margen_izquierda);

        escala_x_espectro = escala_x/ conversionPorcentajePantallaX(AlmacenDatosRAM.ancho_muestra);
        paint.setStrokeWidth(.002f);

        int distancia_inicial = 0; // permite modificar la posición del sistema coordenado

        // ojo la operación de escalamiento está haciendo una asunción
        double escala_y = (margen_inferior - margen_superior)/conversionPorcentajePantallaX((float)maximo_valor_intensidad);


        // The loop stops at fin - 1 because each segment also reads entry i + 1. datos_suavizados
        // must therefore hold at least fin values.
        for (int i = distancia_inicial; i < fin - 1; i++) {

            float eje_x_inicio = i * escala_x_espectro;
            float eje_x_fin = (i + 1) * escala_x_espectro;
            double y_mem_re_inicio = datos_suavizados[i];// dato de intensidad en y requerido para hacer el espectrograma
            double y_mem_re_fin = datos_suavizados[i + 1];// dato de intensidad en y requerido para hacer el espectrograma


            // The translation moves the origin to the left edge of the axes for this segment only.
            // It is undone at the end of the iteration so the shifts do not add up.
            canvas.translate(margen_izquierda, 0);

            paint.setColor(linea_espectral.setColor(longitudOndaEspectro(eje_x_inicio)));
            paint.setStyle(Paint.Style.FILL);

            eje_x_inicio = conversionPorcentajePantallaX(eje_x_inicio);// función para ajustar las medidas al largo del espectro

            y_mem_re_inicio = y_mem_re_inicio*escala_y;

            y_mem_re_inicio = conversionPorcentajePantallaX((float)y_mem_re_inicio); // función para ajustar las medidas al largo del eje y del espectro


            eje_x_fin = conversionPorcentajePantallaX(eje_x_fin);

            y_mem_re_fin = y_mem_re_fin*escala_y;

            y_mem_re_fin = conversionPorcentajePantallaX((float)y_mem_re_fin);


            // Esta función construye con un Path el perfil del espectro
            Path path = new Path();
            path.moveTo(eje_x_inicio, (float) (margen_inferior-y_mem_re_inicio)/factor);
            path.lineTo(eje_x_inicio, margen_inferior/factor);
            path.lineTo(eje_x_fin, margen_inferior/factor);
            path.lineTo(eje_x_fin, (float) (margen_inferior-y_mem_re_fin)/factor);
            path.lineTo(eje_x_inicio, (float) (margen_inferior-y_mem_re_inicio)/factor);
            path.close();

            canvas.drawPath(path, paint);



            paint.setStrokeWidth(.002f); // Permite dibujar el perfil del espectro


            paint.setColor(Color.GRAY);
            canvas.drawLine(eje_x_inicio, (float) ((margen_inferior - y_mem_re_inicio)/factor),
                    eje_x_fin, (float) ((margen_inferior - y_mem_re_fin)/factor),
                    paint);


            canvas.translate(-margen_izquierda, 0);

        }
    }


    // Método para dibujar el espectro.
    private void  dibujarEspectro(Canvas canvas, Paint paint){

        // Los pixeles a ser proyectados se almacenan en un vector que le proporciona el color respectivo a cada punto. Esa unción se ejecuta una vez a traves del contador "una_vez"
        if (++una_vez < 2) {
            // Define el arreglo x,y esparado al tamaño del objeto
            color_linea = new int[(int)fin][AlmacenDatosRAM.alto_muestra];

            for (int i = 0; i < fin; i++){
                // Lectura de la columna
                int r;
                int v;
                int b = 0;
                for (int j = 0; j < AlmacenDatosRAM.alto_muestra ; j++ ) {
                    // The colour arrays are read row-major with fin as the row width. Index fin*j
                    // + i is column i of row j, and needs fin*alto_muestra entries.
                    r = AlmacenDatosRAM.rojo_muestra[((int)(fin)*j + i)];
                    v = AlmacenDatosRAM.verde_muestra[((int)(fin)*j + i)];
                    b = AlmacenDatosRAM.azul_muestra[((int)(fin)*j + i)];
                    color_linea[i][j] = Color.rgb(r,v,b);
                }
            }
        }


        margen_superior_espectro = margen_inferior + indent_espectro;
        // This scale maps alto_muestra sample rows onto alto_espectro of the screen.
        float escala_y_espectro = (alto_espectro/conversionPorcentajePantallaY(AlmacenDatosRAM.alto_muestra));


        canvas.scale(escala_x_espectro, escala_y_espectro, margen_izquierda, margen_superior_espectro/factor);

        for (int i = 0; i < fin ; i++ ) {
            // Only every fifth row of the sample is drawn.
            for (int j = 0; j < AlmacenDatosRAM.alto_muestra; j=j+5) {
                int color = color_linea[i][j];
                paint.setColor(color);

                canvas.drawRect(margen_izquierda + conversionPorcentajePantallaX((float)i),
                        (margen_superior_espectro + conversionPorcentajePantallaY((float)j))/factor,
                        margen_izquierda + conversionPorcentajePantallaX((float)(i)+1),
                        (margen_superior_espectro + escala_y_espectro*alto_espectro + conversionPorcentajePantallaY((float)j))/factor,

                        paint);
            }


        }


        // This inverse scale about the same pivot cancels the strip scale. The following y-only
        // scale places the red marker at row clic_y inside the strip.
        canvas.scale(1/escala_x_espectro, 1/escala_y_espectro,margen_izquierda, margen_superior_espectro/factor);


         canvas.scale(1, escala_y_espectro,margen_izquierda, margen_superior_espectro/factor);
         perfilEspectro(canvas, paint);
         canvas.scale(1, 1/escala_y_espectro,margen_izquierda, margen_superior_espectro/factor);



    }


    /////////////////////////////////7
    private void  lineaDeterminarLongitudOnda(Canvas canvas, Paint paint){



        paint.setColor(Color.RED);
        paint.setStrokeWidth(.002f);

        // move_x is in raw touch pixels. It is turned into a fraction of the canvas's x scale for
        // the line, so the line stands under the finger, then shifted by the left margin and turned
        // back into pixels as the tick labels are. The reported position is therefore measured
        // from the axis origin.
        float move_x_porcentual = move_x / escala_x;
        canvas.drawLine(move_x_porcentual, margen_superior/factor, move_x_porcentual, 1.0f/factor, paint);

        // Se reconvierten las unidades a pixeles para que haya consistencia en el cálculo de la longitud de onda.
        move_x_porcentual = move_x_porcentual-margen_izquierda;
        float move_x_pixeles = conversionPixelesX(move_x_porcentual);
        int long_onda_general =  (int)longitudOndaEspectro(move_x_pixeles);



        paint.setTextSize(0.02f);
        reescalarTexto(canvas,"Wavelength = " + long_onda_general + " nm",margen_izquierda , margen_superior-.05f,paint );
        reescalarTexto(canvas, "Position = " + move_x_pixeles + " px",.78f , margen_superior-.05f, paint );

    }


    private void perfilEspectro(Canvas canvas, Paint paint)  {
        paint.setColor(Color.RED);
        canvas.drawLine(0, (margen_superior_espectro + conversionPorcentajePantallaY((float) clic_y))/factor, 1, (margen_superior_espectro + conversionPorcentajePantallaY((float) clic_y))/factor, paint);
    }

///////////////////////////////////////

    // Métodos de conversión de coordenadas del teléfono a coordenadas reales normalizadas
    private int conversionPixelesX(float pantalla) {
        // The cast truncates, so fractional pixels are dropped.
        return (int) (ancho * pantalla);
    }
    public int conversionPixelesY(float pantalla) {
        return (int) (alto * pantalla);
    }

    public float conversionPorcentajePantallaX(float pixeles) {
        return 1f * pixeles / ancho;
    }

    private float conversionPorcentajePantallaY(float pixeles) {
        return 1f * pixeles / alto;
    }

    private float longitudCadena(String cadena, float tamano, Paint pincel) {// retorna la longitud de un string en píxeles
        // The text is measured at the pixel size that tamano represents, and the result is
        // returned in pixels. The size is then reset to tamano, not to whatever it was before the
        // call.
        pincel.setTextSize((float) conversionPixelesX(tamano));// ojo el tamaño de fuente esta referido al ancho de la imagen
        // porque todo tiene que ver con geometrias
        float longitud = pincel.measureText(cadena);// mide la longitud de una cadena de texto
        pincel.setTextSize(tamano);
        return longitud;
    }

////////


    // Método para que el texto tenga un fuente independiente de la escala del canvas

    public void reescalarTexto(Canvas canvas,String cadena,  float x,float y, Paint pincel) {

        float tamano = pincel.getTextSize();
        canvas.save();
        // Drawing at 1/1000 scale with a text size and coordinates 1000 times larger cancels out
        // in position. The glyphs are rasterised at a usable size even though the canvas is scaled
        // to screen fractions. The original text size is put back afterwards so the caller's Paint
        // is left unchanged.
        canvas.scale(.001f,.001f);
        pincel.setTextSize(tamano *1000);
        canvas.drawText(cadena, x*1000,y*1000, pincel);
        canvas.restore();
        pincel.setTextSize(tamano);


    }






}
