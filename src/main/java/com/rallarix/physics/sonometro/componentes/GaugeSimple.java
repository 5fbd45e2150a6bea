/*
 * Draws a round dial gauge whose scale runs clockwise over 240 degrees, from lower left through
 * the top to lower right. It has three colored sector arcs, tick marks with value labels, a needle
 * with a matching arc up to the current measurement, the unit and value as text, and a vertical
 * level bar beside the dial. The setters only store values; onDraw reads them all on each pass and
 * ends by calling invalidate, so a new setMedida shows on the next frame without the caller asking
 * for a redraw. Every size is a fraction of largo, so the drawing scales with the view.
 */
package com.rallarix.physics.sonometro.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

public class GaugeSimple extends View {
    private float minimo = 0;
    private float maximo = 100;
    private float medida = 0;
    private float largo;//ancho y largo del componente se recalculan en cada ciclo del pintado.
    private String unidades = "UNIDADES";
    private int colorPrimerTercio = Color.rgb(200, 200, 0);
    private int colorSegundoTercio = Color.rgb(0, 180, 0);
    private int colorTercerTercio = Color.RED;
    private int colorFondoTacometro = Color.rgb(240, 240, 240);
    private int colorBordeTacometro = Color.BLACK;
    private int colorFranjaDinamica = Color.RED;
    private int angPrimertercio = 100;
    private int angSegundoTercio = 100;
    private int angTercerTercio = 40;
    private int colorLineas = Color.BLACK;
    private int colorNumeros = Color.BLACK;
    private int colorNumerosDespliegue = Color.BLACK;
    private int numeroDivisiones = 25;
    private int separacionDivisionesGrandes = 5;

    public void setRango(float minimo, float maximo) {
        this.minimo = minimo;
        this.maximo = maximo;
    }


    public void setSeparacionesDivisionesGrandes(int separacionesGrandes){
        this.separacionDivisionesGrandes=separacionesGrandes;
    }

    private void setNumeroDivisiones(int divisiones) {
        this.numeroDivisiones = divisiones;
    }

    public void setMedida(float medida) {
        this.medida = medida;
    }

    public float getMedida() {
        return this.medida;
    }

    public void setUnidades(String unidades) {
        this.unidades = unidades;
    }

    public void setColorBordeTacometro(int colorBordeMarco) {
        this.colorBordeTacometro = colorBordeMarco;
    }

    public void setColorSectores(int colorPrimerTercio, int colorSegundoTercio, int colorTercerTercio) {
        this.colorPrimerTercio = colorPrimerTercio;
        this.colorSegundoTercio = colorSegundoTercio;
        this.colorTercerTercio = colorTercerTercio;
    }

    public void setAngulosSectores(int angPrimerTercio, int angSegundoTercio, int angTercerTercio) {
        this.angPrimertercio = angPrimerTercio;
        this.angSegundoTercio = angSegundoTercio;
        this.angTercerTercio = angTercerTercio;
    }

    public void setColorFondoTacometro(int colorFondoTacometro) {
        this.colorFondoTacometro = colorFondoTacometro;
    }

    public void setColorLineasTacometro(int color_lineas) {
        this.colorLineas = color_lineas;
    }

    public void setColorNumeros(int colorNumeros) {
        this.colorNumeros = colorNumeros;
    }

    public void setColorNumeroDespliegue(int colorNumerosDespliegue) {
        this.colorNumerosDespliegue = colorNumerosDespliegue;
    }

    public void setColorFranjaDinámica(int colorFranjaDinamica) {
        this.colorFranjaDinamica = colorFranjaDinamica;
    }


