/*
 * Exercises the main menu after sign-in: its home screen, the drawer items, the game lists of both
 * modes, challenges sent, accepted, declined and withdrawn, old games, the ranking, the profile,
 * settings, log-out and rating. Tests first set up server state through registerUser, challenge
 * and the local respond and resign requests, then sign in and act on the UI, using waitFor
 * wherever the outcome depends on a server reply. LocalStore is read to check what the app kept,
 * and its H flag is polled until false to know that a drawer screen's pending request has been
 * answered. recreate rebuilds the menu through its Robolectric controller, checking that the shown
 * screen survives a configuration change.
 */
package app.jallelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import app.games.RankingAdapter;
import app.jallelor.Activities.ConfiguracionActivity;
import app.jallelor.Activities.EditarPerfilActivity;
import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.LoginActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.Activities.PartidaPersonalizadaActivity;
import app.jallelor.Activities.VerPerfilActivity;
import app.jallelor.Datos.Partida;
import app.jallelor.Fcm.MyFirebaseMessagingService;
import app.jallelor.games.GameListFragment;
import app.jallelor.games.HomeFragment;
import app.jallelor.games.OldGamesFragment;
import app.jallelor.games.RankingFragment;
import app.jallelor.games.SettingsFragment;
import app.jallelor.util2.AppHelpers;
import app.jallelor.util2.LocalStore;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.messaging.RemoteMessage;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The menu, its drawer and the screens it opens, against the game server stand-in. */
public class MenuTest extends AppTestBase {

    /** A player's answer to a challenge ("si" or "no"), sent by that player's app. */
    private static void respond(String user, int game, String answer) throws IOException {
        // g carries googleId(user), p the game's id and a the answer; post sends the body to
        // responder_desafio as that player's app would.
        JsonObject request = new JsonObject();
        request.addProperty("g", googleId(user));
        request.addProperty("p", game);
        request.addProperty("a", answer);
        post("responder_desafio", request);
    }

    /** A player resigns a game. */
    private static void resign(String user, int game) throws IOException {
        // A resignation goes through enviar_movimiento, the same request as a move, with e set to
        // rendido and m and pr left empty.
        JsonObject request = new JsonObject();
        request.addProperty("g", googleId(user));
        request.addProperty("p", game);
        request.addProperty("e", "rendido");
        request.addProperty("m", "");
        request.addProperty("pr", "");
        post("enviar_movimiento", request);
    }

    /** The list of one mode, opened from its home card (its explanation answered). */
    private static GameListFragment gameList(MenuPrincipalActivity menu, boolean normal) {
        HomeFragment home = (HomeFragment) screen(menu);
        (normal ? home.normalCard : home.fantasiaCard).performClick();
        answer(true);
        // The cast throws ClassCastException if answering the explanation did not lead to the game
        // list.
        return (GameListFragment) screen(menu);
    }

    /** The menu made again by the system (a turned phone), with the screen it showed. */
    private static void recreate(MenuPrincipalActivity menu) {
        // opened holds the controllers of the activities the tests started; only the one whose
        // activity is this menu is recreated, leaving the other screens as they are.
        for (ActivityController<?> screen : opened) {
            if (screen.get() == menu) screen.recreate();
        }
    }

