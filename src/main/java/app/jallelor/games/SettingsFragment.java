/*
 * Builds the settings screen from R.xml.configuracion, finds each preference by a string-resource
 * key and wires it to a PreferenceActionHandler kind. From Android 8 on it hides the old category,
 * creates any of seven notification channels that are missing, and sends the notifications button
 * to the system settings (kind 0). On older versions it hides the new category, seeds eight
 * switches from LocalStore keys "l" to "s", defaulting to true, and attaches kinds 2 to 8 so those
 * switches write back. On both paths, the possible-moves switch gets kind 9, the board-style
 * preference shows the stored colors and opens the picker (kind 10), and the privacy button gets
 * kind 1.
 */
package app.jallelor.games;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SwitchPreference;

import app.jallelor.R;
import app.jallelor.Utilidades.TableroPreference;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

public class SettingsFragment extends PreferenceFragmentCompat {
   /**
    * The fields are assigned in onCreatePreferences. The casts throw ClassCastException if the XML
    * declares a different preference type under a key.
    */
   public SwitchPreference acceptChallengeNotificationPref;
   public TableroPreference boardStylePref;
   public SwitchPreference challengeNotificationPref;
   public SwitchPreference chatNotificationPref;
   public SwitchPreference gameEndNotificationPref;
   public SwitchPreference generalNotificationPref;
   public SwitchPreference movesNotificationPref;
   public SwitchPreference offerDrawNotificationPref;
   public SwitchPreference possibleMovesPref;

