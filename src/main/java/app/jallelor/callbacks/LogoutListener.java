package app.jallelor.callbacks;

import android.app.Activity;
import android.content.Intent;

import app.jallelor.Activities.LoginActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.util2.LocalStore;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

public final class LogoutListener implements NavigationView.a_2, OnCompleteListener
{
    public final MenuPrincipalActivity activity;

    public LogoutListener(MenuPrincipalActivity activity, int kind)
    {
        this.activity = activity;
    }

    /**
     * Task listeners run on completion whatever the result, so local data is cleared even if the
     * task failed. finishAffinity closes this task's remaining activities, so back cannot return
     * to the menu.
     */
    @Override
    public void onComplete(Task task)
    {
        Activity activity = this.activity;
        LocalStore.clearAll(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finishAffinity();
    }
}
