/*
 * Plots tracked positions against time on a landscape screen, choosing through the options menu
 * among x or y versus t with a linear fit, a quadratic fit or no fit. Data move through static
 * arrays in AlmacenDatosRAM. cargarDatos copies tt with xx or yy into x and y and sets n. A
 * graficar method then runs organizarDatos and a fit object and writes the coefficients,
 * uncertainties and correlation back into AlmacenDatosRAM. Finally it hands copies of the points
 * and a timestamp to a freshly built graph view.
 */
package com.rallarix.physics.videotracker.analisis;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.rallarix.physics.videotracker.datos.AlmacenDatosRAM;

import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ActividadAnalisis extends Activity {
    
  private LinearLayout linear_layout_principal;


  /**
   * Shared by every graph view added to the main layout: it fills the parent, with margins of 5,
   * 10, 5 and 5 pixels.
   */
  private LinearLayout.LayoutParams  parametro_dibujograma; 

    
  private GraficadorRegresionLineal graficador_lineal;
  private GraficadorRegresionCuadratica graficador_cuadratico;
  private GraficadorXY graficador_xy;

  private int dimension_dialogo;


  /**
   * Last chart kind chosen; cargarDatos sets it to the menu id and cargarDatosSinRegresion reads
   * it to pick xx or yy.
   */
  private int TIPO = 1;

  private int ancho;
  private int alto;

  private RegresionCuadratica regresion_cuadratica_nueva;
  private RegresionLineal regresion_lineal ;

//INFORMACION DE LA FECHA ACTUAL
  private Date date;  
  private DateFormat hourdateFormat;
  private String fecha;
  private int tamano_letra_resolucion_incluida;

  private View v;
    
  
  protected PowerManager.WakeLock wakelock;



  /**
   * MenuChoice passes each id as the TIPO value of its own switch case, so ids 0 to 5 double as
   * chart kinds.
   */
  private final int MenuItem_0=0, MenuItem_1=1, MenuItem_2=2, MenuItem_3=3,
                   MenuItem_4=4, MenuItem_5=5;
  
  @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        //Resolución pantalla
        gestionarResolucion();
        
        // Landscape is requested after gestionarResolucion, whose sizes use the shorter side and
        // so do not depend on which orientation is current.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        
        creacionElementosGui();
        ViewGroup.LayoutParams parametro_layout_principal = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, 
                ViewGroup.LayoutParams.FILL_PARENT);
        setContentView(crearGUI(),parametro_layout_principal);


        PowerManager pm = (PowerManager) getSystemService(
                Context.POWER_SERVICE);
         // Keeps the screen on, dimmed, once acquired.
         // It is held from onResume to onPause.
         wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK,
                "etiqueta");
    }

    @Override
    protected void onResume() {
        super.onResume();
        wakelock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Release is paired with the acquire in onResume, so each pause follows exactly one
        // acquire.
        wakelock.release();
    }
  
  private void gestionarResolucion()
  {
      DisplayMetrics  displaymetrics  = new DisplayMetrics();
      getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
      
       alto = displaymetrics.heightPixels;
       ancho = displaymetrics.widthPixels;
    
    int dimension_referencia;
   
   
    if(alto>ancho)  dimension_referencia = ancho;
    else dimension_referencia = alto;
   
   // Example: at 1920 x 1080 pixels the shorter side 1080 gives 1080/30 = 36 pixels, and with
   // scaledDensity 3.0 the sp value is (int)12.0 = 12.
   int tamano_letra = dimension_referencia/30;
   int tamano_letra_sp = (int)(tamano_letra/displaymetrics.scaledDensity);
    
    this.tamano_letra_resolucion_incluida = tamano_letra_sp;
    
    // The dialog dimension keeps the full shorter side, 1080 in that example.
    this.dimension_dialogo = dimension_referencia;
  }
  
  private void creacionElementosGui()
  {

    // All three views are built here so crearGUI can show the linear one before any menu choice;
    // MenuChoice later replaces them with new instances.
    graficador_lineal = new GraficadorRegresionLineal(this);
    graficador_cuadratico = new GraficadorRegresionCuadratica(this);
    graficador_xy = new GraficadorXY(this);
    
    //CAMBIO DE COLOR
    this.getActionBar().setTitle("Graph");
    // The action bar gets the title Graph on an orange background.
    this.getActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#ff8000")));

    //Para que se pueda acceder al Menu
    try {
      // Sets ViewConfiguration's private sHasPermanentMenuKey to false by reflection, so the
      // action bar shows its overflow menu even on devices with a hardware menu key. Any exception
      // leaves the default behaviour in place.
      ViewConfiguration config = ViewConfiguration.get(this);
      Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
      if(menuKeyField != null) {
          menuKeyField.setAccessible(true);
          menuKeyField.setBoolean(config, false);
      }
  } catch (Exception ex) {
      // Ignore
  }

  }


   private LinearLayout crearGUI()
   {
      linear_layout_principal = new LinearLayout(this);
      linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
      linear_layout_principal.setGravity(Gravity.CENTER_HORIZONTAL );
      linear_layout_principal.setGravity(Gravity.FILL);
       
       
      // The first screen shows the linear graph with axes t and x; no points are passed to it
      // until a menu item is chosen.
      graficador_lineal.setNombresEjes("t", "x");
       //PARAMETRO PARA GRAFICAR
       parametro_dibujograma = new LinearLayout.LayoutParams( LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                parametro_dibujograma.setMargins(5, 10, 5, 5);
       
      //AÑADIR EL PRIMER GRAFICADOR
      linear_layout_principal.addView(graficador_lineal,parametro_dibujograma);
        
      return linear_layout_principal;
   }
  
  
  @Override
    public boolean onCreateOptionsMenu(Menu menu) { 
        super.onCreateOptionsMenu(menu);
        crearMenu(menu);
        return true; 
  }
  
  
  @Override
    public boolean onOptionsItemSelected(MenuItem item) {     
        return MenuChoice(item); 
  }
  
  
  public void crearMenu(Menu menu) {
        
        // addSubMenu is used for plain entries; the item ids 0 to 5 are what MenuChoice switches
        // on.
        menu.addSubMenu(0, MenuItem_0, 0, "x vs t: Linear regression"); 
        menu.addSubMenu(0, MenuItem_1, 0, "x vs t: Quadratic Regression");  
        menu.addSubMenu(0, MenuItem_2, 0, "x vs t: No regression"); 
        menu.addSubMenu(0, MenuItem_3, 0, "y vs t: Linear regression"); 
        menu.addSubMenu(0, MenuItem_4, 0, "y vs t: Quadratic Regression"); 
        menu.addSubMenu(0, MenuItem_5, 0, "y vs t: No regression"); 

        }
  
  public boolean MenuChoice(MenuItem item) {
       
    // Views are removed before the switch, so an id that is not listed leaves the layout empty and
    // returns false.
    linear_layout_principal.removeAllViews();
  
     switch (item.getItemId()) {
     
     case MenuItem_0:
             
	    graficador_lineal=null;	  
	    // Each choice builds a new view. It then loads data, names the axes, fits and passes the
	    // points, and only then attaches the view to the layout.
	    graficador_lineal = new GraficadorRegresionLineal(this);

	        cargarDatos(0);//TIPO=0
		 graficador_lineal.setNombresEjes("t", "x");
	        graficarRegresionLineal(v);
		  linear_layout_principal.addView(graficador_lineal,parametro_dibujograma);

		return true;

    case MenuItem_1:
      
        graficador_cuadratico=null;
        graficador_cuadratico = new GraficadorRegresionCuadratica(this);
        
        cargarDatos(1);//TIPO=1
        graficador_cuadratico.setNombresEjes("t", "x");
        graficarRegresionCuadratica(v);
        linear_layout_principal.addView(graficador_cuadratico,parametro_dibujograma);
       
        return true;
        
    case MenuItem_2:
      
        graficador_xy=null;
        graficador_xy = new GraficadorXY(this);
        // No-fit cases name only the ordinate, and graficarSinRegresion needs TIPO to be set by
        // cargarDatos first.
        graficador_xy.setNombreOrdenada("x");
        cargarDatos(2);//TIPO=2
        graficarSinRegresion(v);
        
       linear_layout_principal.addView(graficador_xy,parametro_dibujograma);
        
       return true;
       
     case MenuItem_3:
             
	    graficador_lineal=null;	  
	    graficador_lineal = new GraficadorRegresionLineal(this);

	        cargarDatos(3);//TIPO=3
		 graficador_lineal.setNombresEjes("t", "y");
	        graficarRegresionLineal(v);
		  linear_layout_principal.addView(graficador_lineal,parametro_dibujograma);

		return true;
       
       case MenuItem_4:
      
        graficador_cuadratico=null;
        graficador_cuadratico = new GraficadorRegresionCuadratica(this);
        
        cargarDatos(4);//TIPO=4
        graficador_cuadratico.setNombresEjes("t", "y");
        graficarRegresionCuadratica(v);
        linear_layout_principal.addView(graficador_cuadratico,parametro_dibujograma);
       
        return true;
        
        case MenuItem_5:
      
        graficador_xy=null;
        graficador_xy = new GraficadorXY(this);
        graficador_xy.setNombreOrdenada("y");
        cargarDatos(5);//TIPO=5
        graficarSinRegresion(v);
        linear_layout_principal.addView(graficador_xy,parametro_dibujograma);
        
       return true;
       
       
       
     }
     return false;
   }
  
  
    private void setFecha()
    {      
       date = new Date();
       // The pattern gives hours, minutes and seconds, followed by day, month and four-digit year.
       hourdateFormat = new SimpleDateFormat("HH:mm:ss dd/MM/yyyy");
    }
    
   public void graficarRegresionLineal(View v) 
    {
    this.v=v;
    
    // cargarDatos must run first, because this method and cargarDatosRegresionLineal read the n, x
    // and y that it fills.
    AlmacenDatosRAM.organizarDatos();
    
    regresion_lineal = new RegresionLineal();
    
    // Slope goes to a and intercept to b, with their uncertainties in delta_a and delta_b, so the
    // store holds the latest fit's results.
    AlmacenDatosRAM.delta_a = regresion_lineal.getIncertidumbrePendiente();
    AlmacenDatosRAM.delta_b = regresion_lineal.getIncertidumbreIntercepto();
    
    AlmacenDatosRAM.correlacion = regresion_lineal.getCorrelacion();
    AlmacenDatosRAM.a = regresion_lineal.getPendiente();
    AlmacenDatosRAM.b= regresion_lineal.getIntercepto();
    
    cargarDatosRegresionLineal();
    }
  
  
  private void cargarDatosRegresionLineal()
  {
      // Fresh arrays of length n copy the first n points, so the graph view does not share the
      // store's arrays.
      double x[] = new double[AlmacenDatosRAM.n];
      double y[] = new double[AlmacenDatosRAM.n];
      
      for(int i=0; i<AlmacenDatosRAM.n; i++)
      {
          x[i] = AlmacenDatosRAM.x[i];
          y[i] = AlmacenDatosRAM.y[i];
      } 
      
     setFecha();
     
     graficador_lineal.setResultados(true);
     graficador_lineal.Datos(x, y);
     // The timestamp is taken when the data are handed over, not when they were recorded.
     graficador_lineal.setFecha(hourdateFormat.format(date));
  }
   
    public void graficarRegresionCuadratica(View v) 
    {
    this.v=v;
    
    AlmacenDatosRAM.organizarDatos();
    
    regresion_cuadratica_nueva = new RegresionCuadratica();
    
    // The quadratic fit reuses a and b and adds c, overwriting any values from an earlier linear
    // fit.
    AlmacenDatosRAM.a = regresion_cuadratica_nueva.get_a();
    AlmacenDatosRAM.b = regresion_cuadratica_nueva.get_b();
    AlmacenDatosRAM.c = regresion_cuadratica_nueva.get_c();
    AlmacenDatosRAM.correlacion = regresion_cuadratica_nueva.getCorrelacion();
    
    AlmacenDatosRAM.delta_a = regresion_cuadratica_nueva.getIncertidumbreA();
    AlmacenDatosRAM.delta_b = regresion_cuadratica_nueva.getIncertidumbreB();
    AlmacenDatosRAM.delta_c = regresion_cuadratica_nueva.getIncertidumbreC();
   
    
    cargarDatosRegresionCuadratica();
    }
  
  
  private void cargarDatosRegresionCuadratica()
  {
      double x[] = new double[AlmacenDatosRAM.n];
      double y[] = new double[AlmacenDatosRAM.n];
      
      for(int i=0; i<AlmacenDatosRAM.n; i++)
      {
          x[i] = AlmacenDatosRAM.x[i];
          y[i] = AlmacenDatosRAM.y[i];
      } 
      
     setFecha();
     
     // Same steps as the linear case, applied to the quadratic view.
     graficador_cuadratico.setResultados(true);
     graficador_cuadratico.Datos(x, y);
     graficador_cuadratico.setFecha(hourdateFormat.format(date));
  }
  
  
/**
 * TIPO 0 and 1 load x against t, and 3 and 4 load y against t. For 2 and 5 only TIPO is stored;
 * cargarDatosSinRegresion reads tt, xx and yy directly. n always takes nn, even when it is 0.
 */
private void cargarDatos(int TIPO)
{
  this.TIPO=TIPO;
  AlmacenDatosRAM.n = AlmacenDatosRAM.nn;

  if(TIPO==0)
  {
    for(int i=0; i<AlmacenDatosRAM.nn; i++)
    {
      AlmacenDatosRAM.x[i]=AlmacenDatosRAM.tt[i];
      AlmacenDatosRAM.y[i]=AlmacenDatosRAM.xx[i];
    }
  }

  if(TIPO==1)
  {
    for(int i=0; i<AlmacenDatosRAM.nn; i++)
    {
      AlmacenDatosRAM.x[i]=AlmacenDatosRAM.tt[i];
      AlmacenDatosRAM.y[i]=AlmacenDatosRAM.xx[i];
    }
  }
  
  if(TIPO==3)
  {
    for(int i=0; i<AlmacenDatosRAM.nn; i++)
    {
      AlmacenDatosRAM.x[i]=AlmacenDatosRAM.tt[i];
      AlmacenDatosRAM.y[i]=AlmacenDatosRAM.yy[i];
    }
  }

  if(TIPO==4)
  {
    for(int i=0; i<AlmacenDatosRAM.nn; i++)
    {
      AlmacenDatosRAM.x[i]=AlmacenDatosRAM.tt[i];
      AlmacenDatosRAM.y[i]=AlmacenDatosRAM.yy[i];
    }
  }
  
}

  
public void graficarSinRegresion(View v) 
 {
  
  // No fit runs here, so the fit results in AlmacenDatosRAM keep their previous values.
  cargarDatosSinRegresion();
 }
  
  private void cargarDatosSinRegresion()
  {
      // Uses nn directly rather than n; for a TIPO other than 2 or 5, each y keeps Java's default
      // value of 0.0.
      double x[] = new double[AlmacenDatosRAM.nn];
      double y[] = new double[AlmacenDatosRAM.nn];
      
      for(int i=0; i<AlmacenDatosRAM.nn; i++)
      {
          x[i] = AlmacenDatosRAM.tt[i];
          
          if(TIPO==2) y[i] = AlmacenDatosRAM.xx[i];
          if(TIPO==5) y[i] = AlmacenDatosRAM.yy[i];

      } 
      
     setFecha();
     
     // Only the points go to the plain XY view.
     graficador_xy.Datos(x, y);
  }
  
}
