/*
 * Runs as one posted step, so the layout manager, the divider and the adapter are set together on
 * the thread that runs it.
 */
package app.jallelor.util;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.games.PartidasAdapter;

/**
 * Binds the list of current games: vertical layout, one divider, then the adapter.
 */
public final class GameListBindTask implements Runnable {
    public final RecyclerView recyclerView;
    public final Context context;
    public final PartidasAdapter adapter;

    public GameListBindTask(RecyclerView recyclerView, Context context, PartidasAdapter adapter) {
        this.recyclerView = recyclerView;
        this.context = context;
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        // A new layout manager is set on every run and replaces any earlier one.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // loadGames runs again on every resume; one divider is enough.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL));
        }
        // The adapter is set last, after the layout manager it needs.
        recyclerView.setAdapter(adapter);
    }
}
