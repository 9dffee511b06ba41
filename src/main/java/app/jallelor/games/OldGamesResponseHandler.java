/*
 * Turns the result of OldGamesFragment's old-games request into the fragment's list state. Every
 * reply first undoes the loading state, then stops if the fragment is detached. On success, the
 * server's players and games are merged with locally stored games, the merged list is saved, and a
 * new adapter is built and installed on the UI thread. Error replies become dialogs or the
 * empty-state text. The fragment's unfinishedGames, finishedGames, adapter, progressBar and
 * emptyText fields are shared with it directly.
 */
package app.jallelor.games;

import android.content.Context;

import androidx.annotation.NonNull;

import app.jallelor.Datos.Partida;
import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerPartidasAntiguas;
import app.jallelor.R;
import app.jallelor.callbacks.MultiTaskAction;
import app.jallelor.callbacks.RunnableTask;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import app.games.PartidaHistorialAdapter;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the reply to the old-games request sent by OldGamesFragment.loadOldGames, filling the
 * fragment's lists and adapter.
 */
public class OldGamesResponseHandler implements ServerConnection.ResponseCallback {
    public final Gson gson;
    /**
     * Kept for its fields and its attachment state; the fragment may be detached by the time a
     * reply arrives.
     */
    public final OldGamesFragment fragment;
    /** The application's, still there when the answer comes after the user left the screen. */
    public final Context context;

    public OldGamesResponseHandler(@NonNull OldGamesFragment fragment, @NonNull Gson gson) {
        this.fragment = fragment;
        // requireContext throws unless the fragment is attached, so the handler must be built
        // while it is.
        this.context = fragment.requireContext().getApplicationContext();
        this.gson = gson;
    }

    @Override
    public void onError(@NonNull String error) {
        // Both callbacks first reverse what loadOldGames set before sending: the progress bar call
        // and the "H" flag set to TRUE. A screen the user has left shows nothing more.
        UiHelper.postHideView(fragment.progressBar);
        LocalStore.putBoolean(context, "H", Boolean.FALSE);
        if (!fragment.isAdded()) {
            return;
        }

        // Only these two error codes show a dialog. Any other string ends silently.
        switch (error) {
            // Both error dialogs use the same generic title and button; only the message resource
            // differs.
            case "error_servidor":
                UiHelper.showAlertDialog(
                        fragment.getActivity(),
                        fragment.getString(R.string.titulo_error_generico),
                        fragment.getString(R.string.error_servidor),
                        fragment.getString(R.string.ok));
                break;
            case "error_conexion":
                UiHelper.showAlertDialog(
                        fragment.getActivity(),
                        fragment.getString(R.string.titulo_error_generico),
                        fragment.getString(R.string.error_conexion),
                        fragment.getString(R.string.ok));
                break;
        }
    }

