package app.jallelor;

import core.BaseApplication;

import app.jallelor.util2.ActivityLifecycleTracker;

/*
 * Clase predeterminada de acceso a los parametros de la aplicacion desde cualquier actividad del app
 */
public class Aplicacion extends BaseApplication {

    /**
     * -1 means no game is on screen; each activity's onResume overwrites both fields.
     */
    public int currentGameId;
    public String currentScreen = "";

    @Override
    public void onCreate() {
        super.onCreate();
        this.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker());
        this.currentScreen = "";
        this.currentGameId = -1;
    }
}
