/*
 * Steps the random-opponent dialog to the next profile each time its negative button is pressed.
 * It increments the shared index, then closes the dialog once the index runs past the array, or
 * else posts the new profile's name, flag and score texts to the existing views. The texts use the
 * ranked or the other stat set, as chosen by ranked.
 */
package app.jallelor.util2;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.jallelor.Datos.Perfil;

public final class NextProfileClickListener implements View.OnClickListener {

    /**
     * A one-element array so that this listener and the challenge button see the same position.
     */
    public final int[] index;

    public final Perfil[] perfiles;

    public final DialogInterface dialog;

    public final TextView nombreUsuario;

    public final String[] paises;

    public final ImageView banderaUsuario;

    public final TypedArray flags;

    /**
     * True shows Elo and ranked game counts. False shows the getPuntosFantasia and related counts.
     */
    public final boolean ranked;

    public final TextView eloUsuario;

    public final TextView victorias;

    public final TextView tablas;

    public final TextView derrotas;

    public NextProfileClickListener(int[] index, Perfil[] perfiles, DialogInterface dialog, TextView nombreUsuario, String[] paises, ImageView banderaUsuario, TypedArray flags, boolean ranked, TextView eloUsuario, TextView victorias, TextView tablas, TextView derrotas) {
        this.index = index;
        this.perfiles = perfiles;
        this.dialog = dialog;
        this.nombreUsuario = nombreUsuario;
        this.paises = paises;
        this.banderaUsuario = banderaUsuario;
        this.flags = flags;
        this.ranked = ranked;
        this.eloUsuario = eloUsuario;
        this.victorias = victorias;
        this.tablas = tablas;
        this.derrotas = derrotas;
    }

    @Override
    public final void onClick(View v) {
        // The increment comes first. With 3 profiles and index 2, index becomes 3, and since 3 >=
        // 3 the dialog closes and index stays at 3.
        index[0]++;
        if (index[0] >= perfiles.length) {
            dialog.dismiss();
        } else {
            UiHelper.postTextViewText(nombreUsuario, perfiles[index[0]].getID());
            // paises and flags are parallel: the code at position i pairs with flag drawable i. If
            // no code matches, the flag from the previous profile stays. If several match, the
            // last one is shown.
            for (int i = 0; i < paises.length; i++) {
                if (paises[i].equals(perfiles[index[0]].getPais()))
                    UiHelper.postImageDrawable(banderaUsuario, flags.getDrawable(i));
            }
            if (ranked) {
                // The score is wrapped in parentheses, as for the first profile.
                UiHelper.postTextViewText(eloUsuario, "(" + perfiles[index[0]].getElo() + ")");
                UiHelper.postTextViewText(victorias, Integer.toString(perfiles[index[0]].getPartidasGanadas()));
                UiHelper.postTextViewText(tablas, Integer.toString(perfiles[index[0]].getPartidasTablas()));
                UiHelper.postTextViewText(derrotas, Integer.toString(perfiles[index[0]].getPartidasPerdidas()));
            } else {
                UiHelper.postTextViewText(eloUsuario, "(" + perfiles[index[0]].getPuntosFantasia() + ")");
                UiHelper.postTextViewText(victorias, Integer.toString(perfiles[index[0]].getGanadasFantasia()));
                UiHelper.postTextViewText(tablas, Integer.toString(perfiles[index[0]].getTablasFantasia()));
                UiHelper.postTextViewText(derrotas, Integer.toString(perfiles[index[0]].getPerdidasFantasia()));
            }
        }

    }
}
