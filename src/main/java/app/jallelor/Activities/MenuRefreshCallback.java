/*
 * UiHelper callback that, when run, re-checks the activity's currentMenuId item in the drawer and
 * rebuilds its options menu to match the shown screen.
 */
package app.jallelor.Activities;

import app.jallelor.util2.UiHelper;

public class MenuRefreshCallback implements UiHelper.Callback{

    public final MenuPrincipalActivity activity;

    @Override
    public void execute() {
        activity.navigationView.setCheckedItem(activity.currentMenuId);
        activity.invalidateOptionsMenu();
    }

    public MenuRefreshCallback(MenuPrincipalActivity activity){
        this.activity = activity;
    }
}
