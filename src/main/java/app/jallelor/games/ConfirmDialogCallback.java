/*
 * A dialog callback that ends the session from the fragment held by an OldGamesResponseHandler.
 * Kind 0 calls AppHelpers.signOutGoogleToLogin, and any other kind calls AppHelpers.logout.
 */
package app.jallelor.games;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

public final class ConfirmDialogCallback implements UiHelper.Callback {
    public final int kind;
    public final OldGamesResponseHandler owner;

    public ConfirmDialogCallback(OldGamesResponseHandler serverResponseHandler, int kind) {
        this.kind = kind;
        this.owner = serverResponseHandler;
    }

    @Override
    public final void execute() {
        switch (kind) {
            case 0:
                AppHelpers.signOutGoogleToLogin(owner.fragment.getActivity());
                return;
            default:
                // requireActivity throws IllegalStateException if the fragment is no longer
                // attached.
                AppHelpers.logout(owner.fragment.requireActivity());
                return;
        }
    }
}
