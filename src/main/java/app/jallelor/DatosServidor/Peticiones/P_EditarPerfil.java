/*
 * Holds name, sex, country, languages and description, along with the value stored under "b" and
 * the number 12. An MD5 digest covers them all in a fixed order.
 */
package app.jallelor.DatosServidor.Peticiones;

import android.content.Context;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class P_EditarPerfil {
    //Atributos
    private final String g;
    private final String n;
    private final String s;
    private final String p;
    private final String i;
    private final String d;
    private final int v;
    private final String f;
    //Constructor
    public P_EditarPerfil(Context context, String name, String sex, String country, String languages, String description){
        this.g = LocalStore.getString(context, "b");
        this.n = name;
        this.s = sex;
        this.p = country;
        this.i = languages;
        this.d = description;
        this.v = 12;
        // Strings are joined exactly as given, and a null one enters the input as the text null.
        this.f = AppHelpers.md5(g + sex + "YOUR_REQUEST_SALT" + "12" + country + name + description + languages);
    }
}
