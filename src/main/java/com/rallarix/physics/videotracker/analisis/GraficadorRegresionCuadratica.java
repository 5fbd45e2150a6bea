/*
 * Draws measured data points and a fitted quadratic curve as an Android view. Datos takes the raw
 * series and the fitted series held in AlmacenDatosRAM, finds the raw minimum and maximum, and
 * maps both series into fractions of the view: x into 0..1 and y into 0..0.8. onDraw scales the
 * canvas to the view size so every drawing step works in those fractions, then draws the grid,
 * labels, data, fitted curve, crosshair and, when enabled, the coefficients. Touch moves set the
 * crosshair position, which is converted back to data units for its readout. onDraw calls
 * invalidate, so drawing repeats continuously.
 */
package com.rallarix.physics.videotracker.analisis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rallarix.physics.videotracker.datos.AlmacenDatosRAM;

/**
 *
 *	Platillas para desplegar la grafica ajustada mediante
 *	una regresión cuadrática.
 *
 */


public class GraficadorRegresionCuadratica  extends ImageView {



	private double[] x = new double[100];
	private double[] y = new double[100];

	private double[] x_ajustada = new double[100];
	private double[] y_ajustada = new double[100];



	/**
	 * Holds 100 entries, so contador and contador_ajustado must not exceed 100, or the scaling
	 * loops throw ArrayIndexOutOfBoundsException.
	 */
	public double[] x_escalado = new double[100];
	private double[] y_escalado = new double[100];


	public double[] x_ajustado_escalado = new double[100];
	private double[] y_ajustado_escalado = new double[100];



	private int contador ;		//numero de datos
	private int contador_ajustado ;		//numero de datos


	private double maxx, maxy;	//valores máximos
	private double minx, miny;	//valores mínimos

	private float escala_x;		//escalas del ancho: x
	private float escala_y;		//escalas del alto: y

	private String ordenada="y";		//datos plano cartesiano
	private String abcisa="x";

	private int ancho;
	private int alto;
	public float move_x;
	public float move_y;
	/**
	 * A scaled y is drawn at borde_y + valor_maximo_y - y, so the data span 0.1 to 0.9 of the
	 * height and are flipped, because canvas y grows downward: scaled 0 lands at 0.9 and 0.8 at
	 * 0.1.
	 */
	private float valor_maximo_x = 1.0f;
	private float valor_maximo_y = 0.8f;
	private float borde_y = 0.1f;
	/**
	 * Width-to-height ratio, used to keep dots round under the non-uniform canvas scale.
	 */
	private float factor;
	private boolean resultados = false;
	private Context context;
	private String fecha=" ";

