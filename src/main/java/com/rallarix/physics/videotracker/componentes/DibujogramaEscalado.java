/*
 * Custom Android view that draws the current video frame from AlmacenDatosVideoTracker and,
 * depending on estado_move, overlays one of three tools: adjustable coordinate axes with a dial
 * (1), a movable reading cursor with calibrated x, y and t readout (2), or a two-handle
 * calibration line (3). onDraw scales the canvas uniformly by the view's long side, so every
 * stored position and size is a fraction of that side, and it ends with invalidate() so the view
 * redraws continuously. The touch listener converts pixel touches into those same units:
 * ACTION_DOWN taps on small drawn boxes nudge the active tool, and ACTION_MOVE drags handles that
 * lie near the finger. The axes origin and rotation, the cursor and the calibration line are
 * shared fields that the listener writes and the drawing methods read; in mode 2 the cursor is
 * expressed along the rotated axes, scaled by the calibration line and published in x_actual,
 * y_actual and tiempo_actual.
 */
package com.rallarix.physics.videotracker.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import com.rallarix.physics.videotracker.datos.AlmacenDatosVideoTracker;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Units used throughout: x runs 0..1 across the long side of the view and y runs 0..1/factor
 * across the short side, because the canvas is scaled by ancho on both axes.
 */
public class DibujogramaEscalado extends View
{
    
    
    /*SWITCH PARA LA ROTACION
     ********************************************************************************/
    
    //SI ES TRUE LA IMAGEN SE ROTA 180 GRADOS
    public boolean ROTAR=true;
    
    
    
    
    
    /*POSICION, ROTACION Y ESCALA EJE DE COORDENADAS
     ********************************************************************************/
    
    //POSICION INICIAL DEL EJE X E Y
    private float move_eje_x=0.5f;
    /**
     * move_eje_x and move_eje_y are the axes origin in canvas units; on a 1920x1080 view the
     * visible height is 0.5625, so the initial y of 0.5 sits at 960 px, near the bottom edge.
     */
    private float move_eje_y=0.5f;
    
    //ROTACION DEL GONIOMETRO (EN GRADOS)
    private float angulo_rotacion=0.0f;
    
    //FACTOR DE ESCALA ANCHO Y ALTO DE LA VISTA (DIBUJOGRAMA)
    private int ancho;
    /**
     * ancho and alto hold the longer and the shorter view side in pixels, set by alistarEscalas on
     * every draw; both stay 0 until the first onDraw runs.
     */
    private int alto;
    /**
     * factor is ancho/alto (about 1.778 for 1920x1080); 1/factor is the visible extent of the
     * short axis in canvas units.
     */
    private float factor;
    /**
     * escala_x and escala_y both work out to ancho, up to float rounding, so onDraw scales the
     * canvas uniformly and circles stay round.
     */
    private float escala_x;
    private float escala_y;
    
    //CONTEXTO
    private Context context;
    
    //MARGENES
    private float margen_x;
    /**
     * pegarBitmapEscalado recomputes both margins on each draw, and desplegarTiempoPosicion uses
     * them to bound the cursor lines to the frame area.
     */
    private float margen_y;
    
    
    
    
    /*TAMAÑOS DE LOS CIRCULOS
     ********************************************************************************/
    
    //RADIO PARA MOVER LA CRUZ LECTORA
    public float move_x=0.5f;
    /**
     * move_x and move_y are the reading cursor position in canvas units; they are public and mode
     * 2 reads them to compute the calibrated position.
     */
    public float move_y=0.5f;
    /**
     * Radii are in canvas units; 0.05 is 96 px on a 1920-px side. The cursor can be dragged when
     * the finger is within this distance of it on each axis.
     */
    private float radio_circulo_cruz_lectora=0.05f;
    
    //RADIOS PARA MOVER GONIOMETRO
    private float radio_circulo=0.08f;
    /**
     * A drag in the ring between radio_circulo and radio_circulo_sensor sets the rotation angle; a
     * drag within 0.4 of radio_circulo moves the origin.
     */
    private float radio_circulo_sensor=0.12f;
    
    //RADIOS PARA MOVER LINEA DE CALIBRACION
    private float radio_circulo_calibrador=0.035f;
    
    
    
    
    
    
    /*DATOS DE LA POSICION, TIEMPO Y CALIBRACION
     ********************************************************************************/
    
    //POSICIONES DE LA LINEA DE CALIBRACION
    private float move_linea_calibradora_x_inicial=0.3f;
    /**
     * The calibration line runs from (x_inicial, y_inicial) to (x_final, y_final) in canvas units;
     * its length is the on-screen distance that calibrar equates with valor_calibracion metres.
     */
    private float move_linea_calibradora_y_inicial=0.4f;
    private float move_linea_calibradora_x_final=0.6f;
    private float move_linea_calibradora_y_final=0.4f;
    
    //VALOR DE CALIBRACION EN METROS (DISTANCIA ENTRE LOS DOS PUNTOS DE CALIBRACION)
    public double valor_calibracion=1.5;
    
    //POSICION CALCULADA
    private float x_antes;
    private float y_antes;
    /**
     * x_actual, y_actual and tiempo_actual are written only by desplegarTiempoPosicion, so they
     * update only while estado_move is 2.
     */
    public double x_actual;
    public double y_actual;
    
    //POSICION CALIBRADA
    private double p_x_calibrado;
    /**
     * Cursor position in metres along the rotated axes, before y is flipped for display; set by
     * calibrar.
     */
    private double p_y_calibrado;
    
    //TIEMPO
    double tiempo_viejo;
    /**
     * tiempo_viejo is the last AlmacenDatosVideoTracker.tiempo seen and tiempo_acumulado the
     * running sum built by calculoTiempo; both start at 0.
     */
    double tiempo_acumulado;
    public double tiempo_actual;
    
    
    
    
    /*TAMAÑO Y POSICION DE LOS TEXTOS
     ****************************************************************************************/
    
    private String fecha;//DIA ACTUAL
    
    private float texto_x;
    private float texto_y;
    
    private float texto_x_doble;
    private float texto_y_doble;
    
    
    
    
    /*SENSIBILIDAD AL TOQUE DE LOS MENUS DE AJUSTAR EJES, DE CALIBRAR Y DESPLAZAMIENTO EN CAMPO
     ****************************************************************************************/
    
    
    //SENSIBILIDAD AL TACTO DE LAS COORDENADAS DE LOS CUADROS
    private float sensible_x=0.40f;
    /**
     * Top-left corner of the first of six axis-adjust boxes; each box is ancho_sensible_x wide and
     * the next one starts separacion further on, so box i spans x 0.40+0.07i to 0.45+0.07i.
     */
    private float sensible_y=0.01f;
    private float ancho_sensible_x=0.05f;
    private float ancho_sensible_y=0.05f;
    
    //SENSIBILIDAD AL TACTO DE LAS COORDENADAS DE LOS CUADROS DE CALIBRACION
    private float sensible_x_calibracion_izquierda=0.200f;
    /**
     * Left edges of the two calibration keypads, one for each endpoint; each keypad is a cross of
     * four cells in a 3x3 grid of 0.05-unit cells whose top row starts at sensible_y_calibracion.
     */
    private float sensible_x_calibracion_derecha=0.700f;
    private float sensible_y_calibracion=0.45f;
    private float ancho_sensible_x_calibracion=0.05f;
    private float ancho_sensible_y_calibracion=0.05f;
    
