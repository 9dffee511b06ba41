/*
 * Drives sign-in from the launcher activity through the consent dialogs, the Google account
 * choice, the server login, the country list and the name screen, and checks what each step writes
 * to LocalStore. Each test launches the app through Start.launch, clicks the sign-in button and
 * then answers the dialogs in the order they appear. How many answers follow depends on the
 * earlier ones, as the tests show: three after a first yes, four after no then yes, and three
 * after no then no. registerUser decides whether the chosen account is already known, which picks
 * the branch between the menu and country choice.
 */
package app.jallelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.jallelor.Activities.LoginActivity;
import app.jallelor.Activities.LoginNombreActivity;
import app.jallelor.Activities.LoginPaisActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.util2.LocalStore;

import com.google.firebase.messaging.FirebaseMessaging;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The first start's consent questions, Google sign-in, server login, country and name. */
public class LoginTest extends AppTestBase {

    @Test
    public void consentAnswersAreStoredAndSignInStarts() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        login.signInButton.performClick();
        answer(true);   // EU citizen
        answer(false);  // no GDPR consent
        answer(false);  // not over 13
        // The shadow records the Google sign-in intent without running it, and the test pins its
        // request code at 1234.
        ShadowActivity.IntentForResult signIn = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(1234, signIn.requestCode);
        // After the answers yes, no, no, the keys B, F and G end true and C holds the string "0".
        assertTrue(LocalStore.getBoolean(login, "B"));
        assertEquals("0", LocalStore.getString(login, "C"));
        assertTrue(LocalStore.getBoolean(login, "F"));
        assertTrue(LocalStore.getBoolean(login, "G"));
    }

    @Test
    public void knownAccountLogsInToTheMenuAndIsRememberedNextStart() throws Exception {
        // Registering the name first makes the account known to the server, so picking it leads to
        // a login and the menu rather than to country choice.
        String name = registerUser(newName("Known"));
        LoginActivity login = (LoginActivity) Start.launch();
        login.signInButton.performClick();
        answer(false);  // not EU
        answer(true);   // California
        answer(true);   // consent to CCPA
        answer(true);   // over 13
        pickAccount(login, name);
        MenuPrincipalActivity menu = next(MenuPrincipalActivity.class);
        // After login the player's name is stored under c, and E holds 1YYN after these four
        // answers.
        assertEquals(name, LocalStore.getString(menu, "c"));
        assertEquals("1YYN", LocalStore.getString(menu, "E"));
        // The login subscribes to a topic named general_ followed by the device language string
        // from R.string.idioma.
        assertTrue(FirebaseMessaging.getInstance().topics.contains("general_" + menu.getString(R.string.idioma)));
        // The login activity must finish once the menu has opened.
        assertTrue(login.isFinishing());
        // the next start signs in with the remembered account, without the button
        Start.launch();
        next(MenuPrincipalActivity.class);
    }

    @Test
    public void newAccountChoosesItsCountry() throws Exception {
        LoginActivity login = (LoginActivity) Start.launch();
        login.signInButton.performClick();
        answer(false);
        answer(false);
        answer(true);
        // A fresh name the server does not know sends the new account to country choice instead of
        // the menu.
        pickAccount(login, newName("New"));
        LoginPaisActivity countries = next(LoginPaisActivity.class);
        String[] codes = countries.getResources().getStringArray(R.array.codigos_paises);
        // The list has one row for each entry of codigos_paises.
        assertEquals(codes.length, countries.listView.getAdapter().getCount());
        int argentina = Arrays.asList(codes).indexOf("AR");
        // Both position and id are the index of AR in the array, so the click picks Argentina
        // wherever it sits in the list.
        countries.listView.performItemClick(null, argentina, argentina);
        // The chosen code is stored under e before the name screen opens.
        assertEquals("AR", LocalStore.getString(countries, "e"));
        next(LoginNombreActivity.class);
    }

    @Test
    public void takenNameIsRefusedThenAFreeOneRegisters() throws Exception {
        String taken = registerUser(newName("Taken"));
        String name = newName("Free");
        LoginActivity login = (LoginActivity) Start.launch();
        login.signInButton.performClick();
        answer(false);
        answer(false);
        answer(true);
        pickAccount(login, name);
        LoginPaisActivity countries = next(LoginPaisActivity.class);
        // Position 0 picks the first country; which country it is does not matter for the naming
        // checks.
        countries.listView.performItemClick(null, 0, 0);
        LoginNombreActivity naming = next(LoginNombreActivity.class);
        // The name field starts filled with the account's name.
        assertEquals(name, naming.nameLayout.getEditText().getText().toString());
        naming.nameLayout.getEditText().setText("99999999999");
        naming.confirmButton.performClick();
        // The digits-only error is checked after just idling the main looper, while the taken-name
        // error below is polled with waitFor until the server's reply has been handled.
        ShadowLooper.idleMainLooper();
        // String.valueOf turns a missing error into "null", so the assertion fails cleanly instead
        // of throwing on a null error.
        assertEquals(naming.getString(R.string.error_nombre_numeros), String.valueOf(naming.nameLayout.getError()));
        naming.nameLayout.getEditText().setText(taken);
        naming.confirmButton.performClick();
        waitFor(() -> naming.getString(R.string.error_nombre_usuario_repetido).equals(String.valueOf(naming.nameLayout.getError())));
        naming.nameLayout.getEditText().setText(name);
        naming.confirmButton.performClick();
        MenuPrincipalActivity menu = next(MenuPrincipalActivity.class);
        assertEquals(name, LocalStore.getString(menu, "c"));
        // The stored profile's ID is the chosen name, matching the name stored under c.
        assertEquals(name, LocalStore.getPerfil(menu).getID());
    }
}