	public GraficadorRegresionCuadratica(Context context) {
		super(context);
		this.context = context;
		setBackgroundColor(Color.WHITE);
		//Establecemos los listeners
		this.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				float x = event.getX();
				float y = event.getY();
				switch(action){

				case MotionEvent.ACTION_MOVE:
					move_x = conversionPorcentajePantallaX(x);
					move_y = conversionPorcentajePantallaY(y);
					break;
				}
				return true;
			}
		});

	}


	public void setNombresEjes(String abcisa,String ordenada){
		this.abcisa = abcisa;
		this.ordenada = ordenada;
	}

	public void Datos(double[] x, double[] y) {
		this.contador = x.length;
		// The fitted series count comes from the shared store, not from the arguments.
		this.contador_ajustado = AlmacenDatosRAM.n_ajustada;
		SerieX(x);
		SerieY(y);
	}

	void SerieX(double[] x) {
		// Reading x[0] requires a non-empty array.
		maxx = minx = x[0];
		x_ajustada = AlmacenDatosRAM.x_ajustada;
		for (int i = 0; i < this.contador; i++) {
			if (x[i] > maxx) {
				maxx = x[i];
			}
			if (x[i] < minx) {
				minx = x[i];
			}
		}

		for (int j = 0; j < contador ; j++) {
			// When all x are equal, no scaled value is written, and entries from earlier data stay
			// in place.
			if (maxx != minx) {
				// Example: with x from 2 to 6, x = 3 gives (3 - 2) / 4 * 1.0 = 0.25.
				x_escalado[j] = (((x[j] - minx) / (maxx - minx)))* valor_maximo_x;
			}
		}

		for (int j = 0; j < contador_ajustado ; j++) {
			// Fitted points use the raw data's range, so the curve lines up with the dots. Fitted
			// values outside that range fall outside 0..1.
			if (maxx != minx)
				x_ajustado_escalado[j] = (((x_ajustada[j] - minx) / (maxx - minx)))* valor_maximo_x;
		}

	}

	void SerieY(double[] y) {
		y_ajustada = AlmacenDatosRAM.y_ajustada;
		maxy = miny = y[0];
		for (int i = 0; i < this.contador; i++) {
			if (y[i] > maxy) {
				maxy = y[i];
			}
			if (y[i] < miny) {
				miny = y[i];
			}
		}

		for (int j = 0; j < contador  ; j++) {
			if (maxy != miny) {
				// Example: with y from 1 to 5, y = 3 gives 0.5 * 0.8 = 0.4, drawn at 0.1 + 0.8 -
				// 0.4 = 0.5.
				y_escalado[j] = (((y[j] - miny) / (maxy - miny)))*valor_maximo_y;
			}

		}

		for (int j = 0; j < contador_ajustado ; j++) {
			if (maxy != miny)
				y_ajustado_escalado[j] = (((y_ajustada[j] - miny) / (maxy - miny)))* valor_maximo_y;
		}

	}




	public void borrarDatos(){
		// Neither the points nor the fitted curve are drawn until the next Datos.
		contador = 0;
		contador_ajustado = 0;
		for (int i = 0; i < x.length ; i++) {
			x[i] = 0;
			x_escalado[i] = 0;
			y[i] = 0;
			y_escalado[i] = 0;
		}

	}

	private void alistarEscalas() {
		// Takes the larger side as ancho and the smaller as alto, whatever the orientation.
		ancho = Math.max(getWidth(), getHeight());
		alto = Math.min(getWidth(), getHeight());
		factor = 1.0f*ancho/alto;

		escala_x = ancho;
		escala_y = alto;
	}

	public void setFecha(String fecha){
		this.fecha = fecha;
	}

	public void setResultados(boolean resultados){
		this.resultados = resultados;
	}


	@Override
	protected void onDraw(Canvas canvas) {

		setBackgroundColor(Color.WHITE);

		Paint pincel = new Paint();
		pincel.setAntiAlias(true);
		pincel.setLinearText(true);
		pincel.setFilterBitmap(true);
		pincel.setDither(true);

		canvas.save();

		alistarEscalas();
		// After this call, one unit spans the full width in x and the full height in y.
		canvas.scale(escala_x, escala_y);

		dibujarCuadricula(canvas, pincel);
		desplegarEtiquetas(canvas, pincel);
		dibujarCurva(canvas, pincel);
		desplegarCruzLectora(canvas, pincel);

		if(resultados == true){
			desplegarResultados(canvas,pincel);
		}
		canvas.restore();
		// Schedules another draw, so crosshair moves appear without other triggers.
		invalidate();

	}


	private void dibujarCuadricula(Canvas canvas, Paint pincel) {

		pincel.setColor(Color.LTGRAY);

		for (float i = 0; i < 1; i += 0.1f) {
			canvas.drawLine(i, 0, i, 1, pincel);
		}
		for (float i = 0; i < 1; i += 0.1f) {
			canvas.drawLine(0, i, 1, i,  pincel);
		}

		pincel.setColor(Color.BLACK);
	}



	private void dibujarCurva(Canvas canvas, Paint pincel) {

		pincel.setStrokeWidth(0.0035f);

		// Connects consecutive raw points in input order with light gray segments.
		for (int j = 0; j < (contador - 1); j++) {
			pincel.setColor(Color.rgb(220,220,220));
			float x_inicial = (float) x_escalado[j];
			float x_final = (float) x_escalado[j + 1];
			float y_inicial = (float) y_escalado[j];
			float y_final = (float) y_escalado[j + 1];
			canvas.drawLine(x_inicial ,borde_y+valor_maximo_y-y_inicial ,  x_final , borde_y+valor_maximo_y-y_final ,
					pincel);
		}

		pincel.setStrokeWidth(0.005f);
		for (int j = 0; j < (contador ); j++) {
			float x_inicial = (float) x_escalado[j];
			float y_inicial = (float) y_escalado[j];
			// One x unit is ancho pixels and one y unit is alto pixels, so 0.005 / factor * ancho
			// equals 0.005 * alto pixels, matching radio_y.
			float radio_x = 0.005f/factor;
			float radio_y = 0.005f;
			pincel.setColor(Color.BLACK);
			canvas.drawOval(new RectF(x_inicial - radio_x, borde_y+valor_maximo_y-y_inicial - radio_y, x_inicial + radio_x,
					borde_y+valor_maximo_y-y_inicial + radio_y), pincel);
		}


		for (int j = 0; j < (contador_ajustado-1); j++) {
			float x_inicial = (float) x_ajustado_escalado[j];
			float x_final = (float) x_ajustado_escalado[j + 1];
			float y_inicial = (float) y_ajustado_escalado[j];
			float y_final = (float) y_ajustado_escalado[j + 1];
			pincel.setColor(Color.RED);
			canvas.drawLine(x_inicial ,borde_y+valor_maximo_y-y_inicial ,  x_final , borde_y+valor_maximo_y-y_final ,
					pincel);

		}

	}


	private void desplegarCruzLectora(Canvas canvas, Paint pincel){

		// A zero coordinate is treated as no touch yet, and the crosshair starts at the centre.
		if(move_x==0.0f){ 
			move_x = 0.5f; 
		}

		if(move_y==0.0f){ 
			move_y = 0.5f;
		}

		pincel.setColor(Color.BLUE);

		canvas.drawLine(move_x, 0 ,move_x,alto, pincel);
		canvas.drawLine(0, move_y, ancho, move_y,  pincel);

		// Inverts the scaling. With x range 2..6, move_x = 0.25 gives 0.25 * 4 / 1.0 + 2 = 3. With
		// y range 1..5, move_y = 0.5 gives (0.8 - 0.4) * 4 / 0.8 + 1 = 3.
		double valor_x =move_x*(maxx - minx)/valor_maximo_x +minx;
		double valor_y =(valor_maximo_y-(move_y - borde_y))*(maxy - miny)/valor_maximo_y +miny;

		// Rounds to four decimal places.
		valor_x = Math.round(valor_x*10000)/10000.0;
		valor_y = Math.round(valor_y*10000)/10000.0;
		reescalarTexto(canvas,abcisa + " = " + valor_x  , 0.2f, 0.95f, pincel);
		reescalarTexto(canvas,ordenada + " = " + valor_y  , 0.65f, 0.95f, pincel);

	}

	private void desplegarEtiquetas(Canvas canvas, Paint pincel) {

		pincel.setTextSize(0.025f);
		reescalarTexto(canvas,ordenada , 0.05f, 0.05f, pincel);
		reescalarTexto(canvas,abcisa , 0.9f, 0.95f, pincel);
		reescalarTexto(canvas,ordenada + " vs " + abcisa + ": QUADRATIC REGRESSION", 0.45f, 0.05f, pincel);

		pincel.setColor(Color.BLACK);

	}


	private int conversionPixelesX(float porcentaje){
		return (int)(ancho*porcentaje);
	}
	private int conversionPixelesY(float porcentaje){
		return (int)(alto*porcentaje);
	}
	private float conversionPorcentajePantallaX(float pixeles){
		// Uses ancho and alto set by the most recent alistarEscalas, that is, the last draw.
		return 1.0f*pixeles/ancho;
	}
	private float conversionPorcentajePantallaY(float pixeles){
		return 1.0f*pixeles/alto;
	}


	/**
	 * Shrinks the canvas by 1000 and enlarges the text size and position by 1000, so a size of
	 * 0.025 is laid out as 25 but lands at the same fractional spot. The original size is restored
	 * afterward.
	 */
	public void reescalarTexto(Canvas canvas, String text, float x, float y, Paint paint) {
		float textSizeOriginal = paint.getTextSize();
		float escala = 0.001f;

		canvas.save();
		canvas.scale(escala, escala);

		paint.setTextSize(textSizeOriginal*1000.0f);
		canvas.drawText(text, x * 1000.0f, y * 1000.0f, paint);

		canvas.restore();
		paint.setTextSize(textSizeOriginal);
	}


	private void desplegarResultados(Canvas canvas, Paint pincel){
		String ecuacion = "Ecuacion: " + ordenada + " = c + b " + abcisa+ " + a " + abcisa +"^2";
		String b = "b = " +  AlmacenDatosRAM.b;
		String a = "a = " +  AlmacenDatosRAM.a;
		String c = "c = " +  AlmacenDatosRAM.c;

		String correlacion = "Correlación = " +  AlmacenDatosRAM.correlacion;
		String delta_b = "Incer. b = " +  AlmacenDatosRAM.delta_b;
		String delta_a = "Incer. a = " +  AlmacenDatosRAM.delta_a;
		String delta_c = "Incer. c = " +  AlmacenDatosRAM.delta_c;

		pincel.setColor(Color.RED);
		pincel.setTextSize(0.025f);
		// Eight red lines start at 0.1 and step by 0.05, and the black date line lands at 0.5.
		float inicio_y = 0.1f;
		float delta_y = 0.05f; //espacio Y

		reescalarTexto(canvas,ecuacion , 0.05f, inicio_y, pincel);
		reescalarTexto(canvas,a , 0.05f, inicio_y + delta_y, pincel);
		reescalarTexto(canvas,b , 0.05f, inicio_y+2*delta_y, pincel);
		reescalarTexto(canvas,c, 0.05f, inicio_y+3*delta_y, pincel);
		reescalarTexto(canvas,correlacion, 0.05f, inicio_y+4*delta_y, pincel);
		reescalarTexto(canvas,delta_a, 0.05f, inicio_y+5*delta_y, pincel);
		reescalarTexto(canvas,delta_b, 0.05f, inicio_y+6*delta_y, pincel);
		reescalarTexto(canvas,delta_c, 0.05f, inicio_y+7*delta_y, pincel);

		pincel.setColor(Color.BLACK);
		reescalarTexto(canvas,"Fecha: " + fecha , 0.05f, inicio_y+8*delta_y, pincel);
	}


	
}
