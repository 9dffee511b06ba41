/*
 * Exercises single moves on the game screen against the test server. A move is tapped, sent,
 * stored and seen by the server, and the rival's reply comes back as a push that changes whose
 * turn it is. It also covers mate, promotion through the piece dialog, a send that outlives a
 * pause and resume, and the error dialog when requests fail.
 */
package app.jallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AlertDialog;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Datos.Piezas.Dama;
import app.jallelor.Datos.Posicion;
import app.jallelor.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Play a game from the list, with the rival's moves arriving as pushes. */
public class PlayTest extends GameTestBase {

    @Test
    public void aMoveReachesTheServerAndTheRivalsMoveComesBack() throws Exception {
        JuegoActivity game = openGame(true);
        square(game, "e2").performClick();
        // Tapping e2 highlights its targets. Posicion(4, 4) is e4: row '8' - '4' = 4 from the top,
        // and column 4 for file e.
        assertTrue(game.casillasResaltadas.contains(new Posicion(4, 4)));
        play(game, "e2", "e4");
        assertEquals(code("e2", "e4"), onServer().get("m").getAsString());
        // Once the move is sent, the turn passes to the rival until a push brings the reply.
        assertFalse(game.turnoPropio);

        rivalSends(code("e7", "e5"), "", "jugando");
        assertEquals(code("e2", "e4") + code("e7", "e5"), stored().getMovimientos());
        assertTrue(game.turnoPropio);
        // Row 3, column 4 is e5, where the rival's pawn now stands.
        assertTrue(game.tablero.getCasilla(3, 4).getPieza() != null);
    }

    @Test
    public void theUsersMateReachesTheServerAndEndsTheGame() throws Exception {
        JuegoActivity game = openGame(true);
        // e4 f6 d4 g5 leaves the h5-e8 diagonal open, so Qh5 is mate.
        playAndAnswer(game, "e2", "e4", "f7", "f6", "d2", "d4", "g7", "g5");
        play(game, "d1", "h5");
        assertEquals("jaque_mate", onServer().get("e").getAsString());
        assertTrue(dialogText().startsWith(game.getString(R.string.victoria_jaque_mate)));
        assertTrue(game.partida.haVistoFinal());
    }

    @Test
    public void aPawnOnTheLastRankIsPromotedToThePieceChosen() throws Exception {
        JuegoActivity game = openGame(true);
        // The h-pawn captures on g5, h6 and g7 while black's moves clear the way. That leaves it
        // on g7, able to take the rook on h8.
        playAndAnswer(game, "h2", "h4", "g7", "g5", "h4", "g5", "h7", "h6", "g5", "h6", "f8", "g7", "h6", "g7", "g8", "f6");
        move(game, "g7", "h8");
        AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 3 of the choice list is the queen, stored as the promotion code "D".
        choice.getListView().performItemClick(null, 3, 3);
        waitFor(() -> !game.enviando && stored().getPromociones().equals("D"));
        assertEquals("D", onServer().get("p").getAsString());
        // Row 0, column 7 is h8.
        assertTrue(game.tablero.getCasilla(0, 7).getPieza() instanceof Dama);
        assertFalse(game.turnoPropio);
    }

    @Test
    public void aMoveOnItsWayIsKeptWhenTheUserLeavesAndComesBack() throws Exception {
        JuegoActivity game = openGame(true);
        square(game, "e2").performClick();
        square(game, "e4").performClick();
        // The user leaves while the move may still be sending, and the wait shows that it still
        // completes and is stored.
        leaveAndReturn(game);
        waitFor(() -> !game.enviando);
        assertEquals(code("e2", "e4"), stored().getMovimientos());
        assertFalse(game.turnoPropio);
    }

    @Test
    public void aServerErrorAfterAMoveIsShown() throws Exception {
        JuegoActivity game = openGame(true);
        // Points later requests under a base path where they fail, so the move's send ends in the
        // error dialog.
        System.setProperty("jallelor.server", server.baseUrl() + "missing/");
        move(game, "e2", "e4");
        waitFor(() -> !game.enviando);
        assertEquals(game.getString(R.string.error_servidor), dialogText());
    }
}
