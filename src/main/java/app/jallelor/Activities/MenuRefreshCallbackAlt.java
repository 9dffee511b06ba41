/*
 * UiHelper callback whose execute re-checks the drawer item held in currentMenuId and calls
 * invalidateOptionsMenu, so drawer and menu follow the current screen.
 */
package app.jallelor.Activities;

import app.jallelor.util2.UiHelper;

public class MenuRefreshCallbackAlt implements UiHelper.Callback{

    public final MenuPrincipalActivity activity;

    @Override
    public void execute() {
        activity.navigationView.setCheckedItem(activity.currentMenuId);
        activity.invalidateOptionsMenu();
    }

    public MenuRefreshCallbackAlt(MenuPrincipalActivity activity){
        this.activity = activity;
    }
}
