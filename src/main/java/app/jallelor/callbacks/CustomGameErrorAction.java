/*
 * Runs when the user confirms a custom game error dialog. Kind 0, made for server maintenance,
 * calls AppHelpers.signOutGoogleToLogin. Any other kind calls AppHelpers.logout. Both get the
 * owner's activity.
 */
package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

public final class CustomGameErrorAction implements UiHelper.Callback {
    public final int kind;
    public final CustomGameCallback owner;

    public CustomGameErrorAction(CustomGameCallback owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void execute() {
        switch (this.kind) {
            case 0:
                AppHelpers.signOutGoogleToLogin(this.owner.activity);
                break;
            default:
                AppHelpers.logout(this.owner.activity);
        }
    }
}
