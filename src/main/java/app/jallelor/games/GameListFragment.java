/*
 * Shows the running games of one mode and keeps the list current while the fragment is resumed.
 * The mode is kept in the arguments so that onCreate can restore it after re-creation. onResume
 * registers on the EventBus and then runs loadGames, which reads the games from LocalStore and
 * builds the adapter; onPause unregisters. Each event handler edits adapter.partidas in place and
 * posts a notify, and some of them first re-sort the list with GameComparator. Since the handlers
 * read adapter and emptyText, they depend on loadGames having run.
 */
package app.jallelor.games;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.games.GameComparator;
import app.games.PartidasAdapter;
import app.jallelor.Aplicacion;
import app.jallelor.Datos.Partida;
import app.jallelor.R;
import events.ChatMessageEvent;
import events.DrawOfferRemovedEvent;
import events.GameRemovedEvent;
import events.GameStateEvent;
import events.MoveReceivedEvent;
import events.NewGameEvent;
import app.jallelor.util.GameListBindTask;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Collections;
import java.util.List;

public class GameListFragment extends Fragment {
    public TextView emptyText;
    public RecyclerView recyclerView;
    public PartidasAdapter adapter;
    public String mode;
    public TextView buttonNewGame;
    public TextView buttonRandomUser;
    public TextView buttonChooseUser;
    public LinearLayout layoutNewGame;
    public LinearLayout separatorHorizontal;
    public LinearLayout separatorVertical;

    public GameListFragment(String mode) {
        this.mode = mode;
        Bundle arguments = new Bundle();
        arguments.putString("mode", mode);
        setArguments(arguments);
    }

    /**
     * The framework re-creates the fragment with this one; onCreate reads the mode back from the
     * arguments the other constructor gave.
     */
    public GameListFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments were set, so the no-argument constructor works
        // only when the framework restores the bundle.
        mode = requireArguments().getString("mode");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.lista_partidas_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buttonNewGame = view.findViewById(R.id.boton_nueva_partida);
        buttonRandomUser = view.findViewById(R.id.boton_usuario_aleatorio);
        buttonChooseUser = view.findViewById(R.id.boton_elegir_usuario);
        layoutNewGame = view.findViewById(R.id.layout_nueva_partida);
        separatorHorizontal = view.findViewById(R.id.separador_horizontal);
        separatorVertical = view.findViewById(R.id.separador_vertical);
        // The new-game layout and the horizontal separator start hidden; the vertical separator is
        // left as it was inflated.
        UiHelper.postHideView(layoutNewGame);
        UiHelper.postHideView(separatorHorizontal);

