/*
 * Collects username, country, token and the value stored under "b", plus an MD5 of the device's
 * ANDROID_ID. A second MD5 digest covers all of them and the number 12.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;
import android.provider.Settings;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_Login {
    //Atributos
    public final String g;
    private final String i;
    private final String p;
    private final String a;
    private final String t;
    private final int v;
    private final String f;
    //Constructor
    public P_Login(Context context, String username, String country, String token){
        this.g = LocalStore.getString(context, "b");
        this.i = username;
        this.p = country;

        String android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ID is replaced before hashing, so a is always derived from a String.
        if(android_id == null || android_id.length() == 0) android_id = "";
        this.a = AppHelpers.md5(android_id);

        this.t = token;
        this.v = 12;
        // The digest uses the hashed ID a, not the raw one, so this line must run after a is set.
        this.f = AppHelpers.md5(token + country + v + username + "YOUR_REQUEST_SALT" + a + g);
    }
}
