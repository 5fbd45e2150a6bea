/*
 * The activity shows one PanelDibujo centred in a full-height white row. It starts a background
 * loop in onCreate that, every 100 ms, posts updateRunnable to the UI thread through a Handler
 * while on is true. onDestroy clears the flag, so the loop ends after its current sleep. Nothing
 * sets the flag back to true, so a thread started by empezarHilo after detenerHilo exits at once.
 */
package com.rallarix.physics.monocromador;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.rallarix.physics.monocromador.componentes.PanelDibujo;

public class ActividadPrincipalMonocromador extends Activity implements Runnable{

    private Thread hilo;
    private boolean on = true;
    /**
     * The Handler is created during field initialisation on the main thread, so it is bound to the
     * main looper and runs posted work on the UI thread.
     */
    private final Handler myHandler = new Handler();
    private PanelDibujo dibujo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        creacionElementosGUI();

        setContentView(crearGUI());

        eventos();

        hilo = new Thread(this);
        hilo.start();
    }

    private void creacionElementosGUI()
    {
        dibujo = new PanelDibujo(this);
    }

    private LinearLayout crearGUI()
    {
        LinearLayout linearLayoutPrincipal = new LinearLayout(this);
        linearLayoutPrincipal.setOrientation(LinearLayout.VERTICAL);
        linearLayoutPrincipal.setBackgroundColor(Color.WHITE);
        linearLayoutPrincipal.setWeightSum(10);

        LinearLayout linearLayoutPrimeraFila = new LinearLayout(this);
        linearLayoutPrimeraFila.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams parametrosPegadoPrimeraFila = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                0);

        linearLayoutPrimeraFila.setGravity(Gravity.CENTER);

        // A weight of 10 out of a weight sum of 10 gives this row the full height of the layout.
        parametrosPegadoPrimeraFila.weight = 10;
        linearLayoutPrincipal.addView(linearLayoutPrimeraFila,parametrosPegadoPrimeraFila);

        linearLayoutPrimeraFila.addView(dibujo);

        return linearLayoutPrincipal;
    }

    private void eventos()
    {
    }

    public void empezarHilo()
    {
        // The field is replaced without stopping the previous thread, so while on is true both
        // loops keep posting.
        hilo = new Thread(this);
        hilo.start();
    }

    public void detenerHilo()
    {
        on = false;
    }

    @Override
    protected void onDestroy() {
        detenerHilo();
        super.onDestroy();
    }

    @Override
    public void run() {
        while (on) {
            try {
                // An interrupt is only printed and the loop continues, so the on flag is the only
                // way to stop it.
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            hacerTrabajoDuro();
        }
    }

    final Runnable updateRunnable = new Runnable(){
        @Override
        public void run() {
        }
    };

    private void hacerTrabajoDuro( ) {
        myHandler.post(updateRunnable);
    }
}
