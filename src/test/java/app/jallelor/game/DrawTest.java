/*
 * Drives draw flows end to end through the shared steps of GameTestBase. The user acts from the
 * game menu and confirms its dialog, while the rival's side goes through rivalSends. Each step is
 * checked on the stored game, on the server's copy and in the final dialog. Waits poll until the
 * app's send finishes, because menu actions reach the server in the background.
 */
package app.jallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.R;

import org.junit.Test;

/** Draws offered, cancelled, accepted, declined and claimed. */
public class DrawTest extends GameTestBase {

    @Test
    public void ownOfferIsCancelledThenOfferedAgainAndAccepted() throws Exception {
        JuegoActivity game = openGame(true);
        fifteenMovesEach(game);
        pick(game, R.id.action_ofrecer_tablas);
        answer(true);
        // The offer is stored as white's offer because the user plays white. The wait ends only
        // once the app has saved it, so the server check after it sees the sent state.
        waitFor(() -> stored().getEstado().equals("ofrece_tablas_blancas"));
        assertEquals("ofrece_tablas_blancas", onServer().get("e").getAsString());

        pick(game, R.id.action_cancelar_tablas);
        answer(true);
        // Waiting on enviando as well as the state makes sure the cancel request has completed
        // before the server is read.
        waitFor(() -> !game.enviando && stored().getEstado().equals("jugando"));
        assertEquals("jugando", onServer().get("e").getAsString());

        pick(game, R.id.action_ofrecer_tablas);
        answer(true);
        waitFor(() -> stored().getEstado().equals("ofrece_tablas_blancas"));
        // The rival's acceptance arrives as a push with no move, which ends the game with the
        // own-offer-accepted text.
        rivalSends("", "", "aceptar_tablas");
        assertTrue(dialogText().startsWith(game.getString(R.string.tablas_ofrecidas_propias_aceptadas)));
        assertTrue(game.partida.haVistoFinal());
    }

    @Test
    public void rivalsOfferIsDeclinedThenAccepted() throws Exception {
        JuegoActivity game = openGame(false);
        rivalSends(code("e2", "e4"), "", "jugando");
        play(game, "e7", "e5");
        rivalSends("", "", "ofrecer_tablas");
        // The rival plays white here, so the rival's offer is stored under the white side's state
        // name.
        assertEquals("ofrece_tablas_blancas", game.partida.getEstado());
        answer(false);  // decline; the third button is "later"
        waitFor(() -> !game.enviando && stored().getEstado().equals("jugando"));
        assertEquals("jugando", onServer().get("e").getAsString());

        rivalSends("", "", "ofrecer_tablas");
        // This time the offer is accepted. The acceptance is sent by this app, so the server then
        // holds aceptar_tablas.
        answer(true);
        waitFor(() -> game.partida.haVistoFinal());
        assertTrue(dialogText().startsWith(game.getString(R.string.tablas_ofrecidas_oponente_aceptadas)));
        assertEquals("aceptar_tablas", onServer().get("e").getAsString());
    }

    @Test
    public void threefoldRepetitionIsClaimed() throws Exception {
        JuegoActivity game = openGame(true);
        // Eight plies of knights out and back bring the start position round again. The next g1-f3
        // then gives the position after the first g1-f3 for the third time.
        playAndAnswer(game, "g1", "f3", "g8", "f6", "f3", "g1", "f6", "g8", "g1", "f3", "g8", "f6", "f3", "g1", "f6", "g8");
        move(game, "g1", "f3");
        // the claim holds the move back until it is answered
        assertEquals(code("g1", "f3") + code("g8", "f6") + code("f3", "g1") + code("f6", "g8") + code("g1", "f3") + code("g8", "f6") + code("f3", "g1") + code("f6", "g8"), onServer().get("m").getAsString());
        leaveAndReturn(game);
        answer(true);
        waitFor(() -> game.partida.haVistoFinal());
        assertTrue(dialogText().startsWith(game.getString(R.string.tablas_repeticion_3)));
        // The held move goes to the server together with the accepted claim, so the move list then
        // ends with it.
        assertTrue(onServer().get("m").getAsString().endsWith(code("f6", "g8") + code("g1", "f3")));
    }
}
