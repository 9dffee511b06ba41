/*
 * UiHelper callback that re-applies the activity's currentMenuId as the checked drawer item and
 * rebuilds the options menu whenever execute is called.
 */
package app.jallelor.Activities;

import app.jallelor.util2.UiHelper;

public class MenuRefreshCallbackThird implements UiHelper.Callback{

    public final MenuPrincipalActivity activity;

    @Override
    public void execute() {
        activity.navigationView.setCheckedItem(activity.currentMenuId);
        activity.invalidateOptionsMenu();
    }

    public MenuRefreshCallbackThird(MenuPrincipalActivity activity){
        this.activity = activity;
    }
}
