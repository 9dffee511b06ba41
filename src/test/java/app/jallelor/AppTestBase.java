/*
 * Base class for screen tests that run the real activities under Robolectric against a GameServer
 * in the same JVM. Before each test the server is started once and the jallelor.server system
 * property is pointed at it. Helpers then post JSON to its endpoints as other players, pump the
 * main looper until answers from other threads arrive, and step through dialogs and started
 * activities. Screens opened through next are recorded in opened and torn down after each test.
 * Every wait gives up after thirty seconds.
 */
package app.jallelor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.jallelor.Activities.LoginActivity;
import app.jallelor.Activities.MenuPrincipalActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import server.GameServer;

/**
 * Shared setup of the screens' tests: the game server stand-in runs in-process (one for the whole
 * run, so every test makes its own users), the app's `jallelor.server` setting points at it, and
 * the steps a user takes are here: the first sign-in from the app's start, the account picker's
 * answer, dialogs, the next screen the app opens. Other players act through the server as their
 * own app would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected static GameServer server;
    /**
     * Counter behind newName. It is static, so it keeps counting across all tests that share this
     * class.
     */
    private static int users;
    /** The screens a test opened: closed after it, so that none stays registered on the event bus. */
    protected static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void pointAppAtServer() throws IOException {
        // The server is started only while the static field is null and is reused after that. Its
        // address is always read from baseUrl, since start is given 0.
        if (server == null) server = GameServer.start(0);
        // Set again before each test, so the setting holds even if an earlier test changed it.
        System.setProperty("jallelor.server", server.baseUrl());
    }

    @After
    public void closeScreens() {
        // Runs each screen through pause, stop and destroy in lifecycle order, then empties the
        // list so the next test starts with no screens.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        opened.clear();
    }

    /** A user name not used before in this run. */
    protected static String newName(String base) {
        // Pre-increment, so newName("player") gives "player1" on the first call of the run and
        // "player2" on the next.
        return base + (++users);
    }

    /** The Google account id the tests give a user name. */
    protected static String googleId(String name) {
        return "google-" + name;
    }

    /** The answer of one endpoint of the server, asked as the app asks it. */
    protected static JsonObject post(String endpoint, JsonObject request) throws IOException {
        // The endpoint name becomes a path ending in .php, so post("login", ...) posts to baseUrl
        // plus "login.php".
        HttpURLConnection http = (HttpURLConnection) new URL(server.baseUrl() + endpoint + ".php").openConnection();
        http.setRequestMethod("POST");
        http.setDoOutput(true);
        // Every request gets the field v set to 12 before sending, on the caller's own object.
        request.addProperty("v", 12);
        try (OutputStream out = http.getOutputStream()) {
            out.write(request.toString().getBytes(StandardCharsets.UTF_8));
        }
        // getInputStream throws IOException on an HTTP error status, so a failing endpoint fails
        // the test instead of returning a body.
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
        }
    }

    /** Another player, registered by that player's own app. */
    protected static String registerUser(String name) throws IOException {
        logIn(name);
        return name;
    }

    /** The server's login answer to that player's own app (registering a new name). */
    protected static JsonObject logIn(String name) throws IOException {
        JsonObject login = new JsonObject();
        login.addProperty("g", googleId(name));
        login.addProperty("i", name);
        login.addProperty("p", "ES");
        login.addProperty("t", "token-" + name);
        login.addProperty("a", "");
        return post("login", login);
    }

    /** A challenge by another player (mode "n" or "a", colour "", "b" or "n"); gives the game's id. */
    protected static int challenge(String from, String to, String mode, String colour) throws IOException {
        // Reads partida.i from the answer. If the answer has no partida object, this throws
        // NullPointerException.
        return challengeAnswer(from, to, mode, colour).getAsJsonObject("partida").get("i").getAsInt();
    }

    /** The server's whole answer to such a challenge (the game and both players' profiles). */
    protected static JsonObject challengeAnswer(String from, String to, String mode, String colour) throws IOException {
        JsonObject request = new JsonObject();
        request.addProperty("gp", googleId(from));
        request.addProperty("id", to);
        request.addProperty("c", colour);
        request.addProperty("t", mode);
        return post("desafiar_usuario", request);
    }

    /** Runs the main looper until the condition holds (server answers come on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        // The limit is measured on the wall clock. The looper is idled once before the first
        // check, so work already posted counts.
        long end = System.currentTimeMillis() + 30000;
        ShadowLooper.idleMainLooper();
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // Sleeping gives the server's threads time to deliver answers, which the next idle
                // then runs on the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
    }

    /** The Intent of the next screen of that type the app started; the ones of other types are passed over. */
    protected static Intent started(Class<? extends Activity> type) {
        // A one-element array, because the lambda can only capture effectively final locals.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            // getNextStartedActivity consumes each Intent, so Intents of other types are dropped
            // for good and a later call cannot see them.
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Implicit Intents have a null component and are passed over like other types.
            if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                started[0] = intent;
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The next screen of that type the app started, created and shown. */
    protected static <T extends Activity> T next(Class<T> type) {
        // setup takes the screen through create, start, post-create, resume and visible. The
        // controller is recorded so closeScreens tears it down.
        ActivityController<T> screen = Robolectric.buildActivity(type, started(type)).setup();
        opened.add(screen);
        T activity = screen.get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The dialog on top: its positive or negative button is tapped. */
    protected static void answer(boolean positive) {
        // A dialog dismissed by an earlier answer is no longer showing, so this waits for the next
        // one to appear.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // The cast expects an androidx AlertDialog, and any other dialog type throws
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(positive ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The account picker's answer to the sign-in Intent the screen started. */
    protected static void pickAccount(LoginActivity login, String name) {
        // Takes the next startActivityForResult the login screen made and answers it with
        // RESULT_OK. The account id is googleId(name), the same one logIn gave the server.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        Intent account = new Intent().putExtra("id", googleId(name)).putExtra("givenName", name)
                .putExtra("email", name + "@mail.example");
        shadowOf(login).receiveResult(request.intent, Activity.RESULT_OK, account);
        ShadowLooper.idleMainLooper();
    }

    /** A player's start on this phone: sign-in (consent: not EU, not California, over 13) to the menu. */
    protected static MenuPrincipalActivity signIn(String name) throws Exception {
        // The player is registered through the server before the app is launched.
        registerUser(name);
        LoginActivity login = (LoginActivity) Start.launch();
        login.signInButton.performClick();
        // The three consent dialogs come in this order. Answering no, no, yes gives the consent
        // described above, so a change in the dialogs' order would tap the wrong buttons.
        answer(false);
        answer(false);
        answer(true);
        pickAccount(login, name);
        MenuPrincipalActivity menu = next(MenuPrincipalActivity.class);
        answer(true);  // the welcome
        return menu;
    }

    /** The screen in the menu's content frame. */
    protected static Fragment screen(MenuPrincipalActivity menu) {
        ShadowLooper.idleMainLooper();
        // Idles first so that a pending fragment transaction has run before the frame is looked
        // up. Returns null if no fragment is there.
        return menu.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** A drawer item, tapped. */
    protected static void drawer(MenuPrincipalActivity menu, int item) {
        // Runs the item's action with no flags, as a tap in the drawer would.
        menu.navigationView.getMenu().performIdentifierAction(item, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Row i of a list, laid out. */
    protected static View row(RecyclerView list, int i) {
        // Waits until the adapter exists and has more than i items; i is zero-based.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > i);
        // Measures and lays the list out at a fixed 1080 by 4000 pixels so the RecyclerView binds
        // its rows. A row beyond that height has no view holder, and the return line then throws
        // NullPointerException.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }
}
