/*
 * Handles the positive button of the name-search dialog that ButtonClickListener opens. It reads
 * the typed text and either passes it trimmed to RankingFragment.searchPlayer or posts an error
 * text to the activity.
 */
package app.jallelor.games;

import android.content.DialogInterface;
import android.widget.EditText;

import app.jallelor.R;
import app.jallelor.util2.UiHelper;

public final class UserSearchClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final RankingFragment fragment;

    public UserSearchClickListener(RankingFragment rankingFragment, EditText editText) {
        this.fragment = rankingFragment;
        this.input = editText;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        RankingFragment rankingFragment = this.fragment;
        EditText editText = this.input;
        // Emptiness is checked after trimming, so input made only of spaces counts as empty.
        if(!editText.getText().toString().trim().isEmpty()) {
            // The text is trimmed again here, so " ana " is searched as "ana".
            rankingFragment.searchPlayer(editText.getText().toString().trim());
        }else {
            // Blank input sends no search; only the error string is posted to the activity.
            UiHelper.postActivityText(rankingFragment.getActivity(), rankingFragment.getString(R.string.error_usuario_ranking_no_encontrado));
        }
    }
}
