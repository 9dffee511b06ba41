package app.jallelor.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.adapter.BaseActivity;
import app.jallelor.R;
import app.jallelor.callbacks.MultiCallback;
import app.jallelor.callbacks.SignInCallback;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;
import app.jallelor.util2.UiHelper;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

/**
 * Login screen: on first use it asks the privacy questions (GDPR, CCPA, then age), then runs
 * Google Sign-In and stores the account.
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

     // Elementos UI del XML
    public SignInButton signInButton;
    public ProgressBar progressBar;
    public GoogleSignInClient signInClient;
    /**
     * The tag is the runtime class name, so a subclass logs under its own name.
     */
    public final String logTag = getClass().getSimpleName();

    // pregunta si el usuario es mayor de 13 años (COPPA)
    public static void askAgeOver13(LoginActivity activity) {
        // This is the last step of every consent branch; the answer is handled by a SignInCallback
        // that holds this activity.
        UiHelper.showChoiceDialog( activity, activity.getString(R.string.coppa),
                activity.getString(R.string.pregunta_mayor_13), activity.getString(R.string.yes_button),
                activity.getString(R.string.no_button), new SignInCallback(activity)
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
         // resultado del inicio de sesión de Google
        if (requestCode == 1234) {
            // Request code 1234 must match the one passed to startActivityForResult in onClick;
            // any other result only reaches super.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in fails or is cancelled, which leads to
                // the catch below.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                // si los datos de autenticación son correctos, guardamos la cuenta
                saveGoogleAccount(account);
            }
            catch (ApiException e) {
                 // si no son correctos mostramos un error y reseteamos la UI
                Log.e(logTag, "Error de inicio de sesión en Google, código: "+e.getStatusCode());
                UiHelper.showAlertDialog(this, getString(R.string.titulo_error_generico),
                        getString(R.string.error_Google_sign_in), getString(R.string.ok));
                // Undoes the swap made before sign-in was launched, so the user can tap the button
                // again.
                UiHelper.postHideView(progressBar); UiHelper.postShowView(signInButton);
            }
        }
    }

    // Loguea automáticamente si está registrado, sino muestra el botón de login
    @Override
    public void onStart() {
        super.onStart();
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int availability = googleAPI.isGooglePlayServicesAvailable(this);
        // si la API Google Play Services está instalada y actualizada
        boolean servicesReady = availability == ConnectionResult.SUCCESS;

        // If Play Services is missing or outdated, this method stops here: it shows neither the
        // button nor the progress bar and reads no stored account. 9000 is the dialog's request
        // code, and onActivityResult does not check for it.
        if (!servicesReady) {
             // comprobamos si podemos resolver el error de alguna manera
            if (googleAPI.isUserResolvableError(availability))
                googleAPI.getErrorDialog(this, availability, 9000).show();

            return;
        }

         // obtenemos la última cuenta logueada
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
        // si no hay ninguna, mostrará el botón de inicio de sesión
        if (account == null)
            UiHelper.postShowView(signInButton);
        else { // sino, guardamos la cuenta que encontramos
            // This runs on every onStart, so coming back to the screen saves the stored account
            // and fetches the token again.
            UiHelper.postShowView(progressBar);
            saveGoogleAccount(account);
        }
    }

    // nuestro botón de login, que iniciará sesión con la cuenta Google seleccionada
    @Override
    public void onClick(View v) {
        // While "G" is not stored as true, a tap runs the consent questions instead of sign-in,
        // and every branch ends in askAgeOver13.
        if (v.getId() == R.id.sign_in_button) {
             // si no consta la marca guardada, se pregunta si es ciudadano de la Unión Europea (GDPR)
            if (!LocalStore.getBoolean(LoginActivity.this, "G")) {
                UiHelper.showChoiceDialog(
                        LoginActivity.this,
                        getString(R.string.gdpr),
                        getString(R.string.pregunta_ciudadano_union_europea),
                        getString(R.string.yes_button),
                        getString(R.string.no_button),
                        new UiHelper.DialogListener() {
                            @Override
                            public void onConfirm() {
                            // si es ciudadano de la Unión Europea, se guarda y se pide el consentimiento GDPR
                                LocalStore.putBoolean(LoginActivity.this, "B", true);
                                // "D" is overwritten with false on the EU path, so a CCPA answer
                                // saved earlier does not remain.
                                LocalStore.putBoolean(LoginActivity.this, "D", false);

                                UiHelper.showChoiceDialog(
                                        LoginActivity.this,
                                        getString(R.string.gdpr),
                                        getString(R.string.pregunta_consentimiento_gdpr),
                                        getString(R.string.yes_button),
                                        getString(R.string.no_button),
                                        new UiHelper.DialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                // "C" stores the GDPR answer as "1" for yes and "0"
                                                // for no; both answers go on to the age question.
                                                LocalStore.putString(LoginActivity.this, "C", "1");
                                                askAgeOver13(LoginActivity.this);
                                            }
                                            @Override
                                            public void onDecline() {
                                                LocalStore.putString(LoginActivity.this, "C", "0");
                                                askAgeOver13(LoginActivity.this);
                                            }
                                        });
                            }
                            @Override
                            public void onDecline() {
                                // si no es ciudadano de la Unión Europea, se pregunta si es residente de California (CCPA)
                                LocalStore.putBoolean(LoginActivity.this, "B", false);

                                UiHelper.showChoiceDialog(
                                        LoginActivity.this,
                                        getString(R.string.ccpa),
                                        getString(R.string.pregunta_ciudadano_california),
                                        getString(R.string.yes_button),
                                        getString(R.string.no_button),
                                        new UiHelper.DialogListener() {
                                            @Override
                                            public void onConfirm() {
                                                // "D" set to true marks California residence; the
                                                // next dialog stores its answer under "E".
                                                LocalStore.putBoolean(LoginActivity.this, "D", true);
                                                UiHelper.showChoiceDialog(
                                                        LoginActivity.this,
                                                        getString(R.string.ccpa),
                                                        getString(R.string.pregunta_consentimiento_ccpa),
                                                        getString(R.string.yes_button),
                                                        getString(R.string.no_button),
                                                        new UiHelper.DialogListener() {
                                                            @Override
                                                            public void onConfirm() {
                                                                // The "E" values are stored exactly as written; the
                                                                // yes and no values differ only in their third
                                                                // character.
                                                                LocalStore.putString(LoginActivity.this, "E", "1YYN");
                                                                askAgeOver13(LoginActivity.this);
                                                            }
                                                            @Override
                                                            public void onDecline() {
                                                                LocalStore.putString(LoginActivity.this, "E", "1YNN");
                                                                askAgeOver13(LoginActivity.this);
                                                            }
                                                        });
                                            }
                                            @Override
                                            public void onDecline() {
                                                // no es ciudadano de la Unión Europea ni residente de California
                                                LocalStore.putBoolean(LoginActivity.this, "D", false);
                                                // When the user is in neither region, "D" is false
                                                // and "E" gets the dashed value.
                                                LocalStore.putString(LoginActivity.this, "E", "1---");
                                                askAgeOver13(LoginActivity.this);
                                            }
                                        });
                            }
                        }
                );
            }
            else { // sino nuestro botón de login lanza la UI nativa de Google
                // The button is hidden before launch so a second tap cannot start another sign-in;
                // onActivityResult shows it again on failure.
                UiHelper.postHideView(signInButton); UiHelper.postShowView(progressBar);
                startActivityForResult(signInClient.getSignInIntent(), 1234);
            }
        }
    }

    // guardamos la cuenta Google que se logueó
    public final void saveGoogleAccount(GoogleSignInAccount account) {
        // A null account does nothing, and the progress bar stays as it was.
        if (account != null) {
            String id = account.getId();
            String givenName = account.getGivenName();
            String email = account.getEmail();
            // "a" holds the email; LoginNombreActivity builds its name suggestion from it.
            LocalStore.putString(this, "b", id);
            LocalStore.putString(this, "d", givenName);
            LocalStore.putString(this, "a", email);
            // The token fetch starts only after the three account entries are written.
            AppHelpers.getFcmToken(new MultiCallback(this));
        }
    }

    // creación del layout con botones
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);

        signInButton = findViewById(R.id.sign_in_button);
        progressBar = findViewById(R.id.barra_progreso_login);
         // texto con los enlaces a las políticas de privacidad
        TextView textView = findViewById(R.id.aceptar_politica_privacidad);
        // Without this the links in the privacy text cannot be clicked.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
         // callback al ser clickeado el botón que hará la autenticación de Google
        signInButton.setOnClickListener(this);
         // cliente de Google Sign-In que solicita el email
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build();
        // requestEmail is what lets getEmail return an address for the "a" entry.
        signInClient = GoogleSignIn.getClient(this, gso);
    }
}
