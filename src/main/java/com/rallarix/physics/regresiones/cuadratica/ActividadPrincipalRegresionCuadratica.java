/*
 * Builds a three-tab quadratic regression screen in which each tab hosts its own activity, started
 * from an Intent, for data entry, the graph and the results. onCreate must compute the label size
 * first, because crearGUI uses it for every tab's text size and height. crearGUI must also run
 * before the tab-change listener is attached, since crearGUI is what assigns tabHost. The tab
 * buttons are tinted with COLOR_TAB and recolored on each tab switch. When the activity is
 * destroyed it resets the shared static quadratic store, so the next visit starts with no points
 * and default coefficients.
 */
package com.rallarix.physics.regresiones.cuadratica;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Button;
import android.widget.TabHost;

import com.rallarix.physics.regresiones.cuadratica.actividades_secundarias.ActividadGraficaRegresionCuadratica;
import com.rallarix.physics.regresiones.cuadratica.actividades_secundarias.ActividadRegresionCuadratica;
import com.rallarix.physics.regresiones.cuadratica.actividades_secundarias.ActividadResultados;
import com.rallarix.physics.regresiones.cuadratica.datos.AlmacenDatosCuadraticaRAM;
import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;

public class ActividadPrincipalRegresionCuadratica extends TabActivity implements TabHost.OnTabChangeListener {
    /**
     * Tint multiplied onto each tab button's background; it is read only when crearGUI builds the
     * three buttons, so changing it later does not recolor them.
     */
    public int COLOR_TAB = Color.rgb(35, 232, 156);
    /**
     * Label size in sp, set by tamanoLetras; it also sets the tab heights.
     */
    private int tamano_letra;
    private Button textTab1;
    private Button textTab2;
    private Button textTab3;
    private TabHost tabHost;
    private Intent intent_1, intent_2, intent_3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tamanoLetras();
        setContentView(crearGUI());
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        tabHost.setOnTabChangedListener(this);
    }

    private TabHost crearGUI() {
        textTab1 = new Button(this);
        // MULTIPLY keeps the shading of the stock button drawable and tints it with COLOR_TAB.
        textTab1.getBackground().setColorFilter(COLOR_TAB, PorterDuff.Mode.MULTIPLY);
        textTab2 = new Button(this);
        textTab2.getBackground().setColorFilter(COLOR_TAB, PorterDuff.Mode.MULTIPLY);
        textTab3 = new Button(this);
        textTab3.getBackground().setColorFilter(COLOR_TAB, PorterDuff.Mode.MULTIPLY);
        tabHost = getTabHost();
        addTabDatos();
        addTabGrafica();
        addTabResultados();
        return tabHost;
    }

    // Highlights the label of the selected tab in red
    public void onTabChanged(String tabId) {
        // Each label is set independently, so for indices 0 to 2 exactly one label is red, and for
        // any other index all three stay white.
        if (tabHost.getCurrentTab() == 0) {
            textTab1.setTextColor(Color.RED);
        } else {
            textTab1.setTextColor(Color.WHITE);
        }
        if (tabHost.getCurrentTab() == 1) {
            textTab2.setTextColor(Color.RED);
        } else {
            textTab2.setTextColor(Color.WHITE);
        }
        if (tabHost.getCurrentTab() == 2) {
            textTab3.setTextColor(Color.RED);
        } else {
            textTab3.setTextColor(Color.WHITE);
        }
    }

    private void addTabDatos() {
        intent_1 = new Intent(this, ActividadRegresionCuadratica.class);
        textTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
        // Only this tab starts red, matching the first tab the TabHost shows before onTabChanged
        // has fired.
        textTab1.setTextColor(Color.RED);
        textTab1.setText("DATA");
        textTab1.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(textTab1).setContent(intent_1));
        // The height is set after addTab because the indicator view exists only then; it is in
        // pixels, ten times the sp size, so a tamano_letra of 24 gives a 240 px tab.
        tabHost.getTabWidget().getChildAt(0).getLayoutParams().height = tamano_letra * 10;
    }

    private void addTabGrafica() {
        intent_2 = new Intent(this, ActividadGraficaRegresionCuadratica.class);
        textTab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
        textTab2.setText("GRAPH");
        textTab2.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(textTab2).setContent(intent_2));
        tabHost.getTabWidget().getChildAt(1).getLayoutParams().height = tamano_letra * 10;
    }

    private void addTabResultados() {
        intent_3 = new Intent(this, ActividadResultados.class);
        textTab3.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
        textTab3.setText("RESULT");
        textTab3.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(textTab3).setContent(intent_3));
        tabHost.getTabWidget().getChildAt(2).getLayoutParams().height = tamano_letra * 10;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        borrarRAMRegresionCuadratica();
    }

    private void borrarRAMRegresionCuadratica() {
        // The collections are emptied in place rather than replaced, so any code holding these
        // references sees them empty.
        AlmacenDatosCuadraticaRAM.x.clear();
        AlmacenDatosCuadraticaRAM.y.clear();
        AlmacenDatosCuadraticaRAM.y_ajustada.clear();
        AlmacenDatosCuadraticaRAM.x_ajustada.clear();
        AlmacenDatosCuadraticaRAM.a = 0.0;
        AlmacenDatosCuadraticaRAM.b = 0.0;
        AlmacenDatosCuadraticaRAM.c = 0.0;
        AlmacenDatosCuadraticaRAM.delta_a = 0.0;
        AlmacenDatosCuadraticaRAM.delta_b = 0.0;
        AlmacenDatosCuadraticaRAM.delta_c = 0.0;
        // Correlation resets to 1.0, while every coefficient and uncertainty resets to 0.0.
        AlmacenDatosCuadraticaRAM.correlacion = 1.0;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    private void tamanoLetras() {
        // Reads the letter size kept in the linear regression store, scales it by 1.2 and
        // truncates it: 15 gives 18, and 14 gives 16 because 16.8 is cut down.
        tamano_letra = (int)(AlmacenDatosLinealRAM.dimension_letras * 1.2f);
    }
}
