/*
 * Shows a server-loaded ranking and lets the user jump to a player in it. loadRanking shows the
 * progress bar, sets the "H" flag in LocalStore and sends an "obtener_ranking" request; its
 * RankingResponseListener clears both, merges the returned profiles into the shared list, builds
 * the adapter on the first success, sorts, then queues an ActionRunnable or PositionUpdater on the
 * UI thread. Error answers become dialogs or a message. searchPlayer looks in the loaded list
 * first and asks the server only on a miss. The mode string, kept in the arguments, picks the
 * adapter variant, the request's mode and the screen name.
 */
package app.jallelor.games;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jallelor.Aplicacion;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Peticiones.P_ObtenerRanking;
import app.jallelor.DatosServidor.Respuestas.R_ObtenerRanking;
import app.jallelor.R;
import app.jallelor.callbacks.ErrorLinkAction;
import app.jallelor.callbacks.RunnableTask;
import app.jallelor.util2.UiHelper;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.games.RankingAdapter;
import app.games.RankingComparator;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class RankingFragment extends Fragment {
    /**
     * Null until the first OK response; the adapter is built on this same list object, so
     * additions here are what it shows.
     */
    public ArrayList<Perfil> profiles;
    public RecyclerView recyclerView;
    public RankingAdapter adapter;
    public boolean endReached;
    /**
     * Last player searched for; starts as the LocalStore "c" value and is used to re-mark a row
     * when a response lacks the requested player.
     */
    public String lastSearch;
    /**
     * "n" selects the adapter built with false and the "ranking" screen name; any other value
     * selects the true variant and "ranking_fantasia".
     */
    public String mode;
    public ProgressBar progressBar;

    public static class RankingResponseListener implements ServerConnection.ResponseCallback {
        private final Gson gson;
        private final String searchKey;
        /**
         * Forwarded to PositionUpdater; it matters only when searchKey is not found in the sorted
         * list.
         */
        private final boolean scrollToTop;
        public final RankingFragment owner;
        /** The application's, still there when the answer comes after the user left the screen. */
        private final Context context;

        public RankingResponseListener(RankingFragment owner, Gson gson, String searchKey, boolean scrollToTop) {
            this.owner = owner;
            this.context = owner.requireContext().getApplicationContext();
            this.gson = gson;
            this.searchKey = searchKey;
            this.scrollToTop = scrollToTop;
        }

        @Override
        public void onSuccess(String respuesta) {
            // The progress bar and the "H" flag are reset before parsing, so every response path,
            // OK or error, undoes what loadRanking set. A screen the user has left shows nothing
            // more.
            UiHelper.postHideView(owner.progressBar);
            LocalStore.putBoolean(this.context, "H", Boolean.FALSE);
            if (!owner.isAdded()) {
                return;
            }
            // Status is compared ignoring case, so "ok" also counts as success; anything else goes
            // to the error branch.
            R_ObtenerRanking r_obtenerRanking = this.gson.fromJson(respuesta, R_ObtenerRanking.class);
            if (r_obtenerRanking.getEstado().equalsIgnoreCase("OK")) {
                this.owner.endReached = false;
                UiHelper.postNotifyDataSetChanged(this.owner.adapter);
                if (this.owner.profiles == null) {
                    this.owner.profiles = new ArrayList<>();
                }
                Iterator iterator = r_obtenerRanking.getPerfiles().iterator();
                while (true) {
                    Perfil perfil = null;
                    if (iterator.hasNext()) {
                        perfil = (Perfil) iterator.next();
                    } else {
                        break;
                    }

                    // Skip profiles whose ranking position is already listed
                    boolean isPlayerFound = false;
                    // Each added profile joins the list it is checked against, so repeats within
                    // one response are dropped too: with positions 1 to 20 listed and a page of 15
                    // to 30, only 21 to 30 are added.
                    Iterator existingIterator = this.owner.profiles.iterator();
                    while (existingIterator.hasNext()) {
                        Perfil existing = (Perfil) existingIterator.next();
                        if (existing.getPosRanking() == perfil.getPosRanking()) {
                            isPlayerFound = true;
                            break;
                        }
                    }
                    if (!isPlayerFound) {
                        this.owner.profiles.add(perfil);
                    }
                }

                if (this.owner.adapter == null) {
                    // Built once with the list reference, so later pages reach it by adding to
                    // profiles rather than through a new adapter.
                    this.owner.adapter = owner.mode.equals("n") ? new RankingAdapter(this.owner.getContext(), this.owner.profiles, false) : new RankingAdapter(this.owner.getContext(), this.owner.profiles, true);
                    // The RunnableTask made from this listener is queued on the UI thread only on
                    // this first build.
                    this.owner.requireActivity().runOnUiThread(new RunnableTask(this));
                }

                // Sorting after the merge makes the indices found below match the order the
                // adapter shows, as both use the same list.
                Collections.sort(this.owner.profiles, new RankingComparator(0));
                int positionToBeHighlighted = this.owner.indexOfPlayer(this.searchKey);
                if (positionToBeHighlighted != -1) {
                    // Found: scroll to the searched player and mark its row.
                    this.owner.requireActivity().runOnUiThread(new ActionRunnable(this, positionToBeHighlighted));
                } else {
                    // Not found: fall back to the last searched player, which may give -1;
                    // PositionUpdater marks it and scrolls to the top only when scrollToTop was
                    // requested.
                    int position = this.owner.indexOfPlayer(this.owner.lastSearch);
                    this.owner.requireActivity().runOnUiThread(new PositionUpdater(this, position, this.scrollToTop));
                }
            } else {
                String mensaje_error = r_obtenerRanking.getMensaje_error();
                int errorKind = -1;
                // A switch on a String needs a non-null value, or it throws NullPointerException.
                switch (mensaje_error) {
                    case "mantenimiento_servidor":
                        errorKind = 0;
                        break;
                    case "servidor":
                        errorKind = 1;
                        break;
                    case "no_hay_mas_elementos":
                        errorKind = 2;
                        break;
                    case "usuario_no_encontrado":
                        errorKind = 3;
                        break;
                    default:
                        break;
                }
                if (errorKind == 0) {
                    UiHelper.showConfirmDialog(this.owner.getActivity(), this.owner.getString(R.string.titulo_error_generico), this.owner.getString(R.string.error_mantenimiento_servidor), this.owner.getString(R.string.ok), new DialogActionListener(this, 0));
                } else if (errorKind == 1) {
                    UiHelper.showConfirmDialog(this.owner.getActivity(), this.owner.getString(R.string.titulo_error_generico), this.owner.getString(R.string.error_servidor), this.owner.getString(R.string.ok), new DialogActionListener(this, 1));
                } else if (errorKind != 2) {
                    if (errorKind != 3) {
                        if (r_obtenerRanking.getMensaje_error().startsWith("version")) {
                            UiHelper.showConfirmDialog(this.owner.getActivity(), this.owner.getString(R.string.error_actualizacion_titulo), this.owner.getString(R.string.error_actualizacion_texto), this.owner.getString(R.string.ok), new ErrorLinkAction(this, r_obtenerRanking));
                        }
                    } else {
                        // A missing user only posts a text to the activity, with no dialog.
                        UiHelper.postActivityText(this.owner.getActivity(), this.owner.getString(R.string.error_usuario_ranking_no_encontrado));
                    }
                }
            }
        }

        @Override
        public void onError(String error) {
            // Same reset as onSuccess, so a failed request also clears the progress bar and the
            // "H" flag.
            UiHelper.postHideView(owner.progressBar);
            LocalStore.putBoolean(this.context, "H", Boolean.FALSE);
            if (!owner.isAdded()) {
                return;
            }
            // Only these two error strings show an alert; any other is silent after the reset.
            if (error.equals("error_conexion")) {
                UiHelper.showAlertDialog(this.owner.getActivity(), this.owner.getString(R.string.titulo_error_generico), this.owner.getString(R.string.error_conexion), this.owner.getString(R.string.ok));
            } else if (error.equals("error_servidor")) {
                UiHelper.showAlertDialog(this.owner.getActivity(), this.owner.getString(R.string.titulo_error_generico), this.owner.getString(R.string.error_servidor), this.owner.getString(R.string.ok));
            }
        }
    }

    public RankingFragment(String mode) {
        this.mode = mode;
        Bundle arguments = new Bundle();
        arguments.putString("mode", mode);
        setArguments(arguments);
    }

    /**
     * The framework re-creates the fragment with this one; onCreate reads the mode back from the
     * arguments the other constructor gave.
     */
    public RankingFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException if no arguments were set, so the instance
        // must carry the bundle the one-argument constructor builds.
        mode = requireArguments().getString("mode");
    }

    public final void searchPlayer(String playerId) {
        // Recorded before the lookup, so a response that lacks the player can still fall back to
        // this ID.
        this.lastSearch = playerId;
        int playerPosition = indexOfPlayer(playerId);
        if (playerPosition == -1) {
            // Not loaded yet: ask the server from position 0 with no scroll to top; the response
            // scrolls to the player if it comes back.
            loadRanking(playerId, 0, false);
        } else {
            // Already loaded: scroll and highlight without a request.
            requireActivity().runOnUiThread(new ActionRunnable(this, playerPosition));
        }
    }

    /**
     * Returns the first index whose ID equals playerId, or -1, also before the first OK response,
     * while profiles is still null.
     */
    public final int indexOfPlayer(String playerId) {
        int position = -1;
        for (int i = 0; this.profiles != null && i < this.profiles.size() && position == -1; i++) {
            if (this.profiles.get(i).getID().equals(playerId)) {
                position = i;
            }
        }
        return position;
    }

    public final void loadRanking(String searchKey, int position, boolean scrollToTop) {
        UiHelper.postShowView(this.progressBar);
        // The flag stays true until either callback of the listener resets it.
        LocalStore.putBoolean(getContext(), "H", Boolean.TRUE);
        // The same Gson instance encodes the request and, through the listener, decodes the
        // answer.
        Gson gson = new Gson();
        ServerConnection.sendRequest(getContext(), "obtener_ranking", gson.toJson(new P_ObtenerRanking(searchKey, position, this.mode)), new RankingResponseListener(this, gson, searchKey, scrollToTop));
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.ranking_layout, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lastSearch = LocalStore.getString(requireContext(), "c");
        progressBar = requireView().findViewById(R.id.barra_progreso);
        this.recyclerView = requireView().findViewById(R.id.listaRanking);
        // ActionRunnable casts this layout manager to LinearLayoutManager, so it has to stay
        // linear.
        this.recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        Button btnMyPosition = requireView().findViewById(R.id.botonMiPosicion);
        Button btnSearch = requireView().findViewById(R.id.botonBuscar);
        Button btnTop = requireView().findViewById(R.id.botonTop);
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this.recyclerView.getContext(), RecyclerView.VERTICAL));
        btnMyPosition.setOnClickListener(new ButtonClickListener(this, 0));
        btnSearch.setOnClickListener(new ButtonClickListener(this, 1));
        btnTop.setOnClickListener(new ButtonClickListener(this, 2));
        // First load asks for the stored "c" ID from position 0; the response highlights it if
        // found.
        loadRanking(LocalStore.getString(requireContext(), "c"), 0, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((Aplicacion) requireContext().getApplicationContext()).currentScreen = this.mode.equals("n") ? "ranking" : "ranking_fantasia";
        ((Aplicacion) requireContext().getApplicationContext()).currentGameId = -1;
        UiHelper.dismissStaleNotifications(getActivity());
    }
}
