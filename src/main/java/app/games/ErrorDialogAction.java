/*
 * OK action for ResponderDesafioResponse error dialogs: kind 0 calls
 * AppHelpers.signOutGoogleToLogin and any other kind calls AppHelpers.logout, each on the owner's
 * adapter activity.
 */
package app.games;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

public final class ErrorDialogAction implements UiHelper.Callback {

    public final int kind;
    public final ResponderDesafioResponse owner;

    public ErrorDialogAction(ResponderDesafioResponse owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                AppHelpers.signOutGoogleToLogin(this.owner.fragment.activity);
                break;
            default:
                AppHelpers.logout(this.owner.fragment.activity);
        }
    }
}
