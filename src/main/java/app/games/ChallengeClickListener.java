/*
 * Routes a tap on a row of one of two lists. For the games list it looks at the game's state and
 * the player's side, then shows an answer, cancel or blocked dialog or opens the game. For the
 * ranking it starts VerPerfilActivity with the tapped player's profile. The constructor used fixes
 * kind, and the adapter is kept as Object and cast back in onClick, so kind and target always have
 * to agree. The item is read from the adapter's list at click time, using the position fixed when
 * the listener was built.
 */
package app.games;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.jallelor.Activities.VerPerfilActivity;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;
import app.jallelor.R;

import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

// Listener que en la lista de partidas comprueba el estado de la partida y realiza la acción
// apropiada al estado, y en el ranking abre el perfil del jugador.
public final class ChallengeClickListener implements View.OnClickListener {

    /**
     * 0 selects the games-list branch; any other value takes the default branch, which casts
     * target to RankingAdapter.
     */
    public final int kind;
    public final Object target;
    public final int position;

    public ChallengeClickListener(PartidasAdapter partidasAdapter, int position) {
        this.kind = 0;
        this.target = partidasAdapter;
        this.position = position;
    }

    public ChallengeClickListener(RankingAdapter rankingAdapter, int position) {
        this.kind = 1;
        this.target = rankingAdapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0: {
                PartidasAdapter adapter = (PartidasAdapter) this.target;
                Partida partida = adapter.partidas.get(this.position);
                // In "desafian_blancas" the black player, whose user matches the value stored
                // under "c", is asked to accept or reject. The other player can cancel only when
                // the game has an initial board. Otherwise the code falls through to opening the
                // game.
                if (partida.getEstado().equals("desafian_blancas")) {
                    if (partida.getUsuarioNegras().equals(LocalStore.getString(adapter.context, "c"))) {
                        // The dialog returns at once and its answer reaches
                        // ResponderDesafioCallback later, so the return is what stops this same
                        // tap from also opening the game.
                        UiHelper.showChoiceDialog(adapter.activity,
                                adapter.context.getString(R.string.titulo_responder_desafio),
                                adapter.context.getString(R.string.mensaje_responder_desafio),
                                adapter.context.getString(R.string.boton_aceptar),
                                adapter.context.getString(R.string.boton_rechazar),
                                new ResponderDesafioCallback(adapter, partida));
                        return;
                    }
                    // A null or empty initial board skips the cancel dialog and falls through to
                    // abrirPartida below.
                    if (partida.getTableroInicial() != null && !partida.getTableroInicial().isEmpty()) {
                        UiHelper.showChoiceDialog(adapter.activity,
                                adapter.context.getString(R.string.action_cancelar_invitacion),
                                adapter.context.getString(R.string.decidirCancelarInvitacion),
                                adapter.context.getString(R.string.yes_button),
                                adapter.context.getString(R.string.no_button),
                                new CancelarInvitacionCallback(adapter, partida));
                        return;
                    }
                } else if (!partida.getEstado().equals("desafian_negras")) {
                    if (partida.getEstado().equals("bloqueada")) {
                        UiHelper.showAlertDialog(adapter.activity,
                                adapter.context.getString(R.string.titulo_error_generico),
                                adapter.context.getString(R.string.partida_bloqueada),
                                adapter.context.getString(R.string.boton_aceptar));
                        return;
                    }
                } else {
                    // Mirror of the white case: white answers a challenge by black, through the
                    // Negras callbacks.
                    if (partida.getUsuarioBlancas().equals(LocalStore.getString(adapter.context, "c"))) {
                        UiHelper.showChoiceDialog(adapter.activity,
                                adapter.context.getString(R.string.titulo_responder_desafio),
                                adapter.context.getString(R.string.mensaje_responder_desafio),
                                adapter.context.getString(R.string.boton_aceptar),
                                adapter.context.getString(R.string.boton_rechazar),
                                new ResponderDesafioNegrasCallback(adapter, partida));
                        return;
                    }
                    if (partida.getTableroInicial() != null && !partida.getTableroInicial().isEmpty()) {
                        UiHelper.showChoiceDialog(adapter.activity,
                                adapter.context.getString(R.string.action_cancelar_invitacion),
                                adapter.context.getString(R.string.decidirCancelarInvitacion),
                                adapter.context.getString(R.string.yes_button),
                                adapter.context.getString(R.string.no_button),
                                new CancelarInvitacionNegrasCallback(adapter, partida));
                        return;
                    }
                }
                // Reached only when no dialog was shown: a game that is neither a challenge nor
                // blocked, or a challenge with a null or empty initial board whose challenged side
                // is not this player.
                adapter.abrirPartida(partida.getID());
                break;
            }
            // Ranking branch: each profile field is copied under its own fixed key, strings with
            // putString and counts with putInt, so VerPerfilActivity has to read the same keys
            // with the same types.
            default: {
                RankingAdapter adapter = (RankingAdapter) this.target;
                Perfil perfil = adapter.players.get(this.position);
                Intent intent = new Intent(adapter.context, VerPerfilActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("ID", perfil.getID());
                bundle.putString("NOMBRE", perfil.getNombre());
                bundle.putString("SEXO", perfil.getSexo());
                bundle.putString("PAIS", perfil.getPais());
                bundle.putString("IDIOMAS", perfil.getLenguasHabladas());
                bundle.putString("DESCRIPCION", perfil.getDescripcion());
                bundle.putInt("ELO", perfil.getElo());
                bundle.putInt("VICTORIAS", perfil.getPartidasGanadas());
                bundle.putInt("EMPATES", perfil.getPartidasTablas());
                bundle.putInt("DERROTAS", perfil.getPartidasPerdidas());
                bundle.putInt("PUNTOS_FANTASIA", perfil.getPuntosFantasia());
                bundle.putInt("VICTORIAS_FANTASIA", perfil.getGanadasFantasia());
                bundle.putInt("TABLAS_FANTASIA", perfil.getTablasFantasia());
                bundle.putInt("DERROTAS_FANTASIA", perfil.getPerdidasFantasia());
                intent.putExtras(bundle);
                adapter.context.startActivity(intent);
            }
        }
    }
}
