package com.rallarix.physics.luxometro.componentes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;

/**
 * Circular gauge drawn on a 240-degree scale, from 150 clockwise to 30 degrees. The needle, the
 * marks and the arcs all share that span.
 */
public class GaugeSimple extends View
{
 /// PROPIEDADES REGULABLES DEL PANEL ///	
 private float minimo = 0.0f;           // Valor mínimo
 private float maximo = 100.0f;         // Valor máximo
 private float medida = 0.0f;           // valor momento de medida
 private float largo; // Diámetro del gauge
 private String unidades = "UNIDADES";// unidades de la aguja

 // Colores
 // TERCIOS.
 private int color_primer_tercio = Color.rgb(200, 200, 0);
 private int color_segundo_tercio = Color.rgb(0, 180, 0);
 private int color_tercer_tercio = Color.RED;
 private int color_fondo_tacometro = Color.rgb(240, 240, 240);
 private int color_borde_tacometro = Color.BLACK;
 private int color_franja_dinamica = Color.RED;
 // Angulos de los tercios, medidos desde el inicio del arco
 private int  ang_primer_tercio = 100;// ángulo desde inicio
 private int  ang_segundo_tercio = 100;
 private int  ang_tercer_tercio = 40;
 
 // DEMARCADORES.
 private int color_lineas = Color.BLACK;
 private int color_numeros = Color.BLACK;
 private int color_numeros_despliegue = Color.BLACK;
 private int numero_divisiones = 25;
 /**
  * A number is drawn at every mark index divisible by this value. With 25 divisions and 5, that
  * gives six labels.
  */
 private int separacion_divisiones_grandes = 5; // en cada múltiplo habrá en número entero.
 
 
/// -----------------  ///
//*Métodos constructores***/
 public GaugeSimple(Context context)
 {
  super(context);
  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    setLayerType(View.LAYER_TYPE_SOFTWARE, null);
  }
 }
 
 
