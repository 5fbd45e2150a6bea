package com.rallarix.physics.principal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rallarix.physics.R;
import com.rallarix.physics.utilidades.Boton;

/**
 * Esta clase muestra la pantalla de inicio de RallaRix y lanza la actividad principal
 * o las páginas de información y de versiones.
 * 
 */


public class ActividadLanzadoraRallaRix extends Activity { 
	
	protected PowerManager.WakeLock wakelock;

	/**
	 * Per instance, so each launch first opens the main activity and then closes the launcher.
	 */
	private boolean ENTRAR = false;
	
	 private LinearLayout linear_layout_principal;
	 private int tamano_letra;
	 private ImageView imagen;
	 private Boton aceptar, actualizar, informar;
	 private TextView informacion;
	
  @Override
  public void onCreate (Bundle icicle) {
    super.onCreate(icicle);
    
    gestionarResolucion();

  	//Bloquear la orientación en vertical
  	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    
    // Must run before eventos and crearGUI, which use the buttons it creates.
    creacionElementosGui();
    
    eventos();
    
    // FILL_PARENT is the older name of MATCH_PARENT, so the layout fills the window.
    ViewGroup.LayoutParams parametro_layout_principal = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
    setContentView(crearGUI(),parametro_layout_principal);
    
    
 	//Con esto se evita que la pantalla se apague mientras se muestra
     PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
     // Needs the WAKE_LOCK permission. It is held from onResume to onPause.
     this.wakelock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "etiqueta");
  }
  
  private void gestionarResolucion() {
	  DisplayMetrics display = getApplicationContext().getResources().getDisplayMetrics();
	  
	  int alto_pantalla  = display.heightPixels;
	  int ancho_pantalla = display.widthPixels;
	  
	  int dimension_referencia; //Se usa la menor dimensión de resolución para definir el tamaño de los componentes
	  
	  if (alto_pantalla > ancho_pantalla) {
		  dimension_referencia = ancho_pantalla;
	  } else { //Esto por que sólo funciona en modo retrato
		  dimension_referencia = alto_pantalla;
	  }
	  
	  int tamano_referencia = (int)(0.01*dimension_referencia);
  }
  
    private void creacionElementosGui (){
    	
    aceptar = new Boton(this);
    aceptar.setImagen(R.drawable.entrar);
    aceptar.setText(" ");
    
    informar = new Boton(this);
    informar.setImagen(R.drawable.informar);
    informar.setText(" ");
    
    actualizar = new Boton(this);
    actualizar.setImagen(R.drawable.actualizar);
    actualizar.setText(" ");
    
    imagen = new ImageView(this);
    imagen.setImageResource(R.drawable.ilustracion);
    
    informacion = new TextView(this);
    informacion.setTextSize(TypedValue.COMPLEX_UNIT_SP,tamano_letra); 
    informacion.setGravity(Gravity.FILL_HORIZONTAL);
    informacion.setText("1. If the application uses device sensors the results will depend on their quality and calibration.\n\n"
    		+ "2. RallaRix Mobile Edition was designed to be used in the BASIC TEACHING LABORATORIES of NATURAL SCIENCES and NOT FOR PROFESSIONAL USE.\n\n"
    		+ "3. In activities where laboratory equipment is built, minors must be accompanied by an adult.\n\n"
    		+ "4. Although the use of this software should not cause damage or misconfigure the device (cell phone or tablet), the author assumes no responsibility for this.\n\n"
    		+ "5. If the text files or the warning notices are not displayed correctly (tildes, etc...), the Android WebView application must be updated, which can be obtained from Google Play.");
    informacion.setPadding(20, 20, 20, 20);
    
    //*********************************Alertas para no usar el software con fines no didácticos*************************************
    // create a new ScrollView
    
    ScrollView scroller = new ScrollView(this);
    //AlertDialog.Builder es para construir un cuadro de dialogo de selección
    AlertDialog.Builder b = new AlertDialog.Builder(this);
   
    // set the title
    b.setTitle("WARNING");
    
    // setTextSize(float) uses scaled pixels, and this replaces the size set earlier.
    informacion.setTextSize(12);
    informacion.setPadding(20, 20, 20, 20);
   
    // add the layout to the ScrollView
    scroller.addView(informacion);
   
    // assign the scrollview to the dialog
    b.setView(scroller);
    
    // A null listener still closes the dialog and leaves the activity open.
    b.setPositiveButton("ACCEPT", null);
    b.setNegativeButton("NO ACCEPT", new DialogInterface.OnClickListener() {
    	
    // do something when the Cancel button is clicked
    public void onClick(DialogInterface dialog, int arg1) {
      // Declining the warning closes this launcher activity.
      finish();
    }
    });
   
    // define a dialog
    AlertDialog d = b.create();
    // Not cancelable, so Back or a touch outside cannot dismiss the warning and the user must pick
    // one of the two buttons. It is shown on every onCreate.
    d.setCancelable(false);
   
    // finally, show the dialog
    d.show();
    
    //************************************************************************************************
    }
    
    private LinearLayout crearGUI (){
    	
      //Layout principal contiene: Vertical(principal_layout_primera_fila).Horizontal(principal_layout_segunda_fila).Botones(configuracion)
       linear_layout_principal = new LinearLayout(this);
       linear_layout_principal.setOrientation(LinearLayout.VERTICAL);
    	 linear_layout_principal.setGravity(Gravity.CENTER_HORIZONTAL);
       linear_layout_principal.setGravity(Gravity.LEFT | Gravity.FILL);
    	 linear_layout_principal.setBackgroundColor(Color.WHITE);
       // The two rows weigh 8 and 2 out of 10, so they get 80% and 20% of the height.
       linear_layout_principal.setWeightSum (10);
       
       //Principal_layout_primera_fila contiene: Vista_principal
      LinearLayout linear_layout_primera_fila = new LinearLayout(this);
      linear_layout_primera_fila.setOrientation(LinearLayout.HORIZONTAL);
      linear_layout_primera_fila.setGravity(Gravity.LEFT | Gravity.FILL);
      linear_layout_primera_fila.setBackgroundColor(Color.WHITE);
      
      LinearLayout.LayoutParams parametros_primera_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0); //height 0 significa ocupación proporcional
      parametros_primera_fila.weight=8;
      linear_layout_primera_fila.setLayoutParams(parametros_primera_fila);
      
      Drawable fondo = getResources().getDrawable(R.drawable.fondo_rallarix);
      linear_layout_primera_fila.setBackgroundDrawable(fondo);
      
      	//No va a haber una vista de Realidad virtual. Este espaqui es para fijar la imagen de fondo que tendrá la aplicación principal
      
        //Principal_layout_segunda_fila contiene: Configuración
       LinearLayout linear_layout_segunda_fila = new LinearLayout(this);
       linear_layout_segunda_fila.setOrientation(LinearLayout.HORIZONTAL);
       linear_layout_segunda_fila.setGravity(Gravity.LEFT | Gravity.FILL);
       
       LinearLayout.LayoutParams parametros_segunda_fila = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0); //height 0 significa ocupación proporcional
       parametros_segunda_fila.weight=2;
       // Three buttons of weight 1 out of 3 with width 0 split the row into equal thirds, each
       // with a 10 px margin.
       linear_layout_segunda_fila.setWeightSum (3);
       linear_layout_segunda_fila.setLayoutParams(parametros_segunda_fila);
       
       LinearLayout.LayoutParams parametros_pegado_imagen = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
       linear_layout_primera_fila.setGravity(Gravity.CENTER);
       imagen.setLayoutParams(parametros_pegado_imagen);
       
       LinearLayout.LayoutParams parametros_pegado_boton = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
       parametros_pegado_boton.weight=1;
       int borde = 10;
       parametros_pegado_boton.setMargins(borde, borde, borde, borde);
       // The three buttons share this one LayoutParams object, so changing it changes all three.
       aceptar.setLayoutParams(parametros_pegado_boton);
       actualizar.setLayoutParams (parametros_pegado_boton);
       informar.setLayoutParams (parametros_pegado_boton);
       
       
       
       linear_layout_segunda_fila.addView(aceptar);
       linear_layout_segunda_fila.addView(actualizar);
       linear_layout_segunda_fila.addView(informar);
       
       linear_layout_principal.addView(linear_layout_primera_fila); //Una para los datos y vista principal del software y otra para botones
       linear_layout_principal.addView(linear_layout_segunda_fila);
       
       return linear_layout_principal;
    }
    
    private void eventos () {
    	aceptar.setOnClickListener(new View.OnClickListener(){
        	 @Override 
             public void onClick(View v) {
                                   
                 //Acción que realizará el botón al momento de ser pulsado
        		
        		 if (ENTRAR == false) {
                 // The first press opens the main activity and shows the exit image. The next
                 // press finishes this activity.
                 lanzar();
                 ENTRAR = true;
                 aceptar.setImagen(R.drawable.salir);
        		 } else {
        			 detener();
        			 ENTRAR = false;
        		 }
        		
                } 
         });

    	informar.setOnClickListener(new View.OnClickListener(){
       	 @Override 
         public void onClick(View v) {

               //Acción que realizará el botón al momento de ser pulsado
	       			lanzarInformacion();
	            } 
        })		;
    	
    	actualizar.setOnClickListener(new View.OnClickListener(){
          	 @Override 
            public void onClick(View v) {

		       			lanzarActualizar();
		            } 
       })		;
    }
    
    public void lanzar () {
		// The launcher stays on the back stack beneath the main activity.
		Intent intent = new Intent (this, ActividadPrincipalRallaRix.class);
		startActivity(intent);
		}
    
    public void lanzarInformacion () {
		String url = "http://apps.example/docs/software.html";
		    // If no app can handle the http link, startActivity throws ActivityNotFoundException.
		    Intent i = new Intent(Intent.ACTION_VIEW);
		    i.setData(Uri.parse(url));
		    startActivity(i);
		}
    
    public void lanzarActualizar () {
    	String url = "http://apps.example/docs/versiones.html";
	    Intent l = new Intent(Intent.ACTION_VIEW);
	    l.setData(Uri.parse(url));
	    startActivity(l);
	}
    
    private void detener () {
    	finish();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
      
	@Override
	protected void onPause() {
		super.onPause();
		wakelock.release();
	}

	@Override
	protected void onResume() {
		super.onResume();
		wakelock.acquire();
	}

}
