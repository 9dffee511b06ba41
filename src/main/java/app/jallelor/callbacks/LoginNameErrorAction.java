/*
 * Keeps a value and a LoginNameResponseHandler until the dialog helper calls execute, then hands
 * the handler's activity to one of two AppHelpers exits.
 */
package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

/**
 * A value of 0 signs out of Google and returns to login, and any other value calls logout.
 * LoginNameResponseHandler passes 0 for maintenance and 1 for server errors.
 */
public final class LoginNameErrorAction implements UiHelper.Callback {
    public final int value;
    public final LoginNameResponseHandler owner;

    public LoginNameErrorAction(LoginNameResponseHandler owner, int value)
    {
        this.value = value;
        this.owner = owner;
    }

    @Override
    public final void execute()
    {
        switch (value)
        {
            // Only exactly 0 matches here; any new code the handler passes falls into the default
            // branch.
            case 0:
                AppHelpers.signOutGoogleToLogin(this.owner.activity);
                break;
            default:
                AppHelpers.logout(this.owner.activity);
                break;
        }
    }
}
