/*
 * Plots one stored accelerometer channel against time on a landscape canvas and shows a
 * touch-driven crosshair that reads values back from the plot. Samples arrive through Datos, which
 * stores all four channels at the caller's index and rescales the chosen series. Times are mapped
 * to 0..1 across the width. Values are mapped into the band from borde_y to borde_y +
 * valor_maximo_y. onDraw scales the canvas so these unit coordinates cover the whole view, and it
 * requests a redraw every frame.
 */
package com.rallarix.physics.acelerometro.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rallarix.physics.acelerometro.datos.AlmacenDatosRAM;

public class GraficadorAjustableResolucion extends ImageView {

    /**
     * Each sample array has a fixed capacity of 1000, so every index passed to Datos must be in
     * 0..999.
     */
    private double[] tiempos = new double[1000];
    private double maxx;
    private double minx;
    private double maxy;
    private double miny;

    public double[] x_escalado = new double[1000];
    private double[] serie_y = new double[1000];
    private double[] y_escalado = new double[1000];

    private int contador;

    private float valor_maximo_x = 1.0f;
    /**
     * With borde_y the plot occupies vertical fractions 0.1 to 0.9, which leaves margins for the
     * labels.
     */
    private float valor_maximo_y = 0.8f;
    private float borde_y = 0.1f;

    private float factor;

    private float escala_x;
    private float escala_y;
    private double[] y_escalado_suavizado;
    private int ancho;
    private int alto;

    private String ordenada = "ax";
    private int modo = 1;
    private double lapso = 5;

    /**
     * Crosshair position as fractions of the view, set by dragging. Zero is treated as unset and
     * drawn at 0.5.
     */
    public float move_x;
    public float move_y;

    public boolean SUAVIZAR = false;
    private double[] ax = new double[1000];
    private double[] ay = new double[1000];
    private double[] az = new double[1000];
    private double[] resultante = new double[1000];

    //recibir parametros de configuracion
    public void customizarGraficador(String direccion){
        this.ordenada = direccion;
    }
    public void setIntervalo(double lapso){
        this.lapso = lapso;
    }
    public void setModo(int modo){
        this.modo = modo;
    }

    //recibir Y y los tiempos
    public synchronized void Datos(int tipo, double t, double data_x, double data_y, double data_z, double res, int i) {
        ax[i] = data_x;	ay[i] = data_y;	az[i] = data_z; resultante[i] = res;
        this.contador = i;
        tiempos[i] = t;

        // serie_y becomes a reference to the chosen array, not a copy, so later samples show
        // through it. A tipo outside 1..4 keeps the previous series.
        if (tipo == 1) serie_y = ax;
        if (tipo == 2) serie_y = ay;
        if (tipo == 3) serie_y = az;
        if (tipo == 4) serie_y = resultante;

        SerieX(); 	//Actualizar escalas X, t
        SerieY();	//Actualizar escalas Y
    }

    /**
     * Re-selects the series and rescales it without storing a sample, for example after switching
     * the displayed axis.
     */
    public void actualizar(int tipo) {
        if (tipo == 1) serie_y = ax;
        if (tipo == 2) serie_y = ay;
        if (tipo == 3) serie_y = az;
        if (tipo == 4) serie_y = resultante;
        SerieX(); 	//Actualizar escalas X, t
        SerieY();	//Actualizar escalas Y
    }


    /**
     * Finds the time range over samples 0..contador-1 and maps each time to (t - minx)/(maxx -
     * minx) * valor_maximo_x. When all times are equal the scaled values are left untouched, which
     * avoids dividing by zero.
     */
    void SerieX () {

        //Actualizar Max
        maxx = minx = tiempos[0]; //valores iniciales
        for (int i = 0; i < contador; i++) {
            if (tiempos[i] > maxx) maxx = tiempos[i];
            if (tiempos[i] < minx)  minx = tiempos[i];
        }
            //Escalar series

            for (int i = 0; i < contador; i++)
                if (maxx != minx)
                    x_escalado [i] = 1.0 * ((this.tiempos[i] - minx)/ (maxx - minx)) * this.valor_maximo_x;

    }

    /**
     * Rounds the value range outward to symmetric bands so the axis does not jump with every
     * sample.
     */
    void SerieY (){
        //Actualizar Max
        maxy = miny = serie_y[0]; //valores iniciales
        for (int i = 0; i < contador; i++) {
            if (serie_y[i] > maxy) maxy = serie_y[i];
            if (serie_y[i] < miny) miny = serie_y[i];
        }

        // Because ^ binds tighter than &&, each test reads as "less than or equal". A max of 5 or
        // less becomes 5, (5,10] becomes 10 and (10,15] becomes 15, with the mirror rules applied
        // to the min. For example, max 7.3 and min -3 give a range of -5..10. Values beyond 15
        // keep their raw extreme.
        if (maxy < 5 ^ maxy == 5.0f)               maxy = 5.0f;
        if (miny > -5 ^ miny == -5.0f)             miny = -5.0f;

        if (maxy < 10.0f ^ maxy == 10.0f && maxy > 5.0f)     maxy = 10.0f;
        if (miny < -5.0f & (miny > -10.0f ^ miny == -10.0f))   miny = -10.0f;

        if (maxy < 15.0f ^ maxy == 15.0f && maxy > 10.0f)   maxy = 15.0f;
        if ((miny > -15.0f ^ miny == -15.0f) & miny < -10.0f) miny = -15.0f;

        //Escalar y
        for (int i = 0; i < contador; i++)
            if (maxy != miny)
                y_escalado[i] = 1.0 * ((serie_y[i] - miny)/ (maxy - miny)) * this.valor_maximo_y;
    }

