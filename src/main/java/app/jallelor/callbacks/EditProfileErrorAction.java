/*
 * Stores a tipo and its EditProfileResponseHandler until a dialog closes. Execute then reads the
 * handler's activity and passes it to one of two AppHelpers calls.
 */
package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

/**
 * Follow-up for EditProfileResponseHandler dialogs. Type 0 signs out of Google and returns to
 * login, and any other value logs out.
 */
public final class EditProfileErrorAction implements UiHelper.Callback {
    public final int tipo;
    public final EditProfileResponseHandler owner;

    public EditProfileErrorAction(EditProfileResponseHandler editProfileResponseHandler, int tipo) {
        this.tipo = tipo;
        this.owner = editProfileResponseHandler;
    }

    @Override
    public final void execute() {
        switch (this.tipo) {
            // Only exactly 0 lands here; negative and positive values all take the default branch.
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
