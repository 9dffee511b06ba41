package app.jallelor.games;

import android.view.View;
import android.widget.EditText;

import app.jallelor.Datos.Perfil;
import app.jallelor.R;
import app.jallelor.callbacks.RunnableTask;
import app.jallelor.util2.LocalStore;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Ranking buttons. Kind 0 searches the player's own stored id, kind 1 opens the name-search
 * dialog, and any other kind shows the top of the ranking.
 */
public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final RankingFragment fragment;

    public ButtonClickListener(RankingFragment rankingFragment, int i) {
        this.kind = i;
        this.fragment = rankingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RankingFragment rankingFragment = this.fragment;
                // Searches with the value stored under "c", the key other code reads as the
                // player's own id.
                rankingFragment.searchPlayer(LocalStore.getString2(rankingFragment.requireContext(), "c"));
                return;
            case 1:
                RankingFragment rankingFragment2 = this.fragment;
                rankingFragment2.getClass();
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(rankingFragment2.getActivity(), R.style.AlertDialog));
                View inflate = rankingFragment2.getLayoutInflater().inflate(R.layout.layout_buscar_usuario_nombre, null);
                builder.setView(inflate);
                EditText editText = ((TextInputLayout) inflate.findViewById(R.id.id_usuario)).getEditText();
                // The listener holds the EditText itself and reads its text only when confirm is
                // pressed.
                UserSearchClickListener onClickListener = new UserSearchClickListener(rankingFragment2, editText);
                builder.setPositiveButton(rankingFragment2.getString(R.string.confirmar), onClickListener);
                String str = rankingFragment2.getString(R.string.texto_buscar_usuario);
                builder.setTitle(str);
                builder.create().show();
                return;
            default:
                RankingFragment rankingFragment3 = this.fragment;
                // Clicks are ignored while the ranking is loading.
                if(!LocalStore.getBoolean2(rankingFragment3.requireContext(), "H")) {
                    boolean contains = false;
                    // If position 1 is already among the loaded profiles, the list is shown again
                    // on the UI thread with no request. Otherwise the ranking loads from the
                    // start.
                    for (Perfil perfil : rankingFragment3.profiles) {
                        if (perfil.getPosRanking() == 1) {
                            contains = true;
                            break;
                        }
                    }

                    if (contains) {
                        rankingFragment3.requireActivity().runOnUiThread(new RunnableTask(rankingFragment3));
                    } else {
                        rankingFragment3.loadRanking("", 0, true);
                    }
                }
                return;
        }
    }
}
