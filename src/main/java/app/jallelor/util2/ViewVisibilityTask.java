/*
 * A Runnable that applies one view change, chosen by kind: 0 hides the view with GONE, 1 shows it,
 * 2 requests focus, and any other value makes it INVISIBLE.
 */
package app.jallelor.util2;

import android.view.View;

public final class ViewVisibilityTask implements Runnable {

    public final int kind;

    public final View view;

    public ViewVisibilityTask(View view, int kind) {
        this.kind = kind;
        // Every branch stores the view the same way, whatever the kind.
        switch (kind) {
            case 2: {
                this.view = view;
                break;
            }
            case 1: {
                this.view = view;
                break;
            }
            default: {
                this.view = view;
                break;
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                view.setVisibility(View.GONE);
                break;
            }
            case 1: {
                view.setVisibility(View.VISIBLE);
                break;
            }
            case 2: {
                view.requestFocus();
                break;
            }
            // Any kind other than 0, 1 or 2, such as 3, ends up here.
            default: {
                view.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
