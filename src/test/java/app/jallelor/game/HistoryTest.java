/*
 * Tests the history screen, reached from a running or finished game through the game menu, or
 * opened directly with a game read as text. Its index counts the plies shown. A piece's presence
 * is read off the board by whether a square's image view holds a drawable. moves forces a layout
 * of the move list so its rows exist to be read or tapped.
 */
package app.jallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.jallelor.Activities.HistorialActivity;
import app.jallelor.Activities.JuegoActivity;
import app.jallelor.R;
import app.jallelor.Start;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLooper;

/** The move list of a running game, and stepping through a finished one. */
public class HistoryTest extends GameTestBase {

    private static RecyclerView moves(HistorialActivity history) {
        RecyclerView list = history.findViewById(R.id.listaMovimientos);
        // A RecyclerView creates its rows only once measured and laid out; without this,
        // getChildAt returns null and the screen text is empty.
        list.measure(0, 0);
        // A fixed phone-sized area is enough for the first rows to be bound.
        list.layout(0, 0, 1080, 1920);
        ShadowLooper.idleMainLooper();
        return list;
    }

    @Test
    public void theMoveListOfARunningGameShowsItsMoves() throws Exception {
        JuegoActivity game = openGame(true);
        // Two plies for each side, so the history opens at index 4, after the last one.
        playAndAnswer(game, "e2", "e4", "e7", "e5", "g1", "f3", "b8", "c6");
        pick(game, R.id.action_historial);
        HistorialActivity history = next(HistorialActivity.class);
        String text = Start.screenText(moves(history));
        assertTrue(text, text.contains("e4") && text.contains("e5") && text.contains("Nf3") && text.contains("Nc6"));
        assertEquals(4, history.indiceMovimiento);
    }

    @Test
    public void aFinishedGameIsSteppedThroughMoveByMove() throws Exception {
        JuegoActivity game = openGame(false);
        // f3, e5, g4 and then Qh4 is mate in four plies, ending the game with the user (black)
        // winning.
        rivalSends(code("f2", "f3"), "", "jugando");
        play(game, "e7", "e5");
        rivalSends(code("g2", "g4"), "", "jugando");
        play(game, "d8", "h4");
        waitFor(() -> game.partida.haVistoFinal());
        // Closes the end-of-game dialog so the game menu can be used.
        answer(true);
        pick(game, R.id.action_historial);
        HistorialActivity history = next(HistorialActivity.class);
        assertEquals(4, history.indiceMovimiento);
        assertNotNull(square(history, "h4").getDrawable());

        pick(history, R.id.action_atras);
        // One step back undoes Qh4: h4 empties and the queen stands on d8 again.
        assertEquals(3, history.indiceMovimiento);
        assertNull(square(history, "h4").getDrawable());
        assertNotNull(square(history, "d8").getDrawable());

        // a tap on white's first move shows the board after it
        RecyclerView list = moves(history);
        // Row 0 holds the first pair of moves, and tapping its white cell jumps to index 1.
        list.getChildAt(0).findViewById(R.id.movBlancas).performClick();
        assertEquals(1, history.indiceMovimiento);
        pick(history, R.id.action_atras);
        RoboMenu menu = new RoboMenu(history);
        history.onCreateOptionsMenu(menu);
        history.onPrepareOptionsMenu(menu);
        // From index 1, one more step reaches index 0, the start, where stepping back is disabled.
        assertFalse(menu.findItem(R.id.action_atras).isEnabled());
    }

    /** The history screen opened with a game read as a code, PGN or the app's own format. */
    private static HistorialActivity read(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HistorialActivity.class).putExtra("CODIGO_LEIDO", code);
        ActivityController<HistorialActivity> history = Robolectric.buildActivity(HistorialActivity.class, intent).setup();
        // Added to opened like the screens the app itself starts, so leaveAndReturn can find it.
        opened.add(history);
        ShadowLooper.idleMainLooper();
        return history.get();
    }

    @Test
    public void aGameReadAsACodeIsSteppedThrough() {
        // The code form is fields split by bars, ending in the move codes. Two plies put the index
        // at 2 and a pawn on e5.
        HistorialActivity own = read("Casual|1|2024.01.01|Ana|Luis|" + code("e2", "e4") + code("e7", "e5"));
        assertEquals(2, own.indiceMovimiento);
        assertNotNull(square(own, "e5").getDrawable());
        // The chat item stays hidden for a game read from text.
        assertFalse(openMenu(own).findItem(R.id.action_chat).isVisible());

        // The same four plies in PGN put the index at 4, and one step back takes the knight off
        // c6.
        HistorialActivity pgn = read("[Event \"Casual\"]\n[White \"Ana\"]\n[Black \"Luis\"]\n\n1. e4 e5 2. Nf3 Nc6 *");
        assertEquals(4, pgn.indiceMovimiento);
        assertNotNull(square(pgn, "f3").getDrawable());
        pick(pgn, R.id.action_atras);
        assertNull(square(pgn, "c6").getDrawable());
    }
}
