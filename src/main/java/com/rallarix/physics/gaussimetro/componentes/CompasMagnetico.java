package com.rallarix.physics.gaussimetro.componentes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

import com.rallarix.physics.gaussimetro.datos.AlmacenDatosRAM;

public class CompasMagnetico extends View {
	// Valores para dibujar al magnetómetro
	public double azimut,pitch,roll;
	// The azimuth shown in the text: azimut less the screen rotation.
	private double azimut_pantalla;
	//lista de medidas:
	protected float medida = 0.0f;
	protected float medida_x = 0.0f;
	protected float medida_y = 0.0f;
	protected float medida_z = 0.0f;
	//manejadores de imagenes
	private RectF rect_maximo;
	private Bitmap mFondo;
	private Paint mFondoPaint;

	/**
	 * A simple view, demonstrating Canvas drawing.
	 *
	 * @param context
	 *            The context in which this View is running.
	 */
	public CompasMagnetico(final Context context) {
		super(context);
		setBackgroundColor(Color.WHITE);
		// setLayerType only exists from API 11, so older devices skip it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		iniciarHerramientasDibujo();
	}
	/**
	 * Metodos para colocar los valores 
	 * 
	 * */
	public void setMedida(float m,float x, float y, float z){
		medida = m;
		medida_x = x;
		medida_y = y;
		medida_z = z;
	}
	/**
	 * Initializes the tools used for drawing.
	 */
	private void iniciarHerramientasDibujo() {
		mFondoPaint = new Paint();
		mFondoPaint.setFilterBitmap(true);
	}
	/**
	 * Draws the compass and the measurements to the view.
	 *
	 * @param canvas
	 *            The canvas to draw on.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		// setup objetos
		final Paint pincel = new Paint();
		pincel.setAntiAlias(true);
		// get current state to later restore before this method finished
		canvas.save();

		//Dibujar fondo
		dibujarFondo(canvas);

		// Everything below draws in a unit square sized by the shorter side. For a 1080x1920 view,
		// scale is 1080 and (0.5, 0.5) lands at pixel (540, 540) before the translate.
		final float scale = Math.min(getWidth(), getHeight());
		canvas.scale(scale, scale);

		// The offsets are in unit coordinates, so the pixel gap is divided by scale. In the
		// 1080x1920 case scale_y = (1920-1080)/2/1080 ≈ 0.389, which centres the square
		// vertically.
		final float scale_x = scale == getHeight() ? (getWidth() - scale) / 2f / scale
				: 0f;
		final float scale_y = scale == getWidth() ? (getHeight() - scale) / 2f / scale
				: 0f;

		canvas.translate(scale_x, scale_y);

		//colocar textos
		pincel.setTextSize(0.1f);
		
		//Desplegar Medida
		desplegarMedida(canvas,pincel);
		
		//Brujula
		dibujarBrujula(canvas);
		
		//texto de brujula
		dibujarTextoBrujula(canvas);
		
		pincel.setColor(Color.argb(255, 0, 0, 0));
		canvas.drawCircle(0.5f, 0.5f, 0.01f, pincel);
		// restore the old state, to ensure this method does not modify the
		// outerscope.
		canvas.restore();
		
		// Requesting a redraw from inside onDraw keeps the view redrawing continuously. That is
		// how new values from setMedida and azimut, pitch and roll reach the screen.
		postInvalidate();
	}
	private void dibujarFondo(final Canvas mCanvas){
	    // Without a background bitmap, only the white background color set in the constructor
	    // shows.
	    if (mFondo != null) {
    		mCanvas.drawBitmap(mFondo, 0, 0, mFondoPaint);
    		
    	}
	}
	
	private void desplegarMedida(Canvas mCanvas, Paint pincel){
		// Parte superior de Txto
		final Paint.FontMetrics fm = pincel.getFontMetrics();
		pincel.setTextAlign(Paint.Align.CENTER);
		pincel.setColor(Color.RED);
		// String.format uses the default locale, so the decimal separator may be a comma.
		final String tSize = String.format("%.2f", medida);
		StringBuffer sb = new StringBuffer();
		sb.append('\u03bc');
		// Font ascent is negative, so subtracting half of it moves the baseline further down from
		// 0.95.
		reescalarTexto(mCanvas, tSize+" " +sb+"T", 0.5f, 0.95f-fm.ascent/2, pincel);
	}
	public void dibujarBrujula(Canvas canvas) {
		// aqui empezamos asumiendo que estamos parados con la pantalla hacia
		// uno mismo
		// en este modo no es necesario cambiar los valores de X, Y para la
		// rotacion
		// ya lo calcula de forma automatica
		// Asumismos que el telefono no esta acostado.
		
		float rotarPantalla = 0;
		// A 90 degree offset applies whenever AlmacenDatosRAM.esCelular is false.
		if(AlmacenDatosRAM.esCelular==false) rotarPantalla= 90;
		
		// Aqui deberiamos implementar la forma de colocar de forma correcta
		// la posicion de la pantalla y realizar los cambios para x e y
		final Paint pincel = new Paint();
		pincel.setAntiAlias(true);
		pincel.setLinearText(true);
		final float border_w = 0.005f;
		pincel.setTextSize(0.04f);
		final Paint.FontMetrics fm = pincel.getFontMetrics();
		pincel.setTextAlign(Paint.Align.CENTER);
		// The dial turns opposite to azimut, so the marker drawn at the top stays toward north
		// while the device turns.
		final double teta = -azimut+(double)(rotarPantalla);
		// dibujarTextoBrujula runs after this in onDraw and prints the adjusted value, so that order
		// matters; azimut itself keeps the sensor's angle until the next update.
		azimut_pantalla = azimut - rotarPantalla;
		canvas.rotate((float) teta, 0.5f, 0.5f);
		
		//dibujar primer circulo!
		pincel.setColor(Color.argb(150, 255, 150, 0));
		canvas.drawCircle(0.5f, 0.5f, 0.1f, pincel);
		

		//comienzo con doblar y todo eso
		pincel.setColor(Color.argb(255, 255, 0, 0));
		Path p1 = new Path();
		p1.moveTo(0.5f, 0.4f);
		float r = 0.02f;
		p1.lineTo(0.5f-r, 0.5f);
		p1.lineTo(0.5f+r, 0.5f);
		p1.lineTo(0.5f, 0.4f);
		canvas.drawPath(p1, pincel);
		
		//comienzo con doblar y todo eso Black
		pincel.setColor(Color.argb(255, 50, 50, 50));
		Path p2 = new Path();
		p2.moveTo(0.5f, 0.6f);
		r = 0.02f;
		p2.lineTo(0.5f-r, 0.5f);
		p2.lineTo(0.5f+r, 0.5f);
		p2.lineTo(0.5f, 0.6f);
		canvas.drawPath(p2, pincel);		

		
		pincel.setColor(Color.rgb(0,0,0));
		reescalarTexto(canvas, "N", 0.5f, 0.2f-(0.015f-fm.ascent/2), pincel);
		pincel.setColor(Color.rgb(0,0,0));
		reescalarTexto(canvas, "S", 0.5f, (0.015f-fm.ascent/2)+0.82f, pincel);
		
		pincel.setStrokeWidth(border_w);

		final RectF rect = new RectF(0.4f, 0.4f, 0.6f, 0.6f);
		pincel.setStyle(Paint.Style.STROKE);
		pincel.setColor(Color.argb(255, 255, 0, 0));
		CompasMagnetico.drawOval(canvas, rect, pincel);
		
		final RectF rect2 = new RectF(0.2f, 0.2f, 0.8f, 0.8f);
		CompasMagnetico.drawOval(canvas, rect2, pincel);
		
		pincel.setStrokeWidth(border_w);
		pincel.setColor(Color.rgb(0,0,0));
		canvas.drawLine(0.5f, 0.2f, 0.5f, 0.8f, pincel);
		canvas.drawLine(0.2f, 0.5f, 0.8f, 0.5f, pincel);
		
		pincel.setColor(Color.rgb(255,0,0));
		pincel.setStyle(Paint.Style.FILL);
		canvas.drawCircle(0.5f, 0.2f, 0.02f, pincel);
		
		pincel.setColor(Color.rgb(0,0,0));
		pincel.setStyle(Paint.Style.FILL);
		canvas.drawCircle(0.5f, 0.8f, 0.02f, pincel);
		
		// Undoes the rotation by hand, because this method has no save/restore of its own. Text
		// drawn afterwards stays upright.
		canvas.rotate((float) -teta, 0.5f, 0.5f);
	}
	
	public void dibujarTextoBrujula(Canvas canvas) {
		
		//Ahora ponemos todos los textos
		// Parte superior de Txto
		final Paint pincel = new Paint();
		pincel.setAntiAlias(true);
		pincel.setLinearText(true);
		pincel.setTextSize(0.04f);
		final char grados = '\u00b0';
		
		pincel.setColor(Color.BLACK);
		final String titulo0 = "Azimuth = ";
		final String azimut_s = String.format("%.1f", azimut_pantalla);
		reescalarTexto(canvas, titulo0+azimut_s+grados, 0.05f, 0.01f, pincel);
		final String psi0 = "Roll = ";
		final String roll_s = String.format("%.1f", roll);
		reescalarTexto(canvas, psi0+roll_s+grados, 0.050f, 0.06f, pincel);
		final String phi0 = "Pitch = ";
		final String pitch_s = String.format("%.1f", pitch);
		reescalarTexto(canvas, phi0+pitch_s+grados, 0.050f, 0.11f, pincel);

		// Caracteres
		// caracteres que requieren cambio
		final StringBuffer sb = new StringBuffer();
		final char miu = sb.append('\u03bc').charAt(0);

		final String b_x_s = String.format("%.1f", medida_x);
		reescalarTexto(canvas, "Bx = " + b_x_s + "  "+miu+"T", 0.7f, 0.01f, pincel);
		final String b_y_s = String.format("%.1f", medida_y);
		reescalarTexto(canvas, "By = " + b_y_s + "  "+miu+"T", 0.7f, 0.06f, pincel);
		final String b_z_s = String.format("%.1f", medida_z);
		reescalarTexto(canvas, "Bz = " + b_z_s + "  "+miu+"T", 0.7f, 0.11f, pincel);
	}
	
	
	public void reescalarTexto(
			final Canvas canvas,
			final String text,
			final float x,
	        final float y,
			final Paint paint) {

		// Get the text size.
		final float textSize = paint.getTextSize();

		canvas.save();

		// Scale down the canvas.
		final float scale = 0.001f;
		// Text sizes here are unit-square values like 0.04. Shrinking the canvas by 0.001 and
		// growing the paint by 1000 lays glyphs out at size 40 instead of 0.04, with the same
		// on-screen result.
		canvas.scale(scale, scale);

		// Now scale up the paint.
		final float upScale = 1/scale;
		paint.setTextSize(textSize*upScale);

		// And draw the text.
		canvas.drawText(text, x*upScale, y*upScale, paint);

		// Reset canvas.
		canvas.restore();

		// Reset paint.
		paint.setTextSize(textSize);
	}
	
	
	/**
     * Draws an oval rectangle instead of a normal Rectangle.
     * This works by scaling the rectangle before drawing and than back.
     */
    public static void drawOval(
                    final Canvas canvas,
                    final RectF rectangle,
                    final Paint paint,
                    final float scaling) {
            final float strokeWidth = paint.getStrokeWidth();
            // The same trick as reescalarTexto, with a factor of 100. A border of 0.005 becomes a
            // 0.5 stroke on a 100x larger rectangle.
            final float upScaling = 100f;
            paint.setStrokeWidth( strokeWidth * upScaling );

            canvas.save();

            final RectF newRect = new RectF();
            newRect.left = rectangle.left * upScaling;
            newRect.top = rectangle.top * upScaling;
            newRect.right = rectangle.right * upScaling;
            newRect.bottom = rectangle.bottom * upScaling;

            canvas.scale(scaling / upScaling, scaling / upScaling);

            canvas.drawOval(newRect, paint);

            canvas.restore();

            // The caller's stroke width is restored, so a later drawOval or drawLine with the same
            // paint still uses unit-square widths.
            paint.setStrokeWidth(strokeWidth);
    }

    public static void drawOval(
                    final Canvas canvas,
                    final RectF rectangle,
                    final Paint paint) {
            drawOval(canvas, rectangle, paint, 1f);
    }
}
