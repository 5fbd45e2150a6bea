/*
 * Holds a length and a start point, and on each draw strokes a horizontal shaft plus a closed
 * triangular head at the tip, building a new Path every time.
 */
package com.rallarix.physics.inclinometro.componentes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Flecha que parte de (x, y) a lo largo del eje +x del lienzo; una longitud negativa la invierte.
 * El color y el estilo son los del pincel que recibe.
 */
public class Flecha {

    private int longitud;
    private float x, y;

    public Flecha() {
    }

    public void setLongitud(int longitud) {
        this.longitud = longitud;
    }

    public void setPosicion(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void dibujese(Canvas canvas, Paint pincel) {
        float punta = x + longitud;
        // The head is a fifth of the length, capped at 30 px, and carries the length's sign so its
        // base lies between x and the tip. Length 100 gives a head 20 long and 20 wide; length
        // -200 gives -30, so the base sits 30 px to the right of a tip that lies left of x. Length
        // 0 draws nothing visible.
        float cabeza = Math.min(Math.abs(longitud) * 0.2f, 30) * Math.signum(longitud);
        canvas.drawLine(x, y, punta, y, pincel);
        Path path = new Path();
        path.moveTo(punta, y);
        path.lineTo(punta - cabeza, y - Math.abs(cabeza) / 2);
        path.lineTo(punta - cabeza, y + Math.abs(cabeza) / 2);
        path.close();
        canvas.drawPath(path, pincel);
    }
}
