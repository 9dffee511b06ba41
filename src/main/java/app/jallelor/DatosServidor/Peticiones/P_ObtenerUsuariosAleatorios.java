/*
 * Carries only the number 12 and an MD5 digest of it joined with a fixed string, and takes no
 * input.
 */
package app.jallelor.DatosServidor.Peticiones;

import app.jallelor.util2.AppHelpers;

public class P_ObtenerUsuariosAleatorios {
    //Atributos
    private final int v;
    private final String f;
    //Constructor
    public P_ObtenerUsuariosAleatorios(){
        this.v = 12;
        this.f = AppHelpers.md5(v + "YOUR_REQUEST_SALT");
    }
}
