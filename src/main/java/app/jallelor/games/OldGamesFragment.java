/*
 * Shows the finished games of one mode, reloading them on every onResume. loadOldGames counts the
 * finished games from LocalStore plus the saved games under "g" that are in an ending state, and
 * compares that total with the profile's win, loss and draw totals. When the profile counts more,
 * it sends one request guarded by the loading flag and leaves the reply to
 * OldGamesResponseHandler. Otherwise it shows the finished games, or a message when there are
 * none. Mode "n" means games without an initial board; the other mode means games with one.
 */
package app.jallelor.games;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.games.PartidaHistorialAdapter;
import app.jallelor.Aplicacion;
import app.jallelor.Datos.Partida;
import app.jallelor.Datos.PartidaFinalizada;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Peticiones.P_ObtenerPartidasAntiguas;
import app.jallelor.R;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class OldGamesFragment extends Fragment {
    public TextView emptyText;
    public RecyclerView recyclerView;
    public List<PartidaFinalizada> finishedGames;
    public List<Partida> unfinishedGames;
    public ProgressBar progressBar;
    public PartidaHistorialAdapter adapter;
    public String mode;
    public boolean loading;

    public OldGamesFragment(String mode) {
        this.mode = mode;
        loading = false;
        Bundle arguments = new Bundle();
        arguments.putString("mode", mode);
        setArguments(arguments);
    }

    /**
     * The framework re-creates the fragment with this one; onCreate reads the mode back from the
     * arguments the other constructor gave.
     */
    public OldGamesFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mode = requireArguments().getString("mode");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.lista_partidas_layout, container, false);
        // the layout's new-game button belongs to the running games' list
        view.findViewById(R.id.boton_nueva_partida).setVisibility(View.GONE);
        return view;
    }

    public final void loadOldGames(){
        // The views are looked up again on every call, since onResume runs this each time.
        progressBar = requireView().findViewById(R.id.barra_progreso);
        emptyText = requireView().findViewById(R.id.textoAuxiliar);

        if(mode.equals("n")) {
            finishedGames = LocalStore.getPartidasFinalizadasSinTablero(getContext());
            unfinishedGames = getTraditionalSavedGames();
        }else{
            finishedGames = LocalStore.getPartidasFinalizadasEnCurso(getContext());
            unfinishedGames = getFantasySavedGames();
        }

        // The decision below compares counts only; the list shown is finishedGames alone, and the
        // filtered saved games just add to the local count.
        Perfil selfProfile = LocalStore.getPerfil(getContext());
        // Ask the server when the profile counts more games than are stored locally
        boolean shouldFetchFromServer = false;

        if(mode.equals("n")){
            // Example: 30 wins + 10 losses + 5 draws = 45 on the profile, against 20 finished + 3
            // saved = 23 locally. Since 45 > 23 and 23 < 200, a fetch is made. Once 200 or more
            // games are local, no fetch is ever made.
            shouldFetchFromServer = selfProfile.getPartidasGanadas() + selfProfile.getPartidasPerdidas() + selfProfile.getPartidasTablas() > finishedGames.size() + unfinishedGames.size() && finishedGames.size() + unfinishedGames.size() < 200;
        }else if(mode.equals("a")){
            // A mode that is neither "n" nor "a" leaves the flag false and goes straight to
            // showing the local list.
            shouldFetchFromServer = selfProfile.getGanadasFantasia() + selfProfile.getPerdidasFantasia() + selfProfile.getTablasFantasia() > finishedGames.size() + unfinishedGames.size() && finishedGames.size() + unfinishedGames.size() < 200;
        }

        if(shouldFetchFromServer){
            // A second call while loading is true neither sends a request nor changes any view.
            if(!loading) {
                loading = true;
                // These two steps are undone by OldGamesResponseHandler in both onSuccess and
                // onError.
                UiHelper.postShowView(progressBar);
                LocalStore.putBoolean(getContext(), "H", Boolean.TRUE);
                P_ObtenerPartidasAntiguas peticion = new P_ObtenerPartidasAntiguas(getContext(), mode);
                Gson gson = new Gson();
                ServerConnection.sendRequest(
                        getContext(),
                        "obtener_partidas_antiguas",
                        gson.toJson(peticion),
                        new OldGamesResponseHandler(this, gson));
            }
        }else{
            if(finishedGames.isEmpty()){
                UiHelper.postShowView(emptyText);
                UiHelper.postTextViewText(emptyText, getString(R.string.faltanPartidasAntiguas));
            }else{
                UiHelper.postHideView(emptyText);

                // A new adapter is built on each call from the list just read.
                adapter = new PartidaHistorialAdapter(getContext(), finishedGames, mode.equals("n"));
                recyclerView = requireView().findViewById(R.id.listaPartidas);
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

                // The same RecyclerView is reused on every resume, so the divider is added only
                // once; without the check, the dividers would stack.
                if(recyclerView.getItemDecorationCount() == 0){
                    DividerItemDecoration divistorInferior = new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL);
                    recyclerView.addItemDecoration(divistorInferior);
                }

                recyclerView.setAdapter(adapter);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadOldGames();
        ((Aplicacion) requireContext().getApplicationContext()).currentScreen = mode.equals("n") ? "partidas_antiguas" : "antiguas_fantasia";
        ((Aplicacion) requireContext().getApplicationContext()).currentGameId = -1;
        UiHelper.dismissStaleNotifications(getActivity());
    }

    private List<Partida> getTraditionalSavedGames(){
        List<Partida> selectedGames = new ArrayList<>();
        // Gson returns null for a null JSON string, which the null check below covers.
        Partida[] games = new Gson().fromJson(LocalStore.getString(getContext(), "g"), Partida[].class);
        if(games != null) {
            for (Partida partida : games) {
                // Saved games with a null or empty initial board count as traditional; the fantasy
                // filter below takes the opposite. Both accept the same eight ending states.
                if (partida.getTableroInicial() == null || partida.getTableroInicial().isEmpty()) {
                    if (partida.getEstado().equals("jaque_mate")
                            || partida.getEstado().equals("tablas")
                            || partida.getEstado().equals("ahogado")
                            || partida.getEstado().equals("rendido")
                            || partida.getEstado().equals("fin_tiempo")
                            || partida.getEstado().equals("ofrecio_tablas_blancas")
                            || partida.getEstado().equals("ofrecio_tablas_negras")
                            || partida.getEstado().equals("aceptar_tablas")) {
                        selectedGames.add(partida);
                    }
                }
            }
        }
        return selectedGames;
    }

    private List<Partida> getFantasySavedGames(){
        List<Partida> selectedGames = new ArrayList<>();
        Partida[] games = new Gson().fromJson(LocalStore.getString(getContext(), "g"), Partida[].class);
        if(games != null) {
            for (Partida partida : games) {
                if (partida.getTableroInicial() != null && !partida.getTableroInicial().isEmpty()) {
                    if (partida.getEstado().equals("jaque_mate")
                            || partida.getEstado().equals("tablas")
                            || partida.getEstado().equals("ahogado")
                            || partida.getEstado().equals("rendido")
                            || partida.getEstado().equals("fin_tiempo")
                            || partida.getEstado().equals("ofrecio_tablas_blancas")
                            || partida.getEstado().equals("ofrecio_tablas_negras")
                            || partida.getEstado().equals("aceptar_tablas")) {
                        selectedGames.add(partida);
                    }
                }
            }
        }
        return selectedGames;
    }
}
