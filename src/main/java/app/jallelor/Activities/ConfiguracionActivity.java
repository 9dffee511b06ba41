package app.jallelor.Activities;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.jallelor.Aplicacion;
import app.jallelor.R;
import app.adapter.BaseActivity;
import app.jallelor.games.SettingsFragment;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

import events.ErrorEvent;

import org.greenrobot.eventbus.EventBus;

import org.greenrobot.eventbus.Subscribe;

/*
 * Actividad destinada a la configuración de la aplicación.
 */

public class ConfiguracionActivity extends BaseActivity {

    // Metodo principal de la clase
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Asignamos el layout de la actividad
        setContentView(R.layout.configuracion_layout);

        // Texto de la barra de navegacion
        getSupportActionBar().setTitle(getString(R.string.titulo_configuracion));

        // Inclusion del fragmento de configuracion
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // replace, not add, keeps one settings fragment in the container. When the activity is
        // recreated, the restored fragment is swapped for a fresh one rather than stacked under
        // it.
        fragmentTransaction.replace(R.id.configuaracionContainer, new SettingsFragment());
        fragmentTransaction.commit();
    }

    @Subscribe
    public void onEventoRecibido(ErrorEvent event){
        // Dialogo de error al usuario
        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), event.message, getString(R.string.ok_button));

        // Limpiamos el valor de esa clave
        LocalStore.putString(ConfiguracionActivity.this, "x", "");
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registered only between onResume and onPause, so error dialogs appear only while this
        // screen is in front.
        EventBus.getDefault().register(this);

        ((Aplicacion) getApplication()).currentScreen = "configuracion";
        ((Aplicacion) getApplication()).currentGameId = -1;
        UiHelper.dismissStaleNotifications(this);
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
