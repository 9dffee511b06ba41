/*
 * Builds and shows the random-opponent dialog for a list of profiles, starting at the first. It
 * fills an inflated layout with that profile's name, flag and stats. It creates a one-element
 * index array shared by three listeners: the positive button challenges perfiles[index[0]], the
 * show listener rebinds the negative button, and the next-profile listener advances index and
 * refreshes the same views.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.Datos.Perfil;
import app.jallelor.R;

import androidx.appcompat.view.ContextThemeWrapper;

public final class PartidaAleatoriaDialog implements Runnable {

    public final Activity activity;

    public final Perfil[] perfiles;

    public final boolean ranked;

    public final String title;

    public final String positiveText;

    public final UiHelper.RandomOpponentListener listener;

    public final String negativeText;

    public PartidaAleatoriaDialog(Activity activity, Perfil[] perfiles, boolean ranked, String title, String positiveText, UiHelper.RandomOpponentListener listener, String negativeText) {
        this.activity = activity;
        this.perfiles = perfiles;
        this.ranked = ranked;
        this.title = title;
        this.positiveText = positiveText;
        this.listener = listener;
        this.negativeText = negativeText;
    }

    @Override
    public final void run() {
        // Nothing is built or shown for a finishing activity.
        if(!activity.isFinishing()) {
            LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.AlertDialog));
            View v = inflater.inflate(R.layout.dialog_partida_aleatoria, null);
            TextView nombreUsuario = v.findViewById(R.id.nombreUsuario);
            ImageView banderaUsuario = v.findViewById(R.id.banderaUsuario);
            TextView eloUsuario = v.findViewById(R.id.eloUsuario);
            TextView victorias = v.findViewById(R.id.victorias);
            TextView tablas = v.findViewById(R.id.tablas);
            TextView derrotas = v.findViewById(R.id.derrotas);
            // Starts at 0. perfiles must hold at least one entry, since the first profile is read
            // straight away.
            int[] index = new int[]{0};
            UiHelper.postTextViewText(nombreUsuario, perfiles[index[0]].getID());
            // Country codes and flag drawables are read as parallel arrays, matched by position.
            String[] paises = activity.getResources().getStringArray(R.array.codigos_paises);
            TypedArray flags = activity.getResources().obtainTypedArray(R.array.banderas_paises);
            for (int i = 0; i < paises.length; i++) {
                if (paises[i].equals(perfiles[index[0]].getPais()))
                    UiHelper.postImageDrawable(banderaUsuario, flags.getDrawable(i));
            }
            // Example: an Elo of 1500 gives the text "(1500)".
            StringBuilder builder = new StringBuilder("(");
            if (ranked) {
                UiHelper.postTextViewText(eloUsuario, builder.append(perfiles[index[0]].getElo()).append(")").toString());
                UiHelper.postTextViewText(victorias, Integer.toString(perfiles[index[0]].getPartidasGanadas()));
                UiHelper.postTextViewText(tablas, Integer.toString(perfiles[index[0]].getPartidasTablas()));
                UiHelper.postTextViewText(derrotas, Integer.toString(perfiles[index[0]].getPartidasPerdidas()));
            } else {
                UiHelper.postTextViewText(eloUsuario, builder.append(perfiles[index[0]].getPuntosFantasia()).append(")").toString());
                UiHelper.postTextViewText(victorias, Integer.toString(perfiles[index[0]].getGanadasFantasia()));
                UiHelper.postTextViewText(tablas, Integer.toString(perfiles[index[0]].getTablasFantasia()));
                UiHelper.postTextViewText(derrotas, Integer.toString(perfiles[index[0]].getPerdidasFantasia()));
            }
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog));
            dialogBuilder.setView(v);
            dialogBuilder.setTitle(title);
            // Add the buttons
            dialogBuilder.setPositiveButton(positiveText, new DialogClickListener(listener, perfiles, index));
            // Passing null is fine here: DialogShowListener replaces this button's click handling
            // once the dialog is shown.
            dialogBuilder.setNegativeButton(negativeText, null);
            dialogBuilder.setCancelable(false);
            final AlertDialog dialog = dialogBuilder.create();
            // Must be set before show() so the negative button gets rebound when the dialog
            // appears.
            dialog.setOnShowListener(new DialogShowListener(dialog, index, perfiles, nombreUsuario, paises, banderaUsuario, flags, ranked, eloUsuario, victorias, tablas, derrotas));

            dialog.show();
        }
    }
}
