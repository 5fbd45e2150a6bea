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
 * Plot view for a data series with its fitted line. Drawing works in unit coordinates: onDraw
 * scales the canvas by the view's longer and shorter side, so 0..1 spans the whole view in both
 * directions.
 */
public class GraficadorRegresionLineal extends ImageView 
{

    /**
     * Fixed capacity of 100 points; Datos with more entries goes out of bounds in the scaling
     * loops.
     */
    private double x[] = new double[100];
	private double y_ajustada[] = new double[100];
	private double y[] = new double[100];
	
	public double x_escalado[] = new double[100];
	private double y_escalado[] = new double[100];
	
	private int contador;	//cuántos puntos de información se enviaron en x e y
	private int ancho;		//ancho y altura pero teniendo en cuenta la escala de la ventana que se traza (I)
	private int alto;
	private float escala_x;	//escala (es decir compara con el valor en pixeles del 100%)
	private float escala_y;
	private float factor;	//relacion entre el ancho y el alto de la ventana

	private String ordenada = "y";	//nombres de los ejes de graficación
	private String abcisa = "x";
	/**
	 * Data occupy x in 0..1 and y in 0..0.8; borde_y shifts y so the plot lies between 0.1 and 0.9
	 * of the height.
	 */
	private float valor_maximo_x = 1;
	private float valor_maximo_y = 0.8f;
	private float borde_y = 0.1f;
	private String fecha = " ";
	
	private boolean resultados = false;
	
	//datos para el reescalado de la grafica en x
	private double maxx;
	private double minx;
	//datos para el reescalado de la grafica en y
	private double maxy;
	private double miny;
    
	private Context context;
	
	//COORDENADAS DE LA CRUZ LECTORA
    public float move_x;
    public float move_y;
    
