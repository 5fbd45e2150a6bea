package com.rallarix.physics.monocromador.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.rallarix.physics.monocromador.datos.AlmacenDatosRAM;

/**
 * Esta clase permite dibujar el espectro disperso y la aguja selectora, 
 * dependiendo de la posición de esta última calcula el color,
 * la componentes RGB y la longitud de onda dominante.
 * @access public
 */
public class PanelDibujo extends View {

	private float paso_x_pixeles, x_inicial, alto_espectro, ancho_espectro;
	  private float margen_izquierda = 0.1f;
	  private float margen_derecha = 0.9f;
	  private float margen_superior = 0.1f;
	  private float margen_inferior = 0.7f;
	  public float posicion_rojo = 0.9f;
	  public float posicion_violeta = 0.1f;
	  
	  public int longitud_onda_rojo = 750;
	  public int longitud_onda_violeta = 380;
	  private float longitud_onda_espectro = 380;
	  private float posicion_en_pixeles;
	  private LineaEspectral linea_espectral;
	  private int clic_y;
	  public int clic_x;
	  public int move_x, move_y;
	  
	  
	public PanelDibujo (Context contexto) {
  	super(contexto);
  	
  	linea_espectral = new LineaEspectral();
  	clic_y = 60;
  	move_x = 200;
  	eventos();
  }

	/**
	* Maneja los eventos táctiles
	* @access private
	*/		
	private void eventos () {
    setOnTouchListener(new View.OnTouchListener(){
      @Override
      public boolean onTouch (View vista, MotionEvent evento) {
        int movimiento = evento.getAction();
        int posicion_x = (int)evento.getX();
        float posicion_y = (int)evento.getY();
             
        switch(movimiento){
          case MotionEvent.ACTION_DOWN:
        	  clic_x = posicion_x;
              break;
        	case MotionEvent.ACTION_MOVE:
              move_x = posicion_x;
              move_y = (int)posicion_y;
              // Integer percent of the panel width, so 540 * 100 / 1080 gives 50. Only a drag
              // moves the needle; a tap alone just records clic_x.
              AlmacenDatosRAM.move_x_porcentaje = (move_x * 100)/getWidth();
        		  break;
        }
        
        // Returning true consumes ACTION_DOWN, which keeps the following ACTION_MOVE events coming
        // to this listener.
        return true;//Si sólo se avisa de un evento se puede usar para el conjunto de tocado y arrastrado return false;
      }});
  }
	
	/**
	* Dibuja todos los elementes de interfaz gráfica de usuario (GUI).
	* @access protected
	*/		
	@Override
	protected void onDraw (Canvas canvas) {
	  super.onDraw(canvas);
	  Paint paint = new Paint(Paint.DITHER_FLAG);
	  paint.setStyle(Paint.Style.STROKE);
	  paint.setStrokeJoin(Paint.Join.MITER);
	  
	  ancho_espectro = getWidth()*0.8f;
	  alto_espectro = getHeight()*0.1f;
	  
	  x_inicial = (getWidth()-ancho_espectro)/2;
	  paint.setTextSize(ancho_espectro*0.01f);
		
	  //Código para dibujar los colores
	  //380 a 750 nm son las longitudes de onda
	  paso_x_pixeles = 370 / ancho_espectro;

	  canvas.save();

	  paint.setStyle(Paint.Style.FILL);
	  
	  float posicion_inicial_x_espectro; //Posicion a partir del cual se pinta el espectro en el panelDibujo
	  float posicion_final_x_espectro;
	  float posicion_final_y_espectro;
	  // The loop below paints one 1 px column per step, ancho_espectro+1 columns in all. With 800
	  // px, column 800 comes out at 750 nm.
	  float posicion_inicial_y_espectro = getHeight()*0.8f;
	  //  drawRect (float left, float top, float right, float bottom, Paint paint) 
	  for(int i=0; i < (int)ancho_espectro+1; i=i+1){ 
		  posicion_inicial_x_espectro = x_inicial + i;
		  posicion_final_x_espectro = x_inicial + i + 1;
		  posicion_final_y_espectro = posicion_inicial_y_espectro + alto_espectro;
		  longitud_onda_espectro = (int)(i * paso_x_pixeles + 380);
		  paint.setColor(linea_espectral.setColor(longitud_onda_espectro));
		  canvas.drawRect(posicion_inicial_x_espectro,posicion_inicial_y_espectro,posicion_final_x_espectro,posicion_final_y_espectro, paint);
	  }
		    	
	  // Order matters here. The spectrum loop leaves AlmacenDatosRAM holding the colour of its
	  // last column. dibujarPanel then rewrites it for the needle before the labels read it. The
	  // needle is drawn last so it sits on top of the strip.
	  dibujarPanel(canvas, paint);
	  desplegarLetreros(canvas, paint);
    dibujarAgujaSelectora(canvas, paint);
    
    canvas.restore();

    // Another draw is requested at the end of every frame, so the panel redraws continuously. The
    // touch handler does not invalidate, so this is what makes the needle follow a drag.
    invalidate();
	  }

