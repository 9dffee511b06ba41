/*
 * Builds and launches the profile screen from the history screen, packing every profile statistic
 * into one Bundle through a chain of helper calls.
 */
package app.jallelor.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.jallelor.Activities.HistorialActivity;
import app.jallelor.Activities.VerPerfilActivity;
import app.jallelor.Datos.Perfil;

/**
 * Opens VerPerfilActivity for the profile that is not playerId. If playerId equals the ID of
 * perfilPropio, perfilOponente is shown; otherwise perfilPropio is shown.
 */
public final class OpenProfileListener implements View.OnClickListener
{
    public final HistorialActivity activity;
    /**
     * Compared against the own profile's ID on each click, so changes to the activity's profiles
     * are picked up.
     */
    public final String playerId;

    public OpenProfileListener(HistorialActivity activity, String playerId)
    {
        this.activity = activity;
        this.playerId = playerId;
    }

    @Override
    public final void onClick(View v)
    {
        Perfil perfil = playerId.equals(activity.perfilPropio.getID()) ?
            activity.perfilOponente : activity.perfilPropio;
        Intent intent = new Intent(activity, VerPerfilActivity.class);
        intent.putExtras(extrasFor(perfil));
        activity.startActivity(intent);
    }

    /** The extras VerPerfilActivity reads for a profile. */
    public static Bundle extrasFor(Perfil perfil)
    {
        Bundle sendBundle = new Bundle();
        // The calls run inside out. putProfileIdentity's result feeds putProfileDetails, and
        // putEloReturnGanadas stores that call's result as "DESCRIPCION". The wins it returns go
        // under "VICTORIAS", and the losses returned next go under "DERROTAS".
        sendBundle.putInt("DERROTAS",
            ProfileStatsWriter.putTablasReturnDerrotas(sendBundle, "VICTORIAS",
            ProfileEloWriter.putEloReturnGanadas(sendBundle, "DESCRIPCION",
            ProfileDetailsHelper.putProfileDetails(sendBundle, "PAIS",
            ProfileIdentityHelper.putProfileIdentity(
                    perfil, sendBundle, "ID", "NOMBRE", "SEXO"),
                    perfil, "IDIOMAS"),
                    perfil, "ELO"),
                    perfil, "EMPATES"));
        // The four fantasy counters are written directly rather than through the helpers.
        sendBundle.putInt("PUNTOS_FANTASIA", perfil.getPuntosFantasia());
        sendBundle.putInt("VICTORIAS_FANTASIA", perfil.getGanadasFantasia());
        sendBundle.putInt("TABLAS_FANTASIA", perfil.getTablasFantasia());
        sendBundle.putInt("DERROTAS_FANTASIA", perfil.getPerdidasFantasia());
        return sendBundle;
    }
}
