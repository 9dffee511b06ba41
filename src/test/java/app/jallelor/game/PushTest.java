/*
 * Delivers server pushes straight to the messaging service and checks their effects on stored
 * games, the open game screen and notifications. Each server change is first made by posting as
 * the user who would cause it, and then the matching push is sent, so the stored state and the
 * server agree. Notifications are looked up by ids derived from the game id, through Robolectric's
 * shadow of the notification manager.
 */
package app.jallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Fcm.MyFirebaseMessagingService;
import app.jallelor.util2.LocalStore;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

/**
 * Push messages update the stored games, reach the open game screen and show
 * notifications; a new token goes to the server. (Moves: PlayTest; chat: ChatTest.)
 */
public class PushTest extends GameTestBase {

    private static ShadowNotificationManager notifications() {
        // Robolectric's shadow keeps the notifications posted, so a test can look one up by id or
        // find it gone.
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Builds the minimal request body, the player's Google id and the game id, shared by the
     * remove and answer calls.
     */
    private static JsonObject request(String google, int game) {
        JsonObject request = new JsonObject();
        request.addProperty("g", google);
        request.addProperty("p", game);
        return request;
    }

    @Test
    public void challengesArriveAreRemovedAndAnswered() throws Exception {
        me = registerUser(newName("Me"));
        rival = registerUser(newName("Rival"));
        String other = registerUser(newName("Other"));
        // mine is the user's own challenge to a third player. gameId is the rival's challenge,
        // which fromList accepts.
        int mine = challenge(me, other, "n", "b");
        gameId = challenge(rival, me, "n", "n");
        menu = signIn(me);
        JuegoActivity game = fromList();

        JsonObject challenge = challengeAnswer(other, me, "n", "b");
        int received = challenge.getAsJsonObject("partida").get("i").getAsInt();
        // The push carries the whole game and the users as JSON text, and the app stores it as a
        // challenge for the user to answer.
        push("desafio", "desafiar", "partida", challenge.get("partida").toString(), "usuarios", challenge.get("usuarios").toString());
        assertEquals("desafian_blancas", LocalStore.getPartidaById(game, received).getEstado());
        // The challenge's notification id is a fixed offset plus its game id, so each game has its
        // own.
        assertNotNull(notifications().getNotification(600000000 + received));

        post("eliminar_desafio", request(googleId(other), received));
        // The removal drops the stored game and cancels its notification.
        push("desafio", "eliminado", "id_partida", Integer.toString(received));
        assertNull(LocalStore.getPartidaById(game, received));
        assertNull(notifications().getNotification(600000000 + received));

        JsonObject answer = request(googleId(other), mine);
        answer.addProperty("a", "si");
        post("responder_desafio", answer);
        // An accepted answer to the user's own challenge starts that game and posts a notification
        // under a second offset.
        push("desafio", "respuesta", "id_partida", Integer.toString(mine), "aceptada", "si");
        assertEquals("jugando", LocalStore.getPartidaById(game, mine).getEstado());
        assertNotNull(notifications().getNotification(500000000 + mine));
    }

    @Test
    public void aRemovedDrawOfferAndAGeneralMessageReachTheGameScreen() throws Exception {
        JuegoActivity game = openGame(false);
        rivalSends("", "", "ofrecer_tablas");
        // An offer that arrives while the screen is open changes the screen's in-memory game as
        // well as the stored one.
        assertEquals("ofrece_tablas_blancas", game.partida.getEstado());
        post("eliminar_ofrecimiento_tablas", request(googleId(rival), gameId));
        // The rival first withdraws the offer on the server, and the push then returns both copies
        // to jugando.
        push("eliminar_ofrecimiento_tablas", "si", "id_partida", Integer.toString(gameId));
        assertEquals("jugando", stored().getEstado());
        assertEquals("jugando", game.partida.getEstado());

        // A general-topic push is shown as a dialog with its text and leaves the stored "x" value
        // empty.
        push("from", "/topics/general", "general", "Servidor en mantenimiento esta noche");
        assertEquals("Servidor en mantenimiento esta noche", dialogText());
        assertEquals("", LocalStore.getString(game, "x"));
    }

    @Test
    public void aNewTokenGoesToTheServer() throws Exception {
        menu = signIn(registerUser(newName("Token")));
        // The service sends the new token for the signed-in user in the background, so the test
        // waits for its log line.
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("new-token");
        waitFor(() -> ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(log -> log.msg.startsWith("Token actualizado")));
        // The server's logged answer must contain "OK".
        assertTrue(ShadowLog.getLogsForTag("FirebaseMessaging").stream().anyMatch(log -> log.msg.contains("\"OK\"")));
    }

    @Test
    public void pushesForAGameNotStoredAreDropped() throws Exception {
        me = registerUser(newName("Me"));
        rival = registerUser(newName("Rival"));
        menu = signIn(me);
        // a game made after this phone last heard from the server
        JsonObject challenge = challengeAnswer(rival, me, "n", "b");
        String id = challenge.getAsJsonObject("partida").get("i").getAsString();
        // A move, a chat message and a withdrawn offer for that game must all be ignored.
        push("movimiento", code("e2", "e4"), "id_partida", id, "num_movimiento", "1", "estado", "jugando", "ultimo_movimiento", "",
                "usuarios", challenge.get("usuarios").toString(), "diferencia_puntos_usuario", "0", "diferencia_puntos_oponente", "0");
        push("mensaje_chat", "hola", "id_partida", id);
        push("eliminar_ofrecimiento_tablas", "si", "id_partida", id);
        assertNull(LocalStore.getPartidaById(menu, Integer.parseInt(id)));
        // Nothing is written under the game id as a key either.
        assertEquals("", LocalStore.getString(menu, id));
    }
}
