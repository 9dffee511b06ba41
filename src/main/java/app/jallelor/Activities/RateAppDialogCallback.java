/*
 * Listener for the rating dialog: closing it restores the drawer check to currentMenuId, while
 * accepting also hides the rate item and stores "v" true, which MenuPrincipalActivity.onCreate
 * reads to keep the item hidden on later launches.
 */
package app.jallelor.Activities;

import android.view.MenuItem;

import app.jallelor.R;

import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

public class RateAppDialogCallback implements UiHelper.RateDialogListener{

    public final MenuPrincipalActivity activity;

    @Override
    public void onRateDialogClosed() {
        activity.navigationView.setCheckedItem(activity.currentMenuId);
    }

    @Override
    public void onRateAccepted() {
        MenuItem ratemenu = activity.navigationView.getMenu().findItem(R.id.calificar);
        ratemenu.setVisible(false);
        LocalStore.putBoolean(activity, "v", Boolean.TRUE);
        activity.navigationView.setCheckedItem(activity.currentMenuId);
    }

    public RateAppDialogCallback(MenuPrincipalActivity activity){
        this.activity = activity;
    }
}
