/*
 * Routes taps in the main menu's navigation drawer and finishes the log-out flow.
 * MenuPrincipalActivity owns the drawer, the fragment container and the sign-in client, and this
 * listener reads and writes the activity's public fields directly. A selection either swaps a
 * fragment through showScreen, hands off to selectGameMode, starts another activity or posts a
 * dialog task. Log out takes two steps: the selection starts the Google sign-out, and onComplete
 * clears local data and replaces the task with the login screen.
 */
package app.jallelor.callbacks;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import app.jallelor.Activities.ConfiguracionActivity;
import app.jallelor.Activities.LoginActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.Activities.RateAppDialogCallback;
import app.jallelor.Activities.TiendaAdsActivity;
import app.jallelor.Activities.VerPerfilActivity;
import app.jallelor.Datos.Perfil;
import app.jallelor.R;
import app.jallelor.games.HomeFragment;
import app.jallelor.games.OldGamesFragment;
import app.jallelor.games.RankingFragment;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiUpdateTask;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.navigation.NavigationView;

public final class DrawerItemListener implements NavigationView.OnNavigationItemSelectedListener, OnCompleteListener
{
    public final MenuPrincipalActivity activity;

    public DrawerItemListener(MenuPrincipalActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The drawer's items. The menu's own screens replace the one in content_frame, the others open
     * their activity or the rating dialog; log out signs out of Google and ends in onComplete.
     * Every item is checked; onResume and the rating callback check the current screen's item
     * again.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // Closing first lets the drawer start sliding shut before the fragment swap or the new
        // activity.
        activity.drawerLayout.closeDrawers();
        if (id == R.id.pantalla_home) {
            // Home is the only item that clears isNormalMode here; the other items leave it
            // untouched.
            activity.isNormalMode = false;
            showScreen(id, new HomeFragment(), activity.getString(R.string.app_name));
        } else if (id == R.id.partidas_actuales || id == R.id.partidas_fantasia) {
            // Both game lists share one path, and the boolean is true only for partidas_actuales.
            activity.selectGameMode(id == R.id.partidas_actuales);
        } else if (id == R.id.ranking || id == R.id.ranking_fantasia) {
            // Ranking passes "n" and ranking_fantasia passes "a"; the title comes from the tapped
            // item.
            showScreen(id, new RankingFragment(id == R.id.ranking ? "n" : "a"), item.getTitle());
        } else if (id == R.id.partidas_antiguas || id == R.id.antiguas_fantasia) {
            // Follows the same split as ranking: "n" for partidas_antiguas and "a" for
            // antiguas_fantasia.
            showScreen(id, new OldGamesFragment(id == R.id.partidas_antiguas ? "n" : "a"), item.getTitle());
        } else if (id == R.id.configuracion) {
            activity.startActivity(new Intent(activity, ConfiguracionActivity.class));
        } else if (id == R.id.tienda) {
            activity.startActivity(new Intent(activity, TiendaAdsActivity.class));
        } else if (id == R.id.calificar) {
            // The rating dialog is posted to the main looper instead of being shown directly, so
            // it runs after this callback returns.
            new Handler(Looper.getMainLooper()).post(new UiUpdateTask(activity, new RateAppDialogCallback(activity)));
        } else if (id == R.id.perfil) {
            Perfil perfil = LocalStore.getPerfil(activity);
            activity.startActivity(new Intent(activity, VerPerfilActivity.class).putExtras(OpenProfileListener.extrasFor(perfil)));
        } else if (id == R.id.cerrar_sesion) {
            // Passing the activity scopes the listener to it, so the Tasks API drops the callback
            // if the activity stops before the sign-out completes.
            activity.googleSignInClient.signOut().addOnCompleteListener(activity, this);
        }
        // An id that matches no branch still returns true, after only the drawer was closed.
        return true;
    }

    /** Puts one of the menu's screens in content_frame, as selectGameMode does for the lists. */
    public void showScreen(int menuId, Fragment fragment, CharSequence title)
    {
        // currentMenuId is updated before the swap, so later code that checks the current item
        // sees the new screen.
        activity.currentMenuId = menuId;
        activity.getSupportActionBar().setTitle(title);
        // commit only schedules the replacement; the new fragment is attached on a later
        // main-thread pass.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
        activity.invalidateOptionsMenu();
    }

    /**
     * Task listeners run on completion whatever the result, so local data is cleared even if the
     * task failed. finishAffinity closes this task's remaining activities, so back cannot return
     * to the menu.
     */
    @Override
    public void onComplete(Task task)
    {
        LocalStore.clearAll(activity);
        activity.startActivity(new Intent(activity, LoginActivity.class));
        activity.finishAffinity();
    }
}
