/*
 * Draws a drawable scaled to fit the button's padded area above any text, then lets Button draw
 * its text over it.
 */
package com.rallarix.physics.utilidades;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.Button;

/**
 * Botón con imagen: la imagen llena el espacio que el layout da al botón, encima del texto
 * cuando lo hay. Deshabilitado, la imagen se ve atenuada.
 */
public class Boton extends Button {

	private Drawable imagen;

	public Boton(Context context) {
		super(context);
		setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	public void setImagen(int drawable) {
		imagen = getResources().getDrawable(drawable);
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (imagen != null) {
			// Blank text takes no room, so the image gets the full height.
			int alto_texto = getText().toString().trim().length() == 0 ? 0 : getLineCount() * getLineHeight();
			int ancho = getWidth() - getPaddingLeft() - getPaddingRight();
			int alto = getHeight() - getPaddingTop() - getPaddingBottom() - alto_texto;
			// La imagen conserva su proporción y queda centrada en el espacio libre.
			float escala = Math.min((float) ancho / imagen.getIntrinsicWidth(), (float) alto / imagen.getIntrinsicHeight());
			// With zero or negative room, for example when text fills the height, the image is
			// skipped.
			if (escala > 0) {
				int w = (int) (imagen.getIntrinsicWidth() * escala);
				int h = (int) (imagen.getIntrinsicHeight() * escala);
				int x = getPaddingLeft() + (ancho - w) / 2;
				int y = getPaddingTop() + (alto - h) / 2;
				imagen.setBounds(x, y, x + w, y + h);
				// Disabled buttons draw the image at about a third of full opacity.
				imagen.setAlpha(isEnabled() ? 255 : 90);
				imagen.draw(canvas);
			}
		}
		super.onDraw(canvas);
	}
}
