/*
 * UiHelper callback that, on execute, sets the drawer check back to currentMenuId and invalidates
 * the options menu so it is built again.
 */
package app.jallelor.Activities;

import app.jallelor.util2.UiHelper;

public class MenuRefreshCallbackSecond implements UiHelper.Callback{

    public final MenuPrincipalActivity activity;

    @Override
    public void execute() {
        activity.navigationView.setCheckedItem(activity.currentMenuId);
        activity.invalidateOptionsMenu();
    }

    public MenuRefreshCallbackSecond(MenuPrincipalActivity activity){
        this.activity = activity;
    }
}