        // Kinds 0, 1 and 2 give each of the three buttons its own branch in
        // CountdownClickListener, and each listener holds this fragment.
        buttonNewGame.setOnClickListener(new CountdownClickListener(this, 0));
        buttonRandomUser.setOnClickListener(new CountdownClickListener(this, 1));
        buttonChooseUser.setOnClickListener(new CountdownClickListener(this, 2));
    }

    public final void loadGames() {
        // The views are looked up again on every call, because loadGames runs from both onResume
        // and NewGameEvent.
        emptyText = requireView().findViewById(R.id.textoAuxiliar);
        recyclerView = requireView().findViewById(R.id.listaPartidas);

        List<Partida> gamesToShow;

        // Mode "n" takes its games from getPartidasSinTablero and uses the "z" intro flag. Any
        // other mode uses getPartidasEnCurso and the "A" flag.
        if(mode.equals("n")) {
            gamesToShow = LocalStore.getPartidasSinTablero(getContext());

            // The explanation dialog is shown once: the flag is stored as true right after showing
            // it, so later calls skip it.
            if(!LocalStore.getBoolean(getContext(), "z")){
                UiHelper.showAlertDialog(getActivity(), getString(R.string.partidasTradicionales), getString(R.string.explicacion_partidas_tradicionales), getString(R.string.ok_button));
                LocalStore.putBoolean(getContext(), "z", Boolean.TRUE);
            }
        }else{
            gamesToShow = LocalStore.getPartidasEnCurso(getContext());

            if(!LocalStore.getBoolean(getContext(), "A")){
                UiHelper.showAlertDialog(getActivity(), getString(R.string.partidasFantasia), getString(R.string.explicacion_partidas_fantasia), getString(R.string.ok_button));
                LocalStore.putBoolean(getContext(), "A", Boolean.TRUE);
            }
        }

        // The adapter is made for an empty list too, so that the event handlers always have one.
        adapter = new PartidasAdapter(getContext(), getActivity(), gamesToShow, mode.equals("n"));
        // An empty list shows the message and removes the RecyclerView. Otherwise the binding is
        // posted to the main looper, so it runs after the current main-thread work.
        if (gamesToShow.isEmpty()) {
            UiHelper.postShowView(emptyText);
            UiHelper.postTextViewText(emptyText, getString(R.string.faltanPartidasActuales));
            UiHelper.postRemoveView(recyclerView);
        } else {
            UiHelper.postHideView(emptyText);
            UiHelper.postShowView(recyclerView);
            new Handler(Looper.getMainLooper()).post(new GameListBindTask(recyclerView, getContext(), adapter));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is paired with the unregister in onPause, so the handlers run only while
        // the fragment is resumed. EventBus throws if this object is registered twice without
        // unregistering.
        EventBus.getDefault().register(this);
        loadGames();
        ((Aplicacion) requireContext().getApplicationContext()).currentScreen = mode.equals("n") ? "partidas_actuales" : "fantasia";
        ((Aplicacion) requireContext().getApplicationContext()).currentGameId = -1;
        UiHelper.dismissStaleNotifications(getActivity());
    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(ChatMessageEvent event) {
        int gameId = event.gameId;
        boolean found = false;
        // Only the first entry with a matching ID gets the unread-chat mark. An unknown ID changes
        // nothing, but the notify is still posted.
        for (int i = 0; i < adapter.partidas.size() && !found; i++) {
            if (adapter.partidas.get(i).getID() == gameId) {
                adapter.partidas.get(i).setTieneChatPorLeer(true);
                found = true;
            }
        }
        UiHelper.postNotifyDataSetChanged(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(MoveReceivedEvent event) {
        Partida updated = event.partida;
        // Unlike the chat handler, this loop does not stop at the first match, so every entry with
        // that ID is replaced by event.partida.
        for (int i = 0; i < adapter.partidas.size(); i++) {
            if (adapter.partidas.get(i).getID() == updated.getID()) {
                adapter.partidas.set(i, updated);
            }
        }
        // The comparator is built from the stored value under "c", the same key
        // OldGamesResponseHandler reads as selfId.
        GameComparator comparator = new GameComparator(LocalStore.getString(adapter.context, "c"));
        // The list is re-sorted because the new move can change where the game belongs in the
        // order.
        Collections.sort(adapter.partidas, comparator);
        UiHelper.postNotifyDataSetChanged(adapter);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(GameRemovedEvent event) {
        int gameId = event.gameId;
        boolean found = false;
        // The loop ends right after remove(i), so the index shift the removal causes is never
        // walked over.
        for (int i = 0; i < adapter.partidas.size() && !found; i++) {
            if (adapter.partidas.get(i).getID() == gameId) {
                adapter.partidas.remove(i);
                found = true;
            }
        }
        UiHelper.postNotifyDataSetChanged(adapter);
        // Losing the last game switches to the empty state. The list only becomes non-empty again
        // through loadGames, for example on a NewGameEvent.
        if(adapter.getItemCount() == 0){
            UiHelper.postShowView(emptyText);
            UiHelper.postRemoveView(recyclerView);
            UiHelper.postTextViewText(emptyText, getString(R.string.faltanPartidasActuales));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(GameStateEvent event) {
        // An active game gets its estado updated on every matching entry and the list is
        // re-sorted. An inactive one is removed just as in the GameRemovedEvent handler.
        if(event.active) {
            int gameId = event.gameId;
            String estado = event.estado;
            for (int i = 0; i < adapter.partidas.size(); i++) {
                if (adapter.partidas.get(i).getID() == gameId) {
                    adapter.partidas.get(i).setEstado(estado);
                }
            }
            GameComparator comparator = new GameComparator(LocalStore.getString(adapter.context, "c"));
            Collections.sort(adapter.partidas, comparator);
            UiHelper.postNotifyDataSetChanged(adapter);
        }else{
            int gameId = event.gameId;
            boolean found = false;
            for (int i = 0; i < adapter.partidas.size() && !found; i++) {
                if (adapter.partidas.get(i).getID() == gameId) {
                    adapter.partidas.remove(i);
                    found = true;
                }
            }
            UiHelper.postNotifyDataSetChanged(adapter);
            if(adapter.getItemCount() == 0){
                UiHelper.postShowView(emptyText);
                UiHelper.postRemoveView(recyclerView);
                UiHelper.postTextViewText(emptyText, getString(R.string.faltanPartidasActuales));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(NewGameEvent event) {
        // Rather than inserting the one game, the whole list and adapter are rebuilt from
        // LocalStore.
        loadGames();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventoRecibido(DrawOfferRemovedEvent event) {
        // Marks the game with that ID as "jugando" again through the adapter, passing false as the
        // third argument.
        adapter.actualizarEstado(event.gameId, "jugando", false);
    }
}
