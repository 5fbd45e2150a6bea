/*
 * Test-only Robolectric shadows that the regression tests install through @Config(shadows = …).
 * The three empty shadows replace Robolectric's defaults for tab classes. Anfitriona keeps one
 * activity controller per tab id and remembers which tab is shown, so tabs are created, paused,
 * resumed and destroyed the way a real host would do it.
 */
package com.rallarix.physics.regresiones;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's own TabActivity, TabHost and TabSpec shadows keep tabs in a list with no TabWidget,
 * which the regression screens read; these empty shadows let the platform's real tab code run.
 * The platform embeds each tab's activity through LocalActivityManager, which needs a real
 * ActivityThread; Anfitriona does that host's part with Robolectric's controllers: a tab's activity
 * is created on first show, paused when another tab shows, resumed when shown again.
 */
public final class PestanasReales {

    private PestanasReales() {
    }

    @Implements(TabActivity.class)
    public static class Actividad extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class Anfitrion extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Pestana {
    }

    @Implements(LocalActivityManager.class)
    public static class Anfitriona {
        /**
         * One controller per tab id, created on first show and kept until dispatchDestroy.
         */
        private final Map<String, ActivityController<? extends Activity>> actividades = new HashMap<>();
        /**
         * Id of the tab shown last. It is null before the first show and after destroy; any
         * non-null value is always a key in actividades.
         */
        private String actual;

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            // Switching to another id pauses the shown tab first, so at most one tab activity is
            // resumed at a time.
            if (actual != null && !actual.equals(id))
                actividades.get(actual).pause();
            ActivityController<? extends Activity> controlador = actividades.get(id);
            if (controlador == null) {
                try {
                    // create, start, postCreate(null) and resume take the new tab to the resumed
                    // state; its window is returned to the TabHost below.
                    controlador = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                            .asSubclass(Activity.class), intent).create().start().postCreate(null).resume();
                } catch (ClassNotFoundException e) {
                    // An intent whose component class cannot be loaded is treated as a bad
                    // argument from the caller.
                    throw new IllegalArgumentException(e);
                }
                actividades.put(id, controlador);
            } else if (!id.equals(actual)) {
                controlador.resume();
            }
            actual = id;
            // The TabHost uses this window's content as the tab's view.
            return controlador.get().getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Returns null for an id that was never started, so a caller asking for an unopened
            // tab gets null.
            return actividades.containsKey(id) ? actividades.get(id).get() : null;
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            // Destroys every tab, shown or paused, then clears all state so a later startActivity
            // builds fresh activities.
            for (ActivityController<? extends Activity> controlador : actividades.values())
                controlador.pause().stop().destroy();
            actividades.clear();
            actual = null;
        }
    }
}
