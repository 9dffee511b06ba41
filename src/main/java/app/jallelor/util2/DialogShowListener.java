/*
 * Wires the negative button of the random-opponent dialog once the dialog appears. The button's
 * click listener is swapped for a NextProfileClickListener that shares the same index array,
 * profiles and views. This listener must be registered before show() runs, as
 * PartidaAleatoriaDialog does.
 */
package app.jallelor.util2;

import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.Datos.Perfil;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final AlertDialog dialog;

    /**
     * The same one-element array the positive button reads, so stepping forward also changes whom
     * a challenge targets.
     */
    public final int[] index;

    public final Perfil[] perfiles;

    public final TextView nombreUsuario;

    public final String[] paises;

    public final ImageView banderaUsuario;

    public final TypedArray flags;

    public final boolean ranked;

    public final TextView eloUsuario;

    public final TextView victorias;

    public final TextView tablas;

    public final TextView derrotas;

    public DialogShowListener(AlertDialog dialog, int[] index, Perfil[] perfiles, TextView nombreUsuario, String[] paises, ImageView banderaUsuario, TypedArray flags, boolean ranked, TextView eloUsuario, TextView victorias, TextView tablas, TextView derrotas) {
        this.dialog = dialog;
        this.index = index;
        this.perfiles = perfiles;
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
    public final void onShow(DialogInterface dialog1) {
        // Replaces the button's default dismiss with stepping to the next profile
        final Button button = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        button.setOnClickListener(
                new NextProfileClickListener(index, perfiles, dialog1, nombreUsuario, paises, banderaUsuario, flags, ranked, eloUsuario, victorias, tablas, derrotas));
    }
}
