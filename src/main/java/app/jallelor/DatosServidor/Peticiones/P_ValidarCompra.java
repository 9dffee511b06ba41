/*
 * Holds a purchase string and a token with the value stored under "b" and the number 12. The MD5
 * digest over them begins with the token and ends with the purchase.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_ValidarCompra {
    //Atributos
    private final String g;
    private final String i;
    private final String t;
    private final int v;
    private final String f;
    //Constructor
    public P_ValidarCompra(Context context, String purchase, String token) {
        this.g = LocalStore.getString(context, "b");
        this.i = purchase;
        this.t = token;
        this.v = 12;
        this.f = AppHelpers.md5(token + "YOUR_REQUEST_SALT" + g + v + purchase);
    }
}
