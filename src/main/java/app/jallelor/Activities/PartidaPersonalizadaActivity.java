/*
 * Custom game setup screen. onCreate binds the form views, selects the random option, prefills the
 * opponent name from the ID_USUARIO extra and gives the create button to ButtonClickListener. Each
 * resume registers for ErrorEvent, sets the application's currentScreen to "partida_personalizada"
 * and currentGameId to -1, and calls UiHelper.dismissStaleNotifications. An ErrorEvent shows its
 * message in an alert and stores an empty string under "x".
 */
package app.jallelor.Activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;

import app.adapter.BaseActivity;
import app.jallelor.Aplicacion;
import app.jallelor.R;
import org.greenrobot.eventbus.EventBus;
import app.jallelor.callbacks.ButtonClickListener;
import events.ErrorEvent;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

import com.google.android.material.textfield.TextInputLayout;

import org.greenrobot.eventbus.Subscribe;

public class PartidaPersonalizadaActivity extends BaseActivity {

   public RadioButton randomRadio;
   public RadioButton whiteRadio;
   public Button createButton;
   public ProgressBar progressBar;
   public TextInputLayout opponentNameLayout;

    @Subscribe
    public void onEventoRecibido(ErrorEvent event) {
        UiHelper.showAlertDialog(this, getString(R.string.titulo_atencion), event.message , getString(R.string.ok_button));
        LocalStore.putString(this, "x", "" );
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(this);
        ((Aplicacion) getApplication()).currentScreen = "partida_personalizada";
        ((Aplicacion) getApplication()).currentGameId = -1;
        UiHelper.dismissStaleNotifications(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.partida_personalizada_activity);
        opponentNameLayout = findViewById(R.id.nombreOponente);
        randomRadio = findViewById(R.id.RbAleatorio);
        whiteRadio = findViewById(R.id.RbBlancas);
        createButton = findViewById(R.id.botonCrearPartida);
        progressBar = findViewById(R.id.barra_progreso);
        randomRadio.setChecked(true);
        // The extras bundle must be present; a launch from MenuPrincipalActivity carries only
        // TIPO_PARTIDA, so ID_USUARIO is null there and the name field stays empty.
        Bundle args = getIntent().getExtras();
        String oponente = args.getString("ID_USUARIO");
        if(oponente != null){
            opponentNameLayout.getEditText().setText(oponente);
        }
        createButton.setOnClickListener(new ButtonClickListener(this));
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the register call in onResume, keeping the subscription
        // balanced across resumes.
        EventBus.getDefault().unregister(this);
        super.onPause();
    }
}
