/*
 * Dialog listener that, when confirmed, asks PartidasAdapter to delete the challenge, but only
 * while the game's state is still "desafian_negras"; declining leaves everything as it is.
 */
package app.games;

import app.jallelor.Datos.Partida;

import app.jallelor.util2.UiHelper;

/**
 * Cancel counterpart for challenges by black. The state check uses the object captured at click
 * time.
 */
public class CancelarInvitacionNegrasCallback implements UiHelper.DialogListener {

    public final PartidasAdapter fragment;
    public final Partida partida;

    public CancelarInvitacionNegrasCallback(PartidasAdapter fragment, Partida partida) {
        this.fragment = fragment;
        this.partida = partida;
    }

    @Override
    public void onConfirm() {
        //Si el desafio de las negras sigue pendiente
        if (this.partida.getEstado().equals("desafian_negras")) {
            // Only the game id is sent. The static call takes the adapter as an explicit argument.
            PartidasAdapter.eliminarDesafio(this.fragment, this.partida.getID());
        }
    }

    @Override
    public void onDecline() {
        //Nothing to do
    }
}
