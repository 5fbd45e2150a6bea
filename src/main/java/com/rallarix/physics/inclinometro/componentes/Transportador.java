/*
 * Custom View that draws a protractor-style gauge: a shaded disc, major ticks every 10 degrees and
 * minor ticks every degree, a needle for the measured angle, an arrow for the y share of
 * acceleration, and readouts of the angle and of g. The activity pushes values through setMedida
 * and setValoresAceleracion, and onDraw builds every shape from one size, radioMedidor, then
 * invalidates itself so the view repaints continuously.
 */
package com.rallarix.physics.inclinometro.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import java.text.DecimalFormat;

public class Transportador extends View {
    
    private Flecha gVector;
    private Flecha gyVector;
    
    private float valor_g;
    private float valor_gy;
    
    private int colorLineas = Color.WHITE;
    private int colorFondo = Color.argb(200, 250, 180, 0);
    private float angulo_medida = 0;  
    
    public Transportador(Context c){

	super(c);

	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
	    // setLayerType exists only from API 11, so older devices skip this call.
	    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	}
	
	gVector = new Flecha();
	gyVector = new Flecha();

    }
    
    public void setMedida(float angulo){

	this.angulo_medida = angulo;

    }
    
    public void setValoresAceleracion (float g, float gy){
	
	valor_g = g;
	valor_gy = gy;
	
    }

    @Override
    protected void onDraw(Canvas canvas) {

	super.onDraw(canvas);

	canvas.save();

	float ancho = this.getWidth();
	float alto = this.getHeight();
	float radioMedidor;
	
	// Size follows the shorter side: a 1920x1080 view gives radioMedidor = 0.8 × 1080 = 864.
	if (ancho > alto){
	    radioMedidor = 0.8f*alto;
	} else {
	    radioMedidor = 0.8f*ancho;
        }
        
        canvas.translate(ancho*0.5f, alto*0.5f);

        Paint pincel = new Paint();
        
        pincel.setAntiAlias(true);
        pincel.setTextSize(radioMedidor*0.05f);
	pincel.setLinearText(true);
        pincel.setFilterBitmap(true);
        pincel.setDither(true);

	RectF oval = new RectF(-0.5f*radioMedidor, -0.5f*radioMedidor, 0.5f*radioMedidor, 0.5f*radioMedidor);
        
        pincel.setStyle(Paint.Style.FILL);

	float cx = 0f;
	// The gauge centre sits 0.4 radioMedidor above the view centre, which the translate above made
	// the origin.
	float cy = radioMedidor*(-0.4f);
	float radio = (float)(radioMedidor*0.9);

	pincel.setColor(colorFondo);
	canvas.drawCircle(cx, cy, radio, pincel);
        
        pincel.setColor(colorLineas);
        pincel.setStyle(Paint.Style.STROKE);
        float grosor = 0.005f*radioMedidor;
        pincel.setStrokeWidth(grosor);
	canvas.drawCircle(cx, cy, radioMedidor, pincel);

	int longitud_g = (int) (0.5f*(radioMedidor));
	// The gy arrow length scales with gy/g: gy = 4.9 and g = 9.8 at radioMedidor 864 give 0.5 ×
	// 432 = 216 pixels. Before any reading both values are 0, so 0/0 is NaN, and the int cast
	// turns it into 0.
	int longitud_gy = (int) ((valor_gy/valor_g)*longitud_g);

	gVector.setLongitud(longitud_g);
	gyVector.setLongitud(longitud_gy);

	gVector.setPosicion(cx, cy);
	gyVector.setPosicion(cx, cy);

	gyVector.dibujese(canvas, pincel);

        
	float largoMarca = (float)(radioMedidor*0.1);
	float inicioMarca = (float)(radioMedidor*0.4);
       
        pincel.setColor(Color.BLUE);
        
        float rotacion = 0;
        // Nineteen major ticks rotate from 90 to -90 in steps of 10; labels use the absolute
        // value, so they read 90 down to 0 at i = 9 and back up to 90.
        for (int i = 0; i < 19; i++){
            
	    rotacion = 90 - i*10;
            canvas.rotate(rotacion, cx, cy);
	    canvas.drawLine(0, inicioMarca, 0, inicioMarca + largoMarca, pincel);
            canvas.rotate(-rotacion, cx, cy);
            
            int numero_destino = (90 - i*10);
            
            if (numero_destino < 0) numero_destino = -numero_destino;
		
            String numero_mostrar = "" + numero_destino;

            float tamanoTexto = pincel.measureText(numero_mostrar);
            float desviacionPosicion = (float)(-0.5*tamanoTexto);
            float posicionY = (float)(radioMedidor*0.25 + largoMarca*1.2);

            pincel.setStyle(Paint.Style.FILL);
            canvas.rotate(rotacion, cx, cy);
           
            pincel.setTextSize(radioMedidor*0.03f);
            canvas.drawText(numero_mostrar, desviacionPosicion + cx, posicionY, pincel);
            canvas.rotate(-rotacion, cx, cy);
   
            
        }

        pincel.setColor(Color.BLACK);
	pincel.setStyle(Paint.Style.STROKE);
	pincel.setStrokeWidth(radioMedidor*0.002f);
	pincel.setColor(Color.BLACK);
	// 181 minor ticks, one per degree from -90 to 90, each half the length of a major tick.
	for (int i = 0; i < 181; i++){

	    rotacion = i*1 - 90;
            canvas.rotate(rotacion, cx, cy);
	    canvas.drawLine(0, inicioMarca, 0, inicioMarca + largoMarca*0.5f, pincel);
            canvas.rotate(-rotacion, cx, cy);

	}
        
	pincel.setStrokeWidth(radioMedidor*0.005f);
        pincel.setColor(Color.BLUE);
        canvas.drawCircle(cx, cy, radio*0.05f, pincel);

        DecimalFormat nFormat = new DecimalFormat("0.0");
    	
        float tamano_marca = radioMedidor*0.002f;
	float tamano_texto = radioMedidor*0.1f;
	pincel.setStrokeWidth(tamano_marca);
	pincel.setTextSize(tamano_texto);
        pincel.setStyle(Paint.Style.FILL);
        
        // ángulo mostrado y giro de la aguja según el lado de la medida
        float angulo = angulo_medida;
        float grado_aguja;
        // Both branches end with the needle turned by angulo_medida + 270 degrees, the same as
        // angulo_medida - 90; only the text differs. Above 90 it shows angulo_medida - 90 (120
        // gives 30.0), otherwise 90 - angulo_medida (30 gives 60.0), so 90 reads 0.0.
        if (angulo > 90){
            
            angulo = angulo + 180;
            String texto_mostrar = nFormat.format(angulo - 270);
            float desplazamiento = pincel.measureText("" + texto_mostrar);
            float x_texto = (float)(-0.5*desplazamiento);
            canvas.drawText("" + texto_mostrar, x_texto, -0.5f*radioMedidor, pincel);
            grado_aguja = angulo + 90;
            
        } else {
            
            angulo = -(angulo + 360);
            String texto_mostrar = nFormat.format(angulo + 450);
            float desplazamiento = pincel.measureText("" + texto_mostrar);
            float x_texto = (float) (-0.5*desplazamiento);
            canvas.drawText("" + texto_mostrar, x_texto, -0.5f*radioMedidor, pincel);
            grado_aguja = -(angulo + 90);

        }
        
	
        pincel.setStrokeWidth(0.005f*radioMedidor);           
        canvas.rotate(grado_aguja, cx, cy);
        // The extra 90-degree turn applies only to the g arrow and is taken back before the needle
        // line, its label and the green end dot are drawn.
        canvas.rotate(90, cx, cy);
	gVector.dibujese(canvas, pincel);
	
	
	pincel.setTextSize(radioMedidor*0.05f);
	canvas.rotate(-90, cx, cy);
	canvas.drawLine(0, -inicioMarca, 0, radio - inicioMarca, pincel);
	canvas.drawText("g", radioMedidor*0.05f, radioMedidor*0.45f - inicioMarca, pincel);

	pincel.setTextSize(radioMedidor*0.05f);
	pincel.setColor(Color.GREEN);
	canvas.drawCircle(0f, radio - inicioMarca, radio*0.02f, pincel);
	
	canvas.rotate(-grado_aguja, cx, cy);
	
	pincel.setColor(Color.RED);
	canvas.drawText("gy", cx + longitud_gy, cy - radioMedidor*0.04f, pincel);
	pincel.setColor(Color.YELLOW);
	pincel.setTextSize(radioMedidor*0.04f);
	canvas.drawText("Measure with mobile:", -1.2f*radioMedidor, 0.35f*radioMedidor, pincel);

	// g is truncated, not rounded, to two decimals: 9.8166 becomes floor(981.66)/100 = 9.81.
	float g = (float) ( Math.floor(valor_g * 100)/100.00);

	canvas.drawText("g = " + g + " m/s"+ '\u00b2', -1.2f*radioMedidor, 0.4f*radioMedidor, pincel);




        canvas.restore();
	
	// Requesting another draw at the end of every onDraw keeps the view repainting on each frame.
	invalidate();

	
    }
    
    
}
