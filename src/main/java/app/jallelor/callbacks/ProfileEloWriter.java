/*
 * Writes a description and an Elo value into a Bundle and returns the win count, so the caller can
 * chain the next write.
 */
package app.jallelor.callbacks;

import android.os.Bundle;

import app.jallelor.Datos.Perfil;

public final class ProfileEloWriter {
    public static int putEloReturnGanadas(Bundle miBundle, String parametroDescripcion, String descripcion, Perfil perfil, String parametroElo)
    {
        miBundle.putString(parametroDescripcion, descripcion);
        miBundle.putInt(parametroElo, perfil.getElo());
        return perfil.getPartidasGanadas();
    }
}
