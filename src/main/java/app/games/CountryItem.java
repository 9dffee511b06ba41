/*
 * Immutable value behind each CountryAdapter row. countryCode is kept but never shown in the row.
 */
package app.games;

import android.graphics.drawable.Drawable;

/**
 * One country of the country lists: its code, its name and its flag.
 */
public class CountryItem {
    public final String countryCode;
    public final String name;
    public final Drawable flag;

    public CountryItem(String countryCode, String name, Drawable flag) {
        this.countryCode = countryCode;
        this.name = name;
        this.flag = flag;
    }
}
