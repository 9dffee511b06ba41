/*
 * Applies one queued UI change, picked by the action code that the chosen constructor sets:
 * scrolling the ranking list to a player and highlighting that row, tinting an image, or coloring
 * a text or background. The ranking screen hands instances to runOnUiThread, since run touches
 * views. The two ranking cases differ only in how they reach the fragment: directly, or through
 * the response listener's owner.
 */
package app.jallelor.games;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.games.RankingAdapter;
import androidx.core.widget.ImageViewCompat;

public final class ActionRunnable implements Runnable {
    // 0: scroll a fragment's list, 1: scroll a listener's fragment list,
    // 2: tint an image, 3: color a text, 4: color a background
    public final int action;
    /**
     * Cast in run to the type that matches action; each constructor sets both fields together, so
     * the cast and the object stay consistent.
     */
    public final Object target;
    /**
     * A color for actions 2 to 4, and a list index for actions 0 and 1.
     */
    public final int value;

    @Override
    public final void run() {
        RecyclerView recyclerView;
        switch (this.action) {
            case 0: {
                RankingFragment fragment = (RankingFragment) this.target;
                int position = this.value;
                // Positions up to 3 call scrollToPosition with index 0, and positions in the last four items
                // call it with the last index. Only positions in between are placed with an
                // offset. With 20 items, position 10 uses scrollToPositionWithOffset(9, offset),
                // and position 17 calls scrollToPosition(19).
                if (position <= 3) {
                    recyclerView = fragment.recyclerView;
                    recyclerView.scrollToPosition(0);
                } else if (position < fragment.recyclerView.getAdapter().getItemCount() - 4) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
                    // Height divided by density, then halved: a 1200 px list at density 3.0 gives
                    // 1200 / 3 / 2 = 200, passed as the distance of item position - 1 from the
                    // list's top edge.
                    int offset = (int) (fragment.recyclerView.getHeight() / fragment.getResources().getDisplayMetrics().density / 2.0F);
                    layoutManager.scrollToPositionWithOffset(position - 1, offset);
                } else {
                    recyclerView = fragment.recyclerView;
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
                RankingAdapter adapter = fragment.adapter;
                // The field is set before the change notices go out; notifyDataSetChanged then
                // rebinds every row, not only this position.
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(position);
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 1: {
                // Same steps as case 0, with the fragment taken from the listener that received
                // the server's answer.
                RankingFragment fragment = ((RankingFragment.RankingResponseListener) this.target).owner;
                int position = this.value;
                if (position <= 3) {
                    recyclerView = fragment.recyclerView;
                    recyclerView.scrollToPosition(0);
                } else if (position < fragment.recyclerView.getAdapter().getItemCount() - 4) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) fragment.recyclerView.getLayoutManager();
                    int offset = (int) (fragment.recyclerView.getHeight() / fragment.getResources().getDisplayMetrics().density / 2.0F);
                    layoutManager.scrollToPositionWithOffset(position - 1, offset);
                } else {
                    recyclerView = fragment.recyclerView;
                    recyclerView.scrollToPosition(recyclerView.getAdapter().getItemCount() - 1);
                }
                RankingAdapter adapter = fragment.adapter;
                adapter.selectedPosition = position;
                adapter.notifyItemChanged(position);
                fragment.adapter.notifyDataSetChanged();
                return;
            }
            case 2:
                ImageViewCompat.setImageTintList((ImageView) this.target, ColorStateList.valueOf(this.value));
                return;
            case 3:
                ((TextView) this.target).setTextColor(this.value);
                return;
            // Action 4, which only the View constructor sets.
            default:
                ((View) this.target).setBackgroundColor(this.value);
                return;
        }
    }

    /**
     * Overloads are picked by the argument's static type: a reference typed as View uses this
     * constructor and action 4 even when the object is an ImageView or TextView.
     */
    public ActionRunnable(View view, int color) {
        this.action = 4;
        this.target = view;
        this.value = color;
    }

    public ActionRunnable(ImageView imageView, int color) {
        this.action = 2;
        this.target = imageView;
        this.value = color;
    }

    public ActionRunnable(TextView textView, int color) {
        this.action = 3;
        this.target = textView;
        this.value = color;
    }

    public ActionRunnable(RankingFragment.RankingResponseListener listener, int position) {
        this.action = 1;
        this.target = listener;
        this.value = position;
    }

    public ActionRunnable(RankingFragment fragment, int position) {
        this.action = 0;
        this.target = fragment;
        this.value = position;
    }
}