/*** Externos *****/
 public void setRango(float mi, float ma){ minimo = mi; maximo = ma; } 
 
 // Separación de las divisiones grandes
 public void setSeparacionesDivisionesGrandes(int by){ separacion_divisiones_grandes = by; }
 private void setNumeroDivisiones(int by){ numero_divisiones = by; }
 
 public void setMedida(float v){ medida = v; }
 public float getMedida(){ return medida; }
 
 public void setUnidades(String str){ unidades = str; }
 
 public void setColorBordeTacometro(int color_borde){ color_borde_tacometro = color_borde; } // color del borde del tacómetro
 
 // Color de cada sector
 public void setColorSectores(int primero, int segundo, int tercero)
{ 
  color_primer_tercio = primero;
  color_segundo_tercio = segundo;
  color_tercer_tercio = tercero;  
}
 // Apertura de cada ángulo
 public void setAngulosSectores(int primero, int segundo, int tercero)
{ 
  ang_primer_tercio = primero;     
  ang_segundo_tercio = segundo;  // en grados angulares
  ang_tercer_tercio = tercero;  
}
 
 public void setColorFondoTacometro(int color_fondo){ color_fondo_tacometro = color_fondo; }
 
 public void setColorLineasTacometro(int color_lineas ){ this.color_lineas = color_lineas; }
 
 public void setColorNumeros(int color_num){ color_numeros = color_num; }
 
 public void setColorNumeroDespliegue(int color_num){ color_numeros_despliegue = color_num; }
 
 public void setColorFranjaDinámica(int color){ color_franja_dinamica = color; }

 
 /** Desarrollo gráfico del gauge
 * Calculo del tamaño en función de la pantalla
 * Cálculo progresivo de elementos respecto al tamaño
 */
 @Override
 protected void onDraw(Canvas canvas)
 { 
  super.onDraw(canvas);
  canvas.save();
  float width = getWidth(), height = getHeight(); // obtiene la anchura y altura (gráficos)
  // The diameter is 80% of the shorter side so the circle fits: a 500x300 view gives 240.
  if(width > height) largo = height * 0.8f; else this.largo = width * 0.8f; // SIEMPRE DENTRO DE LA PANTALLA
  // The origin moves to the centre, so every coordinate after this is relative to it.
  canvas.translate(width*0.5f, height*0.5f); 
  /** comienzan el dibujo del Gauge *****/  
  Paint pincel=new Paint();
  pincel.setAntiAlias(true); 
  pincel.setTextSize(largo*0.05f); 
  pincel.setLinearText(true);  
  pincel.setFilterBitmap(true); 
  pincel.setDither( true );
  
  pincel.setStyle(Paint.Style.STROKE);
  pincel.setStrokeWidth(largo*0.02f);  
  pincel.setColor( color_borde_tacometro );
  canvas.drawCircle(0, 0, largo*0.5f, pincel); // centro, radio, pincel
 
  /** CONTINUAR DEL ÁNGULO 1 AL 2 Y LUEGO AL 3 *****/
  pincel.setStyle(Paint.Style.FILL);  
  pincel.setColor(color_fondo_tacometro);
  canvas.drawCircle(0, 0, largo*0.48f, pincel);
  
  float left=-largo*0.45f;  // izquierda
  float top=-largo*0.45f;   // parte superior
  float right=largo*0.45f;  // derecha
  float bottom=largo*0.45f; // parte inferior
  RectF rect=new RectF(left, top, right, bottom);  

  pincel.setStrokeWidth(largo*0.02f);
  pincel.setStyle(Paint.Style.STROKE);  
  pincel.setColor(color_primer_tercio);
  // In drawArc, 150 degrees is measured clockwise from the 3 o'clock position, which puts the
  // start at the lower left.
  canvas.drawArc(rect, 150.f, ang_primer_tercio, false, pincel); // propiedades
  pincel.setColor(color_segundo_tercio); 
  canvas.drawArc(rect, 150 + ang_primer_tercio, ang_segundo_tercio , false, pincel); // propiedades
  pincel.setColor(color_tercer_tercio);
  canvas.drawArc(rect, 150 + ang_primer_tercio + ang_segundo_tercio, ang_tercer_tercio, false, pincel);

  float inicio = (float) (largo*0.05);  // longitud de las marcas
  float pos_y = (float) (largo*0.5);
 
  // elaboración de los marcadores
  pincel.setStyle(Paint.Style.FILL);  
  for(int i=0; i<=numero_divisiones; i++)
  {  
	// The angle between marks is 240/25 = 9.6 degrees.
	float alfa = 240.f/this.numero_divisiones; // control de relación de las medidas
	// Marks are drawn pointing up. A rotation of 240 puts mark 0 at the arc start (150 in drawArc
	// terms), and mark 25 ends at 480.
	float grados = 240.f + i*alfa; // ángulo de la marca
	canvas.save();
    canvas.rotate(grados, 0, 0);
	pincel.setColor( color_lineas ); 
    if(i%separacion_divisiones_grandes==0){  // si el número es múltiplo de la separación
	   pincel.setStrokeWidth(largo*0.01f);
 	   canvas.drawLine(0, -pos_y, 0, -pos_y+inicio, pincel);
	
	 	
	 // Label values are truncated to int: a range of 0 to 500 over 25 divisions gives 0, 100, ...,
	 // 500.
	 float conv = (maximo-minimo)/(float)numero_divisiones; // relación entre las divisiones
	 int num = (int)(minimo + i * conv );
	 
	 String nf=num+"";
     float size=pincel.measureText(nf);
     // Undoes the rotation about the label point so the text stays upright.
     canvas.rotate(-grados, 0, -pos_y+inicio*2.5f);
     pincel.setColor(color_numeros);
     canvas.drawText(nf, -size*0.5f, -pos_y+inicio*2.5f, pincel);
    }else{  // lineas más finas entre los números.
          pincel.setStrokeWidth(largo*0.005f);
          canvas.drawLine(0, -pos_y, 0, -pos_y+(float)(inicio*0.6), pincel);
         }
    canvas.restore();
  }// cierre del for
  
  float alfa = 240.f/(maximo-minimo);
  // The needle uses the same scale as the marks: medida 250 in a range of 0 to 500 gives 240 +
  // 0.48*250 = 360.
  float a2 = 240.f + alfa*(medida-minimo);
  pincel.setStrokeWidth(largo*0.005f);
  pincel.setColor(Color.RED);
  canvas.rotate(a2, 0, 0);
  canvas.drawLine(0, -pos_y, 0, inicio*1.5f, pincel);
  canvas.rotate(-a2, 0, 0);
  pincel.setStyle(Paint.Style.FILL);
  pincel.setColor(color_fondo_tacometro);
  canvas.drawCircle(0, 0, (float) (inicio*0.4), pincel); // nuevo centro del tacómetro
  pincel.setColor(Color.RED);
  pincel.setStyle(Paint.Style.STROKE);  
  canvas.drawCircle(0, 0, (float) (inicio*0.4), pincel);
  
  // Franja inferior principal
  float factor = 0.03f; 
  left=-largo*0.45f - largo*factor;         // salida por la izquierda
  top=-largo*0.45f- largo*factor;           // salida por arriba
  right=largo*0.45f+ largo*factor;    // salida por la derecha
  bottom=largo*0.45f+ largo*factor;   // salida por abajo
  rect=new RectF(left, top, right, bottom);    
  pincel.setColor(color_franja_dinamica);
  pincel.setStrokeWidth(largo*0.01f);
  // The sweep equals a2 - 240, the needle's offset from the start, so the band ends under the
  // needle.
  canvas.drawArc(rect, 150.f, a2-240, false, pincel);
  
  // unidades
  pincel.setStyle(Paint.Style.FILL);
  pincel.setColor( color_lineas ); 
  pincel.setTextSize(largo*0.08f); 
  float size=pincel.measureText(unidades);
  canvas.drawText(unidades, -size*0.5f, -largo*0.15f, pincel);
  
  // valor runtime sobre el arco (en función de largo)
  pincel.setTextSize(largo*0.1f); 
  size=pincel.measureText(""+medida);
  pincel.setColor(color_numeros_despliegue);
  canvas.drawText(""+medida, -size*0.5f, largo*0.2f, pincel);
  
  // publicidad
  String nf = "RallaRix";
  pincel.setTextSize(largo*0.05f); 
  size=pincel.measureText(nf);
  canvas.drawText(nf, -size*0.5f, largo*0.35f, pincel);
  
  canvas.restore();
  // Requests the next frame, so the gauge redraws continuously and setMedida or setRango need no
  // separate invalidate.
  invalidate();  
 }
}
