/*
 * Hosts the linear-regression screens as three tabs, DATA, GRAPH and RESULT, each backed by its
 * own activity launched through an Intent. The tab indicators are tinted buttons sized from
 * AlmacenDatosLinealRAM.dimension_letras, and the selected tab's text turns red. The screen is
 * locked to portrait. The regression data lives in static fields of AlmacenDatosLinealRAM, and
 * this activity resets them in onDestroy so a later session starts from cleared values.
 */
package com.rallarix.physics.regresiones.lineal;

import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TabHost;

import com.rallarix.physics.regresiones.lineal.actividades_secundarias.ActividadGraficaRegresionLineal;
import com.rallarix.physics.regresiones.lineal.actividades_secundarias.ActividadRegresionLineal;
import com.rallarix.physics.regresiones.lineal.actividades_secundarias.ActividadResultados;
import com.rallarix.physics.regresiones.lineal.datos.AlmacenDatosLinealRAM;

public class ActividadPrincipalRegresionLineal extends TabActivity implements TabHost.OnTabChangeListener {
    private TabHost tabHost;
    private Button textTab1, textTab2, textTab3;
    private Intent intent_1, intent_2, intent_3;
    public int COLOR_TAB = Color.rgb(35, 232, 156);
    private int tamano_letra;
    protected PowerManager.WakeLock wakelock;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tamanoLetras();
        // tamanoLetras runs first because crearGUI sizes every indicator from tamano_letra. The
        // TabHost that crearGUI returns becomes the content view.
        setContentView(crearGUI());

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The listener is attached only after all tabs exist, so the first tab's initial red text
        // is set directly in addTabDatos rather than through onTabChanged.
        tabHost.setOnTabChangedListener(this);
    }

    private TabHost crearGUI() {
        textTab1 = new Button(this);
        textTab1.getBackground().setColorFilter(COLOR_TAB, PorterDuff.Mode.MULTIPLY);

        textTab2 = new Button(this);
        textTab2.getBackground().setColorFilter(COLOR_TAB, PorterDuff.Mode.MULTIPLY);

        textTab3 = new Button(this);
        textTab3.getBackground().setColorFilter(COLOR_TAB, PorterDuff.Mode.MULTIPLY);

        // The TabHost comes from TabActivity, and the three addTab methods must run in this order
        // so the child indices 0, 1 and 2 they read match their own tabs.
        tabHost = getTabHost();

        addTabDatos();
        addTabGrafica();
        addTabResultados();

        return tabHost;
    }


    @Override
    public void onTabChanged(String tabId) {
        // Each indicator is red when its index is current and white otherwise, so only the
        // selected tab is highlighted.
        if (tabHost.getCurrentTab() == 0) textTab1.setTextColor(Color.RED);
        else textTab1.setTextColor(Color.WHITE);

        if (tabHost.getCurrentTab() == 1) textTab2.setTextColor(Color.RED);
        else textTab2.setTextColor(Color.WHITE);

        if (tabHost.getCurrentTab() == 2) textTab3.setTextColor(Color.RED);
        else textTab3.setTextColor(Color.WHITE);

    }

    private void addTabDatos() {
        intent_1 = new Intent(this, ActividadRegresionLineal.class);

        textTab1.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
        textTab1.setTextColor(Color.RED);
        textTab1.setText("DATA");
        textTab1.setGravity(Gravity.CENTER);
        tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator(textTab1).setContent(intent_1));

        // Child 0 exists only because the tab was added on the line above, and its indicator's
        // height is then changed in place.
        View tab_view_0 = tabHost.getTabWidget().getChildAt(0);
        ViewGroup.LayoutParams params_0 = tab_view_0.getLayoutParams();
        // For a tamano_letra of 12, the tab indicator becomes 120 pixels tall.
        params_0.height = (int) (tamano_letra * 10f);
    }

    private void addTabGrafica() {
        intent_2 = new Intent(this, ActividadGraficaRegresionLineal.class);

        textTab2.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
        textTab2.setText("GRAPH");
        textTab2.setGravity(Gravity.CENTER);
        tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator(textTab2).setContent(intent_2));

        View tab_view_1 = tabHost.getTabWidget().getChildAt(1);
        ViewGroup.LayoutParams params_1 = tab_view_1.getLayoutParams();
        params_1.height = (int) (tamano_letra * 10f);
    }

    private void addTabResultados() {
        intent_3 = new Intent(this, ActividadResultados.class);

        textTab3.setTextSize(TypedValue.COMPLEX_UNIT_SP, tamano_letra);
        textTab3.setText("RESULT");
        textTab3.setGravity(Gravity.CENTER);
        tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator(textTab3).setContent(intent_3));

        View tab_view_2 = tabHost.getTabWidget().getChildAt(2);
        ViewGroup.LayoutParams params_2 = tab_view_2.getLayoutParams();
        params_2.height = (int) (tamano_letra * 10f);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static store here keeps values from this session from reappearing when the
        // regression screens are opened again.
        borrarRAMRegresionLineal();
    }

    private void borrarRAMRegresionLineal() {
        // The loop is bounded by x.length and also writes y[i], so it relies on y being at least
        // as long as x.
        for (int i = 0; i < AlmacenDatosLinealRAM.x.length; i++) {
            AlmacenDatosLinealRAM.x[i] = 0;
            AlmacenDatosLinealRAM.y[i] = 0;
        }
        AlmacenDatosLinealRAM.m = 0;
        AlmacenDatosLinealRAM.b = 0;
        AlmacenDatosLinealRAM.delta_b = 0;
        AlmacenDatosLinealRAM.delta_m = 0;
        // The correlation is reset to 1, not 0 like the other results.
        AlmacenDatosLinealRAM.correlacion = 1;
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void tamanoLetras() {
        // Unlike the dialogs, this uses a double multiplier, e.g. a dimension_letras of 10 gives
        // 12.
        tamano_letra = (int) (AlmacenDatosLinealRAM.dimension_letras * 1.2d);
    }

}