    //DISTANCIA ENTRE CUADROS (SE USA EN MENU DE EJES Y CALIBRACION)
    private float separacion=0.02f;
    
    //COLORES DE CADA CUADRO
    private int[] colores_cuadros={Color.argb(100,200,200,0),Color.argb(100,200,200,0),Color.argb(100,150,150,0),Color.argb(100,150,150,0),Color.argb(100,255,255,0),Color.argb(100,255,255,0)};
    
    //CUADROS PEQUEÑOS PARA MANEJAR LOS AJUSTES DE LOS EJES
    private String[] cadenas_cuadros_sensibles={"R+","R-","X+","X-","Y+","Y-"};
    
    //ESCALA DE CALIBRACION
    private float scale_calibracion=1.0f;
    
    //SENSIBILIDAD AL TACTO CUADROS POSICION (MOVIMIENTO)
    private float sensible_x_posicion_izquierda=0.800f;
    /**
     * Left and top edges of the cursor keypad used in mode 2, with the same cross layout as the
     * calibration keypads.
     */
    private float sensible_y_posicion_arriba=0.45f;
    private float ancho_sensible_x_posicion=0.05f;
    private float ancho_sensible_y_posicion=0.05f;
    
    
    
    
    //SWITCH QUE MUESTRA LOS MENUS
    public int estado_move;
    
    
    
    
    
    
    
    
/*CONSTRUCTOR DE LA CLASE
 *****************************************************************************/
    
    public DibujogramaEscalado(Context context)
    {
        super(context);
        // The date shown by dibujarLetreros is captured once, here.
        this.setFecha();
        this.context=context;
        this.setBackgroundColor(Color.WHITE);
        // Touch handling is registered once; it writes the shared fields and relies on the
        // continuous redraw in onDraw to show each change.
        this.eventos();
    }//FIN DE CONSTRUCTOR DE LA CLASE-APP

    
    public void liberarMedia()
    {
        
    }

