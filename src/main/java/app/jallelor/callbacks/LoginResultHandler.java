/*
 * Turns a Google sign-in reply into local session state and a next screen. onSuccess writes the
 * keyed values, prunes local games in two passes, subscribes to push topics and only then
 * navigates. Error statuses either show a dialog and stay, or, for a missing country, navigate to
 * country selection. onError handles transport failures by restoring the sign-in button and
 * showing an alert.
 */
package app.jallelor.callbacks;

import android.content.Intent;

import app.jallelor.Activities.LoginActivity;
import app.jallelor.Activities.LoginPaisActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Respuestas.R_Login;
import app.jallelor.R;
import app.games.SquareNames;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Handles the server reply to a login. On "OK" it stores the user id, current games and token,
 * splits the profiles, reconciles stored games with the reply and opens the main menu. Otherwise
 * it shows a dialog or moves to country selection.
 */
public class LoginResultHandler implements ServerConnection.ResponseCallback
{
        public final LoginActivity activity;
        public final Gson gson;
        /**
         * The Google ID token used for this login, saved under key "k" on success.
         */
        public final String idToken;

        public LoginResultHandler(LoginActivity activity, Gson gson, String idToken)
        {
            this.activity = activity;
            this.gson = gson;
            this.idToken = idToken;
        }

        @Override
        public void onSuccess(String response)
        {
            UiHelper.postHideView(activity.progressBar);
            R_Login respuesta = gson.fromJson(response, R_Login.class);
            // Set by the OK path and by the missing-country path. Every other branch returns
            // before it is used.
            Intent intentMain;
            if (respuesta.getEstado().equalsIgnoreCase("OK"))
            {
                LocalStore.putString(activity, "c", respuesta.getId_usuario());
                // The games stored before this reply, read before "g" is replaced by it.
                final Partida[] partidas = gson.fromJson(LocalStore.getString(activity, "g"), Partida[].class);
                LocalStore.putString(activity, "g", gson.toJson(respuesta.getPartidas_actuales()));
                LocalStore.putString(activity, "k", idToken);
                ArrayList<Perfil> usuarios = new ArrayList<>();
                // Read back from key "c", which was just written, so it holds the reply's user id.
                // The profile with that ID becomes active, and every other profile goes to
                // saveProfiles, even when that list is empty.
                String keyPerfil = LocalStore.getString(activity, "c");
                Perfil perfil;
                final Iterator<Perfil> it = respuesta.getUsuarios().iterator();
                while(it.hasNext())
                {
                    perfil = it.next();
                    if (perfil.getID().equals(keyPerfil))
                        GameDataStore.saveActiveProfile(activity, perfil);
                    else
                        usuarios.add(perfil);
                }
                GameDataStore.saveProfiles(activity, usuarios);

                Partida partida;
                // Each current game is passed to SquareNames.checkGame with its two point
                // differences. A false result removes that game from local storage.
                if(respuesta.getPartidas_actuales()!=null && !respuesta.getPartidas_actuales().isEmpty())
                {
                    int diferenciaPuntosUsuario, diferenciaPuntosOponente;
                    for(Iterator<Partida> iterator = respuesta.getPartidas_actuales().iterator(); iterator.hasNext();)
                    {
                        partida = iterator.next();
                        diferenciaPuntosUsuario = partida.getDiferenciaPuntosUsuario();
                        diferenciaPuntosOponente = partida.getDiferenciaPuntosOponente();
                        if(!SquareNames.checkGame(activity, partida, diferenciaPuntosUsuario, diferenciaPuntosOponente))
                            GameDataStore.removePartida(activity.getApplicationContext(), partida.getID());
                    }
                }
                StringBuilder language;
                boolean sigueEnCurso;
                // Gson returns null for a null or empty string, so when no earlier games were
                // stored the reconciliation is skipped.
                if(partidas!=null)
                {
                    // Each earlier game whose ID is missing from the reply is archived and then
                    // removed. For example, with stored IDs 3 and 5 and a reply listing only 5,
                    // game 3 is archived and removed while game 5 stays.
                    for (final Partida partida2 : partidas)
                    {
                        sigueEnCurso = false;
                        // The inner loop stops at the first matching ID, because sigueEnCurso is
                        // part of its condition.
                        for (int j = 0; j < respuesta.getPartidas_actuales().size() && !sigueEnCurso; j++)
                            if (respuesta.getPartidas_actuales().get(j).getID() == partida2.getID())
                                sigueEnCurso = true;
                        if (!sigueEnCurso)
                        {
                            GameDataStore.archiveFinishedGame(activity, partida2);
                            GameDataStore.removePartida(activity, partida2.getID());
                        }
                    }
                }

                // Subscribes to both the shared "general" topic and a language topic built from
                // the idioma string resource, so a build with a different idioma value lands on a
                // different topic.
                FirebaseMessaging.getInstance().subscribeToTopic("general");
                language = new StringBuilder("general_")
                        .append(activity.getString(R.string.idioma));
                FirebaseMessaging.getInstance().subscribeToTopic(language.toString());

                intentMain = new Intent(activity, MenuPrincipalActivity.class);
            }
            else
            {
                // Maintenance and server errors return after their dialog. The screen stays open
                // with the progress bar hidden, but the sign-in button is not re-shown.
                switch (respuesta.getMensaje_error())
                {
                    case "mantenimiento_servidor":
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_mantenimiento_servidor), activity.getString(R.string.ok), new LoginErrorAction(this, 0));
                        return;
                    case "servidor":
                        UiHelper.showConfirmDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok), new LoginErrorAction(this, 1));
                        return;
                    // A missing country is the only error that breaks out of the switch and
                    // reaches the shared startActivity and finish below.
                    case "falta_id_usuario_pais":
                        intentMain = new Intent(activity, LoginPaisActivity.class);
                        break;
                    default:
                        if(respuesta.getMensaje_error().startsWith("version"))
                            UiHelper.showConfirmDialog(activity, activity.getString(R.string.error_actualizacion_titulo), activity.getString(R.string.error_actualizacion_texto), activity.getString(R.string.ok), new ErrorLinkAction(this, respuesta));
                        return;
                }
            }
            // Finishing removes the login screen, so back does not return to it.
            activity.startActivity(intentMain);
            activity.finish();
        }

        @Override
        public void onError(String error)
        {
            UiHelper.postHideView(activity.progressBar);
            UiHelper.postShowView(activity.signInButton);
            // Other codes get no alert, though the button is already back.
            switch(error)
            {
                case "error_conexion":
                    UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_conexion), activity.getString(R.string.ok));
                    break;
                case "error_servidor":
                    UiHelper.showAlertDialog(activity, activity.getString(R.string.titulo_error_generico), activity.getString(R.string.error_servidor), activity.getString(R.string.ok));
                    break;
            }
        }
}
