/*
 * Saves the country the user taps in a list, then moves from country selection to name entry and
 * closes the country screen so that back does not return to it.
 */
package app.jallelor.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.jallelor.Activities.LoginNombreActivity;
import app.jallelor.Activities.LoginPaisActivity;
import app.jallelor.util2.LocalStore;

public final class CountryClickListener
    implements AdapterView.OnItemClickListener
{
    public final LoginPaisActivity activity;
    public final String[] paises;

    public CountryClickListener(LoginPaisActivity activity, String[] paises)
    {
        this.activity = activity;
        this.paises = paises;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // position indexes paises directly, so the array must match the adapter's items in the
        // same order. The chosen string is stored under key "e".
        LocalStore.putString(activity, "e", paises[position]);
        activity.startActivity(new Intent(activity, LoginNombreActivity.class));
        activity.finish();
    }
}
