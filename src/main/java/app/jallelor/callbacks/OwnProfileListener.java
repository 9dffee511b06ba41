/*
 * Each listener is bound to one player id. The activity's perfilPropio and perfilOponente are read
 * only at click time, so they must be loaded before the first click.
 */
package app.jallelor.callbacks;

import android.content.Intent;
import android.view.View;

import app.jallelor.Activities.HistorialActivity;
import app.jallelor.Activities.VerPerfilActivity;
import app.jallelor.Datos.Perfil;

/**
 * Opens VerPerfilActivity with OpenProfileListener's extras, for the profile whose ID matches
 * playerId. On a match that is perfilPropio; otherwise it is perfilOponente.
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
        // Any id other than the own profile's, even one that matches neither profile, opens
        // perfilOponente; playerId must not be null.
        Perfil perfil = playerId.equals(activity.perfilPropio.getID()) ?
                activity.perfilPropio : activity.perfilOponente;
        Intent intent = new Intent(activity, VerPerfilActivity.class);
        intent.putExtras(OpenProfileListener.extrasFor(perfil));
        activity.startActivity(intent);
    }
}
