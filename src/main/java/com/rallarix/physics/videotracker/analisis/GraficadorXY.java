package com.rallarix.physics.videotracker.analisis;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Plot of a series against time, drawn in unit coordinates: the canvas is scaled so 0..1 spans the
 * view's longer and shorter side.
 */
public class GraficadorXY extends ImageView 
{

    private double ax[] = new double[1000];
	private double ay[] = new double[1000];
	private double az[] = new double[1000];
    private double a[] = new double[1000];
    
    private double x[] = new double[1000];
	private double y[] = new double[1000];
	
	/**
	 * Capacity is 1000 points; a longer series goes out of bounds while scaling.
	 */
	public double x_escalado[] = new double[1000];
	private double y_escalado[] = new double[1000];
	
	private int contador;	//cuántos puntos de información se enviaron en x e y
	private int ancho;		//ancho y altura pero teniendo en cuenta la escala de la ventana que se traza (I)
	private int alto;
	private float escala_x;	//escala (es decir compara con el valor en pixeles del 100%)
	private float escala_y;
	private float factor;	//relacion entre el ancho y el alto de la ventana

	private int modo = 1;
	private String ordenada = "y";		//nombre del eje vertical de graficación
	private double lapso = 5;
	private float valor_maximo_x = 1;
	private float valor_maximo_y = 0.8f;
	private float borde_y = 0.1f;
	
	//datos para el reescalado de la grafica en x
	private double maxx;
	private double minx;
	//datos para el reescalado de la grafica en y
	private double maxy;
	private double miny;
    
	//COORDENADAS DE LA CRUZ LECTORA
    public float move_x;
    public float move_y;
    