    /** A drawer item, tapped: its screen shown and its request sent, the answer not yet taken. */
    private static Fragment show(MenuPrincipalActivity menu, int item) {
        // performIdentifierAction with flags 0 fires the item as a tap would, so the activity's
        // navigation listener runs and swaps the fragment.
        menu.navigationView.getMenu().performIdentifierAction(item, 0);
        // Fragment transactions are committed asynchronously, so they are executed before
        // content_frame is read; without this the previous fragment would be returned.
        menu.getSupportFragmentManager().executePendingTransactions();
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A drawer item's screen, left for home before its answer came; the answer is taken: back works again. */
    private static void leftBeforeItsAnswer(MenuPrincipalActivity menu, int item) {
        show(menu, item);
        // Going home right after the tap leaves the item's request in flight; the wait for H to
        // turn false then shows the late answer was still taken and back works again.
        drawer(menu, R.id.pantalla_home);
        waitFor(() -> !LocalStore.getBoolean(menu, "H"));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsThePlayerAndTheDrawerOpensItsScreens() throws Exception {
        MenuPrincipalActivity menu = signIn(newName("Home"));
        HomeFragment home = (HomeFragment) screen(menu);
        // A new player starts at an ELO of 1200, shown after the elo label and one space.
        assertEquals(menu.getString(R.string.elo) + " 1200", home.eloText.getText().toString());
        drawer(menu, R.id.ranking_fantasia);
        RankingFragment ranking = (RankingFragment) screen(menu);
        // The fantasia ranking uses mode "a", while the current games list below uses "n".
        assertEquals("a", ranking.mode);
        // profiles stays null until the server's ranking has arrived.
        waitFor(() -> ranking.profiles != null);  // the ranking has come, as the player sees it
        drawer(menu, R.id.partidas_actuales);
        assertEquals("n", ((GameListFragment) screen(menu)).mode);
        drawer(menu, R.id.pantalla_home);
        assertTrue(screen(menu) instanceof HomeFragment);
        drawer(menu, R.id.configuracion);
        // Settings is a separate activity, not a fragment placed in content_frame.
        started(ConfiguracionActivity.class);
    }

    @Test
    public void gameListShowsTheRunningGames() throws Exception {
        String me = registerUser(newName("List"));
        String rival = registerUser(newName("Rival"));
        // The rival challenges this player in mode n, so the game shows in the normal list opened
        // below.
        challenge(rival, me, "n", "b");
        MenuPrincipalActivity menu = signIn(me);
        GameListFragment list = gameList(menu, true);
        // Row 0 is the only game, labelled with the rival's name.
        assertEquals(rival, text(row(list.recyclerView, 0), R.id.textoNombreOponente));
        // Recreating while the list is shown must not throw.
        recreate(menu);
    }

    @Test
    public void randomOpponentIsChallenged() throws Exception {
        // A second registered player makes sure a random opponent can be found.
        registerUser(newName("Other"));
        MenuPrincipalActivity menu = signIn(newName("Random"));
        GameListFragment list = gameList(menu, true);
        list.buttonNewGame.performClick();
        list.buttonRandomUser.performClick();
        answer(true);  // desafiar the profile shown
        // The started game's ID extra is read with -1 as the default when it is absent.
        int id = started(JuegoActivity.class).getIntExtra("ID", -1);
        Partida game = LocalStore.getPartidaById(menu, id);
        // A challenge this player sent is stored with a state starting with desafian_.
        assertTrue(game.getEstado().startsWith("desafian_"));
    }

    @Test
    public void challengeByNameRefusesAnUnknownName() throws Exception {
        String rival = registerUser(newName("Named"));
        MenuPrincipalActivity menu = signIn(newName("Chooser"));
        GameListFragment list = gameList(menu, true);
        list.buttonNewGame.performClick();
        list.buttonChooseUser.performClick();
        PartidaPersonalizadaActivity custom = next(PartidaPersonalizadaActivity.class);
        custom.opponentNameLayout.getEditText().setText("Nobody");
        custom.createButton.performClick();
        // The not-found error comes from the server's lookup of the name, so it is polled rather
        // than checked at once.
        waitFor(() -> custom.getString(R.string.error_nombre_no_encontrado).equals(String.valueOf(custom.opponentNameLayout.getError())));
        custom.opponentNameLayout.getEditText().setText(rival);
        custom.createButton.performClick();
        int id = started(JuegoActivity.class).getIntExtra("ID", -1);
        // The rival may hold either colour, so the assertion compares against whichever side holds
        // the rival's name; if neither does, the black player's name is compared and the assertion
        // fails.
        assertEquals(rival, LocalStore.getPartidaById(custom, id).getUsuarioBlancas().equals(rival)
                ? LocalStore.getPartidaById(custom, id).getUsuarioBlancas() : LocalStore.getPartidaById(custom, id).getUsuarioNegras());
        // a random-start challenge by name closes the screen with a confirmation
        menu.selectGameMode(false);
        GameListFragment random = (GameListFragment) screen(menu);
        random.buttonNewGame.performClick();
        random.buttonChooseUser.performClick();
        PartidaPersonalizadaActivity fantasy = next(PartidaPersonalizadaActivity.class);
        fantasy.opponentNameLayout.getEditText().setText(rival);
        fantasy.createButton.performClick();
        // isFinishing is polled because the screen closes only after the server has answered the
        // challenge.
        waitFor(fantasy::isFinishing);
        assertEquals(fantasy.getString(R.string.partida_aleatoria_creada), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void challengesAreAcceptedAndDeclined() throws Exception {
        String me = registerUser(newName("Answer"));
        String rival = registerUser(newName("Challenger"));
        // Two challenges from the same rival give two rows, so one can be accepted and the other
        // declined.
        challenge(rival, me, "n", "b");
        challenge(rival, me, "n", "b");
        MenuPrincipalActivity menu = signIn(me);
        GameListFragment list = gameList(menu, true);
        // Both IDs are read before any click, because accepting reorders the list and the row
        // positions change.
        int accepted = list.adapter.partidas.get(0).getID();
        int declined = list.adapter.partidas.get(1).getID();
        row(list.recyclerView, 0).performClick();
        answer(true);
        assertEquals(accepted, started(JuegoActivity.class).getIntExtra("ID", -1));
        // Accepting opens the game with the accepted ID and sets its stored state to jugando.
        assertEquals("jugando", LocalStore.getPartidaById(menu, accepted).getEstado());
        // The adapter's own copy of the game must show jugando too, not only LocalStore.
        for (Partida shown : list.adapter.partidas) {
            if (shown.getID() == accepted) assertEquals("jugando", shown.getEstado());
        }
        // accepting sorts the list again
        row(list.recyclerView, list.adapter.partidas.get(0).getID() == declined ? 0 : 1).performClick();
        answer(false);
        // Declining first removes the game from LocalStore and then from the adapter, leaving only
        // the accepted game.
        waitFor(() -> LocalStore.getPartidaById(menu, declined) == null);
        waitFor(() -> list.adapter.getItemCount() == 1);
    }

    @Test
    public void aChallengeWithdrawnWhileItIsAnsweredIsNotOpened() throws Exception {
        String me = registerUser(newName("Late"));
        int id = challenge(registerUser(newName("Withdrawn")), me, "n", "b");
        MenuPrincipalActivity menu = signIn(me);
        GameListFragment list = gameList(menu, true);
        // The row's click opens the confirmation dialog, which stays unanswered while the push
        // below arrives.
        row(list.recyclerView, 0).performClick();
        // the message that the challenge was withdrawn comes while the answer is asked
        Bundle message = new Bundle();
        message.putString("from", "server");
        message.putString("desafio", "eliminado");
        message.putString("id_partida", Integer.toString(id));
        // A push with desafio set to eliminado for this game's id is delivered straight to the
        // messaging service while the dialog is still up.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // The ConexionManager replies logged so far are counted, so the wait below ends only at
        // the reply to this acceptance.
        long answers = ShadowLog.getLogsForTag("ConexionManager").stream().filter(log -> log.msg.startsWith("Respuesta: ")).count();
        answer(true);
        waitFor(() -> ShadowLog.getLogsForTag("ConexionManager").stream().filter(log -> log.msg.startsWith("Respuesta: ")).count() > answers);
        ShadowLooper.idleMainLooper();  // the answer, handed to the app
        // No activity was started, so the withdrawn game was not opened, and LocalStore no longer
        // holds it.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(LocalStore.getPartidaById(menu, id));
    }

    @Test
    public void ownChallengeIsCancelled() throws Exception {
        String me = registerUser(newName("Cancel"));
        // This player challenges the target in mode a, so the game sits in the list opened with
        // gameList false.
        challenge(me, registerUser(newName("Target")), "a", "b");
        MenuPrincipalActivity menu = signIn(me);
        GameListFragment list = gameList(menu, false);
        int id = list.adapter.partidas.get(0).getID();
        row(list.recyclerView, 0).performClick();
        // The first answer confirms the cancel; once the game is gone from LocalStore, a second
        // dialog is answered before the list empties.
        answer(true);
        waitFor(() -> LocalStore.getPartidaById(menu, id) == null);
        answer(true);  // "invitation cancelled"
        waitFor(() -> list.adapter.getItemCount() == 0);
    }

    @Test
    public void oldGamesComeFromTheServer() throws Exception {
        String me = registerUser(newName("Old"));
        String rival = registerUser(newName("Loser"));
        int id = challenge(rival, me, "n", "b");
        respond(me, id, "si");
        resign(rival, id);
        registerUser(me);  // the game's end was given to another phone of this player
        MenuPrincipalActivity menu = signIn(me);
        // The old-games request is first left unanswered by going home, then the item is opened
        // again to get a screen that receives its answer.
        leftBeforeItsAnswer(menu, R.id.partidas_antiguas);
        drawer(menu, R.id.partidas_antiguas);
        OldGamesFragment old = (OldGamesFragment) screen(menu);
        // recyclerView stays null until the fragment has received the server's games.
        waitFor(() -> old.recyclerView != null);
        assertEquals(rival, text(row(old.recyclerView, 0), R.id.textoNombreOponente));
        // The new-game button is present in this view but must be GONE on the old-games screen.
        assertEquals(View.GONE, old.requireView().findViewById(R.id.boton_nueva_partida).getVisibility());
        recreate(menu);
    }

    @Test
    public void rankingFindsAPlayerByName() throws Exception {
        String rival = registerUser(newName("Ranked"));
        MenuPrincipalActivity menu = signIn(newName("Searcher"));
        leftBeforeItsAnswer(menu, R.id.ranking);
        RankingFragment ranking = (RankingFragment) show(menu, R.id.ranking);
        // Tapping my position before the ranking has arrived must not throw.
        ranking.requireView().findViewById(R.id.botonMiPosicion).performClick();  // before the ranking came
        waitFor(() -> ranking.adapter != null);
        ranking.requireView().findViewById(R.id.botonBuscar).performClick();
        // The search dialog is polled until it is on screen, since it shows only after the ranking
        // has come.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextInputLayout field = ShadowDialog.getLatestDialog().findViewById(R.id.id_usuario);
        field.getEditText().setText(rival);
        answer(true);
        RankingAdapter adapter = ranking.adapter;
        // A selectedPosition below 0 means no row is selected; the wait ends once the selected row
        // is the searched player.
        waitFor(() -> adapter.selectedPosition >= 0 && adapter.players.get(adapter.selectedPosition).getID().equals(rival));
        recreate(menu);
        waitFor(() -> !LocalStore.getBoolean(menu, "H"));  // the ranking made again asked too
    }

    @Test
    public void ownProfileIsShownAndEdited() throws Exception {
        String me = newName("Profile");
        MenuPrincipalActivity menu = signIn(me);
        drawer(menu, R.id.perfil);
        VerPerfilActivity profile = next(VerPerfilActivity.class);
        assertEquals(me, profile.textoUsuario.getText().toString());
        profile.findViewById(R.id.action_editar_perfil).performClick();  // the action bar shows it on the own profile
        EditarPerfilActivity edit = next(EditarPerfilActivity.class);
        edit.descriptionInput.setText("Juego por la tarde");
        edit.saveButton.performClick();
        waitFor(edit::isFinishing);
        // The description is stored URL-encoded, so it is decoded before comparing with the typed
        // text.
        assertEquals("Juego por la tarde", AppHelpers.urlDecode(LocalStore.getPerfil(edit).getDescripcion()));
    }

    @Test
    public void settingsStoreTheChosenBoardColours() throws Exception {
        MenuPrincipalActivity menu = signIn(newName("Colours"));
        drawer(menu, R.id.configuracion);
        ConfiguracionActivity settings = next(ConfiguracionActivity.class);
        SettingsFragment fragment = (SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.configuaracionContainer);
        fragment.boardStylePref.performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        // The light colour is stored under t and the dark one under u, as resolved colour ints.
        assertEquals(settings.getResources().getColor(R.color.colorGreen), LocalStore.getInt(settings, "t"));
        assertEquals(settings.getResources().getColor(R.color.colorGreenDark), LocalStore.getInt(settings, "u"));
    }

    @Test
    public void logOutSignsOutAndReturnsToTheSignIn() throws Exception {
        MenuPrincipalActivity menu = signIn(newName("Leaving"));
        drawer(menu, R.id.cerrar_sesion);
        started(LoginActivity.class);
        // Log-out clears the stored name to the empty string and leaves no signed-in Google
        // account.
        assertEquals("", LocalStore.getString(menu, "c"));
        assertNull(GoogleSignIn.getLastSignedInAccount(menu));
    }

    @Test
    public void goodRatingOpensTheStoreAndHidesTheItem() throws Exception {
        MenuPrincipalActivity menu = signIn(newName("Rater"));
        drawer(menu, R.id.calificar);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ((RatingBar) ShadowDialog.getLatestDialog().findViewById(R.id.ratingBar)).setRating(5);
        answer(true);
        answer(true);  // rate it in the store
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store page opened is the one for this app's package.
        assertEquals("https://play.google.com/store/apps/details?id=app.jallelor", store.getDataString());
        // After rating, v is true and the rate item is hidden in the drawer, so it is not offered
        // again.
        assertTrue(LocalStore.getBoolean(menu, "v"));
        assertFalse(menu.navigationView.getMenu().findItem(R.id.calificar).isVisible());
    }
}
