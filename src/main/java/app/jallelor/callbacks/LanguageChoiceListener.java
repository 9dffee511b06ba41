/*
 * Keeps the profile language picker to at most 10 checked languages by counting checks and
 * unchecks in the activity's `languageCount`.
 */
package app.jallelor.callbacks;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.Activities.EditarPerfilActivity;
import app.jallelor.R;
import app.jallelor.util2.UiHelper;

public final class LanguageChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
    public final EditarPerfilActivity activity;

    public LanguageChoiceListener(EditarPerfilActivity editarPerfilActivity) {
        this.activity = editarPerfilActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        EditarPerfilActivity editarPerfilActivity = this.activity;
        if (isChecked) {
            // The count is tested before it is raised, so the tenth check is allowed and the
            // eleventh is undone in both `languageChecked` and the list view, with the count left
            // unchanged.
            if (editarPerfilActivity.languageCount < 10) {
                editarPerfilActivity.languageCount = editarPerfilActivity.languageCount + 1;
                return;
            }
            // Límite alcanzado: se desmarca el idioma recién elegido
            editarPerfilActivity.languageChecked[which] = false;
            ((AlertDialog) dialogInterface).getListView().setItemChecked(which, false);
            UiHelper.postActivityText(editarPerfilActivity, editarPerfilActivity.getResources().getString(R.string.limiteIdiomas));
            return;
        }
        // Every uncheck lowers the count, keeping it in step with the ticks.
        editarPerfilActivity.languageCount = editarPerfilActivity.languageCount - 1;
    }
}
