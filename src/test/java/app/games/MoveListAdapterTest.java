/*
 * Checks that MoveListAdapter turns a game replayed from its stored move string into standard
 * notation, covering pawn captures, castling by both players and a promotion.
 */
package app.games;

import static org.junit.Assert.assertEquals;

import app.jallelor.Datos.Tablero;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MoveListAdapterTest {

    @Test
    public void notationOfAStoredGameWithCaptureCastlingAndPromotion() {
        // e4 d5 exd5 Nf6 Bc4 c6 dxc6 e6 Nf3 Be7 O-O O-O cxb7 Qc7 bxa8=D, as the game stores it
        Tablero tablero = new Tablero();
        tablero.inicializarTablero("");
        SquareNames.aplicarMovimientos("0KlBKBgv9IksBsmu-Tfm8-egsjdkja", "D", tablero);

        // The adapter reads the board's move history and promoted-pawn list. The stored promotion
        // letter D comes out as Q in the last entry.
        MoveListAdapter adapter = new MoveListAdapter(RuntimeEnvironment.getApplication(), tablero.getHistorialMovimientos(), tablero.getPeonesCoronados(), "", null);

        assertEquals(Arrays.asList("e4", "d5", "exd5", "Nf6", "Bc4", "c6", "dxc6", "e6", "Nf3", "Be7", "O-O", "O-O", "cxb7", "Qc7", "bxa8=Q"), adapter.notations);
    }
}
