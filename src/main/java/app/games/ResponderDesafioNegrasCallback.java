/*
 * Dialog listener for a challenge from the black side. Confirming accepts it and declining rejects
 * it, each only while LocalStore still holds a game with that id.
 */
package app.games;

import app.jallelor.Datos.Partida;

import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

public class ResponderDesafioNegrasCallback implements UiHelper.DialogListener {

    public final PartidasAdapter fragment;
    public final Partida partida;

    public ResponderDesafioNegrasCallback(PartidasAdapter fragment, Partida partida) {
        this.fragment = fragment;
        this.partida = partida;
    }

    @Override
    public void onConfirm() {
        // Answers only while the game is still in local storage. If it was removed meanwhile, the
        // choice is dropped. The captured partida, not the stored copy, is sent.
        Partida quizasOtra = LocalStore.getPartidaById(fragment.context, this.partida.getID());
        if (quizasOtra != null) {
            // The answer goes through the static PartidasAdapter.responderDesafio, with the
            // adapter passed in.
            PartidasAdapter.responderDesafio(this.fragment, true, this.partida);
        }
    }

    @Override
    public void onDecline() {
        // Same guard as onConfirm, but the answer sent is false.
        Partida quizasOtra = LocalStore.getPartidaById(fragment.context, this.partida.getID());
        if (quizasOtra != null) {
            PartidasAdapter.responderDesafio(this.fragment, false, this.partida);
        }
    }
}
