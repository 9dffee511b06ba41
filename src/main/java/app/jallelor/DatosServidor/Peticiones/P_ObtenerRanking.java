/*
 * Holds a filter, a page number and a mode, plus the number 12 and an MD5 digest over them. Unlike
 * most of these requests, it needs no Context and reads nothing from LocalStore.
 */
package app.jallelor.DatosServidor.Peticiones;

import app.jallelor.util2.AppHelpers;

public class P_ObtenerRanking {
    //Atributos
    private final String i;
    private final int p;
    private final String t;
    private final int v;
    private final String f;
    //Constructor
    public P_ObtenerRanking(String filter, int page, String mode){
        this.i = filter;
        this.p = page;
        this.t = mode;
        this.v = 12;
        this.f = AppHelpers.md5(v + "YOUR_REQUEST_SALT" + page + mode + filter);
    }
}