    private void eventos()
    {
        this.setOnTouchListener(new OnTouchListener()
        {
            // These fields hold the last event position in view pixels.
            float x=0.0f;
            float y=0.0f;
            
            @Override
            public boolean onTouch(View v,MotionEvent event)
            {
                int accion=event.getAction();
                
                x=event.getX();
                y=event.getY();
               
                // Only ACTION_DOWN and the ACTION_MOVE block after the switch change state.
                switch (accion)
                {
                    // Lifting the finger changes nothing; a grabbed handle simply stops receiving
                    // moves.
                    case MotionEvent.ACTION_UP:{
                        
                    }break;
                    case MotionEvent.ACTION_DOWN:{
                        
                        // Mode 1 tap: a touch inside one of the six boxes changes the axes by one
                        // fixed step. Both axes convert with conversionPixelesX because one canvas
                        // unit is ancho pixels either way; on a 1920-px side box 0 spans x
                        // 768..864 and y 19..115 px.
                        if(estado_move==1)
                        {
                            float x_i_1C=conversionPixelesX(sensible_x);
                            float y_i_1C=conversionPixelesX(sensible_y);
                            
                            float ancho_x_c=conversionPixelesX(ancho_sensible_x);
                            float ancho_y_c=conversionPixelesX(ancho_sensible_y);
                            
                            
                            float s=conversionPixelesX(separacion);
                            
                            
                        // Box i starts after i boxes and i gaps; with s truncated to 38 px, box 1
                        // spans x 902..998.
                        for(int i=0;i<6;i++)
                        {
                        boolean x0=x>x_i_1C+i*s+i*ancho_x_c;
                        boolean x1=x<x_i_1C+i*s+(i+1)*ancho_x_c;
                        boolean y0=y>y_i_1C;
                        boolean y1=y<y_i_1C+ancho_y_c;
                        
                        
                        
                        
                        boolean alarmaX=x0&x1;
                        boolean alarmaY=y0&y1;
                        
                        // The comparisons are strict, so a touch exactly on a box edge is ignored.
                        if(alarmaX&alarmaY){
                            
                            // Boxes 0 and 1 (R+, R-) change the angle by 0.1 degree per tap; since
                            // the displayed angle is negated, R+ lowers the value shown.
                            if(i==0)angulo_rotacion=angulo_rotacion+0.1f;
                            if(i==1)angulo_rotacion=angulo_rotacion-0.1f;
                            
                            // Boxes 2 and 3 move the origin by 1/ancho units, one screen pixel.
                            // Boxes 4 and 5 move it by 1/alto units, which is factor pixels (about
                            // 1.78 px on 1920x1080); box 4 (Y+) moves it up because screen y grows
                            // downward.
                            if(i==2)move_eje_x=move_eje_x+conversionPorcentajePantallaX(1.0f);
                            if(i==3)move_eje_x=move_eje_x-conversionPorcentajePantallaX(1.0f);
                            if(i==4)move_eje_y=move_eje_y-conversionPorcentajePantallaY(1.0f);
                            if(i==5)move_eje_y=move_eje_y+conversionPorcentajePantallaY(1.0f);
                            
                        }
                        }
                    }
                    
                    
                // Mode 3 tap: one keypad per calibration endpoint. Each keypad has cells at
                // (column,row) left (0,1), right (2,1), top (1,0) and bottom (1,2), in ancho_x_c
                // steps; on a 1920-px side the start keypad's left cell spans x 384..480 and y
                // 960..1056 px.
                if(estado_move==3)
                {
                
                    float x_i_1C=conversionPixelesX(sensible_x_calibracion_izquierda);
                    float y_i_1C=conversionPixelesX(sensible_y_calibracion);
                    float x_i_2C=conversionPixelesX(sensible_x_calibracion_derecha);
                    float y_i_2C=conversionPixelesX(sensible_y_calibracion);
                        
                    float ancho_x_c=conversionPixelesX(ancho_sensible_x_calibracion);
                    float ancho_y_c=conversionPixelesX(ancho_sensible_y_calibracion);
                        
                    float s=conversionPixelesX(separacion);
                    
                    /**********************************************************************/
                    //MOVIMIENTOS DEL INICIO DE LA LINEA
                    boolean x0=x>x_i_1C;
                    boolean x1=x<x_i_1C+ancho_x_c;
                    boolean y0=y>y_i_1C+ancho_y_c;
                    boolean y1=y<y_i_1C+ancho_y_c*2;
                    boolean alarmaI1=x0&x1&y0&y1;
                    // The left and right cells move the start point by 1/ancho units, one pixel,
                    // in x.
                    if(alarmaI1){
                        move_linea_calibradora_x_inicial=move_linea_calibradora_x_inicial-conversionPorcentajePantallaX(1.0f);
                    }
                    
                    x0=x>x_i_1C+ancho_x_c*2;
                    x1=x<x_i_1C+ancho_x_c*3;
                    y0=y>y_i_1C+ancho_y_c;
                    y1=y<y_i_1C+ancho_y_c*2;
                    boolean alarmaI2=x0&x1&y0&y1;
                    if(alarmaI2){
                        move_linea_calibradora_x_inicial=move_linea_calibradora_x_inicial+conversionPorcentajePantallaX(1.0f);
                    }
                    
                    
                    x0=x>x_i_1C+ancho_x_c;
                    x1=x<x_i_1C+ancho_x_c*2;
                    y0=y>y_i_1C;
                    y1=y<y_i_1C+ancho_y_c;
                    boolean alarmaI3=x0&x1&y0&y1;
                    if(alarmaI3){
                        // The top and bottom cells move the start point in y by 1/alto units, the
                        // top one upward.
                        move_linea_calibradora_y_inicial=move_linea_calibradora_y_inicial-conversionPorcentajePantallaY(1.0f);
                    }
                    
                    
                    x0=x>x_i_1C+ancho_x_c;
                    x1=x<x_i_1C+ancho_x_c*2;
                    y0=y>y_i_1C+ancho_y_c*2;
                    y1=y<y_i_1C+ancho_y_c*3;
                    boolean alarmaI4=x0&x1&y0&y1;
                    if(alarmaI4){
                        move_linea_calibradora_y_inicial=move_linea_calibradora_y_inicial+conversionPorcentajePantallaY(1.0f);
                    }
                    
                    /**********************************************************************/
                    //MOVIMIENTOS DEL FINAL DE LA LINEA
                    x0=x>x_i_2C;
                    x1=x<x_i_2C+ancho_x_c;
                    y0=y>y_i_2C+ancho_y_c;
                    y1=y<y_i_2C+ancho_y_c*2;
                    boolean alarmaD1=x0&x1&y0&y1;
                    if(alarmaD1){
                        // The same four cells, offset to sensible_x_calibracion_derecha, move the
                        // end point.
                        move_linea_calibradora_x_final=move_linea_calibradora_x_final-
                        conversionPorcentajePantallaX(1.0f);
                    }
                    
                    x0=x>x_i_2C+ancho_x_c*2;
                    x1=x<x_i_2C+ancho_x_c*3;
                    y0=y>y_i_2C+ancho_y_c;
                    y1=y<y_i_2C+ancho_y_c*2;
                    boolean alarmaD2=x0&x1&y0&y1;
                    if(alarmaD2){
                        move_linea_calibradora_x_final=move_linea_calibradora_x_final+conversionPorcentajePantallaX(1.0f);
                    }
                    
                    
                    x0=x>x_i_2C+ancho_x_c;
                    x1=x<x_i_2C+ancho_x_c*2;
                    y0=y>y_i_2C;
                    y1=y<y_i_2C+ancho_y_c;
                    boolean alarmaD3=x0&x1&y0&y1;
                    if(alarmaD3){
                        move_linea_calibradora_y_final=move_linea_calibradora_y_final-conversionPorcentajePantallaY(1.0f);
                    }
                    
                    
                    x0=x>x_i_2C+ancho_x_c;
                    x1=x<x_i_2C+ancho_x_c*2;
                    y0=y>y_i_2C+ancho_y_c*2;
                    y1=y<y_i_2C+ancho_y_c*3;
                    boolean alarmaD4=x0&x1&y0&y1;
                    if(alarmaD4){
                        move_linea_calibradora_y_final=move_linea_calibradora_y_final+conversionPorcentajePantallaY(1.0f);
                    }
                    
                    
                }
                
                
                
                if(estado_move==2)
                {
                    // Mode 2 tap: the cursor keypad at (0.8, 0.45) uses the same cross layout;
                    // each tap moves the cursor by 0.5/ancho units, half a pixel, on either axis.
                    float x_i_1C=conversionPixelesX(sensible_x_posicion_izquierda);
                    float y_i_1C=conversionPixelesX(sensible_y_posicion_arriba);
                    
                    float ancho_x_c=conversionPixelesX(ancho_sensible_x_posicion);
                    float ancho_y_c=conversionPixelesX(ancho_sensible_y_posicion);
                    
                    float s=conversionPixelesX(separacion);
                    
                    boolean x0=false;
                    boolean x1=false;
                    boolean y0=false;
                    boolean y1=false;
                    boolean alarma=false;
                    
                    x0=x>x_i_1C;
                    x1=x<x_i_1C+ancho_x_c;
                    y0=y>y_i_1C+ancho_y_c;
                    y1=y<y_i_1C+ancho_y_c*2;
                    alarma=x0&x1&y0&y1;
                    if(alarma){
                        move_x=move_x-conversionPorcentajePantallaX(0.5f);
                    }
                    
                    x0=x>x_i_1C+ancho_x_c*2;
                    x1=x<x_i_1C+ancho_x_c*3;
                    y0=y>y_i_1C+ancho_y_c;
                    y1=y<y_i_1C+ancho_y_c*2;
                    alarma=x0&x1&y0&y1;
                    if(alarma){
                        move_x=move_x+conversionPorcentajePantallaX(0.5f);
                    }
                    
                    
                    x0=x>x_i_1C+ancho_x_c;
                    x1=x<x_i_1C+ancho_x_c*2;
                    y0=y>y_i_1C;
                    y1=y<y_i_1C+ancho_y_c;
                    alarma=x0&x1&y0&y1;
                    if(alarma){
                        move_y=move_y-conversionPorcentajePantallaX(0.5f);
                    }
                    
                    x0=x>x_i_1C+ancho_x_c;
                    x1=x<x_i_1C+ancho_x_c*2;
                    y0=y>y_i_1C+ancho_y_c*2;
                    y1=y<y_i_1C+ancho_y_c*3;
                    alarma=x0&x1&y0&y1;
                    if(alarma){
                        move_y=move_y+conversionPorcentajePantallaX(0.5f);
                    }
                    
                    
                   
                }
                        
                }break;
                }
                
                // Move events arrive repeatedly while the finger is down, so a grabbed handle
                // follows the finger from event to event as long as each step stays inside the
                // grab area.
                if(accion==MotionEvent.ACTION_MOVE)
                {
                    //AJUSTES DE POSICION DE LA CRUZ LECTORA
                    if(estado_move==2)
                    {
                        // The cursor is converted to whole pixels and grabbed if the finger lies
                        // in a square of half-size radio_circulo_cruz_lectora around it, 96 px on
                        // a 1920-px side.
                        float move_x_p=conversionPixelesX(move_x);
                        float move_y_p=conversionPixelesX(move_y);
                        
                        float d_m_cruz_lec=conversionPixelesX(radio_circulo_cruz_lectora);
                        
                        
                        boolean x0=x>move_x_p-d_m_cruz_lec;
                        boolean x1=x<move_x_p+d_m_cruz_lec;
                        boolean y0=y<move_y_p+d_m_cruz_lec;
                        boolean y1=y>move_y_p-d_m_cruz_lec;
                        
                        boolean alarmaY=y0&y1;
                        if(x0&x1&alarmaY){
                            move_x_p=x;
                            move_y_p=y;
                            move_x=conversionPorcentajePantallaX(move_x_p);
                            // Dividing by factor gives y/alto*alto/ancho = y/ancho, the same unit
                            // as x; y = 540 px on 1920x1080 gives 0.5/1.778 = 0.28125.
                            move_y=conversionPorcentajePantallaY(move_y_p)/factor;
                        }
                    }

                    
                    
                     //AJUSTES DE POSICION DEL GONIOMETRO
                    if(estado_move==1)
                    {
                        float move_x_p=conversionPixelesX(move_eje_x);
                        float move_y_p=conversionPixelesX(move_eje_y);
                        
                        // The origin grab square has half-size 0.4*radio_circulo, 61 px on a
                        // 1920-px side, where radio_circulo itself is 153 px.
                        float d_m_cruz_lec=conversionPixelesX(radio_circulo);
                        
                        
                        boolean x0=x>move_x_p-d_m_cruz_lec*0.4;
                        boolean x1=x<move_x_p+d_m_cruz_lec*0.4;
                        boolean y0=y<move_y_p+d_m_cruz_lec*0.4;
                        boolean y1=y>move_y_p-d_m_cruz_lec*0.4;
                        
                        boolean alarmaY=y0&y1;
                        if(x0&x1&alarmaY){
                            move_x_p=x;
                            move_y_p=y;
                            move_eje_x=conversionPorcentajePantallaX(move_x_p);
                            move_eje_y=conversionPorcentajePantallaY(move_y_p)/factor;
                        }
                        
                        
                        // m is the finger's distance from move_x_p, move_y_p. If the origin was
                        // just grabbed these equal the finger, so m is 0 and the rotation test
                        // fails; grabbing and rotating never happen in the same event.
                        float m1=x-move_x_p;//distancia x
                        float m2=y-move_y_p;//distancia y
                        double m=Math.sqrt(m1*m1+m2*m2);
                        
                        float m0=conversionPixelesX(radio_circulo_sensor);
                        
                        // Rotation applies only in the ring between radio_circulo and
                        // radio_circulo_sensor, 153..230 px on a 1920-px side.
                        if (m<m0&&m>d_m_cruz_lec){
                            
                            // With screen y pointing down, atan2 yields a clockwise angle in
                            // degrees, the same sense as Canvas.rotate; a finger 200 px straight
                            // above the origin gives -90, shown as 90.00 degrees.
                            angulo_rotacion=(float)Math.toDegrees(Math.atan2(m2,m1));
                            
                        }
                        
                    }
                    
                    //ajustes de la linea de calibracion
                    if(estado_move==3)
                    {
                       
                        
                        // Mode 3 drag: each endpoint is grabbed inside a square of half-size
                        // 0.5*radio_circulo_calibrador, 33.5 px on a 1920-px side.
                        float x_iniC=conversionPixelesX(move_linea_calibradora_x_inicial);
                        float y_iniC=conversionPixelesX(move_linea_calibradora_y_inicial);
                        float x_finC=conversionPixelesX(move_linea_calibradora_x_final);
                        float y_finC=conversionPixelesX(move_linea_calibradora_y_final);
                        
                        float r_circ_C=conversionPixelesX(radio_circulo_calibrador);
                        
                        
                        /**********PUNTO INICIAL DE LINEA CALIBRADORA*******************/
                        boolean x0=x>x_iniC-r_circ_C*0.5f;
                        boolean x1=x<x_iniC+r_circ_C*0.5f;
                        boolean y0=y<y_iniC+r_circ_C*0.5f;
                        boolean y1=y>y_iniC-r_circ_C*0.5f;
                        
                        boolean alarmaY=y0&y1;
                        if(x0&x1&alarmaY){
                            
                            x_iniC=x;
                            y_iniC=y;
                            // Both coordinates use conversionPorcentajePantallaX, pixels/ancho,
                            // which is the canvas unit on either axis.
                            move_linea_calibradora_x_inicial=conversionPorcentajePantallaX(x_iniC);
                            move_linea_calibradora_y_inicial=conversionPorcentajePantallaX(y_iniC);
                        }
                         /**********PUNTO FINAL DE LINEA CALIBRADORA*******************/
                        x0=x>x_finC-r_circ_C*0.5f;
                        // The end point is tested independently; if both handles sit under the
                        // finger, both snap to it and then move together.
                        x1=x<x_finC+r_circ_C*0.5f;
                        y0=y>y_finC-r_circ_C*0.5f;
                        y1=y<y_finC+r_circ_C*0.5f;
                        
                        alarmaY=y0&y1;
                        if(x0&x1&alarmaY){
                            x_finC=x;
                            y_finC=y;
                            move_linea_calibradora_x_final=conversionPorcentajePantallaX(x_finC);
                            move_linea_calibradora_y_final=conversionPorcentajePantallaX(y_finC);
                        }
                        
                        
                        
                    }
                    
                    
                }
                
                // Returning true consumes every event; Android delivers the later ACTION_MOVE
                // events of a gesture only to a listener that returned true for its ACTION_DOWN.
                return true;
            }
        });
        
        
    }//FIN DE EVENTOS BOTONES    
        
        
/**
 * Recomputes the scale from the current size on every draw, so a size change takes effect on the
 * next frame; ancho is the longer side in either orientation.
 */
private void alistarEscalas()
{
        alto=Math.min(getWidth(),getHeight());
        ancho=Math.max(getWidth(),getHeight());
        factor=ancho*1.0f/alto;
        escala_x=ancho;
        escala_y=ancho*1.0f/alto*alto;        
}//FIN DE ALISTAR ESCALAS
    
    
/********DESPLIEGUE DE LOS DATOS REALES DESPUES DE CALIBRACION
  ********INGRESO DEL VALOR HECHO POR EL USUARIO 
  ********x_p: posicion en pantalla en porcentaje de X
  ********EL DESPLAZAMIENTO Y ROTACION VIENEN DE LOS ATRIBUTOS EN LA CLASE
******************************************************************************/
private void calibrar(float x_p,float y_p)
{
      
      // Scales a position in canvas units, already expressed along the rotated axes, to metres.
      // factor_d is the line length divided by scale_calibracion, and the result is
      // position/factor_d*valor_calibracion. With the default line from (0.3,0.4) to (0.6,0.4) and
      // 1.5 m, one unit is 5 m, so 0.06 units gives 0.3 m. If the endpoints coincide, factor_d is
      // 0 and the double result is infinite or NaN.
      double x=move_linea_calibradora_x_final-move_linea_calibradora_x_inicial;
      double y=move_linea_calibradora_y_final-move_linea_calibradora_y_inicial;
      double factor_d=Math.sqrt(x*x+y*y)/(double)scale_calibracion;
      
      p_x_calibrado=(double)x_p/factor_d*valor_calibracion;
      p_y_calibrado=(double)y_p/factor_d*valor_calibracion;
    
}//FIN DE CALIBRACION


/******OBTENCION DE FECHA
 ****************************************************************************/
private void setFecha()
{
        // Day-month-year, formatted in the device's default locale.
        String formato="dd-MM-yyyy";
        SimpleDateFormat df=new SimpleDateFormat(formato,Locale.getDefault());
        fecha=df.format(new Date());
}
    
