/*
 * Settings entry whose icon is a two-square swatch showing the chosen board colours side by side.
 */
package app.jallelor.Utilidades;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;

import androidx.preference.Preference;

/**
 * Board style entry of the settings: its icon shows the board's light and dark square colours.
 */
public class TableroPreference extends Preference {

    public TableroPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBoardColors(int lightColor, int darkColor) {
        // One square is 24dp in pixels. At density 2 this is 48, so the icon is 96x48 px.
        int size = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        GradientDrawable light = new GradientDrawable();
        light.setColor(lightColor);
        // Only the bottom layer gets a size, and that sets the intrinsic size of the whole
        // LayerDrawable.
        light.setSize(2 * size, size);
        GradientDrawable dark = new GradientDrawable();
        dark.setColor(darkColor);
        LayerDrawable board = new LayerDrawable(new Drawable[]{light, dark});
        // Insetting the top layer by one square from the left leaves the light colour on the left
        // half and the dark colour on the right half.
        board.setLayerInset(1, size, 0, 0, 0);
        setIcon(board);
    }
}
