/*
 * Provides shared steps for game-screen tests built on AppTestBase. openGame registers two users,
 * has the rival challenge the user, signs the user in and accepts the challenge from the game
 * list, leaving me, rival, gameId and menu set for every later step. The rival's side is played by
 * posting straight to the server and then pushing the same update into the app's messaging
 * service, so the app sees what a real push would bring. Checks read the game as this app stores
 * it (stored) and as the server lists it to the rival (onServer). User moves wait until the app's
 * send is done and the move is stored.
 */
package app.jallelor.game;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import app.games.SquareNames;
import app.jallelor.Activities.HistorialActivity;
import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.AppTestBase;
import app.jallelor.Datos.Partida;
import app.jallelor.Fcm.MyFirebaseMessagingService;
import app.jallelor.games.GameListFragment;
import app.jallelor.util2.LocalStore;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;

/**
 * The game screens' steps: a user signed in from the app's start accepts a rival's challenge from
 * the game list; the rival plays through the server as the rival's own app does, and the server's
 * push reaches this app through its messaging service.
 */
public abstract class GameTestBase extends AppTestBase {
    /**
     * Registered name of the signed-in user, set by openGame or directly by a test.
     */
    protected String me;
    /**
     * Registered name of the opponent; onServer and rivalSends log in and post as this user.
     */
    protected String rival;
    /**
     * Id of the game under test; stored, onServer and fromList all match on it.
     */
    protected int gameId;
    /**
     * Menu screen from the latest sign-in; fromList opens the game list on it.
     */
    protected MenuPrincipalActivity menu;

    /** A rival's challenge, accepted from the game list by a user signed in from the app's start: the game screen. */
    protected JuegoActivity openGame(boolean white) throws Exception {
        me = registerUser(newName("Me"));
        rival = registerUser(newName("Rival"));
        // The last argument is chosen by white so the user ends up on the side asked for;
        // openGame(true) makes the user move first.
        gameId = challenge(rival, me, "n", white ? "n" : "b");
        menu = signIn(me);
        return fromList();
    }

    /** The user opens the normal game list and taps the game (accepting it if it is a challenge). */
    protected JuegoActivity fromList() {
        menu.selectGameMode(true);
        // Read before the tap, because accepting the challenge changes the stored state.
        boolean challenge = stored().getEstado().startsWith("desafian_");
        GameListFragment list = (GameListFragment) screen(menu);
        int i = 0;
        while (list.adapter.partidas.get(i).getID() != gameId) i++;
        row(list.recyclerView, i).performClick();
        if (challenge) answer(true);
        return next(JuegoActivity.class);
    }

    /** A push message from the server, delivered to the app's messaging service. */
    protected static void push(String... keysAndValues) {
        Bundle message = new Bundle();
        message.putString("from", "server");
        // Keys and values alternate, so an odd count throws. A later "from" pair overrides the
        // default one.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(message));
        // Runs the work the service posted to the main thread, so callers can check its effects
        // right after.
        ShadowLooper.idleMainLooper();
    }

    /** The board square's view, e.g. "e2", as the user sees it on the game or history screen. */
    protected static ImageView square(Activity game, String name) {
        // Rank and file become a row and column counted from the top-left as white sees the board.
        // For example, "e2" gives row '8' - '2' = 6 and column 'e' - 'a' = 4, and a flipped board
        // maps this to row 1, column 3.
        int fila = '8' - name.charAt(1), columna = name.charAt(0) - 'a';
        if (game instanceof JuegoActivity ? ((JuegoActivity) game).tableroInvertido : ((HistorialActivity) game).tableroInvertido) {
            fila = 7 - fila;
            columna = 7 - columna;
        }
        // The view is found by the resource id named after the square, so it follows the naming
        // from SquareNames.
        return game.findViewById(game.getResources().getIdentifier(SquareNames.nombreCasilla(fila, columna), "id", game.getPackageName()));
    }

    /** The user leaves the screen (another app in front) and comes back to it. */
    protected static void leaveAndReturn(Activity screen) {
        for (ActivityController<?> controller : opened) {
            // Only the controller built for this screen is paused and resumed; a screen not in
            // opened is left untouched.
            if (controller.get() == screen) controller.pause().resume();
        }
    }