    public GraficadorXY(Context context)
    {
        super(context);
        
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
	            	// Touch positions become fractions of the sizes stored by the last onDraw.
	            	case MotionEvent.ACTION_MOVE: 
	                    //Sucede cuando el dedo se mueve y el evento se registra
	            		move_x = conversionPorcentajePantallaX( x ); 
                    	move_y = conversionPorcentajePantallaY( y );
	            }            
	            // Consuming every event, ACTION_DOWN included, keeps ACTION_MOVE events arriving.
	            return true;
			}
        }
        );
        
    }	
    
    //********************Acciones que toma el programa al proporcionarle datos o pedir graficas****************
    public void setNombreOrdenada( String y_ini ){ordenada = y_ini;}
    
    //Analiza los datos y los escala para que si aparezcan en la grafica, todo centrado en la pantalla (x)
   public void Datos( double x_ini[] , double y_ini[] )
   {
	   // Length comes from x_ini only; y_ini must be at least as long, and neither may be empty.
	   this.contador = x_ini.length;
	   SerieX( x_ini );
	   SerieY( y_ini );
   }
   
   // Método que analiza la serie de x que se envia, la x de este gráfico es el tiempo
   void SerieX( double x_temp[] )
   {    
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
        	 // A constant series has no range to scale by, so it is drawn across the middle.
        	 if ( maxx != minx )
        	 {
        		 x_escalado[i] = ((x_temp[i] - minx  )/ (maxx - minx))* valor_maximo_x;
        	 }
        	 else x_escalado[i] = 0.5 * valor_maximo_x;
        }
   }
   
  //Método que analiza la serie de y que se envia
   void SerieY( double y_temp[] )
   {	 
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
      		 // Example: miny -1, maxy 3, value 1 gives 0.5 * 0.8 = 0.4.
      		 y_escalado[i] = ((y_temp[i] - miny)/ (maxy - miny)) * valor_maximo_y;
      	 }
      	 else y_escalado[i] = 0.5 * valor_maximo_y;
       }
   }
   
   //*************************************
   public void borrarDatos()
   {
		   // contador goes back to 0, so a following draw shows no points.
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
	   // alto and ancho are the shorter and longer side regardless of orientation.
	   alto = Math.min( getWidth() , getHeight() );
	   ancho = Math.max( getWidth() , getHeight() );
	   factor = ( (float) ancho ) / ( (float) alto );

	   escala_x = (float) ( ancho );
	   escala_y = (float) ( alto );
   }
  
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
        
        canvas.save();
        alistarEscalas();	//alista la escala que se va a usar para todo el dibujo
        canvas.scale( escala_x, escala_y);  //ahora la grafica si se puede traza de 0 a 1 en x y y
        
        //de ahora en adelante si se dibuja desde 0 a 1	
        dibujarCuadricula( canvas, pincel );
        // Labels go first since they set the 0.025 text size that the cross-hair readout then
        // reuses.
        desplegarEtiquetas( canvas, pincel );
        dibujarGrafica( canvas, pincel );
        desplegarCruzLectora( canvas, pincel );   
        
        canvas.restore();
        // Requesting a redraw from inside onDraw keeps the view redrawing, which is how touch
        // moves show up.
        invalidate();
    } 
    
    private void dibujarCuadricula( Canvas canvas, Paint pincel )
    {
    	//Pone una cuadricula al fondo 
        pincel.setColor(Color.LTGRAY);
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
    
    private void dibujarGrafica( Canvas canvas, Paint pincel )
    {    	
    	//Linea para seguir a los puntos
        pincel.setStrokeWidth( 0.0035f ); 
        for (int i = 0; i < contador-1; i++) //Aqui se dibujan las lineas de seguimiento a los puntos dibujados
        {
        	int color = Color.rgb(220, 220, 220);
        	pincel.setColor(color);
        	
            float x_inicial = (float)x_escalado[i]; 
            float x_final = (float)x_escalado[i+1];
            float y_inicial = (float)y_escalado[ i ];
            float y_final = (float)y_escalado[ i + 1 ];
            
            // Canvas y grows downward, so value y sits at 0.9 - y.
            canvas.drawLine(x_inicial, borde_y+valor_maximo_y-y_inicial, x_final, borde_y+valor_maximo_y-y_final, pincel);    
            
        } 
        
        //Se dibujan los punto rojos
        pincel.setColor(Color.BLACK);
        pincel.setStrokeWidth( 0.005f );
        for (int i=0; i<contador; i++)
        {
            float x = (float)x_escalado[i]; 
            float y = (float)y_escalado[i];
            
            float radio1 = 0.005f;
            // Dividing by factor offsets the wider horizontal scale so the dot stays round.
            float radio2 = 0.005f/factor;
            pincel.setColor(Color.RED);

            canvas.drawOval(new RectF(x-radio2,borde_y+valor_maximo_y-y-radio1,x+radio2,borde_y+valor_maximo_y-y+radio1), pincel);
        } 
    }
    
    private void desplegarCruzLectora( Canvas canvas, Paint pincel ) 
    {
        // Zero counts as untouched, so the cross starts in the middle.
        if(move_x == 0)
        	{move_x = 0.5f;}
        if( move_y == 0)
        	{move_y = 0.5f;}
        	
        pincel.setColor(Color.BLUE);
        canvas.drawLine(move_x, 0, move_x, 0 + alto, pincel);
        canvas.drawLine(0, move_y, 0 + ancho, move_y, pincel);
        
        //Valores de la cruz lectora
        double valx = move_x*(maxx-minx)/valor_maximo_x+minx;
        // Inverts the drawing map: move_y 0.1 reads maxy and 0.9 reads miny. Both values are then
        // rounded to four decimals.
        double valy = (valor_maximo_y-(move_y -borde_y))*(maxy-miny)/valor_maximo_y+miny;
        valx = Math.round(valx *10000);
        valx = valx/10000.0;
        valy = Math.round(valy *10000);
        valy = valy/10000.0;               

        reescalarTexto(canvas,"t"+" = "+valx,0.35f,0.95f,pincel);
        reescalarTexto(canvas,ordenada+" = "+valy,0.65f,0.95f,pincel);
        //<Regresar al color de pincel negro al terminar el metodo onDraw> 
	    pincel.setColor(Color.BLACK);
    }
    
    private void desplegarEtiquetas( Canvas canvas, Paint pincel ) 
    {
    	float f = 0.025f;			//<---Modificar tamaño de letras 
    	pincel.setTextSize(f);
    	
    	//Ponerle nombre a los eje x e y
        reescalarTexto(canvas,ordenada,0.05f,0.05f,pincel);
        reescalarTexto(canvas,"t (s)",0.9f,0.95f,pincel);
        
        //Ponerle nombre a la grafica
        {
           reescalarTexto(canvas,ordenada+" vs t",0.45f,0.05f,pincel);
        }
        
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
		// Drawn 1000 times larger in a canvas scaled down by 1000, ending at the same unit
		// position; size and canvas state are restored afterwards.
		float tamanoInicial = pincel.getTextSize();
		canvas.save();
		canvas.scale(0.001f, 0.001f);
		pincel.setTextSize(tamanoInicial*1000);		
		canvas.drawText(texto,x*1000,y*1000,pincel);
		canvas.restore();
		pincel.setTextSize(tamanoInicial);
	}
    
}
