package app.jallelor.Activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import app.adapter.BaseActivity;
import app.jallelor.R;
import app.jallelor.callbacks.MultiTaskAction;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

import com.google.android.material.textfield.TextInputLayout;

import java.math.BigInteger;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * Screen for choosing a player name, prefilled from the stored email.
 */
public class LoginNombreActivity extends BaseActivity implements View.OnClickListener {

    public TextInputLayout nameLayout;
    public Button confirmButton;
    public ProgressBar progressBar;

    @Override
    public void onClick(View v) {
         // botón al ser clickeado verifica que el usuario haya escrito un nombre válido
        if (v.getId() == R.id.botonConfirmar) {
             // nombre escrito por el jugador
            EditText editText = nameLayout.getEditText();
            // The layout must wrap an EditText, otherwise a click throws NullPointerException
            // here.
            Objects.requireNonNull(editText);
            String nombre = editText.getText().toString();
            boolean verificado = true;
             // si está vacío
            if (nombre.isEmpty()) {
                nameLayout.setError(getString(R.string.error_nombre_vacio));
                verificado = false;
            }
             // si tiene caracteres especiales (que no sean letras, números, o guiones bajos)
            else if (Pattern.compile("[^A-Za-z0-9_]").matcher(nombre).find()) {
                // Only ASCII letters, digits and underscore pass, so "José" or "ana.b" are
                // rejected.
                nameLayout.setError(getString(R.string.error_caracteres_especiales));
                verificado = false;
            }
             // si coincide con el nombre ya guardado
            else if (nombre.equals(LocalStore.getString(this, "f"))) {
                // Compared with the name stored under "f", case-sensitive: "Ana" is not equal to
                // "ana".
                UiHelper.postTextInputError(nameLayout, getString(R.string.error_nombre_usuario_repetido));
                verificado = false;
            }
            else {
                 // si es un número distinto de cero
                int numero = 0;
                try {
                    // The sign of the number, of any length. It can only be read here for
                    // all-digit names, because the pattern already rejected signs.
                    numero = new BigInteger(nombre).signum();
                } catch (NumberFormatException e) {
                    // no es un número
                }
                // A name that parses to zero is accepted: "123" is rejected, while "0" and "000"
                // pass.
                boolean intentarConvertir = numero != 0;

                if (intentarConvertir) {
                    UiHelper.postTextInputError(nameLayout, getString(R.string.error_nombre_numeros));
                    verificado = false;
                } else {
                    // Clears an error left from an earlier attempt.
                    nameLayout.setError(null);
                }
            }

            if (verificado) {
                // se envía el nombre elegido
                UiHelper.postHideView(confirmButton); UiHelper.postShowView(progressBar);
                // This method never shows the confirm button again; the progress bar stays up
                // while MultiTaskAction runs.
                AppHelpers.getFcmToken(new MultiTaskAction(this, nombre));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_nombre_layout);

        nameLayout = findViewById(R.id.id_usuario);
        confirmButton = findViewById(R.id.botonConfirmar);
        progressBar = findViewById(R.id.barra_progreso_login);
         // obtenemos el email del jugador
        String sugerenciaNombre = LocalStore.getString(this, "a").split("@")[0];
         // sugerira un nombre basado en este email limitado a 15 carácteres
        if (sugerenciaNombre.length() > 15) sugerenciaNombre = sugerenciaNombre.substring(0, 15);
        EditText editText = nameLayout.getEditText();
        Objects.requireNonNull(editText);
        editText.setText(sugerenciaNombre);
         // nuestro botón de confirmar que lo llevará al jugador al siguiente paso
        confirmButton.setOnClickListener(this);
    }

}
