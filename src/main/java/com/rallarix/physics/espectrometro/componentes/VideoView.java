/*
 * Overlay that stores and draws the white selector box whose top-left corner is kept in
 * AlmacenDatosRAM, where the capture view reads it for cropping. The constructor puts the corner
 * at the middle of the given size. Touches move local x and y. After the first ACTION_DOWN, onDraw
 * draws from these local values and writes them back to the store. Before that touch, it draws
 * from the stored values.
 */
package com.rallarix.physics.espectrometro.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rallarix.physics.espectrometro.datos.AlmacenDatosRAM;

//FUNCION: dibuja sobre la vista el cuadro selector que delimita la zona a recortar
public class VideoView extends ImageView {
    public static float alto,ancho;
    public boolean ON=false;
    /**
     * These initialisers read the store before the constructor overwrites it, which is why the
     * constructor assigns x and y again.
     */
    private float y= AlmacenDatosRAM.y_arriba_cuadro_selector,x= AlmacenDatosRAM.x_arriba_cuadro_selector;
    public VideoView(Context context,float ancho,float alto) {
        super(context);
        VideoView.ancho=ancho;
        VideoView.alto=alto;
        // Placing the top-left corner at the centre makes the box extend right and down from the
        // middle.
        AlmacenDatosRAM.y_arriba_cuadro_selector =alto*0.5f;
        AlmacenDatosRAM.x_arriba_cuadro_selector=ancho*0.5f;
        y= AlmacenDatosRAM.y_arriba_cuadro_selector;
        x= AlmacenDatosRAM.x_arriba_cuadro_selector;
        eventos();
    }


    //EVENTOS: define el comportamiento de la vista principal
    private void eventos() {
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int accion = event.getAction();
                if (AlmacenDatosRAM.calibrar) {
                    // Vertical moves are allowed only while calibrating, and they keep the box's
                    // bottom inside the view. With a height of 1000 and a box height of 100, y is
                    // accepted only for 0 < y < 900.
                    if(event.getY()>0 && event.getY()<getHeight()- AlmacenDatosRAM.alto_marco_selector)//Controles de posicion
                    y=(int)event.getY();
                }
                // x follows the touch whenever it is left of 95% of the width, so on a 1000 px
                // view, touches at 950 or beyond leave x unchanged.
                if(event.getX()<getWidth()*0.95)
                    x=(int)event.getX();

                switch (accion) {
                    case MotionEvent.ACTION_DOWN:
                        // Only ACTION_DOWN has an effect: it switches onDraw to the touch-tracked
                        // coordinates for good.
                        ON = true;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        break;

                }
                // Consuming every event keeps the later ACTION_MOVE events coming to this
                // listener.
                return true;
            }
        });
    }

    //EVENTO: dibuja el cuadro si este es recortable de lo contrario lo oculta
    @Override
    protected void onDraw(Canvas canvas) {
        Paint pincel = new Paint();
        pincel.setAntiAlias(true);pincel.setLinearText(true);
        canvas.save();
        float x1,y1,x2,y2;
        //CUADRO PARA RECORTAR UNICAMENTE DEL CUADRO
        if(ON){
            x1=x; y1=y;x2=x+ AlmacenDatosRAM.ancho_marco_selector; y2=y+ AlmacenDatosRAM.alto_marco_selector;
        }
        else {
            x1 = AlmacenDatosRAM.x_arriba_cuadro_selector;
            y1 = AlmacenDatosRAM.y_arriba_cuadro_selector;
            x2 = AlmacenDatosRAM.ancho_marco_selector + x1;
            y2 = AlmacenDatosRAM.alto_marco_selector + y1;
            // Until the first touch, the local copy follows the store on every frame.
            x=x1;y=y1;
        }

        pincel.setColor(Color.WHITE);
        // The stroke width is 0.5% of the width passed to the constructor.
        pincel.setStrokeWidth(ancho*0.005f);
        // The box is drawn and its position published only while its top lies in the upper 80% of
        // the view. Otherwise it is hidden and the store keeps its last value.
        if(y<getHeight()*0.8) {
            pincel.setStyle(Paint.Style.STROKE);
            AlmacenDatosRAM.y_arriba_cuadro_selector =y;AlmacenDatosRAM.x_arriba_cuadro_selector=x;
            canvas.drawRect(x1,y1,x2,y2,pincel);
        }
        canvas.restore();
        // Calling invalidate here makes the box redraw continuously.
        invalidate();
    }
}
