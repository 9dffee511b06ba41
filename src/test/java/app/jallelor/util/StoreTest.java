/*
 * Checks the app's local store on its own under Robolectric. Games and profiles are built from
 * JSON with Gson, using the short field names of the stored data, written through GameDataStore
 * and read back through LocalStore. The tests share the application context, so each game test
 * first removes the ids it uses and ends with its list empty.
 */
package app.jallelor.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.jallelor.Datos.Partida;
import app.jallelor.Datos.Perfil;
import app.jallelor.util2.LocalStore;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Stored games and profiles ("datos" keys g, h, i, j) through add, update and remove. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static Partida game(int id, String estado) {
        // Only the id, the players, the state and one more field are set; everything else keeps
        // Gson's defaults.
        return new Gson().fromJson("{\"i\":" + id + ",\"b\":\"ana\",\"n\":\"bea\",\"e\":\"" + estado + "\",\"a\":\"\"}", Partida.class);
    }

    private static Perfil profile(String id) {
        return new Gson().fromJson("{\"i\":\"" + id + "\"}", Perfil.class);
    }

    @Test
    public void gamesSurviveAddUpdateAndRemove() {
        // Removing an absent game must cause no error, and it also clears any copy left by another
        // test.
        GameDataStore.removePartida(context, 1);
        GameDataStore.savePartida(context, game(1, "desafian_blancas"));
        GameDataStore.savePartida(context, game(2, "jugando"));
        // Saving id 1 again replaces its entry rather than adding a second one, so the later read
        // sees jugando.
        GameDataStore.savePartida(context, game(1, "jugando"));
        // Removing id 3, which was never stored, leaves the other games alone.
        GameDataStore.removePartida(context, 3);
        assertEquals("jugando", LocalStore.getPartidaById(context, 1).getEstado());
        assertEquals(2, LocalStore.getPartidaById(context, 2).getID());

        GameDataStore.removePartida(context, 1);
        assertNull(LocalStore.getPartidaById(context, 1));
        GameDataStore.removePartida(context, 2);
        // A second removal of the same id does nothing, and the list under "g" is then the empty
        // JSON array.
        GameDataStore.removePartida(context, 2);
        assertEquals("[]", LocalStore.getString(context, "g"));
    }

    @Test
    public void finishedGamesAreArchivedOnceAndRemoved() {
        GameDataStore.removeFinishedGame(context, 1);
        GameDataStore.archiveFinishedGame(context, game(1, "tablas"));
        // Archiving the same game twice keeps a single entry.
        GameDataStore.archiveFinishedGame(context, game(1, "tablas"));
        assertEquals(1, LocalStore.getPartidasFinalizadasSinTablero(context).size());
        GameDataStore.removeFinishedGame(context, 1);
        // Removal by id empties the list under "h", and repeating it does nothing.
        GameDataStore.removeFinishedGame(context, 1);
        assertEquals("[]", LocalStore.getString(context, "h"));
    }

    @Test
    public void profilesAreFoundByTheirOwnId() {
        assertNull(LocalStore.getPerfilById(context, "bea"));
        // With no profile stored, isAdFree is true.
        assertTrue(LocalStore.isAdFree(context));
        GameDataStore.savePerfil(context, profile("bea"));
        // A lookup matches only a profile's own id, not whatever profile was saved last.
        assertNull(LocalStore.getPerfilById(context, "carla"));
        GameDataStore.savePerfil(context, profile("carla"));
        // Saving a second profile keeps the first, so both are found.
        assertEquals("carla", LocalStore.getPerfilById(context, "carla").getID());
        assertEquals("bea", LocalStore.getPerfilById(context, "bea").getID());
    }
}
