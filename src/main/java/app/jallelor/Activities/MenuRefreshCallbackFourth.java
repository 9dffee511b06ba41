/*
 * UiHelper callback that restores the drawer check to the activity's currentMenuId and rebuilds
 * the options menu when execute is called on it.
 */
package app.jallelor.Activities;

import app.jallelor.util2.UiHelper;

public class MenuRefreshCallbackFourth implements UiHelper.Callback{

    public final MenuPrincipalActivity activity;

    @Override
    public void execute() {
        activity.navigationView.setCheckedItem(activity.currentMenuId);
        activity.invalidateOptionsMenu();
    }

    public MenuRefreshCallbackFourth(MenuPrincipalActivity activity){
        this.activity = activity;
    }
}
