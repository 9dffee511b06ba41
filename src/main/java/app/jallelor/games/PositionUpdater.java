/*
 * Runs on the UI thread when a loaded page lacks the searched player: it marks a position on the
 * adapter, optionally jumps to the top, and rebinds every row.
 */
package app.jallelor.games;

public final class PositionUpdater implements Runnable {
    public final RankingFragment.RankingResponseListener listener;
    public final int position;
    public final boolean scrollToTop;

    public PositionUpdater(RankingFragment.RankingResponseListener listener, int position, boolean scrollToTop) {
        this.listener = listener;
        // May be -1 when indexOfPlayer finds nobody.
        this.position = position;
        this.scrollToTop = scrollToTop;
    }

    @Override
    public final void run() {
        RankingFragment fragment = this.listener.owner;
        fragment.adapter.selectedPosition = this.position;
        if (this.scrollToTop) {
            fragment.recyclerView.scrollToPosition(0);
        }
        this.listener.owner.adapter.notifyDataSetChanged();
    }
}