   @Override
   public void onCreatePreferences(Bundle bundle, String rootKey) {
      // This must come first, because every findPreference call below searches the hierarchy
      // loaded here. rootKey selects which sub-screen becomes the root.
      this.setPreferencesFromResource(R.xml.configuracion, rootKey);
      Preference notificationsButton = this.findPreference(this.getString(R.string.clave_boton_notificaciones));
      Preference oldNotificationsCategory = this.findPreference(this.getString(R.string.clave_categoria_notificaciones_antiguas));
      Preference newNotificationsCategory = this.findPreference(this.getString(R.string.clave_categoria_notificaciones_nuevas));
      // The notification switches use the channel-id strings as their preference keys, so one
      // string names both the switch and its channel.
      this.movesNotificationPref = (SwitchPreference) this.findPreference(this.getString(R.string.id_canal_notificaciones_movimientos));
      this.chatNotificationPref = (SwitchPreference) this.findPreference(this.getString(R.string.id_canal_notificaciones_chat));
      this.challengeNotificationPref = (SwitchPreference) this.findPreference(this.getString(R.string.id_canal_notificaciones_desafios));
      this.acceptChallengeNotificationPref = (SwitchPreference) this.findPreference(this.getString(R.string.id_canal_notificaciones_aceptar_desafios));
      this.offerDrawNotificationPref = (SwitchPreference) this.findPreference(this.getString(R.string.id_canal_notificaciones_ofrecer_tablas));
      this.gameEndNotificationPref = (SwitchPreference) this.findPreference(this.getString(R.string.id_canal_notificaciones_fin_juego));
      this.generalNotificationPref = (SwitchPreference) this.findPreference(this.getString(R.string.id_canal_notificaciones_general));
      this.possibleMovesPref = (SwitchPreference) this.findPreference(this.getString(R.string.clave_switch_posibles_movimientos));
      this.boardStylePref = (TableroPreference) this.findPreference(this.getString(R.string.clave_lista_estilos_tableros));
      Preference versionButton = this.findPreference(this.getString(R.string.clave_boton_version));
      Preference privacyPolicyButton = this.findPreference(this.getString(R.string.clave_boton_politica_privacidad));
      // From Android 8 on, notifications are managed through system channels; older versions use in-app switches
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
         // The in-app switches are hidden but left untouched on this path; they are neither seeded
         // from LocalStore nor given kinds 2 to 8.
         oldNotificationsCategory.setVisible(false);
         NotificationManager notificationManager = (NotificationManager) this.requireContext().getSystemService(Context.NOTIFICATION_SERVICE);
         // getNotificationChannel returns null when no channel has that id. A channel is therefore
         // created only when it is absent, and later visits skip the ones that already exist.
         if (notificationManager.getNotificationChannel(this.getString(R.string.id_canal_notificaciones_movimientos)) == null) {
            AppHelpers.createNotificationChannel(this.getContext(), this.getString(R.string.id_canal_notificaciones_movimientos), this.getString(R.string.nombre_canal_notificaciones_movimientos), this.getString(R.string.descripcion_canal_notificaciones_movimientos));
         }

         if (notificationManager.getNotificationChannel(this.getString(R.string.id_canal_notificaciones_chat)) == null) {
            AppHelpers.createNotificationChannel(this.getContext(), this.getString(R.string.id_canal_notificaciones_chat), this.getString(R.string.nombre_canal_notificaciones_chat), this.getString(R.string.descripcion_canal_notificaciones_chat));
         }

         if (notificationManager.getNotificationChannel(this.getString(R.string.id_canal_notificaciones_desafios)) == null) {
            AppHelpers.createNotificationChannel(this.getContext(), this.getString(R.string.id_canal_notificaciones_desafios), this.getString(R.string.nombre_canal_notificaciones_desafios), this.getString(R.string.descripcion_canal_notificaciones_desafios));
         }

         if (notificationManager.getNotificationChannel(this.getString(R.string.id_canal_notificaciones_aceptar_desafios)) == null) {
            AppHelpers.createNotificationChannel(this.getContext(), this.getString(R.string.id_canal_notificaciones_aceptar_desafios), this.getString(R.string.nombre_canal_notificaciones_aceptar_desafios), this.getString(R.string.descripcion_canal_notificaciones_aceptar_desafios));
         }

         if (notificationManager.getNotificationChannel(this.getString(R.string.id_canal_notificaciones_ofrecer_tablas)) == null) {
            AppHelpers.createNotificationChannel(this.getContext(), this.getString(R.string.id_canal_notificaciones_ofrecer_tablas), this.getString(R.string.nombre_canal_notificaciones_ofrecer_tablas), this.getString(R.string.descripcion_canal_notificaciones_ofrecer_tablas));
         }

         if (notificationManager.getNotificationChannel(this.getString(R.string.id_canal_notificaciones_fin_juego)) == null) {
            AppHelpers.createNotificationChannel(this.getContext(), this.getString(R.string.id_canal_notificaciones_fin_juego), this.getString(R.string.nombre_canal_notificaciones_fin_juego), this.getString(R.string.descripcion_canal_notificaciones_fin_juego));
         }

         if (notificationManager.getNotificationChannel(this.getString(R.string.id_canal_notificaciones_general)) == null) {
            AppHelpers.createNotificationChannel(this.getContext(), this.getString(R.string.id_canal_notificaciones_general), this.getString(R.string.nombre_canal_notificaciones_general), this.getString(R.string.descripcion_canal_notificaciones_general));
         }

         // Kind 0 opens the system's per-app notification screen, where these channels are
         // managed.
         notificationsButton.setOnPreferenceClickListener(new PreferenceActionHandler(this, 0));
      } else {
         newNotificationsCategory.setVisible(false);
         // Keys "l" to "s" follow the same order as handler kinds 2 to 9: moves "l", chat "m",
         // challenges "n", accepted challenges "o", draw offers "p", game end "q", general "r",
         // possible moves "s". A missing key reads as true.
         this.movesNotificationPref.setChecked(LocalStore.getBooleanOrDefault(this.requireContext(), "l", true));
         this.chatNotificationPref.setChecked(LocalStore.getBooleanOrDefault(this.requireContext(), "m", true));
         this.challengeNotificationPref.setChecked(LocalStore.getBooleanOrDefault(this.requireContext(), "n", true));
         this.acceptChallengeNotificationPref.setChecked(LocalStore.getBooleanOrDefault(this.requireContext(), "o", true));
         this.offerDrawNotificationPref.setChecked(LocalStore.getBooleanOrDefault(this.requireContext(), "p", true));
         this.gameEndNotificationPref.setChecked(LocalStore.getBooleanOrDefault(this.requireContext(), "q", true));
         this.generalNotificationPref.setChecked(LocalStore.getBooleanOrDefault(this.requireContext(), "r", true));
         this.possibleMovesPref.setChecked(LocalStore.getBooleanOrDefault(this.requireContext(), "s", true));
         this.movesNotificationPref.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 2));
         this.chatNotificationPref.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 3));
         this.challengeNotificationPref.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 4));
         this.acceptChallengeNotificationPref.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 5));
         this.offerDrawNotificationPref.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 6));
         this.gameEndNotificationPref.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 7));
         this.generalNotificationPref.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 8));
      }

      // This sits outside the version check, so possible-moves changes are written to "s" on every
      // version. From Android 8 on, however, the switch is not seeded from "s".
      this.possibleMovesPref.setOnPreferenceChangeListener(new PreferenceActionHandler(this, 9));
      // Keys "t" and "u" hold the light and dark board colors as ints.
      int boardColor = LocalStore.getInt(this.requireContext(), "t");
      int boardDarkColor = LocalStore.getInt(this.requireContext(), "u");
      // No stored board colors yet: fall back to the brown style
      if (boardColor == 0) {
         boardColor = this.getResources().getColor(R.color.colorBrown);
         boardDarkColor = this.getResources().getColor(R.color.colorBrownDark);
      }

      this.boardStylePref.setBoardColors(boardColor, boardDarkColor);
      // Kind 10 has no case of its own in onPreferenceClick, so it takes the default branch that
      // opens the board-style dialog.
      this.boardStylePref.setOnPreferenceClickListener(new PreferenceActionHandler(this, 10));
      // The version summary is a fixed literal here, not read from the package.
      versionButton.setSummary("1.3.3");
      privacyPolicyButton.setOnPreferenceClickListener(new PreferenceActionHandler(this, 1));
   }
}
