/*
 * Keeps a kind and its GameDrawResponseHandler until a dialog ends. Execute then reads that
 * handler's activity and passes it to one of the two AppHelpers exits.
 */
package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

public final class DrawOfferErrorAction implements UiHelper.Callback {
    public final int kind;
    public final GameDrawResponseHandler owner;

    public DrawOfferErrorAction(GameDrawResponseHandler owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        // Kind 0 signs out of Google and returns to login. Any other kind logs out.
        switch (this.kind) {
            // Only exactly 0 matches this case.
            case 0:
                AppHelpers.signOutGoogleToLogin(this.owner.activity);
                break;
            default:
                AppHelpers.logout(this.owner.activity);
        }

    }
}
