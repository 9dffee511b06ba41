/*
 * Handles the positive button of two dialogs, chosen by the constructor through kind and three
 * untyped fields. Kind 0 comes from the random-opponent dialog: it challenges the profile now
 * shown by sending a "desafiar_usuario" request through ServerConnection. Kind 1 comes from a
 * rating prompt: it reads the RatingBar and opens a follow-up choice dialog, either asking for a
 * store rating or offering to send feedback by email.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.RatingBar;

import app.jallelor.Activities.MenuPrincipalActivity;
import app.jallelor.Datos.Perfil;
import app.jallelor.DatosServidor.Peticiones.P_DesafiarUsuario;
import app.jallelor.R;
import app.jallelor.callbacks.ChallengeUserCallback;
import app.jallelor.callbacks.RandomUsersAction;

import com.google.gson.Gson;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    /**
     * Picks which constructor's casts onClick applies to the three Object fields. The constructor
     * and the onClick branch must agree on the field order.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    public final Object third;

    /**
     * Kind 0. The index is a one-element array shared with the profile-stepping listener, so it
     * holds the profile on screen when the button is pressed.
     */
    public DialogClickListener(UiHelper.RandomOpponentListener listener, Perfil[] perfiles, int[] index) {
        this.kind = 0;
        this.first = listener;
        this.second = perfiles;
        this.third = index;
    }

    /**
     * Kind 1, used for the rating prompt.
     */
    public DialogClickListener(RatingBar bar, Activity activity, UiHelper.RateDialogListener ratingListener) {
        this.kind = 1;
        this.first = bar;
        this.second = activity;
        this.third = ratingListener;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0: {
                final UiHelper.RandomOpponentListener listener = (UiHelper.RandomOpponentListener) this.first;
                final Perfil[] perfiles = (Perfil[]) this.second;
                final int[] index = (int[]) this.third;
                dialog.dismiss();
                // index[0] is read at click time, not at construction, so after several
                // next-profile clicks this picks the currently shown profile.
                String nombreContrario = perfiles[index[0]].getID();
                // listener must be a RandomUsersAction at runtime, or this cast throws.
                MenuPrincipalActivity menuActivity = ((RandomUsersAction) listener).owner.activity;
                // The mode sent to the server is "n" when the menu activity is in normal mode and
                // "a" otherwise. It is also passed on to ChallengeUserCallback.
                String modo = "n";
                if (!menuActivity.isNormalMode)
                    modo = "a";
                P_DesafiarUsuario p = new P_DesafiarUsuario(menuActivity, nombreContrario, modo, "");
                Gson gson = new Gson();
                ServerConnection.sendRequest(menuActivity, "desafiar_usuario", gson.toJson(p), new ChallengeUserCallback(menuActivity, gson, modo));
                break;
            }
            default: {
                final RatingBar ratingBar = (RatingBar) this.first;
                final Activity activity = (Activity) this.second;
                final UiHelper.RateDialogListener ratingListener = (UiHelper.RateDialogListener) this.third;
                dialog.dismiss();
                String title;
                String message;
                String positiveText;
                String negativeText;
                UiHelper.DialogListener action;
                // A rating of 4.0 or more, e.g. 4.5, leads to the rate-us dialog. A rating of 3.5
                // or less leads to the email dialog instead.
                if (ratingBar.getRating() >= 4.0f) {
                    title = activity.getString(R.string.thank_you_rating);
                    message = activity.getString(R.string.invite_rate_us);
                    positiveText = activity.getString(R.string.rate);
                    negativeText = activity.getString(R.string.no_button);
                    action = new RateUsAction(ratingListener, activity);
                } else {
                    // In the low-rating branch, onRateAccepted is called right away, before the
                    // user picks anything in the email dialog.
                    ratingListener.onRateAccepted();
                    title = activity.getString(R.string.send_email);
                    message = activity.getString(R.string.send_email_suggestions);
                    positiveText = activity.getString(R.string.yes_button);
                    negativeText = activity.getString(R.string.no_button);
                    action = new FeedbackEmailAction(ratingListener, activity);
                }
                UiHelper.showChoiceDialog(activity,
                        title,
                        message,
                        positiveText,
                        negativeText,
                        action);
                break;
            }
        }
    }
}
