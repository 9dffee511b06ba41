package core;

import android.app.Application;

/*
 * Aplicacion base de la que hereda Aplicacion.
 */
public class BaseApplication extends Application {
}
