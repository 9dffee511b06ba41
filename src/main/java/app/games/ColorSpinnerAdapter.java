package app.games;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.jallelor.R;

import java.util.Arrays;
import java.util.List;

/**
 * Adaptador para la lista de opciones de color.
 * Muestra junto a cada opcion su imagen
 */

public class ColorSpinnerAdapter extends ArrayAdapter<String> {
    public List<Integer> imagenes;

    /**
     * colores and imagenes are parallel. Row i shows drawable imagenes[i] before its text, so
     * imagenes must be at least as long as colores.
     */
    public ColorSpinnerAdapter(Context context, String[] colores, Integer[] imagenes) {
        super(context, R.layout.listitem_color_tablero, colores);
        this.imagenes = Arrays.asList(imagenes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);

        TextView  texto = view.findViewById(R.id.texto);
        texto.setCompoundDrawablesRelativeWithIntrinsicBounds(
                imagenes.get(position), 0, 0, 0);
        // 12 dp converted to pixels for the screen density, e.g. 24 px at density 2.0.
        texto.setCompoundDrawablePadding(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                        12, getContext().getResources().getDisplayMetrics()));

        return view;
    }
}