    /** The user taps a piece, then its target square. */
    protected static void move(JuegoActivity game, String from, String to) {
        square(game, from).performClick();
        square(game, to).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The user's moves, one after another, each answered by the server before the next. */
    protected void play(JuegoActivity game, String... fromTo) {
        for (int i = 0; i < fromTo.length; i += 2) {
            // This is the length of the move string before the tap. Each move adds two characters,
            // so any growth means the new move was stored.
            int plies = game.partida.getMovimientos().length();
            move(game, fromTo[i], fromTo[i + 1]);
            waitFor(() -> !game.enviando && game.partida.getMovimientos().length() > plies);
        }
    }

    /** The two-character code of a move, e.g. "e7", "e5". */
    protected static String code(String from, String to) {
        // Each square maps to one character of CODIGO_CASILLAS at row * 8 + column, with the row
        // counted from rank 8. For example, "e2" gives (8 - 2) * 8 + 4 = 52.
        return "" + SquareNames.CODIGO_CASILLAS.charAt(('8' - from.charAt(1)) * 8 + from.charAt(0) - 'a')
                + SquareNames.CODIGO_CASILLAS.charAt(('8' - to.charAt(1)) * 8 + to.charAt(0) - 'a');
    }

    /** The game as this app keeps it. */
    protected Partida stored() {
        return LocalStore.getPartidaById(RuntimeEnvironment.getApplication(), gameId);
    }

    /** The game as the server keeps it, seen by the rival's app (an ended game only the first time). */
    protected JsonObject onServer() throws IOException {
        // Logs in as the rival on every call, so each check sees the server's current listing.
        for (JsonElement game : logIn(rival).getAsJsonArray("partidas_actuales")) {
            if (game.getAsJsonObject().get("i").getAsInt() == gameId) return game.getAsJsonObject();
        }
        // Null when the game is no longer listed, as for an ended game after it was seen once.
        return null;
    }

    /** The rival sends a move (or "" with a new state) to the server, and the server pushes it here (the points from this user's side). */
    protected void rivalSends(String move, String promotion, String state) throws IOException {
        Partida game = stored();
        JsonObject request = new JsonObject();
        request.addProperty("g", googleId(rival));
        request.addProperty("p", gameId);
        request.addProperty("m", move);
        // The move number comes from the string of two characters per ply. With only e4 stored
        // (length 2), the reply is numbered 2 / 2 + 1 = 2; a state change with no move sends 0.
        request.addProperty("n", move.isEmpty() ? 0 : game.getMovimientos().length() / 2 + 1);
        request.addProperty("pr", promotion);
        request.addProperty("e", state);
        JsonObject answer = post("enviar_movimiento", request);
        // Read after the post so the push carries the server's new last-move time, or "" when the
        // game no longer shows.
        JsonObject server = onServer();
        // The two point differences are swapped because the server's answer is reckoned from the
        // rival's side, while the push goes to this user.
        push("movimiento", move, "id_partida", Integer.toString(gameId), "num_movimiento", Integer.toString(game.getMovimientos().length() / 2 + 1),
                "promocion", promotion, "estado", state, "ultimo_movimiento", server == null ? "" : server.get("u").getAsString(),
                "usuarios", answer.get("usuarios").toString(),
                "diferencia_puntos_usuario", answer.get("diferenciaPuntosOponente").getAsString(),
                "diferencia_puntos_oponente", answer.get("diferenciaPuntosUsuario").getAsString());
    }

    /** The user's moves (from, to, ...) each answered by the rival's (from, to, ...). */
    protected void playAndAnswer(JuegoActivity game, String... fromTo) throws IOException {
        // The names come in steps of four: the user's from and to, then the rival's. A count that
        // is not a multiple of four throws.
        for (int i = 0; i < fromTo.length; i += 4) {
            play(game, fromTo[i], fromTo[i + 1]);
            rivalSends(code(fromTo[i + 2], fromTo[i + 3]), "", "jugando");
        }
    }

    /** Fifteen moves each, no capture nor repetition: the game menu then offers draws and resigning. */
    protected void fifteenMovesEach(JuegoActivity game) throws IOException {
        // a3 a6 b3 b6 ... h3 h6, then a4 a5 ... g4 g5
        for (int i = 0; i < 15; i++) {
            // Files cycle from a to h, and from the ninth move on the same files advance a second
            // step.
            String file = String.valueOf((char) ('a' + i % 8));
            boolean second = i >= 8;
            playAndAnswer(game, file + (second ? 3 : 2), file + (second ? 4 : 3), file + (second ? 6 : 7), file + (second ? 5 : 6));
        }
    }

    /** The screen's menu, as the user opens it. */
    protected static Menu openMenu(Activity screen) {
        Menu menu = new RoboMenu(screen);
        // Creating and then preparing the menu matches what happens when the user opens it, so
        // visibility and enablement reflect the screen's state.
        screen.onCreateOptionsMenu(menu);
        screen.onPrepareOptionsMenu(menu);
        return menu;
    }

    /** The user opens the screen's menu and picks a visible item. */
    protected static void pick(Activity screen, int item) {
        MenuItem entry = openMenu(screen).findItem(item);
        // Fails with the item's title when it is hidden or disabled, instead of selecting an item
        // the user could not reach.
        assertTrue(entry.getTitle() + " is shown", entry.isVisible() && entry.isEnabled());
        screen.onOptionsItemSelected(entry);
        ShadowLooper.idleMainLooper();
    }

    /** The text of the dialog on top, which must be showing. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog has been dismissed, so a stale message is never read.
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The user leaves the game (if open) and opens it again from the game list. */
    protected JuegoActivity reopen(JuegoActivity game) {
        // A null game lets a test open the game from the list with no screen to close.
        if (game != null) game.finish();
        return fromList();
    }
}
