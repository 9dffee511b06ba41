/*
 * Performs one of three UI actions when run: setting an ImageView's drawable, setting a TextView's
 * text, or showing a star-rating dialog. Each constructor fixes kind and stores its arguments in
 * target and payload. run switches on kind and casts both fields back to the types that
 * constructor took. Because it touches views, run belongs on the UI thread.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;

import app.jallelor.R;
import app.jallelor.callbacks.DialogClickHandler;

public final class UiUpdateTask implements Runnable {
    /**
     * 0 means image, 1 means text and 2 means rating dialog. Each value is set by one constructor
     * only, which keeps the casts in run valid.
     */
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
                // The dialog is skipped for a finishing activity, which can no longer show
                // windows.
                if (!activity.isFinishing()) {
                    View dialogView = LayoutInflater.from(new ContextThemeWrapper(activity, R.style.AlertDialog)).inflate(R.layout.vista_estrellas, null);
                    RatingBar ratingBar = (RatingBar) dialogView.findViewById(R.id.ratingBar);

                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.AlertDialog));
                    builder.setTitle(activity.getString(R.string.rate_us_title));
                    builder.setView(dialogView);

                    // The positive button is given the RatingBar, so the stars chosen are read
                    // when confirm is pressed.
                    DialogClickListener confirmListener = new DialogClickListener(ratingBar, activity, listener);
                    builder.setPositiveButton(activity.getString(R.string.confirm_button), confirmListener);

                    DialogClickHandler clickListener = new DialogClickHandler(listener);
                    builder.setNegativeButton(R.string.cancel_button, clickListener);

                    // The dialog stays cancelable. A back press therefore reaches
                    // onRateDialogClosed through DialogCancelListener, while the negative button
                    // reports through DialogClickHandler.
                    builder.setOnCancelListener(new DialogCancelListener(listener));

                    builder.show();
                }
            }
        }
    }

    public UiUpdateTask(ImageView imageView, Drawable drawable) {
        this.kind = 0;
        this.target = imageView;
        this.payload = drawable;
    }

    public UiUpdateTask(TextView textView, String text) {
        this.kind = 1;
        this.target = textView;
        this.payload = text;
    }

    public UiUpdateTask(Activity activity, UiHelper.RateDialogListener listener) {
        this.kind = 2;
        this.target = activity;
        this.payload = listener;
    }
}
