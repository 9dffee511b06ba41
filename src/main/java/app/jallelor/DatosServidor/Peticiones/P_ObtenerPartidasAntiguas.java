/*
 * Holds a mode string with the value stored under "b" and the number 12. The MD5 digest over them
 * ends with the mode.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_ObtenerPartidasAntiguas {
    //Atributos
    private final String g;
    private final String t;
    private final int v;
    private final String f;
    //Constructor
    public P_ObtenerPartidasAntiguas(Context context, String mode){
        this.g = LocalStore.getString(context, "b");
        this.t = mode;
        this.v = 12;
        this.f = AppHelpers.md5("YOUR_REQUEST_SALT" + v + g + mode);
    }
}
