/*
 * Feeds country rows to a list and to a spinner. One binder serves both the closed view and the
 * dropdown view, and it reuses recycled rows.
 */
package app.games;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.jallelor.R;

import java.util.ArrayList;

/**
 * Rows of flag and name for the country list and the country spinner; getItem gives the
 * CountryItem.
 */
public class CountryAdapter extends ArrayAdapter<CountryItem> {

    public CountryAdapter(Context context, ArrayList<CountryItem> countries) {
        // The resource id is 0 because bindRow inflates listitem_pais itself, so the base class
        // never builds these rows.
        super(context, 0, countries);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return bindRow(position, convertView, parent);
    }

    /**
     * A recycled row is reused as it is, because every call sets both the flag and the name again.
     */
    public final View bindRow(int position, View convertView, ViewGroup parent) {
        View row = convertView != null ? convertView
                : LayoutInflater.from(getContext()).inflate(R.layout.listitem_pais, parent, false);
        CountryItem country = getItem(position);
        ((ImageView) row.findViewById(R.id.bandera)).setImageDrawable(country.flag);
        ((TextView) row.findViewById(R.id.nombrePais)).setText(country.name);
        return row;
    }
}
