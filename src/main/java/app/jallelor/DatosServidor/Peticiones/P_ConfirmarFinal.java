/*
 * Packs a game id, a result string and two point differences together with the value stored under
 * "b" and the number 12. All fields are final, and an MD5 digest covers them.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_ConfirmarFinal {
    //Atributos
    private final int p;
    private final String g;
    private final String c;
    private final int du;
    private final int dc;
    private final int v;
    private final String f;

    public P_ConfirmarFinal(Context context, int gameId, String result, int userPointsDifference, int opponentPointsDifference) {
        this.p = gameId;
        this.g = LocalStore.getString(context, "b");
        this.c = result;
        this.du = userPointsDifference;
        this.dc = opponentPointsDifference;
        this.v = 12;
        // Ints are joined as decimal text, so a difference of -5 contributes "-5". The order of
        // parts here, not the field order, decides the digest.
        this.f = AppHelpers.md5(g + "12" + opponentPointsDifference + result + gameId + "YOUR_REQUEST_SALT" + userPointsDifference);
    }
}
