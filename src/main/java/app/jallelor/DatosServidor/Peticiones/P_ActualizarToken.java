/*
 * Builds an immutable request from the value stored under key "b", the given token and the number
 * 12. It also holds an MD5 digest over those values in a fixed order.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_ActualizarToken {
    //Atributos
    private final String g;
    private final String t;
    private final int v;
    private final String f;
    //Constructor
    public P_ActualizarToken(Context context, String token){
        this.g = LocalStore.getString(context, "b");
        this.t = token;
        this.v = 12;
        this.f = AppHelpers.md5(token + g + "YOUR_REQUEST_SALT" + "12");
    }
}