    @Override
    protected void onDraw(Canvas canvas) 
    {
        // A new Paint is built on each frame. The helpers change its colour, style and stroke, so
        // the order of calls below decides which settings each helper inherits.
        Paint pincel=new Paint();
        pincel.setAntiAlias(true); 
        pincel.setLinearText(true);
        pincel.setFilterBitmap(true); 
        pincel.setDither(true); 
        // save/restore bracket the unit scaling; after canvas.scale every coordinate passed to the
        // helpers is in canvas units.
        canvas.save();
        alistarEscalas();
        canvas.scale(escala_x,escala_y);
        
        pegarBitmapEscalado(canvas,pincel);
        
        // estado_move cannot equal 1 and 2 at once, so ^ acts as "either" here. The bar covers the
        // top 0.1 units, where the readouts and the axis boxes sit.
        if(estado_move==2^estado_move==1)
        {
                pincel.setColor(Color.argb(150,200,200,50));
                canvas.drawRect(new RectF(0.0f,0.0f,1.0f,0.1f),pincel);
        }
        
        if(estado_move==1)
        {
          dibujarCuadrosSensiblesAjustadoresEjes(canvas, pincel);
          dibujarGoniometro(canvas, pincel);
          dibujarSensorRotacion(canvas, pincel);
        }
        
        
        if(estado_move==1^estado_move==2)
        {
            // The arrows are drawn in a frame rotated about the origin by angulo_rotacion, and the
            // rotation is undone at once so later overlays are not rotated.
            canvas.rotate(angulo_rotacion,move_eje_x,move_eje_y);
            dibujarFlechaX(canvas, pincel);
            dibujarFlechaY(canvas, pincel);
            canvas.rotate(-angulo_rotacion,move_eje_x,move_eje_y);
        }
  
        
        if(estado_move==3)
        {
        dibujarCuadrosSensiblesAjustadoresCalibracion(canvas,pincel);
        dibujarLineaCalibradora(canvas, pincel);
        }
        
        // Labels are drawn after the tools so they sit on top.
        dibujarLetreros(canvas,pincel);
        
        if(estado_move==2)
        {
        // This also advances the clock and updates the public outputs, so they change only while
        // this mode is drawn.
        desplegarTiempoPosicion(canvas, pincel);
        dibujarCuadrosSensiblesAjustadoresPosicion(canvas,pincel);
        }
        
        
        
        
        
        
        
        canvas.restore();
        // Calling invalidate() inside onDraw schedules another frame, so the view redraws
        // continuously; this picks up new frames and time values and shows touch changes, which
        // never invalidate on their own.
        invalidate();
    }
    
