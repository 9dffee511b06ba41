/*
 * Dialog listener for a challenged player's answer: confirm calls PartidasAdapter.responderDesafio
 * with true and decline with false, passing the same game both times.
 */
package app.games;

import app.jallelor.Datos.Partida;

import app.jallelor.util2.UiHelper;

public class ResponderDesafioCallback implements UiHelper.DialogListener {
    public final PartidasAdapter fragment;
    public final Partida partida;

    public ResponderDesafioCallback(PartidasAdapter fragment, Partida partida) {
        this.fragment = fragment;
        this.partida = partida;
    }

    @Override
    public void onConfirm() {
        PartidasAdapter.responderDesafio(this.fragment, true, this.partida);
    }

    @Override
    public void onDecline() {
        PartidasAdapter.responderDesafio(this.fragment, false, this.partida);
    }
}
