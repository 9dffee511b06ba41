/*
 * Holds a game id, a message, the value stored under "b" and the number 12. It also holds an MD5
 * digest whose input starts with the message text and ends with the game id.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_EnviarChat {
    //Atributos
    private final int p;
    private final String g;
    private final String m;
    private final int v;
    private final String f;
    //Constructor
    public P_EnviarChat(Context context, int gameId, String message){
        this.p = gameId;
        this.g = LocalStore.getString(context, "b");
        this.m = message;
        this.v = 12;
        this.f = AppHelpers.md5(message + g + "YOUR_REQUEST_SALT" + "12" + gameId);
    }
}
