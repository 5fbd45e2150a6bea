/*
 * Draws a measured x-y series, its fitted curve and a touch-driven crosshair in a view whose
 * drawing coordinates run from 0 to 1. Datos must be called before the first draw: it stores the
 * point counts and maps both series into fractions, using the raw data's min and max for both. The
 * fitted series is read from AlmacenDatosCuadraticaRAM, not passed in. onDraw scales the canvas so
 * one unit spans the view's shorter side horizontally and its longer side vertically. It then
 * draws the grid, labels, the data polyline with dot markers, the red fitted curve, and the
 * crosshair with its position converted back to data units. Touch moves update move_x and move_y,
 * and the view redraws itself on every frame to show them.
 */
package com.rallarix.physics.regresiones.cuadratica.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;

import java.util.Vector;

/**
 * Grafica una serie de datos (x-y) en la pantalla del celular.
 * 
 */
public class MiGraficadorAjustable extends ImageView {

	/**
	 * Fixed capacity of 100 points; a series with more entries makes the scaling loops throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public double x_escalado[]= new double[100];
	private double y_escalado[]= new double[100];

	public double x_ajustado_escalado[]= new double[100];
	private double y_ajustado_escalado[]= new double[100];

	private int contador,contador_ajustado;

	private String ordenada="y";

	/**
	 * x maps onto the full width (0 to 1). y maps onto a 0.8 band that is shifted down by borde_y,
	 * so data sits between 0.1 and 0.9 of the height.
	 */
	private float valor_maximo_x = (1.0f);
	private float valor_maximo_y = (0.8f);
	private float borde_y = (0.1f);

	private double minx;
	private double maxx;
	private double miny;
	private double maxy;
	/**
	 * Crosshair position as a fraction of the view's width and height, written by the touch
	 * listener and read in desplegarCruzLectora.
	 */
	public float move_x;
	public float move_y;

	private Vector x_ajustada;
	private Vector y_ajustada;
	private Vector x;
	private Vector y;

	private int ancho;
	private int alto; 
	/**
	 * Ratio of the shorter side to the longer side, set on each draw; it is used to keep the point
	 * markers round.
	 */
	private float factor;
	private float escala_x;
	private float escala_y;

	private String fecha=" ";

	private Context context;

