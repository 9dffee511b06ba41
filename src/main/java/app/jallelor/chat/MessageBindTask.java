/*
 * A Runnable that UiHelper.postMessageBind posts to the main looper, so both the adapter and the
 * list are touched on that thread.
 */
package app.jallelor.chat;

import android.widget.ListView;

import app.games.ChatAdapter;
import app.jallelor.Datos.Mensaje;

/**
 * Adds one chat line to the list and scrolls down to it.
 */
public final class MessageBindTask implements Runnable {
    public final ChatAdapter adapter;
    public final Mensaje mensaje;
    public final ListView list;

    public MessageBindTask(ChatAdapter adapter, Mensaje mensaje, ListView list) {
        this.adapter = adapter;
        this.mensaje = mensaje;
        this.list = list;
    }

    @Override
    public final void run() {
        adapter.add(mensaje);
        // The count is read after add, so it already includes the new message.
        list.smoothScrollToPosition(adapter.getCount());
    }
}