	private void dibujarPanel (Canvas canvas, Paint paint) {
		// Maps the needle pixel back to a whole wavelength. With x_inicial 100 and the initial
		// move_x of 200 this gives 426 nm. Left of the strip the result falls below 380.
		AlmacenDatosRAM.longitud_onda = (int)(longitud_onda_espectro = (int)((move_x-x_inicial)*paso_x_pixeles + 380));
  		// This call is made for its side effect of refreshing the stored RGB and HSV values; the
  		// next line takes the paint colour from them.
  		paint.setColor(linea_espectral.setColor(longitud_onda_espectro));
		paint.setColor(Color.rgb(AlmacenDatosRAM.rojo,AlmacenDatosRAM.verde,AlmacenDatosRAM.azul));
		float x_i = getWidth()*0.1f;
		float x_f = getWidth()*0.9f;
		float y_i = getHeight()*0.05f;
		float y_f = getHeight()*0.6f;
		float esquinas_curvatura = getWidth()*0.04f; //Radio de curvatura de los bordes de la ventana
		// The window is drawn only strictly inside 380 to 750 nm. Outside that range the stored
		// values and the labels still update.
		if ((longitud_onda_espectro < 750) & (longitud_onda_espectro > 380)){
			canvas.drawRoundRect (x_i, y_i, x_f, y_f, esquinas_curvatura, esquinas_curvatura, paint);
		}
	}

	private void desplegarLetreros (Canvas canvas, Paint paint) {
		  paint.setTextSize(getWidth()*0.03f);
		  float x_i = getWidth()*0.1f;
		  float y_i = getHeight()*0.65f;
		  float paso_y = getHeight()*0.05f;
		  
		  paint.setColor(Color.BLACK);

		  canvas.drawText("R = " + AlmacenDatosRAM.rojo,x_i,y_i,paint);
		  y_i = y_i + paso_y;
		  canvas.drawText("G = " + AlmacenDatosRAM.verde,x_i,y_i,paint);
		  y_i = y_i + paso_y;
		  canvas.drawText("B = " + AlmacenDatosRAM.azul,x_i,y_i,paint);
		  
		  paint.setColor(Color.BLACK);
		  x_i = getWidth()*0.3f;
		  y_i = getHeight()*0.65f;
		  paso_y = getHeight()*0.05f;
		  
		  // Truncates to one decimal instead of rounding, so 276.47 becomes 276.4.
		  float hue_redondeo = (float)(Math.floor(AlmacenDatosRAM.h*10f)/10.0);
		  float sat_redondeo = (float)(Math.floor(AlmacenDatosRAM.s*10f)/10.0);
		  float val_redondeo = (float)(Math.floor(AlmacenDatosRAM.v*10f)/10.0);
		  
		  canvas.drawText("H = " + hue_redondeo,x_i,y_i,paint);
		  y_i = y_i + paso_y;
		  canvas.drawText("S = " + sat_redondeo,x_i,y_i,paint);
		  y_i = y_i + paso_y;
		  canvas.drawText("V = " + val_redondeo,x_i,y_i,paint);
		  
		  x_i = getWidth()*0.5f;
		  y_i = getHeight()*0.65f;
		  paso_y = getHeight()*0.05f;
		  
		  String titulo_lambda_1 = "Color that \"represents\"";
		  String titulo_lambda_2 = "wavelength (nm) in spectral";
		  String titulo_lambda_3 = "lines = ";
		  
		  canvas.drawText(titulo_lambda_1,x_i,y_i,paint);
		  y_i = y_i + paso_y*0.5f;
		  canvas.drawText(titulo_lambda_2,x_i,y_i,paint);
		  y_i = y_i + paso_y*0.5f;
		  canvas.drawText(titulo_lambda_3 + (int)longitud_onda_espectro,x_i,y_i,paint);
		}
	
	private void dibujarAgujaSelectora (Canvas canvas, Paint paint){
	  float y_i = getHeight()*0.8f;
	  float y_f  = y_i + alto_espectro;
	  paint.setColor(Color.BLACK);
	  paint.setStrokeWidth(getWidth()*0.005f);
	  canvas.drawLine(move_x,y_i,move_x,y_f,paint); //Dibuja la aguja del espectro
	}
}
