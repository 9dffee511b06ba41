/*
 * Runs one of three exits when a confirm dialog is accepted. Every exit acts on the juegoActivity
 * of the owning CancelarDesafioCallback.
 */
package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

/**
 * Follow-up for the confirm dialogs of CancelarDesafioCallback. Type 0 closes the game screen, 1
 * signs out of Google and returns to login, and any other value logs out.
 */
public final class CancelChallengeAction implements UiHelper.Callback {
    public final int tipo;
    /**
     * Supplies juegoActivity, which every branch of execute acts on.
     */
    public final CancelarDesafioCallback owner;

    public CancelChallengeAction(CancelarDesafioCallback cancelarDesafioCallback, int tipo) {
        this.tipo = tipo;
        this.owner = cancelarDesafioCallback;
    }

    @Override
    public final void execute() {
        // Each case returns, so none falls through. An unknown tipo logs out rather than doing
        // nothing.
        switch (this.tipo) {
            case 0: {
                this.owner.juegoActivity.finish();
                return;
            }
            case 1: {
                AppHelpers.signOutGoogleToLogin(this.owner.juegoActivity);
                return;
            }
            default: {
                AppHelpers.logout(this.owner.juegoActivity);
                return;
            }
        }
    }
}
