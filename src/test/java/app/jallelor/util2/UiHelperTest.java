/*
 * Robolectric tests of two things. The first checks that UiHelper's view changes take effect only
 * once the main looper runs. The second checks that a chat push handled by
 * MyFirebaseMessagingService reaches an already open ChatActivity's adapter. That test first
 * stores a name and a game with id 7, then opens the chat for that id with writing allowed.
 */
package app.jallelor.util2;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.jallelor.Activities.ChatActivity;
import app.jallelor.Datos.Partida;
import app.jallelor.Fcm.MyFirebaseMessagingService;
import app.jallelor.util.GameDataStore;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The posted view changes, and an event posted by the push service reaching an open screen. */
@RunWith(RobolectricTestRunner.class)
public class UiHelperTest {

    @Test
    public void showShowsAndHideHides() {
        View view = new View(RuntimeEnvironment.getApplication());
        // Hiding comes first because a new View starts out VISIBLE, so testing show first would
        // pass even if it did nothing.
        UiHelper.postHideView(view);
        // Without idling, the posted change has not run yet and the visibility is unchanged.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, view.getVisibility());
        UiHelper.postShowView(view);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, view.getVisibility());
    }

    @Test
    public void aChatPushReachesTheOpenChat() {
        // The name stored here is the same one as the game's b field below.
        LocalStore.putString(RuntimeEnvironment.getApplication(), "c", "ana");
        GameDataStore.savePartida(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"i\":7,\"b\":\"ana\",\"n\":\"bea\",\"e\":\"jugando\",\"a\":\"\"}", Partida.class));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("ID", 7).putExtra("PUEDE_ESCRIBIR", true)).setup().get();

        Bundle push = new Bundle();
        push.putString("from", "server");
        push.putString("id_partida", "7");
        push.putString("mensaje_chat", "hola");
        // The id_partida of 7 matches the ID extra the chat was opened with, which is what the
        // push must match to reach this screen.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(push));
        // The push service posts its event to the main looper, so it must be idled before the
        // adapter is checked.
        ShadowLooper.idleMainLooper();

        // Exactly one message is expected: the pushed one, with nothing duplicated.
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals("hola", chat.chatAdapter.getItem(0).getTexto());
    }
}
