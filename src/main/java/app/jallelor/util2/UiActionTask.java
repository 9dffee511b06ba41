/*
 * A Runnable for one of two UI actions, chosen by which constructor built it. Kind 0 shows a short
 * Toast unless the activity is finishing. Kind 1 adds an ImageView to a ViewGroup.
 */
package app.jallelor.util2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

public final class UiActionTask implements Runnable {

    public final int kind;

    public final Object target;

    public final Object content;

    public UiActionTask(Activity activity, String message) {
        this.kind = 0;
        this.target = activity;
        this.content = message;
    }

    public UiActionTask(ViewGroup group, ImageView image) {
        this.kind = 1;
        this.target = group;
        this.content = image;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                final Activity activity = (Activity) this.target;
                final String message = (String) this.content;
                if (!activity.isFinishing()) {
                    Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
                }
                break;
            }
            // Kind 1. The image must not already have a parent, since addView throws an
            // IllegalStateException if it does.
            default: {
                final ViewGroup group = (ViewGroup) this.target;
                final ImageView image = (ImageView) this.content;
                group.addView(image);
                break;
            }
        }
    }
}