    /****************TRAIDO DEL BITMAP
         ****************************/
    private Bitmap frame_bitmap;
    
    private void pegarBitmapEscalado(Canvas canvas,Paint pincel)
    {
        frame_bitmap=AlmacenDatosVideoTracker.frame_actual;
        // Before the first frame is stored there is nothing to draw.
        if (frame_bitmap == null)
            return;
      
        // ROTAR is overwritten from the stored orientation on every frame that exists, so a value
        // set from outside lasts only until then; only the exact string "180" turns it on.
        if(!TextUtils.isEmpty(AlmacenDatosVideoTracker.orientacion)&&AlmacenDatosVideoTracker.orientacion.equals("180")){
               ROTAR=true;
        }else{
              ROTAR=false;
        }
        
        
        
        float wi=frame_bitmap.getWidth();
        float he=frame_bitmap.getHeight();
   
        
       // The frame fills the width minus 0.01 on each side, keeps its aspect ratio and is centred
       // in the visible height 1/factor. A 1280x720 frame on a 1920x1080 view gives h_ =
       // 0.98*0.5625 = 0.55125 and margen_y = (0.5625-0.55125)/2 = 0.005625.
       margen_x=0.01f;
       float w_=1-2*margen_x;
       float h_=w_*he/wi;
       margen_y=(1/factor-h_)/2;
    
        if(frame_bitmap!=null&&!ROTAR)
        {
            
            // A null source rectangle draws the whole bitmap into destino.
            Rect origen=null;
            RectF destino=new RectF(margen_x,margen_y,w_+margen_x,h_+margen_y);
            canvas.drawBitmap(frame_bitmap,origen,destino,null);
        }
        
        
        if(frame_bitmap!=null&&ROTAR)
        {
            // destino is centred on (0.5, 0.5/factor), so a 180-degree turn about that point flips
            // the frame in place; the inverse turn after drawing restores the canvas for later
            // overlays.
            canvas.rotate(180.0f, 0.5f, 0.5f/factor);
            Rect origen=null;
            RectF destino=new RectF(margen_x, margen_y, w_+margen_x, h_+margen_y);
            canvas.drawBitmap(frame_bitmap,origen,destino,null);
            canvas.rotate(-180.0f, 0.5f, 0.5f/factor);
        }
        
        
    }//FIN DE BITMAP
    
    
    
/*NUCLEOS DE LAS FLECHAS ASOCIADAS A LOS EJES X,Y
***********************************************************************/
    
/*FLECHA X
 *******************************************/
private void dibujarFlechaX(Canvas canvas, Paint pincel)
{   

    // l is the arrow length and m the head size, in canvas units; the head is a small triangle at
    // the tip pointing in +x.
    float l=0.2f;
    float m=0.01f;
    pincel.setColor(Color.BLUE);
    pincel.setStrokeWidth(0.005f);

     canvas.drawLine(move_eje_x,move_eje_y,move_eje_x+l,move_eje_y,pincel);
    canvas.drawLine(move_eje_x+l,move_eje_y-m,move_eje_x+l,move_eje_y+m,pincel);
    canvas.drawLine(move_eje_x+l,move_eje_y-m,move_eje_x+l+m,move_eje_y,pincel);
    canvas.drawLine(move_eje_x+l,move_eje_y+m,move_eje_x+l+m,move_eje_y,pincel);
    
    //DIBUJO DE LA LETRA X AL FINAL DEL EJE X
    pincel.setStyle(Paint.Style.FILL);
    pincel.setTextSize(0.02f);
    // The label sits just above the tip, shifted back by 3m.
    reescalarTexto(canvas, "Eje x", move_eje_x+l-3*m, move_eje_y-2*m, pincel);
    


}//FIN DE FLECHA X



/*FLECHA Y
 *******************************************/
private void dibujarFlechaY(Canvas canvas, Paint pincel)
{   

    float l=0.2f;
    float m=0.01f;
    pincel.setColor(Color.BLUE);
    pincel.setStrokeWidth(0.005f);

    // The Y arrow points up the screen (negative canvas y), so a positive y in the readout means
    // upward.
    canvas.drawLine(move_eje_x,move_eje_y,move_eje_x,move_eje_y-l,pincel);
    canvas.drawLine(move_eje_x-m,move_eje_y-l,move_eje_x+m,move_eje_y-l,pincel);
    canvas.drawLine(move_eje_x-m,move_eje_y-l,move_eje_x,move_eje_y-l-m,pincel);
    canvas.drawLine(move_eje_x+m,move_eje_y-l,move_eje_x,move_eje_y-l-m,pincel);
    
    // The label is turned -90 degrees about a point near the tip so it reads along the axis, and
    // turned back afterwards so the next drawing is unaffected.
    canvas.rotate(-90.0f,move_eje_x+3*m,move_eje_y-l+3*m);
    
    pincel.setStyle(Paint.Style.FILL);
    pincel.setTextSize(0.02f);
    reescalarTexto(canvas, "Eje y", move_eje_x+2*m, move_eje_y-l+3*m, pincel);
    
    canvas.rotate(90.0f,move_eje_x+3*m,move_eje_y-l+3*m);


}//FIN DE FLECHA Y



private void dibujarGoniometro(Canvas canvas, Paint pincel)
{
    // m is the major tick length; ticks hang inward from the dial edge.
    float m=0.02f;
    //DIBUJO DEL PERIMETRO DEL GONIOMETRO
       pincel.setColor(Color.argb(50,0,255,0));
       pincel.setStyle(Paint.Style.FILL);
       canvas.drawCircle(move_eje_x, move_eje_y, radio_circulo, pincel);
       
       pincel.setStrokeWidth(0.002f);
       pincel.setStyle(Paint.Style.STROKE);
       pincel.setColor(Color.GREEN);
       float x_i=move_eje_x-radio_circulo;
       float y_i=move_eje_y-radio_circulo;
       float x_f=move_eje_x+radio_circulo;
       float y_f=move_eje_y+radio_circulo;
       
       RectF rec=new RectF(x_i,y_i,x_f,y_f);
       // The outline goes through drawOval, which draws at 100 times the coordinates under a 1/100
       // canvas scale.
       drawOval(canvas,rec,pincel);
       

       
       /********DIBUJO DE DIVISIONES*******/
       pincel.setStrokeWidth(0.002f);
       // 12 major ticks, one every 30 degrees, each drawn by rotating the canvas about the origin
       // and back.
       for(int i=0;i<12;i++)
       {
        canvas.rotate(i*30,move_eje_x,move_eje_y);
        canvas.drawLine(move_eje_x,move_eje_y-radio_circulo,move_eje_x,move_eje_y-radio_circulo+m,pincel);
        canvas.rotate(-i*30,move_eje_x,move_eje_y);
       }
       
       // 24 minor ticks every 15 degrees at half length; at multiples of 30 they lie under the
       // major ticks.
       for(int i=0;i<24;i++)
       {
        canvas.rotate(i*15,move_eje_x,move_eje_y);
        canvas.drawLine(move_eje_x,move_eje_y-radio_circulo,move_eje_x,move_eje_y-radio_circulo+0.5f*m,pincel);
        canvas.rotate(-i*15,move_eje_x,move_eje_y);
       }
       
}//FIN DE DIBUJO DEL GONIOMETRO 


private void dibujarSensorRotacion(Canvas canvas, Paint pincel)
{
       //DIBUJO DEL PERIMETRO DEL SENSOR DE ROTACION
       pincel.setColor(Color.argb(100,200,200,0));
       pincel.setStyle(Paint.Style.FILL);
       // The ring is drawn after the dial, so its translucent fill lies over it; the band between
       // the two radii is the rotation grab zone of the touch listener.
       canvas.drawCircle(move_eje_x, move_eje_y, radio_circulo_sensor, pincel);
       
       pincel.setStrokeWidth(0.002f);
       pincel.setStyle(Paint.Style.STROKE);
       pincel.setColor(Color.GREEN);
       float x_i=move_eje_x-radio_circulo_sensor;
       float y_i=move_eje_y-radio_circulo_sensor;
       float x_f=move_eje_x+radio_circulo_sensor;
       float y_f=move_eje_y+radio_circulo_sensor;
       
       RectF rec=new RectF(x_i,y_i,x_f,y_f);
       drawOval(canvas,rec,pincel);
       
       
}//FIN DE DIBUJO DEL SENSOR DE ROTACION

    
private void dibujarCuadrosSensiblesAjustadoresEjes(Canvas canvas, Paint pincel) 
{
      for(int i=0;i<6;i++)
      {
      
             // Boxes use the same formula as the touch test, so each label R+, R-, X+, X-, Y+, Y-
             // marks the box whose tap it describes.
             pincel.setColor(colores_cuadros[i]);
             float x_inicial=sensible_x+i*separacion+i*ancho_sensible_x;
             float y_inicial=sensible_y;
             float x_final=sensible_x+i*separacion+(i+1)*ancho_sensible_x;
             float y_final=sensible_y+ancho_sensible_y;
             canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
             pincel.setColor(Color.BLACK);
             pincel.setTextSize(0.02f);
             // The label starts 0.65*separacion inside the box, with its baseline at 0.65 of the
             // box height.
             reescalarTexto(canvas, cadenas_cuadros_sensibles[i], sensible_x+0.65f*separacion+i*separacion+i*ancho_sensible_x, sensible_y+0.65f*ancho_sensible_y, pincel);
    
      }
    
}//FIN DE DIBUJAR CUADROS SENSIBLES AL TACTO AJUSTES DE EJES (MENU DE AJUSTE)

    

/************************************************************************
********************AJUSTES DE CALIBRACION*******************************
************************************************************************/
    private void dibujarCuadrosSensiblesAjustadoresCalibracion(Canvas canvas, Paint pincel) 
    {
        int alpha=200;
        
        // Yellow keypad for the start point and green for the end point, matching the handle
        // colours in dibujarLineaCalibradora; each box sits on a cell tested by the mode-3 tap
        // code.
        pincel.setColor(Color.argb(alpha,200,200,0));
        
        /*CALIBRADOR INICIAL********************************************/
        //CUADRO ARRIBA: CALIBRADOR INICIAL **************************
        float x_inicial=sensible_x_calibracion_izquierda+ancho_sensible_x_calibracion;
        float y_inicial=sensible_y_calibracion;
        float x_final=sensible_x_calibracion_izquierda+ancho_sensible_x_calibracion*2;
        float y_final=sensible_y_calibracion+ancho_sensible_y_calibracion;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        //CUADRO A LA IZQUIERDA: CALIBRADOR INICIAL******************************
        x_inicial=sensible_x_calibracion_izquierda;
        y_inicial=sensible_y_calibracion+ancho_sensible_y_calibracion;
        // This width reads ancho_sensible_x, which equals ancho_sensible_x_calibracion at 0.05;
        // the two must stay equal for the drawn box to match its touch cell.
        x_final=sensible_x_calibracion_izquierda+ancho_sensible_x;
        y_final=sensible_y_calibracion+ancho_sensible_y_calibracion*2;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        //CUADRO A LA DERECHA: CALIBRADOR INICIAL***********************************
        x_inicial=sensible_x_calibracion_izquierda+ancho_sensible_x*2;
        y_inicial=sensible_y_calibracion+ancho_sensible_y_calibracion;
        x_final=sensible_x_calibracion_izquierda+ancho_sensible_x*3;
        y_final=sensible_y_calibracion+ancho_sensible_y_calibracion*2;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        
        //CUADRO DE ABAJO AMARILLO: CALIBRADOR INICIAL*******************************
        x_inicial=sensible_x_calibracion_izquierda+ancho_sensible_x_calibracion;
        y_inicial=sensible_y_calibracion+ancho_sensible_y_calibracion*2;
        x_final=sensible_x_calibracion_izquierda+ancho_sensible_x_calibracion*2;
        y_final=sensible_y_calibracion+ancho_sensible_y_calibracion*3;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        

        /*CALIBRADOR FINAL********************************************/        
        //CUADRO ARRIBA EN VERDE*********************************
        x_inicial=sensible_x_calibracion_derecha+ancho_sensible_x_calibracion;
        y_inicial=sensible_y_calibracion;
        x_final=sensible_x_calibracion_derecha+ancho_sensible_x_calibracion*2;
        y_final=sensible_y_calibracion+ancho_sensible_y_calibracion;
        pincel.setColor(Color.argb(alpha,0,200,0));
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        //CUADRADO A LA IZQUIERDA DE COLOR VERDE****************************
        x_inicial=sensible_x_calibracion_derecha;
        y_inicial=sensible_y_calibracion+ancho_sensible_y_calibracion;
        x_final=sensible_x_calibracion_derecha+ancho_sensible_x;
        y_final=sensible_y_calibracion+ancho_sensible_y_calibracion*2;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        //CUADRO A LA DERECHA COLOR VERDE******************************
        x_inicial=sensible_x_calibracion_derecha+ancho_sensible_x*2;
        y_inicial=sensible_y_calibracion+ancho_sensible_y_calibracion;
        x_final=sensible_x_calibracion_derecha+ancho_sensible_x*3;
        y_final=sensible_y_calibracion+ancho_sensible_y_calibracion*2;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        //CUADRO ABAJO COLOR VERDE**************************************
        x_inicial=sensible_x_calibracion_derecha+ancho_sensible_x_calibracion;
        y_inicial=sensible_y_calibracion+ancho_sensible_y_calibracion*2;
        x_final=sensible_x_calibracion_derecha+ancho_sensible_x_calibracion*2;
        y_final=sensible_y_calibracion+ancho_sensible_y_calibracion*3;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        // Leaves the paint black with text size 0.02 for the next helper.
        pincel.setColor(Color.BLACK);
        pincel.setTextSize(0.02f);
        
    }
    
    
    /**************************************************
     ********************OFFSET DE POSICION*************
     ************************************************/
    public void dibujarCuadrosSensiblesAjustadoresPosicion(Canvas canvas, Paint pincel) 
    {
        int alpha=200;
        
        // Orange cross of four boxes at (0.8, 0.45); each box sits on a cell tested by the mode-2
        // tap code.
        pincel.setColor(Color.argb(alpha,250,156,50));
        
        //CUADRO ARRIBA **************************
        float x_inicial=sensible_x_posicion_izquierda+ancho_sensible_x_posicion;
        float y_inicial=sensible_y_posicion_arriba;
        float x_final=sensible_x_posicion_izquierda+ancho_sensible_x_posicion*2;
        float y_final=sensible_y_posicion_arriba+ancho_sensible_y_posicion;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        //CUADRO A LA IZQUIERDA******************************
        x_inicial=sensible_x_posicion_izquierda;
        y_inicial=sensible_y_posicion_arriba+ancho_sensible_y_posicion;
        x_final=sensible_x_posicion_izquierda+ancho_sensible_x;
        y_final=sensible_y_posicion_arriba+ancho_sensible_y_posicion*2;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        //CUADRO A LA DERECHA***********************************
        x_inicial=sensible_x_posicion_izquierda+ancho_sensible_x_posicion*2;
        y_inicial=sensible_y_posicion_arriba+ancho_sensible_y_posicion;
        x_final=sensible_x_posicion_izquierda+ancho_sensible_x_posicion*3;
        y_final=sensible_y_posicion_arriba+ancho_sensible_y_posicion*2;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
        
        //CUADRO DE ABAJO*******************************
        x_inicial=sensible_x_posicion_izquierda+ancho_sensible_x_posicion;
        y_inicial=sensible_y_posicion_arriba+ancho_sensible_y_posicion*2;
        x_final=sensible_x_posicion_izquierda+ancho_sensible_x_posicion*2;
        y_final=sensible_y_posicion_arriba+ancho_sensible_y_posicion*3;
        canvas.drawRect(new RectF(x_inicial,y_inicial,x_final,y_final),pincel);
        
    }
    
    
    /** ******** LETREROS DE ANGULO Y FECHA
     * 
     * @param canvas
     * @param pincel 
     */
    private void dibujarLetreros(Canvas canvas, Paint pincel) 
    {  
        // The angle is printed negated, so a counter-clockwise turn on screen reads positive.
        pincel.setTextSize(0.025f);
        pincel.setColor(Color.BLACK);
        if(estado_move==1^estado_move==2)
        {
        DecimalFormat df_1=new DecimalFormat("0.00");
        reescalarTexto(canvas, "Angle= "+df_1.format(-angulo_rotacion)+" degrees", 0.05f,0.05f,pincel);    
        pincel.setColor(Color.RED);
        // The date is drawn straight with drawText at the unit text size, not through
        // reescalarTexto.
        canvas.drawText(fecha,0.05f,0.085f,pincel);  
        }
        pincel.setColor(Color.BLACK);
      
    }
    
    
    /** ******** LINEA CALIBRADORA
     * 
     * @param canvas
     * @param pincel 
     */
    private void dibujarLineaCalibradora(Canvas canvas, Paint pincel) 
    {
        // A red line joins the two endpoints; its length is what calibrar maps to
        // valor_calibracion.
        pincel.setColor(Color.RED);
        pincel.setStrokeWidth(0.005f);
        canvas.drawLine(move_linea_calibradora_x_inicial,move_linea_calibradora_y_inicial,move_linea_calibradora_x_final,move_linea_calibradora_y_final,pincel);
        
        //DIBUJO CIRCULO INICIAL
        pincel.setColor(Color.argb(50,200,200,0));
       pincel.setStyle(Paint.Style.FILL);
       // Start handle: translucent yellow fill and a yellow outline of radius
       // radio_circulo_calibrador, though only the inner half of that radius can be grabbed.
       canvas.drawCircle(move_linea_calibradora_x_inicial,move_linea_calibradora_y_inicial, radio_circulo_calibrador, pincel);
       
       pincel.setStyle(Paint.Style.STROKE);
       pincel.setColor(Color.argb(200,200,200,0));
       float x_i=move_linea_calibradora_x_inicial-radio_circulo_calibrador;
       float y_i=move_linea_calibradora_y_inicial-radio_circulo_calibrador;
       float x_f=move_linea_calibradora_x_inicial+radio_circulo_calibrador;
       float y_f=move_linea_calibradora_y_inicial+radio_circulo_calibrador;
       RectF recI=new RectF(x_i,y_i,x_f,y_f);
       drawOval(canvas,recI,pincel);
        
        
       //DIBUJO CIRCULO FINAL
       pincel.setColor(Color.argb(50,0,200,0));
       pincel.setStyle(Paint.Style.FILL);
       // End handle, drawn the same way in green.
       canvas.drawCircle(move_linea_calibradora_x_final,move_linea_calibradora_y_final, radio_circulo_calibrador, pincel);
       
       pincel.setStyle(Paint.Style.STROKE);
       pincel.setColor(Color.argb(200,0,200,0));
       x_i=move_linea_calibradora_x_final-radio_circulo_calibrador;
       y_i=move_linea_calibradora_y_final-radio_circulo_calibrador;
       x_f=move_linea_calibradora_x_final+radio_circulo_calibrador;
       y_f=move_linea_calibradora_y_final+radio_circulo_calibrador;
       RectF recD=new RectF(x_i,y_i,x_f,y_f);
       drawOval(canvas,recD,pincel);
       
    }
    
    
    /** ******** DESPLEGADO DE POSICION Y TIEMPO
     * 
     * @param canvas
     * @param pincel 
     */
    private void desplegarTiempoPosicion(Canvas canvas, Paint pincel) 
    {
     pincel.setColor(Color.RED);
     pincel.setStrokeWidth(0.002f);
     // Crosshair lines through the cursor span the frame area: from margen_x to 1-margen_x across,
     // and from margen_y to 1/factor-margen_y down.
     canvas.drawLine(margen_x, move_y, 1-margen_x, move_y, pincel);
     canvas.drawLine(move_x,margen_y,move_x,1/factor-margen_y, pincel);
     
   
     //DIBUJO EL CIRCULO PARA MOVER LA CRUZ LECTORA
       pincel.setColor(Color.argb(60,250,150,50));
       // Translucent disc marking the area where the cursor can be grabbed.
       canvas.drawCircle(move_x, move_y, radio_circulo_cruz_lectora, pincel);
       
       float x_i=move_x-radio_circulo_cruz_lectora;
       float y_i=move_y-radio_circulo_cruz_lectora;
       float x_f=move_x+radio_circulo_cruz_lectora;
       float y_f=move_y+radio_circulo_cruz_lectora;

      
       RectF recI=new RectF(x_i,y_i,x_f,y_f);
       pincel.setColor(Color.RED);
       pincel.setStyle(Paint.Style.STROKE);
       drawOval(canvas,recI,pincel);

          
   
       pincel.setStrokeWidth(0.005f);
       // The axes are drawn here as well so they appear in mode 2 under the same rotation.
       canvas.rotate(angulo_rotacion,move_eje_x,move_eje_y);
       dibujarFlechaX(canvas, pincel);
       dibujarFlechaY(canvas, pincel);
       canvas.rotate(-angulo_rotacion,move_eje_x,move_eje_y);
       
       

      // The cursor offset from the origin is rotated by -angulo_rotacion to express it along the
      // drawn axes. At angle 90, with the X arrow pointing down on screen and the cursor 0.1 units
      // below the origin, p_x = 0.1 and p_y = 0.
      float x0_old=move_x-move_eje_x;
      float y0_old=move_y-move_eje_y;
      
      float p_x=(float)(x0_old*Math.cos(Math.toRadians(angulo_rotacion))+y0_old*Math.sin(Math.toRadians(angulo_rotacion)));
      float p_y=(float)(-x0_old*Math.sin(Math.toRadians(angulo_rotacion))+y0_old*Math.cos(Math.toRadians(angulo_rotacion)));
      
      //CALIBRACION
      calibrar(p_x, p_y);
      
      //DIBUJO DE POSICION Y TIEMPO
      pincel.setStyle(Paint.Style.FILL);
      pincel.setTextSize(0.025f);
      pincel.setColor(Color.BLACK);
      DecimalFormat df=new DecimalFormat("0.000");
      // y is negated for display, so values grow toward the drawn Y arrow.
      reescalarTexto(canvas, "x= "+df.format(p_x_calibrado)+" m", 0.55f, 0.05f, pincel);
      reescalarTexto(canvas, "y= "+df.format(-p_y_calibrado)+" m", 0.75f, 0.05f, pincel);
      
      // The clock advances once per drawn frame; the sum is divided by 1000 and shown with six
      // decimals as seconds.
      double t=calculoTiempo()/1000.0;
      DecimalFormat df_4=new DecimalFormat("0.000000");
      reescalarTexto(canvas,"t= "+df_4.format(t)+" s" , 0.35f, 0.05f, pincel);
      
      // The public outputs take the values just shown.
      x_actual=p_x_calibrado;
      y_actual=-p_y_calibrado;
      tiempo_actual=t;
      
    }//FIN DE DESPLEGAR TIEMPO Y POSICION
    
    
    