    /**
     * Zeroes whichever of the four channel arrays serie_y currently refers to, along with the time
     * and scaled arrays. contador is left as it is.
     */
    public void borrarDatos() {
        for (int i = 0; i < tiempos.length; i++) {
            tiempos[i] = 0;
            x_escalado[i] = 0;
            serie_y[i] = 0;
            y_escalado[i] = 0;
        }
    }

    /**
     * The longer side is taken as the width, so this assumes landscape. factor is the aspect
     * ratio, for example 1920/1080 ≈ 1.78.
     */
    private void alistarEscalas(){
        alto = Math.min(getWidth(),getHeight());
        ancho = Math.max(getWidth(), getHeight());
        factor = (1.0f*ancho) / alto;
        escala_x = ancho;
        escala_y = alto;
    }

    public GraficadorAjustableResolucion(Context context){

        super(context);
        this.setBackgroundColor(Color.WHITE);
        this.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int accion = event.getAction();
                float px = event.getX();
                float py = event.getY();

                switch (accion) {
                    case MotionEvent.ACTION_DOWN:
                        //Actualmente no hace nada svte.
                        break;
                    case MotionEvent.ACTION_UP:
                        //Actualmente no hace nada svte.
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        //Actualmente no hace nada svte.
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                    // Stores the finger position as view fractions for the crosshair. Returning
                    // true keeps further events of the gesture coming to this listener.
                    case MotionEvent.ACTION_MOVE:{
                            move_x = conversionPorcentajePantallaX(px);
                            move_y = conversionPorcentajePantallaY(py);
                        break;
                    }
                }
                return true;
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //Pre-configuracion de graficador
        this.setBackgroundColor(Color.WHITE);
        Paint pincel = new Paint();
        pincel.setAntiAlias(true);
        pincel.setLinearText(true);
        canvas.save();
        pincel.setFilterBitmap(true);
        pincel.setDither(true);
        alistarEscalas();
        // After this scale, one canvas unit spans the full width horizontally and the full height
        // vertically.
        canvas.scale(escala_x, escala_y);

        //Llamada a todas las funciones
        dibujarCuadricula(canvas, pincel); 		//Cuadricula
        desplegarEtiquetas(canvas, pincel);		//Textos varios
        if (AlmacenDatosRAM.mostrar) dibujarAcelerograma(canvas, pincel);
        desplegarCruzLectora(canvas, pincel); //Cruz lectora


        //Forzar el repintado de la pantalla
        canvas.restore();
        // Invalidating from onDraw keeps the view redrawing continuously, so new samples and
        // crosshair moves appear without any external trigger.
        invalidate();

    }

    /**
     * Draws light grey lines every 0.1 units, then restores black for later drawing.
     */
    private void dibujarCuadricula(Canvas canvas, Paint pincel) {
        pincel.setColor(Color.LTGRAY);
        for (float i = 0; i < 1; i+=0.1f) {	//vertical
            canvas.drawLine(i, 0, i, 1, pincel);
        }
        for (float i = 0; i < 1; i+=0.1f) {	//horizontal
            canvas.drawLine(0, i, 1, i, pincel);
        }
        pincel.setColor(Color.BLACK);

    }

    /**
     * Screen y is computed as borde_y + valor_maximo_y - scaled, which flips the axis: a scaled
     * value of 0 lands at 0.9 and 0.8 lands at 0.1. Loops start at index 2, so the first two
     * samples are never drawn.
     */
    private void dibujarAcelerograma(Canvas canvas, Paint pincel) {
        pincel.setStrokeWidth(0.0035f);

        //fondo de acelerograma
        for (int j = 2; j < contador-1; j++) {
            pincel.setColor(Color.rgb(220,220,220));
            canvas.drawLine((float)x_escalado[j],(borde_y+valor_maximo_y-(float)y_escalado[j]),(float)x_escalado[j+1], borde_y + valor_maximo_y -(float)y_escalado[j+1], pincel);

        }

        //suavizar:
        if (SUAVIZAR) {
            suavizarDatos();
            for (int j = 2; j < contador - 3; j++) {
                pincel.setColor(Color.rgb(0, 120, 0));
                canvas.drawLine((float) x_escalado[j], (borde_y + valor_maximo_y - (float) y_escalado_suavizado[j]), (float) x_escalado[j+1], borde_y + valor_maximo_y - (float) y_escalado_suavizado[j+1], pincel);
            }
        }

        pincel.setColor(Color.BLACK);
        pincel.setStrokeWidth(0.005f);

        //Primer plano
        for (int j = 2; j < contador-2; j++) {
            float x = (float) x_escalado[j];
            float y = (float) y_escalado[j];
            // The half-width is divided by the aspect ratio so the dots come out round. At
            // 1920x1080, 0.005/1.78*1920 ≈ 5.4 px, matching 0.005*1080 = 5.4 px.
            float a = 0.005f/ factor;
            float b = 0.005f;
            pincel.setColor(Color.RED);
            canvas.drawOval(new RectF(x - a, borde_y+valor_maximo_y - y - b, x + a, borde_y + valor_maximo_y -y + b), pincel);
        }

    }

