/*
 * Acts as a single listener type for SettingsFragment's preferences, with its behavior chosen by
 * the kind it is built with. On click, kind 0 opens the system notification settings for this app,
 * kind 1 opens the privacy policy URL, and any other kind opens a dialog listing four board
 * styles. In that dialog, item taps go through a DialogClickHandler wrapping a new handler of kind
 * 11. On change, kinds 2 to 9 write the new boolean to a one-letter LocalStore key, and every
 * change is accepted.
 */
package app.jallelor.games;

import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;

import app.games.ColorSpinnerAdapter;
import app.jallelor.R;
import app.jallelor.callbacks.DialogClickHandler;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.view.ContextThemeWrapper;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

public final class PreferenceActionHandler implements Preference.OnPreferenceClickListener,
      Preference.OnPreferenceChangeListener, UiHelper.BoardStylePicker {
   public final int kind;
   public final SettingsFragment owner;

   public PreferenceActionHandler(SettingsFragment owner, int kind) {
      this.kind = kind;
      this.owner = owner;
   }

   @Override
   public boolean onPreferenceClick(Preference preference) {
      switch (this.kind) {
         case 0: {
            Fragment fragment = this.owner;
            // These strings are the platform's app-notification-settings action and its package
            // extra, so the system screen opens for this package.
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", fragment.requireContext().getPackageName());
            fragment.startActivity(intent);
            // Returning true marks the click as handled.
            return true;
         }
         case 1: {
            Fragment fragment = this.owner;
            fragment.startActivity(new Intent("android.intent.action.VIEW",
                  Uri.parse("https://policy.example/privacy")));
            return true;
         }
         default: {
            SettingsFragment fragment = this.owner;
            // The names and drawables are parallel arrays: the entry at index i pairs the i-th
            // name with the i-th board drawable, in the order brown, green, blue, red.
            String[] styleNames = {fragment.getString(R.string.estilo_tablero_marron),
                  fragment.getString(R.string.estilo_tablero_verde), fragment.getString(R.string.estilo_tablero_azul),
                  fragment.getString(R.string.estilo_tablero_rojo)};
            Integer[] styleDrawables = {R.drawable.tablero_marron, R.drawable.tablero_verde, R.drawable.tablero_azul,
                  R.drawable.tablero_rojo};
            FragmentActivity activity = fragment.getActivity();
            String title = fragment.getString(R.string.nombre_lista_estilos_tableros);
            // Kind 11 is outside the ranges used by both callbacks here, so the dialog's selection
            // reaches this handler through DialogClickHandler rather than through a preference
            // callback.
            PreferenceActionHandler styleHandler = new PreferenceActionHandler(fragment, 11);
            ColorSpinnerAdapter adapter = new ColorSpinnerAdapter(activity, styleNames, styleDrawables);
            // ContextThemeWrapper applies R.style.AlertDialog to the dialog only.
            AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog));
            builder.setTitle(title);
            DialogClickHandler clickHandler = new DialogClickHandler(styleHandler);
            builder.setAdapter(adapter, clickHandler);
            builder.show();
            return true;
         }
      }
   }

   @Override
   public boolean onPreferenceChange(Preference preference, Object newValue) {
      // Returning true lets every new value be stored. No kind rejects or changes a value here.
      // Kinds 2 to 9 are the switches that SettingsFragment reads back from keys "l" to "s".
      if (this.kind >= 2 && this.kind <= 9) {
         // The key is derived from the kind as 'l' + kind - 2. For example, kind 5 gives 'l' + 3 =
         // 'o'. The cast throws ClassCastException if the preference delivers anything other than
         // a Boolean.
         LocalStore.putBoolean(this.owner.requireContext(), String.valueOf((char) ('l' + this.kind - 2)), (Boolean) newValue);
      }
      return true;
   }
}