    public GaugeSimple(Context context) {
        super(context);
        // setLayerType exists only from API 11, so older devices skip the call and keep their
        // default rendering.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {


        super.onDraw(canvas);

        // This save is paired with the final restore, which undoes the translation to the center
        // so the next pass starts from the view's own origin.
        canvas.save();


        float ancho = getWidth();
        float alto = getHeight();

        // largo is 80% of the shorter side, and the outer ring's radius is half of that; a 500x800
        // view gives largo 400 and a 200-pixel radius.
        if (ancho > alto) {
            largo = alto * 0.8f;
        } else {
            largo = ancho * 0.8f;
        }

        //mover el origen al centro de la vista
        canvas.translate(ancho * 0.5f, alto * 0.5f);

        Paint pincel = new Paint();
        pincel.setAntiAlias(true);
        pincel.setTextSize(largo * 0.05f);
        pincel.setLinearText(true);
        pincel.setFilterBitmap(true);
        pincel.setDither(true);


        pincel.setStyle(Paint.Style.STROKE);

        pincel.setStrokeWidth(largo * 0.02f);
        pincel.setColor(colorBordeTacometro);

        canvas.drawCircle(0, 0, largo * 0.5f, pincel);

        pincel.setStyle(Paint.Style.FILL);

        pincel.setColor(colorFondoTacometro);

        canvas.drawCircle(0, 0f, largo * 0.48f, pincel);


        float izquierda = -largo * 0.45f;
        float arriba = -largo * 0.45f;
        float derecha = largo * 0.45f;
        float abajo = largo * 0.45f;

        RectF rect = new RectF(izquierda, arriba, derecha, abajo);


        pincel.setStrokeWidth(largo * 0.02f);

        pincel.setStyle(Paint.Style.STROKE);

        pincel.setColor(colorPrimerTercio);

        // drawArc measures angles from three o'clock clockwise, so 150 degrees is the lower left.
        // With the default 100+100+40 the sectors cover exactly the 240-degree sweep the ticks
        // use; angles that do not add up to 240 leave the sectors out of step with the scale.
        canvas.drawArc(rect, 150, angPrimertercio, false, pincel);


        pincel.setColor(colorSegundoTercio);

        canvas.drawArc(rect, 150 + angPrimertercio, angSegundoTercio, false, pincel);

        pincel.setColor(colorTercerTercio);

        canvas.drawArc(rect, 150 + angPrimertercio + angSegundoTercio, angTercerTercio, false, pincel);


        //dibujar las lineas divisoras
        float indent = (float) (largo * 0.05);
        float posicionY = (float) (largo * 0.5);

        pincel.setStyle(Paint.Style.FILL);

        // Draws numeroDivisiones+1 ticks so both ends of the scale get one. Each tick is drawn
        // straight up from the center and then rotated: a rotation of 240 degrees puts tick 0 at
        // the lower-left point where the arcs start, and tick 25 of 25 lands at 480 degrees, the
        // lower right.
        for (int i = 0; i < numeroDivisiones + 1; i++) {
            float normaRotacion = 240f / numeroDivisiones;
            float anguloRotacion = normaRotacion * i + 240f;
            canvas.save();
            canvas.rotate(anguloRotacion, 0, 0);
            pincel.setColor(colorLineas);

            // With 25 divisions every 5th tick is long and labeled; on the default 0-100 range
            // each division is 4, giving labels 0, 20, ... 100, truncated to int.
            if (i % separacionDivisionesGrandes == 0) {
                pincel.setStrokeWidth(largo * 0.01f);
                canvas.drawLine(0, -posicionY, 0, -posicionY + indent, pincel);
                float norma = (maximo - minimo) / (float) numeroDivisiones;
                int valor = (int) (minimo + i * norma);
                String texto = "" + valor;
                float eje = pincel.measureText(texto);
                // Rotates back by the same angle around the label's own point, so the text stands
                // upright but stays at the tick's position; the restore below undoes both
                // rotations.
                canvas.rotate(-anguloRotacion, 0, -posicionY + indent * 2.5f);
                pincel.setColor(colorNumeros);
                canvas.drawText(texto, -0.5f * eje, -posicionY + indent * 2.5f, pincel);
            } else {
                pincel.setStrokeWidth(largo * 0.005f);
                canvas.drawLine(0, -posicionY, 0, -posicionY + (float) (indent * 0.6), pincel);
            }

            canvas.restore();
        }
        // Uses the same mapping as the ticks: medida 50 on 0-100 gives 240/100*50+240 = 360, so
        // the needle points straight up. Values outside the range are not clamped, so the needle,
        // arc and bar go past the ends of the scale.
        float angulo_rotacion_medida = (240.0f / (maximo - minimo) * (medida - minimo)) + 240.0f;
        pincel.setStrokeWidth(largo * 0.005f);
        pincel.setColor(Color.RED);
        canvas.rotate(angulo_rotacion_medida, 0, 0);
        // The needle runs from the rim through the center to a short tail on the other side; the
        // rotation is then undone so later drawing is upright.
        canvas.drawLine(0, -posicionY, 0, indent * 1.5f, pincel);
        canvas.rotate(-angulo_rotacion_medida, 0, 0);
        pincel.setStyle(Paint.Style.FILL);
        pincel.setColor(colorFondoTacometro);
        // The hub is filled with the background color and then outlined in red, covering the point
        // where the needle crosses the center.
        canvas.drawCircle(0, 0, (float) (indent * 0.4), pincel);
        pincel.setColor(Color.RED);
        pincel.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(0, 0, (float) (indent * 0.4), pincel);


        float margen = largo * 0.03f;

        rect = new RectF(izquierda - margen, arriba - margen, derecha + margen, abajo + margen);
        pincel.setColor(colorFranjaDinamica);
        pincel.setStrokeWidth(largo * 0.01f);
        // The sweep is the needle angle minus the 240 offset, so medida 50 on 0-100 spans 120
        // degrees from the start of the scale, drawn just outside the sector arcs because of
        // margen.
        canvas.drawArc(rect, 150, angulo_rotacion_medida - 240, false, pincel);


        pincel.setStyle(Paint.Style.FILL);
        pincel.setColor(colorLineas);
        pincel.setTextSize(largo * 0.08f);
        float anchoTexto = pincel.measureText(unidades);

        canvas.drawText(unidades, -anchoTexto * 0.5f, -largo * 0.15f, pincel);

        pincel.setTextSize(largo * 0.1f);
        anchoTexto = pincel.measureText("" + medida);

        pincel.setColor(colorNumerosDespliegue);
        // The value is printed in Java's float text form, such as 50.0.
        canvas.drawText("" + medida, -anchoTexto * 0.5f, largo * 0.2f, pincel);

        // A fixed caption is drawn below the value, centered, in the same color.
        String Nombreempresa = "Acmetrix";
        pincel.setTextSize(largo * 0.05f);
        anchoTexto = pincel.measureText(Nombreempresa);
        canvas.drawText(Nombreempresa, -anchoTexto * 0.5f, largo * 0.35f, pincel);
        pincel.setColor(Color.rgb(200, 200, 80));
        // The bar's background spans the full dial height, from -0.5 to 0.5 of largo, to the right
        // of the ring.
        canvas.drawRect(largo * 0.55f, -largo * 0.5f, largo * 0.6f, largo * 0.5f, pincel);
        // The red fill grows up from the bottom of the bar; medida 50 on 0-100 gives a height of
        // half of largo.
        float altura_nivel = largo * (medida - minimo) / (maximo - minimo);
        pincel.setColor(Color.RED);
        canvas.drawRect(largo * 0.55f, largo * 0.5f - altura_nivel, largo * 0.6f, largo * 0.5f, pincel);


        canvas.restore();

        invalidate(); //necesario para llamar constantemente a onDraw y provocar el redibujado
    }
}
