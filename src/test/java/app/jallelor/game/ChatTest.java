/*
 * Checks a game's chat both ways: a message typed here reaches the server under that game, and a
 * message pushed for the game appears in the open chat. The game, the rival and gameId are set up
 * by openGame, and push delivers a server message to the app.
 */
package app.jallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.jallelor.Activities.ChatActivity;
import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Datos.Mensaje;
import app.jallelor.R;

import com.google.gson.JsonObject;

import org.junit.Test;

/** The chat of a game: a message sent reaches the server, one pushed reaches the screen. */
public class ChatTest extends GameTestBase {

    @Test
    public void aMessageIsSentAndTheRivalsAnswerArrives() throws Exception {
        JuegoActivity game = openGame(true);
        pick(game, R.id.action_chat);
        ChatActivity chat = next(ChatActivity.class);
        // The padded input is sent trimmed; the server then holds it as b:hola+rival| with the
        // space turned into a plus.
        chat.messageInput.setText("  hola rival ");
        chat.sendButton.performClick();
        waitFor(() -> chat.chatAdapter.getCount() == 1);
        assertTrue(chat.chatAdapter.getItem(0).EsDeUsuarioActual());
        JsonObject request = new JsonObject();
        request.addProperty("g", googleId(rival));
        request.addProperty("p", gameId);
        // The chat is fetched as the rival, so the message must have reached the server, not only
        // the local adapter.
        assertEquals("b:hola+rival|", post("obtener_chat", request).get("chat").getAsString());

        // The pushed text arrives encoded as que+tal and must be shown decoded, with the plus as a
        // space.
        push("mensaje_chat", "que+tal", "id_partida", Integer.toString(gameId));
        Mensaje answer = chat.chatAdapter.getItem(1);
        assertEquals("que tal", answer.getTexto());
        assertFalse(answer.EsDeUsuarioActual());
        // Since the chat is open when the message arrives, the stored game must not be marked as
        // having unread chat.
        assertFalse(stored().tieneChatPorLeer());
    }
}
