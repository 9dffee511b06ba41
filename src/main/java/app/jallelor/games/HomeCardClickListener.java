/*
 * Forwards a tap on a HomeFragment card to the hosting MenuPrincipalActivity: kind 0 calls
 * selectGameMode(true), and any other kind calls selectGameMode(false). The cast throws
 * ClassCastException if the fragment is attached to any other activity type.
 */
package app.jallelor.games;

import android.view.View;

import app.jallelor.Activities.MenuPrincipalActivity;

public final class HomeCardClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public HomeCardClickListener(HomeFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                HomeFragment owner = this.fragment;
                ((MenuPrincipalActivity) owner.getActivity()).selectGameMode(true);
                break;
            default:
                owner = this.fragment;
                ((MenuPrincipalActivity) owner.getActivity()).selectGameMode(false);
        }

    }
}
