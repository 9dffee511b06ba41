/*
 * Covers games ending by resignation and by timeout, from both the user's side and the rival's. It
 * also covers a resignation that reaches the phone only through later app starts. Timeouts are
 * simulated by rewriting the stored last-move time and reopening the game from the list, so the
 * screen reads the aged game afresh. The unpushed resignation is posted straight to the server and
 * then picked up by two successive starts: the first updates the game, the second archives it.
 */
package app.jallelor.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.jallelor.Activities.JuegoActivity;
import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.Datos.Partida;
import app.jallelor.R;
import app.jallelor.Start;
import app.jallelor.util.GameDataStore;
import app.jallelor.util2.LocalStore;

import com.google.gson.JsonObject;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Resign, and a win claimed when the rival's time to move has run out. */
public class EndTest extends GameTestBase {

    @Test
    public void resigningEndsTheGameAsALoss() throws Exception {
        JuegoActivity game = openGame(true);
        fifteenMovesEach(game);
        pick(game, R.id.action_rendirse);
        answer(true);
        waitFor(() -> game.partida.haVistoFinal());
        assertTrue(dialogText().startsWith(game.getString(R.string.derrota_renunciado)));
        assertEquals("rendido", onServer().get("e").getAsString());
    }

    @Test
    public void aWinIsClaimedOnceTheRivalsTimeHasRunOut() throws Exception {
        JuegoActivity game = openGame(false);
        rivalSends(code("e2", "e4"), "", "jugando");
        // four days pass without a move by the user: no win to claim on the own turn
        JuegoActivity own = fourDaysPass(game);
        // After e4 it is the user (black) who must move, so the time-win item stays hidden even
        // with four days gone.
        assertFalse(openMenu(own).findItem(R.id.action_ganador_tiempo).isVisible());
        play(own, "e7", "e5");
        // four days pass without a move by white
        JuegoActivity later = fourDaysPass(own);
        // Now white is the one who has not moved for four days, so the item is shown and pick's
        // own visibility check passes.
        pick(later, R.id.action_ganador_tiempo);
        answer(true);
        waitFor(() -> later.partida.haVistoFinal());
        assertTrue(dialogText().startsWith(later.getString(R.string.victoria_tiempo)));
        // each player's name stands with that player's own change, the user playing black
        assertTrue(dialogText().endsWith(rival + ": 1184 (-16)\n\n" + me + ": 1216 (+16)"));
        assertEquals("fin_tiempo", onServer().get("e").getAsString());
    }

    private JuegoActivity fourDaysPass(JuegoActivity game) {
        Partida waiting = stored();
        // 96 hours at 3,600,000 ms each puts the last move four days back. The game is saved
        // before reopening so that the new screen reads the aged time.
        waiting.setUltimoMovimiento(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - 96 * 3600000L)));
        GameDataStore.savePartida(game, waiting);
        return reopen(game);
    }

    @Test
    public void theRivalsResignationIsAWinForTheUser() throws Exception {
        JuegoActivity game = openGame(true);
        play(game, "e2", "e4");
        // The rival's resignation arrives as a push with no move, and this app shows it as the
        // user's win.
        rivalSends("", "", "rendido");
        assertTrue(dialogText().startsWith(game.getString(R.string.victoria_renunciado)));
        assertTrue(game.partida.haVistoFinal());
    }

    @Test
    public void aResignationNoPushBroughtIsArchivedByALaterLogin() throws Exception {
        JuegoActivity game = openGame(true);
        play(game, "e2", "e4");
        game.finish();
        // the rival resigns while no push reaches this phone
        JsonObject resign = new JsonObject();
        resign.addProperty("g", googleId(rival));
        resign.addProperty("p", gameId);
        resign.addProperty("m", "");
        resign.addProperty("n", 0);
        resign.addProperty("pr", "");
        resign.addProperty("e", "rendido");
        // Posting directly instead of through rivalSends leaves out the push, so only the later
        // starts can bring the end.
        post("enviar_movimiento", resign);
        // the next day's start brings the end; the start the day after no longer lists the game
        startNextDay();
        // After the first start the game is still among the current games, now in the resigned
        // state.
        assertEquals("rendido", stored().getEstado());
        startNextDay();
        // The second start drops it from current games, and the finished-game archive holds it
        // with the same result.
        assertNull(stored());
        assertEquals("rendido", LocalStore.getPartidaFinalizadaById(menu, gameId).getResultado());
    }

    private void startNextDay() throws Exception {
        // Zeroes the stored "I" value before relaunching. The menu screen that the start opens
        // then becomes the menu for later steps.
        LocalStore.putInt(menu, "I", 0);
        Start.launch();
        menu = next(MenuPrincipalActivity.class);
    }
}
