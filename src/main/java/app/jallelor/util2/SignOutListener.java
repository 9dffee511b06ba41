/*
 * Runs once a Google sign-out task completes, wipes every local setting and then changes screen
 * according to mode. The task is not inspected, so the same steps run whether the sign-out
 * succeeded or not.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import app.jallelor.Activities.LoginActivity;
import app.jallelor.Activities.MenuPrincipalActivity;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class SignOutListener implements OnCompleteListener {
    public final int mode;
    public final Activity activity;

    @Override
    public final void onComplete(@NonNull Task task) {
        // Mode 0 goes to the login screen; every other value takes the default branch back to the
        // main menu.
        switch (mode) {
            case 0:
            {

                LocalStore.clearAll(activity.getBaseContext());

                // The login activity is started from the application context, which needs
                // FLAG_ACTIVITY_NEW_TASK. finishAffinity then closes this activity and those below
                // it with the same affinity.
                activity.getApplicationContext().startActivity(new Intent(activity.getApplicationContext(), LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                activity.finishAffinity();
                return;
            }default:
            {
                LocalStore.clearAll(activity.getBaseContext());

                // CLEAR_TOP returns to an existing main-menu instance, and the "salir" extra tells
                // it the session ended.
                Intent mainIntent = new Intent(activity, MenuPrincipalActivity.class);

                mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("salir", true);
                activity.startActivity(mainIntent);
                activity.finish();
            }
        }
    }

    public SignOutListener(Activity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
