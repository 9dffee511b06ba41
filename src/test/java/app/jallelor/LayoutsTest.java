/*
 * Inflates layouts under the app's theme with Robolectric and checks that the views the screens
 * look up exist with the expected widget types. Every check goes through inflate, which uses the
 * themed context, and find, which fails with the id's resource name when a view is missing and
 * otherwise casts the view to the requested class. The first test lists the layout source folder,
 * so a newly added layout file is covered without editing the test.
 */
package app.jallelor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Every layout inflates in the app's theme, and the key screens hold the views their code looks up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsTest {

    /**
     * Material and AppCompat widgets read theme attributes while inflating, so layouts are
     * inflated through AppTheme rather than the bare application context, which would not carry
     * the theme the activities use.
     */
    private final ContextThemeWrapper context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(int layout) {
        // With a null parent the root's own XML layout params are not applied against a container,
        // but children still get params from their parents, which the drawer gravity check relies
        // on.
        return LayoutInflater.from(context).inflate(layout, null);
    }

    private static <T> T find(View root, int id, Class<T> type) {
        View view = root.findViewById(id);
        // The assertion message is the id's entry name, so a failure reads like casilla_07 rather
        // than a raw integer; an id of 0 from getIdentifier makes getResourceEntryName throw
        // instead.
        assertNotNull(root.getResources().getResourceEntryName(id), view);
        // type.cast throws ClassCastException when the view has another class, so every find also
        // checks the widget type; calls whose result is dropped are there only for that check.
        return type.cast(view);
    }

    @Test
    public void everyLayoutInflates() {
        // The path is relative to the working directory, so the test must run from the module
        // folder; list() returns null when the folder is absent, which fails here with a
        // NullPointerException.
        for (String file : new File("src/main/res/layout").list()) {
            // The resource name is the file name without its extension, e.g. menu_mejorado.xml
            // gives menu_mejorado.
            String name = file.replace(".xml", "");
            // getIdentifier returns 0 for a name not in the package's resources, and inflating id
            // 0 throws, so a file that was not compiled into the resources also fails the test.
            assertNotNull(name, inflate(context.getResources().getIdentifier(name, "layout", context.getPackageName())));
        }
    }

    @Test
    public void gameBoardHasItsSquaresLabelsAndStrips() {
        View game = inflate(R.layout.historial_layout);
        for (int fila = 0; fila < 8; fila++) {
            for (int col = 0; col < 8; col++) {
                // The 64 ids are casilla_ followed by the row digit and the column digit, e.g.
                // fila 3, col 5 gives casilla_35; every square must sit directly inside a
                // RelativeLayout.
                int id = context.getResources().getIdentifier("casilla_" + fila + col, "id", context.getPackageName());
                assertTrue(find(game, id, ImageView.class).getParent() instanceof RelativeLayout);
            }
        }
        // The coordinate labels are checked by their text: clara1 must read 1 and oscurah must
        // read h.
        assertEquals("1", find(game, R.id.clara1, TextView.class).getText().toString());
        assertEquals("h", find(game, R.id.oscurah, TextView.class).getText().toString());
        find(game, R.id.piezasComidasRivalVerticalLayout, LinearLayout.class);
        find(game, R.id.zonaPropia, LinearLayout.class);
        find(game, R.id.listaMovimientos, RecyclerView.class);
        // The banner zone belongs to juego_layout, a different layout from historial_layout, which
        // holds the board.
        find(inflate(R.layout.juego_layout), R.id.zona_banners, RelativeLayout.class);
    }

    @Test
    public void drawerAndGameListHoldTheirViews() {
        View menu = inflate(R.layout.menu_mejorado);
        find(menu, R.id.drawer_layout, DrawerLayout.class);
        NavigationView nav = find(menu, R.id.navview, NavigationView.class);
        assertEquals(Gravity.START, ((DrawerLayout.LayoutParams) nav.getLayoutParams()).gravity);
        assertNotNull(nav.getMenu().findItem(R.id.calificar));
        assertNotNull(nav.getMenu().findItem(R.id.cerrar_sesion));

        View list = inflate(R.layout.lista_partidas_layout);
        find(list, R.id.layout_nueva_partida, LinearLayout.class);
        find(list, R.id.separador_vertical, LinearLayout.class);
        find(list, R.id.boton_usuario_aleatorio, TextView.class);
        assertNotNull(find(list, R.id.listaPartidas, RecyclerView.class).getLayoutManager());
        find(inflate(R.layout.listitem_color_tablero), R.id.texto, TextView.class);
    }
}
