/*
 * Opens VerPerfilActivity for one of the two players of a JuegoActivity when a view is tapped. The
 * variant chosen at construction decides whether perfilUsuario or perfilRival is shown, based on
 * whether idUsuario equals perfilUsuario's ID. The chosen profile's fields and counters are put
 * into a Bundle under fixed upper-case keys, which becomes the intent's extras. The four branches
 * differ only in which profile they read.
 */
package app.jallelor.callbacks;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.VerPerfilActivity;
import app.jallelor.Datos.Perfil;

public final class ProfileViewClickListener implements View.OnClickListener {
    /**
     * Set from the selector argument. Only the value 0 is told apart, so 1, 2 or -1 all act the
     * same.
     */
    public final int variant;
    /**
     * Read at tap time, so the profiles shown are those on the activity when the view is clicked,
     * not when the listener was made.
     */
    public final JuegoActivity game;

    public ProfileViewClickListener(JuegoActivity game, int selector) {
        this.variant = selector;
        this.game = game;
    }

    @Override
    public final void onClick(View v) {
        // Variant 0 shows the opponent, meaning the player whose ID is not idUsuario. Any other
        // variant shows the user's own profile. If idUsuario matches neither player, variant 0 shows
        // perfilUsuario and the others show perfilRival.
        switch (this.variant) {
            // Worked example: if idUsuario is "B" and perfilRival's ID is "B", the comparison
            // fails and the else branch opens perfilUsuario, which is then the opponent.
            case 0: {
                JuegoActivity activity = this.game;
                // Only perfilUsuario's ID is compared. Every other case is treated as if the user
                // were perfilRival.
                if (game.idUsuario.equals(game.perfilUsuario.getID())) {
                    Perfil qPerfil = game.perfilRival;
                    // Six string extras come first: the values of getID, getNombre, getSexo,
                    // getPais, getLenguasHabladas and getDescripcion.
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", qPerfil.getID());
                    bundle.putString("NOMBRE", qPerfil.getNombre());
                    bundle.putString("SEXO", qPerfil.getSexo());
                    bundle.putString("PAIS", qPerfil.getPais());
                    bundle.putString("IDIOMAS", qPerfil.getLenguasHabladas());
                    bundle.putString("DESCRIPCION", qPerfil.getDescripcion());
                    // Eight int extras follow: Elo, the win, draw and loss counts, then the four
                    // _FANTASIA counters.
                    bundle.putInt("ELO", qPerfil.getElo());
                    bundle.putInt("VICTORIAS", qPerfil.getPartidasGanadas());
                    bundle.putInt("EMPATES", qPerfil.getPartidasTablas());
                    bundle.putInt("DERROTAS", qPerfil.getPartidasPerdidas());
                    bundle.putInt("PUNTOS_FANTASIA", qPerfil.getPuntosFantasia());
                    bundle.putInt("VICTORIAS_FANTASIA", qPerfil.getGanadasFantasia());
                    bundle.putInt("TABLAS_FANTASIA", qPerfil.getTablasFantasia());
                    bundle.putInt("DERROTAS_FANTASIA", qPerfil.getPerdidasFantasia());
                    Intent intent = new Intent(activity, VerPerfilActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    Perfil qPerfil = game.perfilUsuario;
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", qPerfil.getID());
                    bundle.putString("NOMBRE", qPerfil.getNombre());
                    bundle.putString("SEXO", qPerfil.getSexo());
                    bundle.putString("PAIS", qPerfil.getPais());
                    bundle.putString("IDIOMAS", qPerfil.getLenguasHabladas());
                    bundle.putString("DESCRIPCION", qPerfil.getDescripcion());
                    bundle.putInt("ELO", qPerfil.getElo());
                    bundle.putInt("VICTORIAS", qPerfil.getPartidasGanadas());
                    bundle.putInt("EMPATES", qPerfil.getPartidasTablas());
                    bundle.putInt("DERROTAS", qPerfil.getPartidasPerdidas());
                    bundle.putInt("PUNTOS_FANTASIA", qPerfil.getPuntosFantasia());
                    bundle.putInt("VICTORIAS_FANTASIA", qPerfil.getGanadasFantasia());
                    bundle.putInt("TABLAS_FANTASIA", qPerfil.getTablasFantasia());
                    bundle.putInt("DERROTAS_FANTASIA", qPerfil.getPerdidasFantasia());
                    Intent intent = new Intent(activity, VerPerfilActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
                // Returning here keeps variant 0 from falling into the default branch, since the
                // case has no break.
                return;
            }
            default:
                JuegoActivity activity = this.game;
                // This is the reverse of variant 0: matching perfilUsuario here shows perfilUsuario
                // itself.
                if (game.idUsuario.equals(game.perfilUsuario.getID())) {
                    Perfil qPerfil = game.perfilUsuario;
                    // Each branch builds the full set of fourteen extras on its own, so any added
                    // or renamed key must change in all four.
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", qPerfil.getID());
                    bundle.putString("NOMBRE", qPerfil.getNombre());
                    bundle.putString("SEXO", qPerfil.getSexo());
                    bundle.putString("PAIS", qPerfil.getPais());
                    bundle.putString("IDIOMAS", qPerfil.getLenguasHabladas());
                    bundle.putString("DESCRIPCION", qPerfil.getDescripcion());
                    bundle.putInt("ELO", qPerfil.getElo());
                    bundle.putInt("VICTORIAS", qPerfil.getPartidasGanadas());
                    bundle.putInt("EMPATES", qPerfil.getPartidasTablas());
                    bundle.putInt("DERROTAS", qPerfil.getPartidasPerdidas());
                    bundle.putInt("PUNTOS_FANTASIA", qPerfil.getPuntosFantasia());
                    bundle.putInt("VICTORIAS_FANTASIA", qPerfil.getGanadasFantasia());
                    bundle.putInt("TABLAS_FANTASIA", qPerfil.getTablasFantasia());
                    bundle.putInt("DERROTAS_FANTASIA", qPerfil.getPerdidasFantasia());
                    Intent intent = new Intent(activity, VerPerfilActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                } else {
                    // Example: idUsuario "A", with perfilUsuario "B" and perfilRival "A", lands
                    // here and opens perfilRival, the user's own profile.
                    Perfil qPerfil = game.perfilRival;
                    Bundle bundle = new Bundle();
                    bundle.putString("ID", qPerfil.getID());
                    bundle.putString("NOMBRE", qPerfil.getNombre());
                    bundle.putString("SEXO", qPerfil.getSexo());
                    bundle.putString("PAIS", qPerfil.getPais());
                    bundle.putString("IDIOMAS", qPerfil.getLenguasHabladas());
                    bundle.putString("DESCRIPCION", qPerfil.getDescripcion());
                    bundle.putInt("ELO", qPerfil.getElo());
                    bundle.putInt("VICTORIAS", qPerfil.getPartidasGanadas());
                    bundle.putInt("EMPATES", qPerfil.getPartidasTablas());
                    bundle.putInt("DERROTAS", qPerfil.getPartidasPerdidas());
                    bundle.putInt("PUNTOS_FANTASIA", qPerfil.getPuntosFantasia());
                    bundle.putInt("VICTORIAS_FANTASIA", qPerfil.getGanadasFantasia());
                    bundle.putInt("TABLAS_FANTASIA", qPerfil.getTablasFantasia());
                    bundle.putInt("DERROTAS_FANTASIA", qPerfil.getPerdidasFantasia());
                    Intent intent = new Intent(activity, VerPerfilActivity.class);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);
                }
        }
    }
}
