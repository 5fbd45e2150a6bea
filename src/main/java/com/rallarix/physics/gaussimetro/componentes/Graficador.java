/*
 * Extends an MPAndroidChart line chart so that a finger drag draws a crosshair over the plotted
 * series, labels it with the chart values under the finger, and shows the current date. The style
 * setters only store colours, width and label in fields. setDatos then builds the dataset from
 * those fields and a list of entries, attaches it, and positions the viewport. The touch listener
 * writes the drag point into move_x and move_y. onDraw reads that shared state on each frame, maps
 * the pixel back to chart values through the chart's transformer, and requests another frame.
 */
package com.rallarix.physics.gaussimetro.componentes;

import static android.content.ContentValues.TAG;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.rallarix.physics.gaussimetro.datos.AlmacenDatosRAM;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class Graficador extends LineChart
{
	private String tituloEjeY = "";
	private float grosorLinea = 1;
	private int colorLinea;
	private int colorMarcadores;
	private int colorValores;
	/**
	 * Holds the construction date as day-month-year; it is drawn near the top-left corner of every
	 * frame.
	 */
	private String fecha;
	/**
	 * move_x and move_y hold the last drag position in view pixels. Both start at 0, so the
	 * crosshair sits on the top and left edges until the first move.
	 */
	private float move_x, move_y, x, y;
	//====== para obtener datos =========
	private LineDataSet lineDataSet;
	private LineData lineData;

	public Graficador(final Context contexto)
	{
		super(contexto);
		//==========================
		this.setFecha();
		//============================
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		this.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent ev) 
			{   final int action = ev.getAction();
				final float evX = ev.getX(); 
				final float evY = ev.getY();

				switch (action) 
				{      
				case MotionEvent.ACTION_MOVE:
					move_x = evX;
					move_y = evY;
					break;

				default:
					break;
				}
				// Returning true consumes every touch, so the chart's own drag and zoom handling
				// never receives these events.
				return true;
			}
		});
	}
	/**
	 * The style fields are read here, so colour, width, marker and title setters only take effect
	 * if they are called before this. The entry list is passed straight to the dataset.
	 */
	public void setDatos(ArrayList datos)
	{
		Log.d(TAG,"hdatos"+datos.isEmpty());
		lineDataSet = new LineDataSet(datos, tituloEjeY);
		lineDataSet.setMode(LineDataSet.Mode.CUBIC_BEZIER);
		lineDataSet.setDrawFilled(true);
		lineDataSet.setDrawValues(false);
		lineDataSet.setLineWidth(grosorLinea);
		lineDataSet.setColor(colorLinea);
		lineDataSet.setValueTextColor(colorValores);
		lineDataSet.setCircleRadius(AlmacenDatosRAM.dimension_letras*0.2f);
		lineDataSet.setCircleColor(colorMarcadores);
      	
        lineData = new LineData(lineDataSet);
		obtenerDatos();
       
		
		//====================
		int tiempo = (int)(AlmacenDatosRAM.periodo_muestreo*0.01);
		this.setVisibleXRangeMaximum(tiempo);
		this.moveViewToX(10);
		// This second move overrides the one to x = 10. With 20 entries, the viewport's left edge
		// goes to x = 13 and the view is centred on y = 50 of the left axis.
		this.moveViewTo(lineData.getEntryCount() - 7, 50f, YAxis.AxisDependency.LEFT);
	}
	public void setGrosorLinea(float grosorLinea)
	{
		this.grosorLinea = grosorLinea;
	}
	public void setColorLinea(int colorLinea)
	{
		this.colorLinea = colorLinea;
	} 
	private void setFecha()
	{
		String formato = "dd-MM-yyyy";
		SimpleDateFormat sdf = new SimpleDateFormat(formato, Locale.getDefault());
		fecha = sdf.format(new Date());
	}
	public void setColorFondo(int colorFondo)
	{
		this.setBackgroundColor(colorFondo);
	}
	public void setColorTextoEjes(int colorTextoEjes)
	{
		this.getAxisLeft().setTextColor(colorTextoEjes);
		this.getAxisRight().setTextColor(colorTextoEjes);
		this.getXAxis().setTextColor(colorTextoEjes);
		this.getLegend().setTextColor(colorTextoEjes);
		this.getDescription().setTextColor(colorTextoEjes);
	}
	public void setColorValores(int colorValores)
	{
		this.colorValores = colorValores;
	}
	public void setTituloEjeX(String tituloEjeX)
	{
		this.getDescription().setText(tituloEjeX);
	}
	public void setTituloEjeY(String tituloEjeY)
	{
		this.tituloEjeY = tituloEjeY;
	}
	public void setColorMarcadores(int colorMarcadores)
	{
		this.colorMarcadores = colorMarcadores;
	}
	public void reset()
	{
	
	}
	@Override
	public void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint pincel = new Paint();
		pincel.setColor(Color.GREEN);
	
		//===========================
		
		canvas.drawLine(0, move_y, this.getWidth(), move_y, pincel);
		canvas.drawLine(move_x, 0, move_x, this.getHeight(), pincel);
		
		//====================================================
			float maximo_x = lineData.getXMax();
			float minimo_x = lineData.getXMin();
			float maximo_y = lineData.getYMax();
			float minimo_y = lineData.getYMin();
			
			Transformer transformador = this.getTransformer(lineDataSet.getAxisDependency());
			float x_max = (float)transformador.getPixelForValues(lineData.getXMax(), lineData.getYMax()).x;
			float x_min = (float)transformador.getPixelForValues(lineData.getXMin(), lineData.getYMax()).x;
			float y_max = (float)transformador.getPixelForValues(lineData.getXMax(), lineData.getYMax()).y;
			float y_min = (float)transformador.getPixelForValues(lineData.getXMin(), lineData.getYMin()).y;
			float ancho_grilla = x_max - x_min;
			float alto_grilla = y_max - y_min;
			float x_cero = (float)transformador.getPixelForValues(0, 0).x;
			float y_cero = (float)transformador.getPixelForValues(0, 0).y;
			// Scales pixels to values, measured from the pixel of (0,0). For x: values 0..100 over
			// 500 px, x_cero at 50 and move_x at 300 give 100/500*250 = 50.0. For y, pixels grow
			// downward, so alto_grilla is negative and points above zero come out positive: values
			// 0..50 from pixel 400 up to 100, with move_y at 250, give 50/(-300)*(-150) = 25.0.
			float valor_x = (maximo_x - minimo_x)/ancho_grilla*(move_x - x_cero);
			float valor_y = (maximo_y - minimo_y)/alto_grilla*(move_y - y_cero);
			//===============
				DecimalFormat formato = new DecimalFormat("0.0");
				String string_valor_x = formato.format(valor_x);
				String string_valor_y = formato.format(valor_y);
				//=====
				string_valor_x = string_valor_x.replace(",", ".");
				string_valor_y = string_valor_y.replace(",", ".");
				//=====
				String cadena = "("+string_valor_x+","+string_valor_y+")";
				pincel.setTextSize(this.getWidth()*0.04f);
				
				// The label is centred horizontally on the touch point and lifted above it by a
				// tenth of the grid width.
				float indent = ancho_grilla*0.1f;
				float ancho_texto = pincel.measureText(cadena);
				pincel.setColor(Color.YELLOW);
				canvas.drawText(cadena, move_x-0.5f*ancho_texto, move_y-indent, pincel);
		//===== imprimir fecha ================
			ancho_texto = pincel.measureText(fecha);
			pincel.setColor(Color.YELLOW);
			float x = this.getWidth()*0.1f;
			float y = this.getHeight()*0.1f;
			canvas.drawText(fecha, x, y, pincel);
		//===============================
		this.invalidate();
	}
	/**
	 * Attaches the built LineData to the chart. setDatos calls this before it moves the viewport,
	 * which depends on the chart having data.
	 */
	private void obtenerDatos()
	{
		this.setData(lineData);
	}
	
	
}