    private void desplegarCruzLectora(Canvas canvas, Paint pincel) {
        if (this.move_x == 0) this.move_x = 0.5f;
        if (this.move_y == 0) this.move_y = 0.5f;
        pincel.setColor(Color.BLUE);
        canvas.drawLine(move_x, 0, move_x, alto, pincel);
        canvas.drawLine(0, move_y, ancho, move_y, pincel);

        // Inverts the plot mappings. With move_y 0.5 and a range of -5..5, (0.8 - 0.4) * 10 / 0.8
        // = 5, so valor_y = -5 + 5 = 0. Both values are rounded to four decimals.
        double valor_x = minx + move_x * (maxx - minx)/this.valor_maximo_x;
        double valor_y = miny + ((this.valor_maximo_y - (this.move_y - this.borde_y))) * (maxy - miny) / this.valor_maximo_y;
        valor_x = (Math.round(valor_x * 10000))/10000.0;
        valor_y = (Math.round(valor_y * 10000))/10000.0;


            //De aca en adelante arreglar en modo proporcional al movimiento de la cruz, para que se vea el movimiento
        reescalarTexto(canvas, "t = " + valor_x,0.35f, 0.95f, pincel);
        reescalarTexto(canvas, ordenada + " = " + valor_y, 0.65f, 0.95f, pincel);
        pincel.setColor(Color.BLACK);
    }

    private void desplegarEtiquetas(Canvas pantalla, Paint pincel) {
        //Descripcion General
        pincel.setTextSize(0.025f);
        reescalarTexto(pantalla, ordenada + " (m/s2)", 0.05f, 0.05f,pincel);
        reescalarTexto(pantalla, "t (s)", 0.9f, 0.95f, pincel);
        reescalarTexto(pantalla, ordenada +" vs t", 0.45f, 0.05f, pincel);
        reescalarTexto(pantalla, "Lapse (s) = "+lapso, 0.8f, 0.05f, pincel);
        reescalarTexto(pantalla, "Mode= " + modo, 0.05f, 0.95f, pincel);
        pincel.setColor(Color.BLACK);
    }

    /**
     * These helpers convert between pixels and view fractions using the sizes from the last
     * alistarEscalas call. Until the first draw those sizes are zero.
     */
    private int conversionPixelesX(float porcentaje_X) {
        return (int)(ancho * porcentaje_X);
    }

    private int conversionPixelesY(float porcentaje_Y) {
        return (int)(alto * porcentaje_Y);
    }

    private float conversionPorcentajePantallaX(float pixeles_X) {
        return 1.0f * pixeles_X / ancho;
    }

    private float conversionPorcentajePantallaY(float pixeles_Y) {
        return 1.0f * pixeles_Y / alto;
    }

    /**
     * Builds a fresh five-point moving average across all 1000 slots. Indices 0, 1, 998 and 999
     * stay zero.
     */
    private void suavizarDatos(){
        int n = y_escalado.length;
        y_escalado_suavizado = new double[n];
        for (int i = 2; i < n-2 ;i++) {
            y_escalado_suavizado [i] = (y_escalado[i-2] + y_escalado[i-1] + y_escalado[i] + y_escalado[i+1] +y_escalado[i+2]) / 5;
        }
    }

    /**
     * Draws at a thousandfold scale, for example size 0.025 becomes 25 and position 0.05 becomes
     * 50, inside a 0.001 scale. Glyphs are then laid out at ordinary sizes while still landing at
     * unit coordinates. The canvas and text size are restored afterwards so the caller's state is
     * unchanged.
     */
    public void reescalarTexto(Canvas pantalla, String texto, float pos_x, float pos_y, Paint pincel) {
        //Salvar textSize
        float textSize = pincel.getTextSize();

        //Configurar pantalla
        pantalla.save();
        pantalla.scale(0.001f,0.001f);
        pincel.setTextSize(textSize*1000);

        //Dibujar texto
        pantalla.drawText(texto,pos_x*1000,pos_y*1000,pincel);

        //Reconfigurar pantalla
        pantalla.restore();
        pincel.setTextSize(textSize);
    }
}
