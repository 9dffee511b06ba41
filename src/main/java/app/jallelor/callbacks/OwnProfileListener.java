package app.jallelor.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.jallelor.Activities.HistorialActivity;
import app.jallelor.Activities.VerPerfilActivity;
import app.jallelor.Datos.Perfil;

/**
 * Builds the same bundle as OpenProfileListener but shows the profile whose ID matches playerId.
 * On a match that is perfilPropio; otherwise it is perfilOponente.
 */
public final class OwnProfileListener implements View.OnClickListener
{
    public final HistorialActivity activity;
    public final String playerId;

    public OwnProfileListener(HistorialActivity activity, String playerId)
    {
        this.activity = activity;
        this.playerId = playerId;
    }

    @Override
    public final void onClick(View v)
    {
        Bundle miBundle = new Bundle();
        Perfil perfil = playerId.equals(activity.perfilPropio.getID()) ?
                activity.perfilPropio : activity.perfilOponente;
        // Keep these keys and this nesting in step with OpenProfileListener, which fills the same
        // bundle for the same target activity.
        miBundle.putInt("DERROTAS",
            ProfileStatsWriter.putTablasReturnDerrotas(miBundle, "VICTORIAS",
            ProfileEloWriter.putEloReturnGanadas(miBundle, "DESCRIPCION",
            ProfileDetailsHelper.putProfileDetails(miBundle, "PAIS",
            ProfileIdentityHelper.putProfileIdentity(perfil, miBundle, "ID", "NOMBRE", "SEXO"),
                    perfil, "IDIOMAS"),
                    perfil, "ELO"),
                    perfil, "EMPATES"));
        miBundle.putInt("PUNTOS_FANTASIA", perfil.getPuntosFantasia());
        miBundle.putInt("VICTORIAS_FANTASIA", perfil.getGanadasFantasia());
        miBundle.putInt("TABLAS_FANTASIA", perfil.getTablasFantasia());
        miBundle.putInt("DERROTAS_FANTASIA", perfil.getPerdidasFantasia());
        Intent intent = new Intent(activity, VerPerfilActivity.class);
        intent.putExtras(miBundle);
        activity.startActivity(intent);
    }
}
