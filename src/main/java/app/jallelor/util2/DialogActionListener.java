/*
 * Routes a clicked dialog button to a DialogListener, dismissing the dialog before calling either
 * onConfirm or onDecline.
 */
package app.jallelor.util2;

import android.content.DialogInterface;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int kind;

    public final UiHelper.DialogListener callback;

    public DialogActionListener(UiHelper.DialogListener callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Kind 0 confirms. Every other kind value declines.
        switch (this.kind) {
            case 0: {
                dialog.dismiss();
                callback.onConfirm();
                break;
            }
            default: {
                dialog.dismiss();
                callback.onDecline();
                break;
            }
        }
    }
}
