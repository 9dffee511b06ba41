/*
 * Holds one move for a game: its text, number, promotion and state, with the value stored under
 * "b" and the number 12. An MD5 digest covers all of these in a fixed order.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_EnviarMovimiento {
    //Atributos
    private final int p;
    private final String g;
    private final String m;
    private final int n;
    private final String pr;
    private final String e;
    private final int v;
    private final String f;
    //Constructor
    public P_EnviarMovimiento(Context context, int gameId, String move, int number, String promotion, String state){
        this.p = gameId;
        this.g = LocalStore.getString(context, "b");
        this.m = move;
        this.n = number;
        this.pr = promotion;
        this.e = state;
        this.v = 12;
        // A null promotion or state enters the input as the text null, since Java string
        // concatenation renders null references that way.
        this.f = AppHelpers.md5(promotion + state + g + number + "YOUR_REQUEST_SALT" + "12" + gameId + move);
    }
}
