/*
 * Confirms a ranking error dialog by passing the ranking screen's activity to
 * AppHelpers.signOutGoogleToLogin; both action codes make that call.
 */
package app.jallelor.games;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

public final class DialogActionListener implements UiHelper.Callback {
    // 0: server maintenance, otherwise: server error
    public final int action;
    public final RankingFragment.RankingResponseListener listener;

    public DialogActionListener(RankingFragment.RankingResponseListener listener, int action) {
        this.action = action;
        this.listener = listener;
    }

    @Override
    public final void execute() {
        switch (this.action) {
            case 0:
                AppHelpers.signOutGoogleToLogin(this.listener.owner.getActivity());
                return;
            default:
                // requireActivity throws IllegalStateException when the fragment is detached,
                // whereas getActivity in case 0 returns null then.
                AppHelpers.signOutGoogleToLogin(this.listener.owner.requireActivity());
                return;
        }
    }
}
