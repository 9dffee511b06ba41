/*
 * One Runnable type covers six small UI jobs. Each constructor picks a kind code by its argument's
 * type and stores that argument as target, and run casts the target back according to the kind.
 * Only the constructors set this pair, so every kind is paired with the type its case casts to.
 */
package app.jallelor.callbacks;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.R;
import app.jallelor.games.RankingFragment;
import app.jallelor.games.OldGamesResponseHandler;

public final class RunnableTask implements Runnable {
    /**
     * 0 redraws the board, 1 sets up the old games list, 2 and 3 work on the ranking list, 4
     * refreshes an adapter, 5 empties a view group.
     */
    public final int kind;
    public final Object target;

    public RunnableTask(ViewGroup viewGroup) {
        this.kind = 5;
        this.target = viewGroup;
    }

    public RunnableTask(RecyclerView.Adapter adapter) {
        this.kind = 4;
        this.target = adapter;
    }

    public RunnableTask(JuegoActivity juegoActivity) {
        this.kind = 0;
        this.target = juegoActivity;
    }

    public RunnableTask(OldGamesResponseHandler serverResponseHandler) {
        this.kind = 1;
        this.target = serverResponseHandler;
    }

    public RunnableTask(RankingFragment.RankingResponseListener rankingResponseListener) {
        this.kind = 3;
        this.target = rankingResponseListener;
    }

    public RunnableTask(RankingFragment rankingFragment) {
        this.kind = 2;
        this.target = rankingFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                JuegoActivity activity = (JuegoActivity) this.target;
                // Redraws from the activity's current fields, the same call the square tap
                // listener ends with.
                activity.squareNames.dibujarTablero(activity.tablero, activity.posicionJaque, activity.tablero.getUltimoMovimiento(), activity.casillasResaltadas, activity.casillaSeleccionada, activity.tableroInvertido);
                return;
            }
            case 1: {
                OldGamesResponseHandler responseHandler = (OldGamesResponseHandler) this.target;
                responseHandler.fragment.recyclerView = responseHandler.fragment.requireView().findViewById(R.id.listaPartidas);
                // The layout manager has to be set before the adapter, and loadOldGames runs only
                // after the adapter is attached.
                responseHandler.fragment.recyclerView.setLayoutManager(new LinearLayoutManager(responseHandler.fragment.getContext(), LinearLayoutManager.VERTICAL, false));
                RecyclerView list = responseHandler.fragment.recyclerView;
                Context context = list.getContext();
                // A divider decoration is added on each run of this kind, before the adapter is
                // set.
                list.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
                responseHandler.fragment.recyclerView.setAdapter(responseHandler.fragment.adapter);
                responseHandler.fragment.loadOldGames();
                return;
            }
            case 2: {
                RankingFragment fragment = (RankingFragment) this.target;
                // Scrolls to the top first, then marks only the first item as changed.
                fragment.recyclerView.scrollToPosition(0);
                fragment.adapter.notifyItemChanged(0);
                return;
            }
            case 3: {
                RankingFragment.RankingResponseListener responseListener = (RankingFragment.RankingResponseListener) this.target;
                // Attaches the owner fragment's adapter to that fragment's list.
                responseListener.owner.recyclerView.setAdapter(responseListener.owner.adapter);
                return;
            }
            case 4: {
                RecyclerView.Adapter adapter = (RecyclerView.Adapter) this.target;
                // Refreshes every row, as notifyDataSetChanged gives no finer change information.
                adapter.notifyDataSetChanged();
                return;
            }
            // Only kind 5, from the ViewGroup constructor, reaches this default.
            default: {
                ViewGroup container = (ViewGroup) this.target;
                container.removeAllViews();
            }
        }
    }
}
