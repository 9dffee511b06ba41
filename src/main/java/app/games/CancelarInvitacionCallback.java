/*
 * Dialog listener for cancelling a challenge: on confirm it deletes the game through
 * PartidasAdapter.eliminarDesafio, but only while the game's state is "desafian_blancas";
 * declining does nothing.
 */
package app.games;

import app.jallelor.Datos.Partida;

import app.jallelor.util2.UiHelper;

public class CancelarInvitacionCallback implements UiHelper.DialogListener {

    public final PartidasAdapter fragment;
    public final Partida partida;

    public CancelarInvitacionCallback(PartidasAdapter fragment, Partida partida) {
        this.fragment = fragment;
        this.partida = partida;
    }

    @Override
    public void onConfirm() {

        if (this.partida.getEstado().equals("desafian_blancas")) {
            PartidasAdapter.eliminarDesafio(this.fragment, this.partida.getID());
        }
    }

    @Override
    public void onDecline() {
        //Nothing to do
    }
}
