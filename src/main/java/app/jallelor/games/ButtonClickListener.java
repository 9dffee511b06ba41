/*
 * Handles clicks for a ranking screen, with the constructor's kind picking the action. Kind 0
 * searches for the player whose value is stored under "c". Kind 1 opens a name-search dialog whose
 * confirm button is handled by UserSearchClickListener. Any other kind acts only while the "H"
 * flag is unset: it either posts a RunnableTask or reloads the ranking, depending on the loaded
 * profiles.
 */
package app.jallelor.games;

import android.view.View;
import android.widget.EditText;

import app.jallelor.Datos.Perfil;
import app.jallelor.R;
import app.jallelor.callbacks.RunnableTask;
import app.jallelor.util2.LocalStore;

import com.google.android.material.textfield.TextInputLayout;

public final class ButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final RankingFragment fragment;

    public ButtonClickListener(RankingFragment rankingFragment, int kind) {
        this.kind = kind;
        this.fragment = rankingFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                RankingFragment rankingFragment = this.fragment;
                rankingFragment.searchPlayer(LocalStore.getString(rankingFragment.requireContext(), "c"));
                return;
            case 1:
                androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(new androidx.appcompat.view.ContextThemeWrapper(fragment.getActivity(), R.style.AlertDialog));
                // The view is inflated with no parent because the dialog builder attaches it
                // through setView.
                View dialogView = fragment.getLayoutInflater().inflate(R.layout.layout_buscar_usuario_nombre, null);
                builder.setView(dialogView);
                EditText editText = ((TextInputLayout) dialogView.findViewById(R.id.id_usuario)).getEditText();
                // The listener keeps the dialog's EditText and reads the text only when the
                // positive button is pressed.
                UserSearchClickListener onClickListener = new UserSearchClickListener(fragment, editText);
                builder.setPositiveButton(fragment.getString(R.string.confirmar), onClickListener);
                builder.setTitle(fragment.getString(R.string.texto_buscar_usuario));
                builder.create().show();
                return;
            default:
                // OldGamesFragment sets "H" to true just before it sends its old-games request, so
                // while that flag is set this click does nothing.
                if(!LocalStore.getBoolean(fragment.requireContext(), "H")) {
                    boolean contains = false;
                    // The scan stops at the first profile at ranking position 1. An empty list
                    // leaves contains false, so the ranking is loaded instead.
                    for (Perfil perfil : fragment.profiles) {
                        if (perfil.getPosRanking() == 1) {
                            contains = true;
                            break;
                        }
                    }

                    if (contains) {
                        fragment.requireActivity().runOnUiThread(new RunnableTask(fragment));
                    } else {
                        fragment.loadRanking("", 0, true);
                    }
                }
                return;
        }
    }
}
