/*
 * Handles three button clicks chosen by `tipo`, which is fixed at construction: 0 saves the edited
 * profile, 1 opens the spoken-language picker, and any other value validates an opponent name and
 * sends a challenge (the single-argument constructor sets 2). The save and challenge paths build a
 * request object, serialize it with Gson and hand it to ServerConnection.sendRequest with a
 * response handler, after hiding the action button and showing the progress bar. The language
 * picker and the profile save share the activity's `languageChecked` array, so choices ticked in
 * the dialog feed the next save.
 */
package app.jallelor.callbacks;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.games.CountryItem;
import app.jallelor.Activities.EditarPerfilActivity;
import app.jallelor.Activities.PartidaPersonalizadaActivity;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Peticiones.P_DesafiarUsuario;
import app.jallelor.DatosServidor.Peticiones.P_EditarPerfil;
import app.jallelor.R;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.ServerConnection;
import app.jallelor.util2.UiHelper;

import com.google.gson.Gson;

import java.util.regex.Pattern;

public final class ButtonClickListener
        implements View.OnClickListener {
    /**
     * Selects the branch in onClick; the two-argument constructor lets the profile screen choose 0
     * or 1.
     */
    public final int tipo;
    /**
     * The screen the branch works on, cast back to EditarPerfilActivity or
     * PartidaPersonalizadaActivity to match `tipo`.
     */
    public final Object target;

    public ButtonClickListener(PartidaPersonalizadaActivity partidaPersonalizadaActivity) {
        this.tipo = 2;
        this.target = partidaPersonalizadaActivity;
    }

    public ButtonClickListener(EditarPerfilActivity editarPerfilActivity, int tipo) {
        this.tipo = tipo;
        this.target = editarPerfilActivity;
    }

    @Override
    public final void onClick(View view) {
        // Used only by the challenge branch; each failed name check sets it false, and onClick
        // then returns without sending anything.
        boolean nombreValido = true;
        switch (this.tipo) {
            case 0: {
                EditarPerfilActivity activity = (EditarPerfilActivity) this.target;
                Perfil perfil = LocalStore.getPerfil(activity);
                String[] codigos = activity.getResources().getStringArray(R.array.codigos_idiomas);
                StringBuilder builder = new StringBuilder();
                int n = 0;
                // Joins the codes of checked languages, index for index against `codigos_idiomas`,
                // each followed by a comma; for example checked {true,false,true} with codes
                // {x,y,z} gives "x,z,". With nothing checked the builder stays empty and the saved
                // value is the empty string.
                while (true) {
                    boolean[] checked = activity.languageChecked;
                    if (n >= checked.length) break;
                    if (checked[n]) {
                        builder.append(codigos[n]);
                        builder.append(",");
                    }
                    ++n;
                }
                // Quita la última coma
                if (builder.length() > 1) {
                    builder = new StringBuilder(builder.substring(0, builder.length() - 1));
                }
                // Name and description are compared against the URL-decoded stored values, sex in
                // lower case, country by code and languages as the joined string; only if all five
                // match does the screen close with no request sent.
                boolean sinCambios = activity.nameInput.getText().toString().equals(AppHelpers.urlDecode(perfil.getNombre()))
                        && activity.sexSpinner.getSelectedItem().toString().toLowerCase().equals(perfil.getSexo())
                        && activity.descriptionInput.getText().toString().equals(AppHelpers.urlDecode(perfil.getDescripcion()))
                        && ((CountryItem) activity.countrySpinner.getSelectedItem()).countryCode.equals(perfil.getPais())
                        && builder.toString().equals(perfil.getLenguasHabladas());
                if (sinCambios) {
                    activity.finish();
                    return;
                }
                // From here a request goes out, so the save button is hidden and the progress bar
                // shown until the handler responds.
                UiHelper.postHideView(activity.saveButton);
                UiHelper.postShowView(activity.progressBar);
                String idiomas = builder.toString();
                // Name and description are URL-encoded for sending, the mirror of the decoding
                // used in the comparison above.
                String nombre = AppHelpers.urlEncode(activity.nameInput.getText().toString());
                String sexo = activity.sexSpinner.getSelectedItem().toString().toLowerCase();
                String pais = ((CountryItem) activity.countrySpinner.getSelectedItem()).countryCode;
                String descripcion = AppHelpers.urlEncode(activity.descriptionInput.getText().toString());
                P_EditarPerfil peticion = new P_EditarPerfil(activity, nombre, sexo, pais, idiomas, descripcion);
                Gson gson = new Gson();
                // The handler receives the same Gson instance and the language string that was
                // sent.
                ServerConnection.sendRequest(activity, "modificar_perfil", gson.toJson(peticion), new EditProfileResponseHandler(activity, gson, idiomas));
                return;
            }
            case 1: {
                EditarPerfilActivity activity = (EditarPerfilActivity) this.target;
                // Builds a non-cancelable multi-choice dialog over `languageNames` backed by
                // `languageChecked`, so ticks update that array; LanguageChoiceListener enforces
                // the limit and the confirm button's DialogClickHandler refreshes the summary
                // text.
                ContextThemeWrapper themedContext = new ContextThemeWrapper(activity, R.style.AlertDialog);
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(themedContext);
                dialogBuilder.setTitle(activity.getString(R.string.idiomas_hablados));
                dialogBuilder.setCancelable(false);
                dialogBuilder.setMultiChoiceItems(activity.languageNames, activity.languageChecked, new LanguageChoiceListener(activity));
                dialogBuilder.setPositiveButton(activity.getString(R.string.confirm_button), new DialogClickHandler(activity));
                dialogBuilder.create().show();
                return;
            }
            default: {
                PartidaPersonalizadaActivity activity = (PartidaPersonalizadaActivity) this.target;
                EditText editText = activity.opponentNameLayout.getEditText();
                // The name is trimmed before every check, so surrounding spaces never cause an
                // error.
                String nombre = editText.getText().toString().trim();
                if (nombre.isEmpty()) {
                    activity.opponentNameLayout.setError(activity.getString(R.string.error_nombre_vacio));
                    nombreValido = false;
                } else if (nombre.equals(LocalStore.getString(activity, "c"))) {
                    // Reached when the trimmed name equals the value stored locally under key "c".
                    activity.opponentNameLayout.setError(activity.getString(R.string.error_nombre_mismo_usuario));
                    nombreValido = false;
                } else if (!Pattern.compile("[^A-Za-z0-9_]").matcher(nombre).find()) {
                    // Un nombre que se lee como número distinto de cero no es válido
                    int numero = 0;
                    // Only names made solely of letters, digits and underscores get here. For
                    // example "123" and "007" parse to nonzero values and are rejected, while
                    // "000" parses to 0 and "abc" fails to parse and leaves 0, so both pass.
                    try {
                        numero = Integer.parseInt(nombre);
                    } catch (NumberFormatException numberFormatException) {}
                    if (numero != 0) {
                        UiHelper.postTextInputError(activity.opponentNameLayout, activity.getString(R.string.error_nombre_numeros));
                        nombreValido = false;
                    } else {
                        activity.opponentNameLayout.setError(null);
                    }
                } else {
                    // Any character outside letters, digits and underscore leads here.
                    activity.opponentNameLayout.setError(activity.getString(R.string.error_caracteres_especiales));
                    nombreValido = false;
                }
                if (!nombreValido) return;
                // The game-limit check runs only once the name has passed every format check.
                if (AppHelpers.isUserGameLimitReached(activity, activity.opponentNameLayout.getEditText().getText().toString().trim())) {
                    activity.opponentNameLayout.setError(activity.getString(R.string.error_oponente_demasiadas_partidas));
                    return;
                }
                UiHelper.postHideView(activity.createButton);
                UiHelper.postShowView(activity.progressBar);
                // White radio gives "b", otherwise "n"; a checked random radio replaces either
                // with the empty string.
                String color = activity.whiteRadio.isChecked() ? "b" : "n";
                String colorElegido = activity.randomRadio.isChecked() ? "" : color;
                Bundle bundle = activity.getIntent().getExtras();
                // The game type comes from the extras of the Intent that opened this screen and is
                // passed both to the request and to CustomGameCallback.
                String tipoPartida = bundle.getString("TIPO_PARTIDA");
                EditText oponenteText = activity.opponentNameLayout.getEditText();
                String oponente = oponenteText.getText().toString().trim();
                P_DesafiarUsuario peticion = new P_DesafiarUsuario(activity, oponente, tipoPartida, colorElegido);
                Gson gson = new Gson();
                ServerConnection.sendRequest(activity, "desafiar_usuario", gson.toJson(peticion), new CustomGameCallback(activity, gson, tipoPartida));
                return;
            }
        }
    }
}