    /***************************************
     * FUNCION DE CALCULO DE TIEMPO
     * @return 
     **************************************/
    private double calculoTiempo()
    {
        // Adds paso times the change in AlmacenDatosVideoTracker.tiempo since the last call, so an
        // unchanged tiempo adds nothing; tiempo 0 to 3 with paso 40 adds 120, shown as 0.120000 s.
        // tiempo_viejo starts at 0, so the first call counts all of the current tiempo, and a drop
        // in tiempo makes dt negative and lowers the sum.
        double dt=(double)AlmacenDatosVideoTracker.tiempo-tiempo_viejo;
        tiempo_acumulado=tiempo_acumulado+(AlmacenDatosVideoTracker.paso*dt);
        tiempo_viejo=AlmacenDatosVideoTracker.tiempo;
        return tiempo_acumulado;
        
    }//FIN DE CALCULO TIEMPO
    
    
    
    private int conversionPixelesX(float porcentaje)
    {
      // Canvas units to pixels along the long side, truncated toward zero; callers use it for both
      // axes because one canvas unit is ancho pixels either way. 0.45 on a 1920-px side gives 864.
      return (int)((float)ancho*porcentaje);
    }
    
    private int conversionPixelesY(float porcentaje)
    {
      return (int)((float)alto*porcentaje);
    }
    
    
    private float conversionPorcentajePantallaX(float pixeles)
    {
        // Pixels to canvas units; meaningful only after alistarEscalas has set ancho.
        return (1.0f*pixeles)/((float)ancho);
    }
    
