/*
 * Holds a user id and the number 12, plus an MD5 digest over them. It needs no Context and reads
 * no stored value.
 */
package app.jallelor.DatosServidor.Peticiones;

import app.jallelor.util2.AppHelpers;

public class P_VerPerfil {
    //Atributos
    private final String i;
    private final int v;
    private final String f;
    //Constructor
    public P_VerPerfil(String userId){
        this.i = userId;
        this.v = 12;
        this.f = AppHelpers.md5(v + "YOUR_REQUEST_SALT" + userId);
    }
}
