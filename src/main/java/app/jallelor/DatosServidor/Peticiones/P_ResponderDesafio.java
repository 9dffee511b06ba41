/*
 * Holds a game id, an answer string, the value stored under "b" and the number 12, plus an MD5
 * digest that starts with the answer.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_ResponderDesafio {
    //Atributos
    private final int p;
    private final String g;
    private final String a;
    private final int v;
    private final String f;
    //Constructor
    public P_ResponderDesafio(Context context, int gameId, String answer){
        this.p = gameId;
        this.g = LocalStore.getString(context, "b");
        this.a = answer;
        this.v = 12;
        // v and gameId sit side by side, so game id 5 appends "125".
        this.f = AppHelpers.md5(answer + "YOUR_REQUEST_SALT" + g + v + gameId);
    }
}