    @Override
    public void onSuccess(@NonNull String respuesta) {
        UiHelper.postHideView(fragment.progressBar);
        LocalStore.putBoolean(context, "H", Boolean.FALSE);
        if (!fragment.isAdded()) {
            return;
        }

        // The reply is parsed only after the attachment check, so a detached fragment costs no
        // parsing.
        R_ObtenerPartidasAntiguas parsedResponse = gson.fromJson(respuesta, R_ObtenerPartidasAntiguas.class);

        if (parsedResponse.getEstado().equalsIgnoreCase("OK")) {

            ArrayList<Perfil> profiles = new ArrayList<>();
            // The player's own profile, matched against the value stored under "c", is left out,
            // so only other players' profiles are saved.
            String selfId = LocalStore.getString(fragment.getContext(), "c");
            // Example: users A and B plus the player's own entry yield a saved list of A and B.
            for(Perfil profile : parsedResponse.getUsuarios()){
                if(!profile.getID().equals(selfId)){
                    profiles.add(profile);
                }
            }
            // The list can be empty when the server returned only the player's own profile.
            GameDataStore.saveProfiles(fragment.getContext(), profiles);

            // Server games whose id matches a locally saved unfinished or finished game are
            // skipped. For example, server ids 4, 7, 9 with unfinished id 7 add only 4 and 9.
            for (PartidaFinalizada finishedGame : parsedResponse.getPartidas_antiguas()) {
                boolean isUnique = true;
                // Both loops run to the end even after a match, and isUnique only ever goes from
                // true to false.
                for (Partida unfinishedGame : fragment.unfinishedGames) {
                    if (unfinishedGame.getID() == finishedGame.getID()) {
                        isUnique = false;
                    }
                }
                // Because finishedGames is checked too, ids already held from an earlier reply are
                // not added twice.
                for (PartidaFinalizada storedGame : fragment.finishedGames) {
                    if (storedGame.getID() == finishedGame.getID()) {
                        isUnique = false;
                    }
                }
                if(isUnique)
                    fragment.finishedGames.add(finishedGame);
            }

            // In both branches, finishedGames aliases fragment.finishedGames. The addAll below
            // therefore appends the local games to the fragment's own list, so they are part of
            // the "h" save and of the id check on the next reply.
            List<PartidaFinalizada> finishedGames;
            List<PartidaFinalizada> localFinishedGames;

            // Mode "n" merges the EnCurso list; any other mode merges the SinTablero list.
            if (fragment.mode.equals("n")) {
                finishedGames = fragment.finishedGames;
                localFinishedGames = LocalStore.getPartidasFinalizadasEnCurso(fragment.getContext());
            } else {
                finishedGames = fragment.finishedGames;
                localFinishedGames = LocalStore.getPartidasFinalizadasSinTablero(fragment.getContext());
            }

            // Local finished games are appended after the id filter, so they are never checked
            // against unfinishedGames.
            finishedGames.addAll(localFinishedGames);
            // The merged list is stored under "h" before the adapter is built.
            LocalStore.putString(fragment.requireContext(), "h", gson.toJson(fragment.finishedGames));

            // The adapter takes its list from the local store, not from finishedGames.
            if (fragment.mode.equals("n")) {
                // In mode "n" the adapter gets the SinTablero list and true; otherwise it gets the
                // EnCurso list and false, the opposite pairing of the merge above.
                List<PartidaFinalizada> partidasFinSinTablero = LocalStore.getPartidasFinalizadasSinTablero(fragment.getContext());
                fragment.adapter = new PartidaHistorialAdapter(fragment.getContext(), partidasFinSinTablero, true);
            } else {
                List<PartidaFinalizada> partidasFinCurso = LocalStore.getPartidasFinalizadasEnCurso(fragment.getContext());
                fragment.adapter = new PartidaHistorialAdapter(fragment.getContext(), partidasFinCurso, false);
            }

            // RunnableTask is handed to runOnUiThread, so it runs on the UI thread.
            fragment.requireActivity().runOnUiThread(new RunnableTask(this));

        } else {
            // "servidor" leads to logout (kind 1), and "mantenimiento_servidor" to Google sign-out
            // (kind 0). Any message starting with "version" opens the update dialog; other
            // messages do nothing.
            switch (parsedResponse.getMensaje_error()) {
                case "servidor":
                    UiHelper.showConfirmDialog(
                            fragment.getActivity(),
                            fragment.getString(R.string.titulo_error_generico),
                            fragment.getString(R.string.error_servidor),
                            fragment.getString(R.string.ok),
                            new ConfirmDialogCallback(this, 1));
                    break;
                case "mantenimiento_servidor":
                    UiHelper.showConfirmDialog(
                            fragment.getActivity(),
                            fragment.getString(R.string.titulo_error_generico),
                            fragment.getString(R.string.error_mantenimiento_servidor),
                            fragment.getString(R.string.ok),
                            new ConfirmDialogCallback(this, 0));
                    break;
                case "no_hay_partidas_antiguas":
                    // No old games on the server only sets the empty-state text; no dialog is
                    // shown.
                    UiHelper.postShowView(fragment.emptyText);
                    // The text is posted after the show request, and both are queued on the main
                    // looper in that order.
                    UiHelper.postTextViewText(fragment.emptyText, fragment.getString(R.string.faltanPartidasAntiguas));
                    break;
                default:
                    // The whole parsed reply goes to MultiTaskAction, not just its error text.
                    if (parsedResponse.getMensaje_error().startsWith("version")) {
                        UiHelper.showConfirmDialog(
                                fragment.getActivity(),
                                fragment.getString(R.string.error_actualizacion_titulo),
                                fragment.getString(R.string.error_actualizacion_texto),
                                fragment.getString(R.string.ok),
                                new MultiTaskAction(this, parsedResponse));
                    }
                    break;
            }
        }
    }
}
