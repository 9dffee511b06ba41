package app.jallelor.util2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertController;

import app.jallelor.R;
import app.jallelor.callbacks.DialogClickHandler;

/**
 * kind 0 sets an image, kind 1 sets text, and any other kind shows the rating dialog. Each
 * constructor fixes kind together with the target and payload types, so the casts in run always
 * match.
 */
public final class UiUpdateTask implements Runnable {
    public final int kind;

    public final Object target;
    public final Object payload;

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
            {
                ((ImageView) this.target).setImageDrawable((Drawable) this.payload);
                return;
            }case 1:
            {
                ((TextView) this.target).setText((String) this.payload);
                return;
            }default:
            {
                Activity activity = (Activity) this.target;
                UiHelper.RateDialogListener listener = (UiHelper.RateDialogListener) this.payload;
                // The rating dialog is skipped when the activity is finishing.
                if (!activity.isFinishing()) {
                    View dialogView = LayoutInflater.from(new l.c_2(activity, R.style.AlertDialog)).inflate(R.layout.vista_estrellas, null);
                    RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.ratingBar);

                    androidx.appcompat.app.d_2.a_2 builder = new androidx.appcompat.app.d_2.a_2(new l.c_2(activity, R.style.AlertDialog));
                    AlertController.b_2 p = builder.a;
                    p.d = activity.getString(R.string.rate_us_title);
                    p.t = dialogView;
                    p.s = 0;

                    // The confirm listener receives ratingBar, activity and listener together. The
                    // cancel button and a cancel both report to the same listener.
                    DialogClickListener confirmListener = new DialogClickListener(ratingBar, activity, listener);
                    builder.c(activity.getString(R.string.confirm_button), confirmListener);

                    DialogClickHandler clickListener = new DialogClickHandler(listener);
                    p.i = p.a.getText(R.string.cancel_button);
                    p.j = clickListener;

                    p.n = new DialogCancelListener(listener);

                    builder.e();
                }
            }
        }
    }

    public UiUpdateTask(ImageView imageView, Drawable drawable) {
        this.kind = 0;
        this.target = imageView;
        this.payload = drawable;
    }

    public UiUpdateTask(TextView textView, String str) {
        this.kind = 1;
        this.target = textView;
        this.payload = str;
    }

    public UiUpdateTask(Activity activity, UiHelper.RateDialogListener listener) {
        this.kind = 2;
        this.target = activity;
        this.payload = listener;
    }
}
