/*
 * Stand-in for MPAndroidChart's Description (v3 API), which no registry here serves: the members
 * this app calls, for the plain chart in charts.LineChart.
 */
package com.github.mikephil.charting.components;

/**
 * Extends YAxis here, whereas the library's Description extends ComponentBase.
 */
public class Description extends YAxis {

    private String texto = "";

    public void setText(String texto) {
        this.texto = texto;
    }

    public String getText() {
        return texto;
    }
}