    private float conversionPorcentajePantallaY(float pixeles)
    {
        // Divides by the short side, so for the same pixels the result is factor times the canvas
        // unit; callers that need canvas units divide it by factor.
        return (1.0f*pixeles)/((float)alto);
    }
    
    
    // Method to draw text scaled.
public void reescalarTexto(Canvas canvas, String text, float x, float y, Paint paint) 
  {

        // The canvas is shrunk by 0.001 while the text size and position are multiplied by 1000,
        // so the net size and position stay the same but the Paint works at a size like 20 instead
        // of 0.02.
        final float scale = 0.001f;

        float originalTextSize = paint.getTextSize();

        canvas.save();
        canvas.scale(scale, scale);
        paint.setTextSize(originalTextSize * 1000.0f);

        canvas.drawText(text, x * 1000.0f, 1000.0f * y, paint);
       
        canvas.restore();
        // The original size is put back so the caller's paint is unchanged afterwards.
        paint.setTextSize(originalTextSize);

    }// END TEXT RESCALED
    
    
/** ******** DRAW OVAL WITH SCALING
 * 
 * @param canvas
 * @param rectangle
 * @param paint
 * @param scale 
 */
 
 
public static void drawOval(Canvas canvas,RectF rectangle,Paint paint,float scale) 
  {
      // Same approach as reescalarTexto: the rectangle and stroke are multiplied by 100 and the
      // canvas is scaled by scale/100, so with scale 1 the oval lands on the same spot; a 0.002
      // stroke is drawn as 0.2 under the shrunken canvas.
      float strokeWidth=paint.getStrokeWidth();

      int scaleUp=100;

      // Save begin
      paint.setStrokeWidth(strokeWidth * scaleUp);

      canvas.save();

      // Exploit bigger range by scaling up
      RectF newR=new RectF();
      newR.left=rectangle.left * scaleUp;
      newR.top=rectangle.top * scaleUp;
      newR.right=rectangle.right * scaleUp;
      newR.bottom=rectangle.bottom * scaleUp;

      canvas.scale(scale / (float) scaleUp,scale / (float) scaleUp);
      canvas.drawOval(newR,paint);

      // restore undoes the canvas scale and the next line restores the stroke width, leaving both
      // canvas and paint as the caller had them.
      canvas.restore();

      // Restore begin
      paint.setStrokeWidth(strokeWidth);

  }// END DRAW OVAL 

 public static void drawOval(Canvas canvas,RectF rectangle,Paint paint) 
  {
      // Overload with scale 1, so the oval is drawn at the rectangle's own coordinates.
      drawOval(canvas,rectangle,paint,1.0f);
  }// END DRAW OVAL

 
 
}
