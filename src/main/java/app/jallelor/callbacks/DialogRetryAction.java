package app.jallelor.callbacks;

import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.UiHelper;

/**
 * A value of 0 signs out of Google and returns to login, and any other value calls logout.
 * LoginNameResponseHandler passes 0 for maintenance and 1 for server errors.
 */
public final class DialogRetryAction implements UiHelper.Callback {
    public final int value;
    public final LoginNameResponseHandler activity;

    public DialogRetryAction(LoginNameResponseHandler activity, int value)
    {
        this.value = value;
        this.activity = activity;
    }

    @Override
    public final void execute()
    {
        switch (value)
        {
            case 0:
                AppHelpers.signOutGoogleToLogin(this.activity.activity);
                break;
            default:
                AppHelpers.logout(this.activity.activity);
                break;
        }
    }
}
