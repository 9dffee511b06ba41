/*
 * Writes wins and draws into a Bundle under the given keys and returns the loss count for the
 * caller to store next.
 */
package app.jallelor.callbacks;

import android.os.Bundle;

import app.jallelor.Datos.Perfil;

public final class ProfileStatsWriter {
    public static int putTablasReturnDerrotas
            (Bundle miBundle, String parametroVictorias, int ganadas, Perfil perfil, String parametroEmpates)
    {
        miBundle.putInt(parametroVictorias, ganadas);
        miBundle.putInt(parametroEmpates, perfil.getPartidasTablas());
        return perfil.getPartidasPerdidas();
    }
}