	/**
	 * Constructor que recibe un contexto.
	 */
	public MiGraficadorAjustable(Context context) {
		super(context);
		this.context = context;
		this.setBackgroundColor(Color.WHITE);
		// Only drag events move the crosshair; returning true keeps the gesture stream coming so
		// that later MOVE events arrive.
		this.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float x = event.getX();
				float y = event.getY();
				switch (action) {	
				case MotionEvent.ACTION_MOVE:
					move_x =conversionPorcentajePantallaX(x);
					move_y = conversionPorcentajePantallaY(y);
					break;
				default:
					break;
				}
				return true;
			}
		});
	}

	/**
	 * Método que recibe las series x-y y las escala.
	 */
	public void Datos(Vector x, Vector y){   
		// The y vector is expected to have at least as many elements as x, since contador drives
		// both loops.
		contador = x.size();
		contador_ajustado = AlmacenDatosCuadraticaRAM.x_ajustada.size();
		SerieX(x);
		SerieY(y);
	}

	/**
	 * Método que escala la informacion de la serie en x.
	 */
	void SerieX(Vector x){
		this.x = x;
		this.x_ajustada=AlmacenDatosCuadraticaRAM.x_ajustada;
		// Starts min and max from the first element, so an empty vector throws here.
		maxx = minx = (Double) x.elementAt(0);
		for(int i = 0;i<contador;i++){
			if ((Double) x.elementAt(i)>maxx )
				maxx = (Double) x.elementAt(i);
			if ((Double) x.elementAt(i)<minx )
				minx = (Double) x.elementAt(i);
		}
		for ( int j=0;j<contador;j++){
			// When every x is equal, the scaled entries keep their previous values, which avoids
			// dividing by zero.
			if(maxx != minx){
				// Example: x ranging from 2 to 6 maps the value 3 to (3-2)/4*1.0 = 0.25.
				double pos_x = ((Double)x.elementAt(j)-minx)/(maxx-minx)*valor_maximo_x ;
				this.x_escalado[j]=pos_x;
			}
		}
		// Fitted points use the raw data's range, so both series share one axis; fitted values
		// outside that range fall outside 0 to 1.
		for ( int j=0;j<contador_ajustado;j++){
			double pos_x = ((Double)x_ajustada.elementAt(j)-minx)/(maxx-minx)*valor_maximo_x ;
			this.x_ajustado_escalado[j]=pos_x;
		}
	}

	/**
	 * Método que escala la informacion de la serie en y.
	 */
	void SerieY(Vector y){
		this.y = y;
		this.y_ajustada=AlmacenDatosCuadraticaRAM.y_ajustada;
		maxy = miny = (Double) y.elementAt(0);
		for(int i = 0;i<contador;i++){
			if ((Double) y.elementAt(i)>maxy )
				maxy = (Double) y.elementAt(i);
			if ((Double) y.elementAt(i)<miny )
				miny = (Double) y.elementAt(i);
		}
		for ( int j=0;j<contador;j++){
			if(maxy != miny){
				// Example: y ranging from 10 to 20 maps 15 to 0.5*0.8 = 0.4, which is drawn at
				// 0.1+0.8-0.4 = 0.5 of the height.
				double pos_y = ((Double)y.elementAt(j)-miny)/(maxy-miny)*valor_maximo_y  ;
				this.y_escalado[j]=pos_y;
			}
		}
		for ( int j=0;j<contador_ajustado;j++){
			double pos_y = ((Double)y_ajustada.elementAt(j)-miny)/(maxy-miny)*valor_maximo_y  ;
			this.y_ajustado_escalado[j]=pos_y;
		}
	}

	/**
	 * Zeroes the raw and scaled entries in place, using x's size for y as well; the counts and the
	 * fitted series are left unchanged.
	 */
	public void borrarDatos(){
		for(int i = 0;i<x.size();i=i+1){
			x.setElementAt(0.0, i);
			x_escalado[i]=0.0; 
			y.setElementAt(0.0, i);
			y_escalado[i]=0.0; 
		}
	}

	private void alistarEscalas(){
		// The longer side always becomes the vertical scale, whatever the orientation.
		alto = Math.max(getWidth(), getHeight());
		ancho = Math.min(getWidth(), getHeight());
		factor = ancho*1.0f/alto;
		this.escala_x = ancho;
		this.escala_y = alto;
	}

	public void setFecha(String date){
		fecha = date;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		this.setBackgroundColor(Color.BLACK);
		Paint pincel = new Paint(); 
		canvas.save();		
		pincel.setAntiAlias(true);
		pincel.setLinearText(true);
		pincel.setFilterBitmap(true);
		pincel.setDither(true);		 
		alistarEscalas();
		// From here on, one unit in x equals ancho pixels and one unit in y equals alto pixels.
		canvas.scale(escala_x,escala_y);
		dibujarCuadricula(canvas, pincel);
		desplegarEtiquetas(canvas, pincel);
		dibujarCurva(canvas, pincel);
		desplegarCruzLectora(canvas, pincel);
		canvas.restore();
		// Asks for another draw at once, so the view repaints continuously; this is how crosshair
		// moves become visible.
		invalidate(); 
	}

	private void dibujarCuadricula( Canvas canvas , Paint pincel){		 
		pincel.setColor(Color.LTGRAY);
		// Float steps of 0.1f give ten lines, at 0 and at each step below 1.
		for(float i = 0 ;i<1;i = i+0.1f)
			canvas.drawLine(i, 0.0f, i, 1, pincel);
		for(float i = 0 ;i<1;i = i+0.1f)
			canvas.drawLine(0.0f, i, 1.0f, i, pincel);
		pincel.setColor(Color.WHITE);
	}

	private void dibujarCurva(Canvas canvas, Paint pincel){
		pincel.setStrokeWidth(0.0035f);
		for ( int j=0;j<contador-1;j++){
			pincel.setColor(Color.rgb(220, 220, 220));
			float altura_x_ini = (float)(x_escalado[j]);
			float altura_x_fin = (float)(x_escalado[j+1]);
			float altura_y_ini = (float)(y_escalado[j]);
			float altura_y_fin = (float)(y_escalado[j+1]);
			// y is flipped as borde_y+valor_maximo_y-y, so larger values appear higher on screen.
			canvas.drawLine(altura_x_ini,borde_y+valor_maximo_y - altura_y_ini,altura_x_fin,borde_y+valor_maximo_y - altura_y_fin,pincel);
		}

		pincel.setStrokeWidth(0.005f);
		for ( int j=0;j<contador;j++){
			float altura_x = (float)(x_escalado[j]);
			float altura_y = (float)(y_escalado[j]);

			// Dividing by factor offsets the narrower x scale: 0.005/factor*ancho equals
			// 0.005*alto pixels, the same as dy, so each dot is a circle.
			float dx = 0.005f/factor;
			float dy = 0.005f;

			pincel.setColor(Color.YELLOW);
			canvas.drawOval(new RectF(altura_x - dx,borde_y+valor_maximo_y - altura_y - dy,
					altura_x + dx,borde_y+valor_maximo_y - altura_y + dy), pincel);
		}

		for ( int j=0;j<contador_ajustado-1;j++){
			float altura_x_ini = (float)(x_ajustado_escalado[j]);
			float altura_x_fin = (float)(x_ajustado_escalado[j+1]);
			float altura_y_ini = (float)(y_ajustado_escalado[j]);
			float altura_y_fin = (float)(y_ajustado_escalado[j+1]);
			pincel.setColor(Color.RED);
			canvas.drawLine(altura_x_ini,borde_y+valor_maximo_y - altura_y_ini,altura_x_fin,borde_y+valor_maximo_y - altura_y_fin,pincel);
		}
	}

	private void desplegarCruzLectora(Canvas canvas,Paint pincel){
		// Zero is treated as "not touched yet", which centers the crosshair.
		if(move_x == 0)move_x = 0.5f;
		if(move_y == 0)move_y = 0.5f;
		pincel.setColor(Color.YELLOW);
		pincel.setStrokeWidth(0.002f);
		canvas.drawLine(move_x,0,move_x,alto,pincel);
		canvas.drawLine(0,move_y,ancho,move_y,pincel);
		// Inverse of the x scaling. Example: move_x 0.25 with x from 2 to 6 gives 0.25*4/1.0+2 =
		// 3.
		double posx = move_x*(this.maxx-this.minx)/valor_maximo_x+ this.minx;
		// Inverse of the y scaling and flip. Example: move_y 0.5 with y from 10 to 20 gives
		// (0.8-0.4)*10/0.8+10 = 15.
		double posy = (valor_maximo_y-(move_y-borde_y))*(this.maxy-this.miny)/valor_maximo_y+this.miny;
		// Rounds to four decimals by scaling up, rounding and dividing back.
		posx = Math.round(posx*10000);
		posx=posx/10000;
		posy = Math.round(posy*10000);
		posy=posy/10000;
		reescalarTexto(canvas,"x = "+posx,0.20f, 0.95f, pincel);
		reescalarTexto(canvas,ordenada+" = "+posy,0.65f, 0.95f, pincel);
	}

	private void desplegarEtiquetas( Canvas canvas , Paint pincel){
		// Text size is in unit coordinates, about 2.5% of the scaled axis.
		pincel.setTextSize(0.025f);
		reescalarTexto(canvas, ordenada,0.05f, 0.05f, pincel);
		reescalarTexto(canvas, fecha ,0.7f, 0.05f, pincel);
		reescalarTexto(canvas, "x",0.9f, 0.95f, pincel);
		reescalarTexto(canvas, ordenada+" vs x",0.45f, 0.05f, pincel);
		pincel.setColor(Color.WHITE);
	}

	private int conversionPixelesX(float valor_porcentaje){
		return (int)(ancho*valor_porcentaje);
	}

	private int conversionPixelesY(float valor_porcentaje){
		return (int)(alto*valor_porcentaje);
	}

	/**
	 * Turns a touch position in pixels into a fraction of the width used by the last draw.
	 */
	private float conversionPorcentajePantallaX(float valor_pixeles){
		return (valor_pixeles/ancho*1.0f);
	}

	private float conversionPorcentajePantallaY(float valor_pixeles){
		return (valor_pixeles/alto*1.0f);
	}

	/**
	 * Shrinks the canvas by 1000 and enlarges the text size and position by 1000, so the glyphs
	 * are laid out at a normal size but land at the same unit coordinates. The paint's text size
	 * is restored afterwards so callers see it unchanged.
	 */
	public void reescalarTexto(Canvas canvas, String texto, float x, float y, Paint pincel){
		float tam = pincel.getTextSize();
		canvas.save();
		canvas.scale(0.001f,0.001f);
		pincel.setTextSize(tam * 1000) ;
		canvas.drawText(texto,(x *1000),(y * 1000),pincel);
		canvas.restore();		
		pincel.setTextSize(tam);
	}
}
