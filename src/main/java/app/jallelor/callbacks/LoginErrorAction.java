/*
 * The handler and the tipo are fixed at construction, and the handler's activity is read only when
 * execute runs.
 */
package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

/**
 * Follow-up for LoginResultHandler dialogs. Type 0 signs out of Google and returns to login, and
 * any other value logs out.
 */
public final class LoginErrorAction implements UiHelper.Callback {
    public final int tipo;
    public final LoginResultHandler owner;

    public LoginErrorAction(LoginResultHandler loginResultHandler, int tipo) {
        this.tipo = tipo;
        this.owner = loginResultHandler;
    }

    @Override
    public final void execute() {
        switch (this.tipo) {
            // Only 0 matches; every other number, including negatives, takes the default branch.
            case 0: {
                AppHelpers.signOutGoogleToLogin(this.owner.activity);
                return;
            }
            default: {
                AppHelpers.logout(this.owner.activity);
                return;
            }
        }
    }
}
