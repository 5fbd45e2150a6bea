/*
 * Robolectric shadow for TextureView that makes every preview report itself ready and return
 * whatever bitmap a test put in cuadro.
 */
package com.rallarix.physics;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.TextureView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

/** The tests' stand-in for the camera preview: its frame is a bitmap the test paints. */
@Implements(TextureView.class)
public class Camara extends ShadowView {
    /**
     * Static, so one frame is shared by every TextureView; it stays null until a test sets it.
     */
    public static Bitmap cuadro;

    @Implementation
    protected Bitmap getBitmap() {
        return cuadro;
    }

    @Implementation
    protected boolean isAvailable() {
        return true;
    }

    @Implementation
    protected SurfaceTexture getSurfaceTexture() {
        return new SurfaceTexture(0);
    }
}
