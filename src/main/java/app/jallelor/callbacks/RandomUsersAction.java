/*
 * Keeps a tipo and its RandomUsersCallback until a dialog calls execute, then passes the
 * callback's activity to one of two AppHelpers exits.
 */
package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

public final class RandomUsersAction implements UiHelper.RandomOpponentListener, UiHelper.Callback
{
    public final int tipo;
    public final RandomUsersCallback owner;

    public RandomUsersAction(RandomUsersCallback owner, int tipo)
    {
        this.tipo = tipo;
        this.owner = owner;
    }

    /**
     * A value of 1 signs out of Google and returns to login, and any other value logs out. This is
     * the reverse of LoginNameErrorAction, where 0 is the sign-out case.
     */
    @Override
    public void execute()
    {
        switch (tipo)
        {
            // Only exactly 1 matches; 0 and negative values fall through to logout.
            case 1:
                AppHelpers.signOutGoogleToLogin(owner.activity);
                return;
            default:
                AppHelpers.logout(owner.activity);
        }
    }
}
