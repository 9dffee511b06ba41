/*
 * Answers a yes/no dialog before sign-in: both answers set flag "G" to true, hide the sign-in
 * button, show progress and launch the sign-in client's intent with request code 1234. They differ
 * only in flag "F", false on confirm and true on decline.
 */
package app.jallelor.callbacks;

import app.jallelor.Activities.LoginActivity;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

public class SignInCallback implements UiHelper.DialogListener {
    public final LoginActivity activity;

    public SignInCallback(LoginActivity loginActivity) {
        this.activity = loginActivity;
    }

    @Override
    public void onConfirm() {
        LocalStore.putBoolean(activity, "F", false);
        LocalStore.putBoolean(activity, "G", true);
        UiHelper.postHideView(activity.signInButton);
        UiHelper.postShowView(activity.progressBar);
        // The sign-in result returns to the activity's onActivityResult under request code 1234.
        activity.startActivityForResult(activity.signInClient.getSignInIntent(), 1234);
    }

    @Override
    public void onDecline() {
        LocalStore.putBoolean(activity, "F", true);
        LocalStore.putBoolean(activity, "G", true);
        UiHelper.postHideView(activity.signInButton);
        UiHelper.postShowView(activity.progressBar);
        activity.startActivityForResult(activity.signInClient.getSignInIntent(), 1234);
    }
}
