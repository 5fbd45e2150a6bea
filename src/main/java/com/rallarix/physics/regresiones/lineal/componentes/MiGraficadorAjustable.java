/*
 * Draws a scatter plot of up to 100 points, the fitted line taken from
 * AlmacenDatosLinealRAM.y_ajustada, and a crosshair that reads back data values. Datos normalizes
 * x into 0..valor_maximo_x and y into 0..valor_maximo_y. onDraw then scales the canvas so that a
 * unit square spans the view, and draws the grid, labels, curve and crosshair in that order using
 * unit coordinates. Touch drags store the crosshair position as fractions of the view. Because
 * onDraw calls invalidate at its end, the view redraws continuously and the crosshair follows the
 * finger with no further calls.
 */
package com.rallarix.physics.regresiones.lineal.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;

public class MiGraficadorAjustable extends ImageView {
    private Context context;
    /**
     * Fixed capacity of 100. Passing more points to Datos throws ArrayIndexOutOfBoundsException
     * while the scaled arrays are written.
     */
    private double [] x=new double [100];
    /**
     * After SerieY runs, this field refers to the store's own array rather than to this one.
     */
    private double [] y_ajustada=new double [100];
    private double [] y=new double [100];
    public double [] x_escalado =new double [100];    
    private double [] y_escalado =new double [100];
    private int contador;
    private double maxx;
    private double maxy;
    private double minx;
    private double miny;
    private String ordenada="y";
    private float escala_x;
    private float escala_y;
    /**
     * alto is the longer side of the view in pixels and ancho the shorter one; factor is their
     * ratio. All three are set by alistarEscalas on each draw.
     */
    private int alto;
    private int ancho;
    private float factor;
    private  float valor_maximo_x;
	private  float  valor_maximo_y;
	/**
	 * Top margin in unit height. With valor_maximo_y at 0.8, the data span 0.1 to 0.9, leaving 10%
	 * free at the bottom as well.
	 */
	private  float  borde_y;	
	/**
	 * Crosshair position as a fraction of ancho and alto. A value of 0 is treated as unset.
	 */
	public float move_x;
	public float move_y;
	private String fecha;		
//----------------------------------------------------------------------------------------------------------------------
	public MiGraficadorAjustable(Context context) {
		super(context);
		valor_maximo_x=1F;//Por defecto, el 100%.
		valor_maximo_y=0.8F;//Por defecto, el 80%.
		borde_y=0.1F;//Por defecto, el 10%.		
		this.context = context;
		fecha=" ";	
		this.setBackgroundColor(Color.WHITE);
		this.setOnTouchListener(new OnTouchListener() {            
        	public boolean onTouch(View v,MotionEvent event) { 
            int accion = event.getAction();
            float x= event.getX();
            float y= event.getY();       
            // Only ACTION_MOVE moves the crosshair, so a tap without dragging leaves it where it
            // was. Returning true for every action, including ACTION_DOWN, keeps the following
            // move events coming to this listener.
            switch(accion)  {   
	            case MotionEvent.ACTION_MOVE:                
	            move_x=conversionPorcentajePantallaX(x);
		    	move_y=conversionPorcentajePantallaY(y);
	            break; 	            
	            }                              
	            return true;            
	            }                
        	});                      
    }   
//----------------------------------------------------------------------------------------------------------------------	
	public void Datos(double[]x,double[]y){
	// contador comes from x alone, so y must be at least as long as x. An empty x throws at x[0]
	// in SerieX.
	contador=x.length;
    SerieX(x);
    SerieY(y);
	}
//----------------------------------------------------------------------------------------------------------------------		
	void SerieX(double[]x){
	    maxx=minx=x[0];		
		for(int i=0;i<contador;i++){
			if(x[i]>maxx) maxx=x[i];
		    if(x[i]<minx) minx=x[i];
		}	
		for (int i=0;i<contador;i++){			
			// When all x values are equal, the scaled values are left as they were instead of
			// dividing by zero.
			if (maxx!=minx){
			// For example, x = {2, 4, 6} gives min 2 and max 6, so the scaled values are 0, 0.5
			// and 1.0.
			double resultado=(x[i]-minx)/(maxx-minx);
			x_escalado[i]=valor_maximo_x*resultado;
			}
		}
	}
//----------------------------------------------------------------------------------------------------------------------				
	void SerieY(double[]y){
		// Takes the store's array itself, so the loop below rescales the store's fitted values in
		// place, and they stay scaled afterwards.
		y_ajustada=AlmacenDatosLinealRAM.y_ajustada;		
	   	maxy=miny=y[0];	
		for(int i=0;i<contador;i++){
			if(y[i]>maxy) maxy=y[i];
		    if(y[i]<miny) miny=y[i];
		}	
		for (int i=0;i<contador;i++){
			if (maxy!=miny){
			// For example, y = {10, 20, 30} with valor_maximo_y 0.8 gives 0, 0.4 and 0.8.
			double resultado=(y[i]-miny)/(maxy-miny);
			y_escalado[i]=valor_maximo_y*resultado;
			}
		}
		
		for (int i=0;i<contador;i++){
			// Uses the same min and max as the points, so the red line lines up with the dots.
			y_ajustada[i]=valor_maximo_y*((y_ajustada[i]-miny)/(maxy-miny));
		}
	}	
//----------------------------------------------------------------------------------------------------------------------
	public void borrarDatos (){		
		// Clears raw and scaled points over the full capacity. contador and the fitted values are
		// left unchanged.
		for(int i=0;i<x.length;i++){
		x[i]=0;
		x_escalado[i]=0;
		y[i]=0;
		y_escalado[i]=0;
	   }		
	}
//----------------------------------------------------------------------------------------------------------------------
	private void  alistarEscalas(){
		// Unit x spans the shorter side and unit y the longer one, so the plot fills the view in
		// portrait. On a 480 by 800 view, factor is 0.6.
		alto=Math.max(this.getWidth(), this.getHeight());
		ancho=Math.min(this.getWidth(), this.getHeight());
		factor=(1F*ancho)/(alto);
		escala_x=ancho;
		escala_y=alto;
	}
//----------------------------------------------------------------------------------------------------------------------
	public void setFecha (String fecha){	
		this.fecha=fecha;
	}
//----------------------------------------------------------------------------------------------------------------------
@Override
	    protected void onDraw(Canvas canvas) {
		// From the first draw on, black replaces the white background set in the constructor.
		this.setBackgroundColor(Color.BLACK);
		Paint pincel = new Paint();		
		canvas.save();	  	
 	    pincel.setAntiAlias(true);
 	    pincel.setLinearText(true);
 	    pincel.setFilterBitmap(true);
 	    pincel.setDither(true);		
		alistarEscalas();
		// From here on, coordinates are in the unit square, with (0,0) at top left and (1,1) at
		// bottom right. Stroke widths below are in these units too.
		canvas.scale(escala_x,escala_y);
		dibujarCuadricula(canvas,pincel);
		// Must run before desplegarCruzLectora, because it sets the 0.025 text size that the
		// crosshair text reuses through the same Paint.
		desplegarEtiquetas(canvas,pincel);
		dibujarCurva(canvas,pincel);	
		desplegarCruzLectora(canvas,pincel);
		canvas.restore();
		// Requesting another frame keeps the view redrawing, which is how drag updates to move_x
		// and move_y become visible.
		invalidate();
	}	
//----------------------------------------------------------------------------------------------------------------------
	private void dibujarCuadricula (Canvas canvas,Paint pincel){
		//Cuadriculas
		pincel.setColor(Color.LTGRAY);
		// Ten light-gray lines per axis at steps of 0.1. The color is then reset to white, so the
		// labels drawn next are white.
		for(float i=0;i<1;i=i+0.1F)
		canvas.drawLine(i,0,i,1,pincel);				
		for(float i=0;i<1;i=i+0.1F)
		canvas.drawLine(0,i,1,i,pincel);		
		pincel.setColor(Color.WHITE);
	}
//----------------------------------------------------------------------------------------------------------------------
	private void dibujarCurva(Canvas canvas,Paint pincel){		
		//Linea continua.
		pincel.setStrokeWidth(0.0035F);
		// The gray polyline joins points in the order given, not sorted by x. Screen y is borde_y
		// + valor_maximo_y minus the scaled value, which flips the axis: scaled 0 lands at 0.9 and
		// scaled 0.8 at 0.1.
		for(int i=0;i<contador-1;i++){
		pincel.setColor(Color.rgb(220, 220, 220));//gainsboro
		float xi=(float)x_escalado[i];
		float xf=(float)x_escalado[i+1];
		float yi=(float)y_escalado[i];
		float yf=(float)y_escalado[i+1];
		canvas.drawLine(xi,borde_y+valor_maximo_y-yi,xf,borde_y+valor_maximo_y-yf,pincel);
		}
		//Circulos		
		pincel.setStrokeWidth(0.005F);			
		for(int i=0;i<contador;i++){					
		float xi=(float)x_escalado[i];
		float yi=(float)y_escalado[i];
		float r=0.005F;			
		float ry=r;
		// Dividing by factor keeps the dot round on screen. On a 480 by 800 view, rx is 0.00833,
		// and 0.00833 times 480 and 0.005 times 800 both give 4 pixels.
		float rx=r/factor;	
		pincel.setColor(Color.YELLOW);
		canvas.drawOval(new RectF(xi-rx,borde_y+valor_maximo_y-yi-ry,xi+rx,borde_y+valor_maximo_y-yi+ry),pincel);
		}

		// The red fitted line reuses the points' x positions, so y_ajustada must be index-aligned
		// with x.
		for(int i=0;i<contador-1;i++){
		float xi=(float)x_escalado[i];
		float xf=(float)x_escalado[i+1];	
		float yi=(float)y_ajustada[i];		
		float yf=(float)y_ajustada[i+1];
		pincel.setColor(Color.RED);
		canvas.drawLine(xi,borde_y+valor_maximo_y-yi,xf,borde_y+valor_maximo_y-yf,pincel);		
		}		
 	}
//----------------------------------------------------------------------------------------------------------------------
	private void desplegarCruzLectora(Canvas canvas,Paint pincel){
		// Zero counts as unset and is moved to the centre, so a drag that ends exactly on the left
		// or top edge also lands at the centre.
		if(move_x==0)move_x=0.5F;
		if(move_y==0)move_y=0.5F;
		//Lineas de la cruz.
		pincel.setColor(Color.YELLOW);		
		pincel.setStrokeWidth(0.002F);
		// The line ends use alto and ancho in unit space, well beyond 1, so each line reaches the
		// view edge.
		canvas.drawLine(move_x,0,move_x,alto,pincel);
		canvas.drawLine(0,move_y,ancho,move_y,pincel);
		//Texto.
		double valor_x=((double)move_x)*(maxx-minx)/valor_maximo_x+minx;			
		double valor_y=((double)(valor_maximo_y-(move_y-borde_y)))*(maxy-miny)/valor_maximo_y+miny;		
		// Rounds to four decimals, so 1.234567 becomes 1.2346.
		valor_x=Math.round(10000*valor_x)/10000.0;
		valor_y=Math.round(10000*valor_y)/10000.0;		
		reescalarTexto(canvas,"x = "+valor_x,0.2F,0.95F,pincel);
    	reescalarTexto(canvas,ordenada+" = "+valor_y,0.65F,0.95F,pincel);	
 	}
//----------------------------------------------------------------------------------------------------------------------
    private void desplegarEtiquetas(Canvas canvas,Paint pincel){
    	// This size stays on the Paint after the method returns.
    	pincel.setTextSize(0.025F);
    	reescalarTexto(canvas,ordenada,0.05F,0.05F,pincel);
		// Text comes from setFecha and is a single space until that is called.
		reescalarTexto(canvas,fecha,0.7F,0.05F,pincel);
    	reescalarTexto(canvas,"x",0.9F,0.95F,pincel);
		reescalarTexto(canvas,ordenada+" vs x",0.45F,0.05F,pincel);
		pincel.setColor(Color.WHITE);
	}	
//----------------------------------------------------------------------------------------------------------------------
// PORCENTAJES	A	PIXELES--------------------------------------------------------------------------------------------
	private int conversionPixelesX(float valor){
		// Uses the sizes from the last alistarEscalas call.
		return (int) (ancho*valor);
	}
//----------------------------------------------------------------------------------------------------------------------
// PORCENTAJES	A	PIXELES--------------------------------------------------------------------------------------------	
	private int conversionPixelesY(float valor){		
		return (int) (alto*valor);
	}
//----------------------------------------------------------------------------------------------------------------------
// PIXELES	A	PORCENTAJE--------------------------------------------------------------------------------------------
	private float conversionPorcentajePantallaX(float valor){
		// Divides by the sizes from the last draw, so touches map onto the same unit square that
		// onDraw uses.
		return 1F*valor/ancho;
	}
//----------------------------------------------------------------------------------------------------------------------
// PIXELES	A	PORCENTAJE--------------------------------------------------------------------------------------------	
	private float conversionPorcentajePantallaY(float valor){
		return 1F*valor/alto;
	}
//----------------------------------------------------------------------------------------------------------------------	
//Para reescalar los textos, primero, se escalan a 1000, es decir, 0.001. Luego, le toca multiplicar
//todas las coordenadas por 1000.
	public void reescalarTexto	(Canvas canvas, String texto, float x, float y, Paint pincel){
   	// Saves the caller's size so it can be put back after drawing. A size of 0.025 units becomes
   	// 25 at the reduced scale.
   	float text = pincel.getTextSize();		
	canvas.save();
	canvas.scale(0.001F, 0.001F);
	pincel.setTextSize(1000F*text); 	
	canvas.drawText(	texto, 1000F*x, 1000F*y, pincel);
	canvas.restore();	
	pincel.setTextSize(text); 	
}
//----------------------------------------------------------------------------------------------------------------------	

}
