/*
 * Holds a game id, the value stored under "b" and the number 12, plus an MD5 digest over them.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_ObtenerChat {
    //Atributos
    private final int p;
    private final String g;
    private final int v;
    private final String f;
    //Constructor
    public P_ObtenerChat(Context context, int gameId){
        this.p = gameId;
        this.g = LocalStore.getString(context, "b");
        this.v = 12;
        // The next part is a String, so the game id is written as text in front of it rather than
        // added to anything.
        this.f = AppHelpers.md5(gameId + "YOUR_REQUEST_SALT" + v + g);
    }
}
