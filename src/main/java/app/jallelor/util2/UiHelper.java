/*
 * Collects static helpers used from many screens and background callbacks. Most of them wrap a
 * small task object in a Runnable posted to the main looper, so network and push callbacks can
 * change views or show dialogs without being on the UI thread. shouldNotify decides from the
 * lifecycle counters and the application's current screen and game whether a notification should
 * stay. dismissStaleNotifications applies that decision to the list stored under "w" and cancels
 * the rest. computeAvailableHeightDp is a standalone layout measurement.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.games.ChatAdapter;
import app.jallelor.Aplicacion;
import app.jallelor.Datos.Mensaje;
import app.jallelor.Datos.NotificacionMostrada;
import app.jallelor.Datos.Tablero;
import app.jallelor.R;
import app.jallelor.callbacks.RunnableTask;
import app.jallelor.chat.MessageBindTask;
import app.jallelor.games.ActionRunnable;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;

public class UiHelper {

    public UiHelper() {
    }

    /**
     * Returns the vertical space, in dp, left once everything but the board is taken off the
     * screen height; it can come out negative on short screens.
     */
    public static int computeAvailableHeightDp(Activity activity) {
        // The screen width is later added unchanged to the vertical total, taking up that many
        // pixels of height.
        int bannerWidthPx = activity.getResources().getDisplayMetrics().widthPixels;
        // One fifteenth of the screen width, counted twice below as the top and bottom margin.
        int margenPx = (int) (activity.getResources().getDisplayMetrics().widthPixels / 15);
        // The text stored under "c" is the one measured below, so the result depends on its
        // current length.
        String nombreUsuario = LocalStore.getString(activity, "c");
        int textSizePx = (int) activity.getResources().getDimension(R.dimen.texto_mas_grande);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        // A throwaway view measures how tall the stored text "c" would be at the largest text
        // size.
        TextView temp = new TextView(activity);
        temp.setText(nombreUsuario);
        temp.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
        // AT_MOST lets long text wrap within the screen width, so the measured height covers every
        // line.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(screenWidth, View.MeasureSpec.AT_MOST);
        // UNSPECIFIED places no limit on height, so the measured height is the text's full wrapped
        // height.
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        temp.measure(widthSpec, heightSpec);
        float textoAltoPx = temp.getMeasuredHeight();

        float margenZonaJugadorPx = activity.getResources().getDimension(R.dimen.margen_zona_jugador_juego);

        int statusHeightPx = 0;
        // getIdentifier looks up the platform dimension by name at runtime and returns 0 when it
        // is missing.
        int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resId > 0) {
            statusHeightPx = activity.getResources().getDimensionPixelSize(resId);
        } else {
            // Fallback when the platform has no status bar height resource; the number is used as
            // pixels as it stands.
            statusHeightPx = 24;
        }

        int toolbarHeightPx = 0;
        TypedValue tv = new TypedValue();
        // The final true resolves references, so tv.data holds a dimension that
        // complexToDimensionPixelSize converts with the current display metrics.
        if (activity.getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
            toolbarHeightPx = TypedValue.complexToDimensionPixelSize(tv.data, activity.getResources().getDisplayMetrics());
        } else {
            // Fallback when the theme does not resolve the action bar size; also used as pixels.
            toolbarHeightPx = 56;
        }

        float alturaBordesPx = (margenZonaJugadorPx * 4);
        // Worked example: width 1080, text 60, borders 64, status 66, toolbar 154 gives
        // 144+1080+120+64+66+154 = 1628 px; height 2340 leaves 712 px, or 258 dp at density 2.75.
        float alturaNoTableroPx = (margenPx * 2) + bannerWidthPx + (2 * textoAltoPx) +
                alturaBordesPx + statusHeightPx + toolbarHeightPx;

        int alturaPantallaPx = activity.getResources().getDisplayMetrics().heightPixels;

        // The non-board total is truncated to whole pixels before the subtraction.
        int espacioVerticalPx = alturaPantallaPx - (int) alturaNoTableroPx;

        // Dividing by density turns pixels into dp; at density 3, 900 px gives 300 dp.
        float alturaTableroDp = espacioVerticalPx / activity.getResources().getDisplayMetrics().density;

        // The cast truncates toward zero, so 258.9 becomes 258.
        return (int) alturaTableroDp;
    }

    // Decides whether a notification should be kept, depending on the screen currently open
    public static boolean shouldNotify(Context context, String notificationType, int gameId, boolean isNormalGame) {
        // The app counts as open while more activities have started than stopped; when it is
        // closed, every notification is kept.
        boolean isAppOpen = (ActivityLifecycleTracker.startedCount > ActivityLifecycleTracker.stoppedCount);

        if (!isAppOpen) {
            return true;
        }

        // currentScreen and currentGameId live on the Aplicacion instance, so the context's
        // application must be Aplicacion for this cast.
        String currentScreen = ((Aplicacion) context.getApplicationContext()).currentScreen;

        // "general" notifications are dropped on every listed screen; screens not listed keep
        // everything.
        switch (currentScreen) {
            // The home screen drops every notification type.
            case "pantalla_home":
                return false;

            case "configuracion":
            case "ver_perfil":
            case "editar_perfil":
            case "ranking":
            case "ranking_fantasia":
            case "tienda":
            case "historial":
            case "antiguas_fantasia":
            case "partidas_antiguas":
            case "partida_personalizada":
                // On these screens only general notifications are dropped; for example,
                // movimiento_recibido on ranking is kept.
                return !notificationType.equals("general");

            case "partidas_actuales":
                // The game list keeps non-general notifications only for games that are not
                // normal; the fantasia screen does the opposite.
                return !notificationType.equals("general") && !isNormalGame;

            case "fantasia":
                // Example: a normal game's non-general notification is kept on fantasia and
                // dropped on partidas_actuales.
                return !notificationType.equals("general") && isNormalGame;

            case "chat":
                // Example with currentGameId 5: chat_recibido for game 5 gives false, for game 6
                // gives true, and movimiento_recibido for game 5 gives true.
                return !notificationType.equals("general") &&
                        (!notificationType.equals("chat_recibido") || ((Aplicacion) context.getApplicationContext()).currentGameId != gameId);

            case "tablero":
                if (notificationType.equals("general")) return false;
                // On the board, game events are kept only for another game, challenges always, and
                // any other type is dropped.
                switch (notificationType) {
                    case "movimiento_recibido":
                    case "aceptar_desafio":
                    case "fin_juego":
                    case "ofrecer_tablas":
                    case "chat_recibido":
                        // Example with currentGameId 5: fin_juego for game 5 is dropped, and for
                        // game 8 it is kept.
                        return ((Aplicacion) context.getApplicationContext()).currentGameId != gameId;
                    case "desafio_recibido":
                        return true;
                    default:
                        return false;
                }

            default:
                return true;
        }
    }

    /**
     * Hands all the board arguments to CapturedPiecesRenderer; nothing is drawn until the main
     * looper runs it.
     */
    public static void postTableroUpdate(Context context, boolean whiteSide, String playerId, Tablero tablero, boolean pantallaPequena, ViewGroup topPlaceholder, ViewGroup bottomPlaceholder) {
        // Every post* helper queues its work on the main looper, so callers may be on any thread;
        // it runs later even when called from the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        // The two placeholders are passed bottom first and top second, the reverse of this
        // method's parameter order.
        handler.post(new CapturedPiecesRenderer(whiteSide, playerId, context, bottomPlaceholder, topPlaceholder, tablero, pantallaPequena));
    }

    public static void postImageToGroup(ViewGroup container, ImageView image) {
        Handler handler = new Handler(Looper.getMainLooper());
        // Posted without a null check; the container and the image reach UiActionTask as given.
        handler.post(new UiActionTask(container, image));
    }
    public static void postTextInputError(TextInputLayout layout, String error) {
        // A null target skips posting without error.
        if (layout != null) {
            new Handler(Looper.getMainLooper()).post(new DialogTask(layout, error));
        }
    }
    public static void postImageDrawable(ImageView imageView, Drawable drawable) {
        if (imageView != null) {
            new Handler(Looper.getMainLooper()).post(new UiUpdateTask(imageView, drawable));
        }
    }
    public static void postTextViewText(TextView textView, String text) {
        if (textView != null) {
            new Handler(Looper.getMainLooper()).post(new UiUpdateTask(textView, text));
        }
    }

    public static void postBackgroundColor(View view, int color) {
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(view, color));
        }
    }

    public static void postTextColor(TextView view, int color) {
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(view, color));
        }
    }
    public static void postColorFilter(ImageView view, int color) {
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(new ActionRunnable(view, color));
        }
    }

    public static void postActivityDialog(Activity activity, AlertDialog dialog) {
        // This helper, postDialogCreated, postActivityText and the show*Dialog methods post
        // without a null check, so the activity goes to the task as given.
        new Handler(Looper.getMainLooper()).post(new DialogTask(activity, dialog));
    }

    public static void cancelNotification(Context context, int idNotification) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Unlike the post helpers, cancelling runs at once on the calling thread.
        notificationManager.cancel(idNotification);
    }
    public static void postShowView(View view) {
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(new ViewVisibilityTask(view, 1));
        }
    }
    public static void postDialogCreated(Activity activity, DialogShowListener listener) {
        new Handler(Looper.getMainLooper()).post(new DialogTask(activity, listener));
    }
    public static void showAlertDialog(Activity activity, String title, String message, String buttonText) {
        // The dialog is built later on the main thread; the call returns before the dialog
        // appears.
        new Handler(Looper.getMainLooper()).post(new SimpleAlertTask(activity, title, message, buttonText));
    }
    public static void showConfirmDialog(Activity activity, String title, String message,  String buttonText, Callback yesAction) {
        // yesAction travels to ConfirmAlertTask unchanged; nothing here calls it.
        new Handler(Looper.getMainLooper()).post(new ConfirmAlertTask(activity, title, message, buttonText, yesAction));
    }
    public static void showChoiceDialog(Activity activity, String title, String message,  String positiveText, String negativeText, DialogListener listener) {
        // positiveText and negativeText reach ChoiceAlertTask in a different order from this
        // signature, with the listener between them.
        new Handler(Looper.getMainLooper()).post(new ChoiceAlertTask(activity, title, message, positiveText, listener, negativeText));
    }
    public static void postActivityText(Activity activity, String text) {
        new Handler(Looper.getMainLooper()).post(new UiActionTask(activity, text));
    }

    public static void postHideView(View view) {
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(new ViewVisibilityTask(view, 0));
        }
    }

    public static void postNotifyDataSetChanged(RecyclerView.Adapter adapter) {
        if (adapter != null) {
            // Here RunnableTask is built from an adapter, while OldGamesResponseHandler builds one
            // from itself.
            new Handler(Looper.getMainLooper()).post(new RunnableTask(adapter));
        }
    }

    public static void postMessageBind(ChatAdapter adapter, ListView view, Mensaje mensaje) {
        if (adapter != null) {
            // Only the adapter is checked for null; the list view is passed on as given.
            new Handler(Looper.getMainLooper()).post(new MessageBindTask(adapter, mensaje, view));
        }
    }
    public static void postRemoveView(View view) {
        if (view != null) {
            new Handler(Looper.getMainLooper()).post(new ViewVisibilityTask(view, 3));
        }
    }

    /**
     * Cancels stored notifications that the current screen no longer wants and writes back only
     * the ones still shown.
     */
    public static void dismissStaleNotifications(Activity activity){
        Gson gson = new Gson();
        // The list under "w" is a JSON array of NotificacionMostrada, and this method writes it
        // back in the same form.
        String notificacionesMostradasJson = LocalStore.getString(activity.getBaseContext(), "w");
        NotificacionMostrada[] notificacionesRecibidas = gson.fromJson(notificacionesMostradasJson, NotificacionMostrada[].class);
        // An empty or missing stored list leaves the stored value untouched.
        if(notificacionesRecibidas != null && notificacionesRecibidas.length > 0){
            ArrayList<NotificacionMostrada> notificacionesMostradasActualizadas = new ArrayList<>(Arrays.asList(notificacionesRecibidas));
            ArrayList<NotificacionMostrada> notificacionesFiltradas = new ArrayList<>();
            // Example: three stored entries, one no longer wanted by the current screen, end with
            // that one cancelled and the other two written back in their original order.
            for(NotificacionMostrada item : notificacionesMostradasActualizadas) {
                if (!UiHelper.shouldNotify(activity.getBaseContext(), item.getId_canal_notificaciones(), item.getId_partida(), item.es_partida_normal())) {
                    // The notification is cancelled by its unique id, not by its channel or game.
                    UiHelper.cancelNotification(activity.getBaseContext(), item.getId_unico());
                    // Only general-channel entries trigger the pending message; entries on other
                    // channels are just cancelled.
                    if(item.getId_canal_notificaciones().equals("general")) {
                        // A pending message under "x" is shown once, when a general notification
                        // is cancelled, then cleared so it is not shown again.
                        if(!LocalStore.getString(activity.getBaseContext(), "x").isEmpty()) {
                            // The text is read before the post, so clearing "x" on the next line
                            // does not affect the queued dialog.
                            UiHelper.showAlertDialog(activity, activity.getBaseContext().getString(R.string.titulo_atencion), LocalStore.getString(activity, "x"), activity.getBaseContext().getString(R.string.ok_button));
                            LocalStore.putString(activity.getBaseContext(), "x", "");
                        }
                    }
                } else
                    notificacionesFiltradas.add(item);
            }
            // toArray fills the presized array, whose length matches the kept entries exactly.
            NotificacionMostrada[] matrizActualizada = new NotificacionMostrada[notificacionesFiltradas.size()];
            notificacionesFiltradas.toArray(matrizActualizada);
            // The list is rewritten even when nothing was removed.
            LocalStore.putString(activity.getBaseContext(), "w", gson.toJson(matrizActualizada));
        }
    }

    /**
     * Two-button listener taken by showChoiceDialog.
     */
    public interface DialogListener {
        void onConfirm();

        void onDecline();
    }

    /**
     * Single-action hook taken by showConfirmDialog and implemented by the ErrorAction classes in
     * callbacks.
     */
    public interface Callback {
        void execute();
    }

    /**
     * Receiver taken by postDialogCreated.
     */
    public interface DialogShowListener {
        public void onDialogShown(AlertDialog dialog);
    }

    public interface RateDialogListener {
        void onRateDialogClosed();

        void onRateAccepted();
    }

    public interface BoardStylePicker {
    }

    public interface DrawOfferDialogListener {
    }

    public interface RandomOpponentListener {
    }
}
