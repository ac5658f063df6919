package com.jalvovo.mobile_vpn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A small dialog with a spinner and a message, shown while a server call runs; its caller
 * dismisses it.
 */
public class ProgressHUD extends Dialog {

    public ProgressHUD(Context context, int theme) {
        super(context, theme);
    }

    /**
     * With no message only the spinner shows; the spinner turns while indeterminate.
     */
    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate,
                                   boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context, R.style.ProgressHUD);
        // Must come before the findViewById calls, which search this content.
        dialog.setContentView(R.layout.progress_hud);

        TextView messageView = (TextView) dialog.findViewById(R.id.message);
        if (message == null || message.length() == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        // When not indeterminate, the spinner image still shows but stands still.
        if (indeterminate) {
            ImageView spinner = (ImageView) dialog.findViewById(R.id.spinnerImageView);
            spinner.startAnimation(AnimationUtils.loadAnimation(context, R.anim.spinner));
        }
        dialog.setCancelable(cancelable);
        // A null listener is allowed. show() returns at once, and the caller keeps the dialog to
        // dismiss it.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