    public GraficadorRegresionLineal(Context context)
    {
        super(context);
        
        this.context = context;
        
        setBackgroundColor(Color.WHITE);
        
        setOnTouchListener( new OnTouchListener()
        {
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				final int accion = event.getAction();
	            final float x = event.getX();
	            final float y = event.getY();
	            switch(accion)
	            {
	            	// The touch in pixels becomes a fraction of ancho and alto as kept from the
	            	// last onDraw; nothing is redrawn here, the continuous invalidate in onDraw
	            	// picks the change up.
	            	case MotionEvent.ACTION_MOVE: 
	                    //Sucede cuando el dedo se mueve y el evento se registra
	            		move_x = conversionPorcentajePantallaX( x ); 
                    	move_y = conversionPorcentajePantallaY( y );
	            }            
	            // Returning true consumes ACTION_DOWN, which Android requires for the later
	            // ACTION_MOVE events to reach this listener.
	            return true;
			}
        }
        );
        
    }	
    
    //********************Acciones que toma el programa al proporcionarle datos o pedir graficas****************
    public void setNombresEjes( String abcisa , String ordenada )
    {
    	this.abcisa = abcisa;
    	this.ordenada = ordenada;
    }
    
    //Analiza los datos y los escala para que si aparezcan en la grafica, todo centrado en la pantalla (x)
   public void Datos( double x_ini[] , double y_ini[] )
   {
	   // contador comes from x_ini alone, so y_ini needs at least as many entries; an empty array
	   // fails on the first element read.
	   this.contador = x_ini.length;
	   SerieX( x_ini );
	   SerieY( y_ini );
   }
   
   // Método que analiza la serie de x que se envia
   void SerieX( double x_temp[] )
   {    
         // Min and max are kept for the cross-hair readout, which maps positions back to data
         // units.
         maxx = minx = x_temp[0];
         for(int i = 0; i < contador; i++)
         {
        	 if ( x_temp[i] > maxx )
        		{maxx = x_temp[i];}
        	 if ( x_temp[i] < minx )
        		{minx = x_temp[i];}
         }
         for ( int i = 0 ; i < contador ; i++ )
         {
        	 // If all x are equal there is no range, and the previous scaled values stay in place.
        	 if ( maxx != minx )
        	 {
        		 x_escalado[i] = ((x_temp[i] - minx  )/ (maxx - minx))* valor_maximo_x;
        	 }
        }
   }
   
   //Escala la serie de y y la recta ajustada que trae AlmacenDatosRAM
   void SerieY( double y_temp[] )
   {	 
	   // Only the array reference is taken, so the scaling below rewrites the values held in
	   // AlmacenDatosRAM; it must already hold contador fitted values matching y_temp.
	   y_ajustada = AlmacenDatosRAM.y_ajustada;	//me trae los valores obtenidos de la regresión lineal de la clase almacendatos
	   
       maxy = miny = y_temp[0];
       for(int i = 0; i < contador; i++)
       {
      	 if ( y_temp[i] > maxy )
      		{maxy = y_temp[i];}
      	 if ( y_temp[i] < miny )
      		{miny = y_temp[i];}
       }
	   for ( int i = 0 ; i < contador ; i++ )
       {
      	 if ( maxy != miny )
      	 {
      		 y_escalado[i] = ((y_temp[i] - miny)/ (maxy - miny)) * valor_maximo_y;
      	 }
       }  
       
       //Escala la grafica de regresion lineal para que se vea en la ventana de graficacion
       for ( int i = 0 ; i < contador ; i++ )
       {
      	 // Uses the range of the measured y, not of the fit, so line and points share one scale.
      	 // Example: miny 2, maxy 6, fitted 4 gives 0.5 * 0.8 = 0.4.
      	 y_ajustada[i] = ((y_ajustada[i] - miny)/ (maxy - miny)) * valor_maximo_y;
       }
    }
   
   //*************************************
   public void borrarDatos()
   {
	   // contador goes back to 0, so no points or fitted line are drawn until the next Datos; the
	   // ranges keep their values.
	   contador = 0;
	   for(int i = 0; i < x.length; i++)
       {
           x[i] = 0;
           x_escalado[i] = 0;
           y[i] = 0;
           y_escalado[i] = 0;
       }
   }
   
  //<------Alistar la escala de la aplicación> Los debe llamar después de rotar el telefono

   private void alistarEscalas()
   {
	   // ancho is always the longer side and alto the shorter one, whatever the orientation. For a
	   // 1920 x 1080 view factor is about 1.78.
	   ancho = Math.max( getWidth() , getHeight() );
	   alto = Math.min( getWidth() , getHeight() );
	   factor = ( (float) ancho ) / ( (float) alto);
	   
       escala_x = ancho;
       escala_y = alto;
   }
   
   //********************************************************************
   public void setFecha(String fecha) {this.fecha = fecha;}
   public void setResultados(boolean resultados) {this.resultados = resultados;}

   //<------Dibujar la grafica (es llamado por el mismo mas no por el programador), se pide con el método invalidate()>----
    @Override
    protected void onDraw(Canvas canvas) 
    {
    	setBackgroundColor(Color.WHITE);	//Para que la aplicación quede como una hoja blanca
        Paint pincel = new Paint();
        pincel.setAntiAlias(true);
        pincel.setLinearText(true);
        pincel.setFilterBitmap(true);
        pincel.setDither(true);
        
        // Save and restore around the scale so the unit coordinates do not leak beyond this draw.
        canvas.save();
        alistarEscalas();	//alista la escala que se va a usar para todo el dibujo
        canvas.scale( escala_x, escala_y);  //ahora la grafica si se puede traza de 0 a 1 en x y y
        
        //de ahora en adelante si se dibuja desde 0 a 1	
        dibujarCuadricula( canvas, pincel );
        // Labels run before the curve and cross-hair because they set the text size of 0.025 units
        // that the later text calls reuse.
        desplegarEtiquetas( canvas, pincel );
        dibujarCurva( canvas, pincel );
        desplegarCruzLectora( canvas, pincel );   
        if (resultados) {desplegarResultados(canvas, pincel);}
        
        canvas.restore();
        // Asks for the next frame at once, so the view redraws continuously; that is how
        // cross-hair moves from the touch listener appear.
        invalidate();
    } 
    
    private void dibujarCuadricula( Canvas canvas, Paint pincel )
    {
    	//Pone una cuadricula al fondo 
        pincel.setColor(Color.LTGRAY);
        // A grid line every 0.1 units, starting at 0.
        for( float i = 0; i < 1 ; i = i + 0.1f )
        {
        	float finicial = i;
        	float ffinal = i;
        	canvas.drawLine( finicial, 0, ffinal , 1 , pincel );
        }
        for( float i = 0; i < 1 ; i = i + 0.1f )
        {
        	float finicial = i;
        	float ffinal = i;
        	canvas.drawLine( 0 , finicial , 1 , ffinal , pincel );
        }
        pincel.setColor(Color.BLACK);
    }
    
    //Dibuja los puntos, las lineas que los siguen y la recta ajustada
    private void dibujarCurva( Canvas canvas, Paint pincel )
    {    	
    	//Linea para seguir a los puntos
        pincel.setStrokeWidth( 0.0035f ); 
        for (int i=0; i<contador-1; i++) //Aqui se dibujan las lineas de seguimiento a los puntos dibujados
        {
        	int color = Color.rgb(220, 220, 220);
        	pincel.setColor(color);
        	
            float x_inicial = (float)x_escalado[i]; 
            float x_final = (float)x_escalado[i+1];
            float y_inicial = (float)y_escalado[ i ];
            float y_final = (float)y_escalado[ i + 1 ];
            
            // Screen y grows downward, so a value y is drawn at 0.9 - y: 0 lands at 0.9 and 0.8 at
            // 0.1.
            canvas.drawLine(x_inicial, borde_y+valor_maximo_y-y_inicial, x_final, borde_y+valor_maximo_y-y_final, pincel);    
            
        } 
        
        //Se dibujan los puntos negros
        pincel.setStrokeWidth( 0.005f );
        for (int i=0; i<contador; i++)
        {
            float x = (float)x_escalado[i]; 
            float y = (float)y_escalado[i];
            
            float radio1 = 0.005f;
            // Dividing by factor undoes the wider horizontal scale so the dot is round: on 1920 x
            // 1080, 0.005 * 1080 and 0.005 / 1.78 * 1920 both give about 5.4 pixels.
            float radio2 = 0.005f/factor;
            pincel.setColor(Color.BLACK);

            canvas.drawOval(new RectF(x-radio2,borde_y+valor_maximo_y-y-radio1,x+radio2,borde_y+valor_maximo_y-y+radio1), pincel);
        } 
        
        for (int i=0; i<contador-1; i++) //Linea roja de la regresion ajustada
        {
            float x_inicial = (float)x_escalado[i]; 
            float x_final = (float)x_escalado[i+1];
            float y_inicial = (float)y_ajustada[ i ];
            float y_final = (float)y_ajustada[ i + 1 ];
            
            pincel.setColor(Color.RED);
            canvas.drawLine(x_inicial, borde_y+valor_maximo_y-y_inicial, x_final, borde_y+valor_maximo_y-y_final, pincel);    
        }
    }
    
    private void desplegarCruzLectora( Canvas canvas, Paint pincel ) 
    {
        // Zero means the cross has not been moved yet, so it starts at the centre; a touch exactly
        // on the top or left edge is also sent back there.
        if(move_x == 0)
        	{move_x = 0.5f;}
        if( move_y == 0)
        	{move_y = 0.5f;}
        	
        pincel.setColor(Color.BLUE);
        // alto and ancho are pixel counts used as unit lengths here, far past 1, so the lines
        // cross the whole view.
        canvas.drawLine(move_x, 0, move_x, 0 + alto, pincel);
        canvas.drawLine(0, move_y, 0 + ancho, move_y, pincel);
        
        //Valores de la cruz lectora
        double valx = move_x*(maxx-minx)/valor_maximo_x+minx;
        // Inverse of the drawing map: move_y 0.9 gives miny and 0.1 gives maxy.
        double valy = (valor_maximo_y-(move_y -borde_y))*(maxy-miny)/valor_maximo_y+miny;
        // Rounds to four decimals, e.g. 1.23456 becomes 1.2346.
        valx = Math.round(valx *10000);
        valx = valx/10000.0;
        valy = Math.round(valy *10000);
        valy = valy/10000.0;               

        reescalarTexto(canvas,abcisa+" = "+valx,0.2f,0.95f,pincel);
        reescalarTexto(canvas,ordenada+" = "+valy,0.65f,0.95f,pincel);
    }
    
    private void desplegarEtiquetas( Canvas canvas, Paint pincel ) 
    {
    	float f = 0.025f;			//<---Modificar tamaño de letras 
    	pincel.setTextSize(f);
    	
    	//Ponerle nombre a los eje x e y
    	reescalarTexto( canvas , ordenada , 0.05f , 0.05f , pincel );
    	reescalarTexto( canvas , abcisa , 0.9f , 0.95f , pincel );
    	
    	//Ponerle nombre a la grafica
        reescalarTexto( canvas , ordenada+" vs "+ abcisa + ": LINEAR REGRESSION" , 0.45f , 0.05f , pincel );
        
        //<Regresar al color de pincel negro al terminar el metodo onDraw> 
        pincel.setColor(Color.BLACK);
    }

    //*************************Movimiento de la cruz lectora******************
    private int conversionPixelesX( float relativo ) { return (int) ( ancho * relativo ); }
    private int conversionPixelesY( float relativo ) { return (int) ( alto * relativo ); }
    private float conversionPorcentajePantallaX( float relativo ) { return ( 1 * relativo ) / ( (float) ( ancho ) ); }
    private float conversionPorcentajePantallaY( float relativo ) { return ( 1 * relativo ) / ( (float) ( alto ) ); }
 
    //<Reescalador para dibujar letras> Funcionaba mejor este algoritmo para generar caracteres muy pequeños, toca reescalar de esta forma
    public void reescalarTexto(Canvas canvas,String texto,float x,float y,Paint pincel){
		// Text is laid out at 1000 times its size in a canvas shrunk by 1000, so it reaches the
		// same unit coordinates; position 0.05 becomes 50 inside. Glyphs still stretch
		// horizontally by factor because of the outer scale.
		float tamanoInicial = pincel.getTextSize();
		canvas.save();
		canvas.scale(0.001f, 0.001f);
		pincel.setTextSize(tamanoInicial*1000);		
		canvas.drawText(texto,x*1000,y*1000,pincel);
		canvas.restore();
		// Restores the size so callers see the paint as they left it.
		pincel.setTextSize(tamanoInicial);
	}   
	
    private void desplegarResultados( Canvas canvas, Paint pincel )
    {
    	String varia1 = "Ecuacion: " + ordenada + " = b + a "+ abcisa;
        String varia2 = "a = "+ AlmacenDatosRAM.a;
        String varia3 = "b = "+ AlmacenDatosRAM.b;
        String varia4 = "Correlación = " + AlmacenDatosRAM.correlacion;
        String varia5 = "Incer. a = " + AlmacenDatosRAM.delta_a;
        String varia6 = "Incer. b = " + AlmacenDatosRAM.delta_b;
        
        pincel.setColor(Color.RED);						//Que todo salga con el mismo color
    	float f = 0.025f;							//<---Modificar tamaño de letras (es el mismo del método anterior)
    	pincel.setTextSize(f);	
    	
    	// Rows sit 0.05 apart from 0.1, so the six results take 0.1 to 0.35 and the date lands at
    	// 0.4.
    	float y_ini = 0.1f;
    	float diff = 0.05f;
    	
    	reescalarTexto( canvas , varia1 , 0.05f , y_ini + 0 * diff , pincel );
    	reescalarTexto( canvas , varia2 , 0.05f , y_ini + 1 * diff , pincel );
    	reescalarTexto( canvas , varia3 , 0.05f , y_ini + 2 * diff , pincel );
    	reescalarTexto( canvas , varia4 , 0.05f , y_ini + 3 * diff , pincel );
    	reescalarTexto( canvas , varia5 , 0.05f , y_ini + 4 * diff , pincel );
    	reescalarTexto( canvas , varia6 , 0.05f , y_ini + 5 * diff , pincel );

        
        //<Regresar al color de pincel negro al terminar el metodo onDraw> 
        pincel.setColor(Color.BLACK);
    	reescalarTexto(canvas,"Fecha:"+this.fecha,0.05f,y_ini + 6 * diff, pincel);
    }
    
}
