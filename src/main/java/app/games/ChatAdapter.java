/*
 * Builds each chat row from the stock ArrayAdapter row, then sets its text, its side and its
 * colour from the Mensaje.
 */
package app.games;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.jallelor.Datos.Mensaje;
import app.jallelor.R;

/**
 * The chat lines of one game: the user's own on the right, the opponent's on the left.
 */
public class ChatAdapter extends ArrayAdapter<Mensaje> {

    public ChatAdapter(Context context) {
        // Passing the text view id lets super.getView inflate or reuse listitem_mensaje and find
        // textoMensaje inside it.
        super(context, R.layout.listitem_mensaje, R.id.textoMensaje);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Mensaje mensaje = getItem(position);

        TextView texto = view.findViewById(R.id.textoMensaje);
        // Replaces the toString text that super.getView put into the same view.
        texto.setText(mensaje.getTexto());
        ((LinearLayout) view).setGravity(mensaje.EsDeUsuarioActual() ? Gravity.END : Gravity.START);
        texto.setBackgroundColor(ContextCompat.getColor(getContext(),
                mensaje.EsDeUsuarioActual() ? R.color.colorTocaMover : R.color.colorNoTocaMover));
        return view;
    }
}
