/*
 * Holds a user id, a mode and a colour, plus the value stored under key "b" and the number 12. An
 * MD5 digest is taken over all of them in the order shown below.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_DesafiarUsuario {
    //Atributos
    private final String gp;
    private final String id;
    private final String c;
    private final int v;
    private final String t;
    private final String f;

    public P_DesafiarUsuario (Context context, String userId, String mode, String color) {
        this.gp = LocalStore.getString(context, "b");
        this.id = userId;
        this.c = color;
        this.v = 12;
        this.t = mode;
        this.f = AppHelpers.md5(color + gp + "YOUR_REQUEST_SALT" + "12" + mode + userId);
    }
}
