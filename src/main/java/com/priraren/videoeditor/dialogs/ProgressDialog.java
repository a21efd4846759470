/*
 * A determinate progress dialog the user cannot close: onCreate sets up the message label and an
 * optional stop row, and callers then push values into the bar through setProgress. It differs
 * from the indeterminate dialog in its layout and in the progress bar that setProgress and
 * setOnDismissListener write to.
 */
package com.priraren.videoeditor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.priraren.videoeditor.ViewIds;
import com.priraren.videoeditor.fileactions.FontLoader.TypefaceLoader;
import com.mobilesafeapps.videoeditor.R;

public final class ProgressDialog extends Dialog {
    private Context context;
    private String message;
    private View.OnClickListener cancelListener;

    public ProgressDialog(Context ctx, String message, View.OnClickListener cancelListener) {
        super(ctx);
        this.context = ctx;
        this.message = message;
        this.cancelListener = cancelListener;
    }

    /**
     * The cast truncates toward zero and abs drops the sign: 42.7 becomes 42, and -12.9 becomes
     * -12 and then 12. ProgressBar then limits the value to its own range. If no bar is found, the
     * call does nothing.
     */
    public final void setProgress(float percent) {
        ProgressBar progressBar = findViewById(ViewIds.progressBar);
        if (progressBar != null) {
            progressBar.setProgress(Math.abs((int) percent));
        }
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        // Same null-to-empty-bundle swap as the other dialogs, so the superclass never gets null.
        if (savedInstanceState == null) {
            savedInstanceState = Bundle.EMPTY;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_loading);
        Window win = getWindow();
        if (win != null) {
            // A transparent window, so only the layout's background shows.
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Neither back nor an outside touch closes it; dismissal is up to the caller, for example
        // from the cancel listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Lookups are null-checked, so a layout without the label or control views skips those
        // steps.
        TextView messageView = findViewById(ViewIds.messageLabel);
        if (messageView != null) {
            messageView.setText(this.message);
            messageView.setTypeface(TypefaceLoader.getTypeface(this.context, "Inter-UI-Medium.otf"));
        }
        // With no cancel listener, the control row is hidden and any click listener on the stop
        // button is cleared.
        if (this.cancelListener == null) {
            View controlLayout = findViewById(ViewIds.controlLayout);
            if (controlLayout != null) {
                controlLayout.setVisibility(View.GONE);
            }
            View stopButton = findViewById(ViewIds.stopButton);
            if (stopButton != null) {
                stopButton.setOnClickListener(null);
            }
            return;
        }
        // With a listener, the row is shown and the stop button forwards clicks to it; the dialog
        // does not dismiss itself on that click.
        View controlLayout = findViewById(ViewIds.controlLayout);
        if (controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
        }
        View stopButton = findViewById(ViewIds.stopButton);
        if (stopButton != null) {
            stopButton.setOnClickListener(this.cancelListener);
        }
    }

    @Override // android.app.Dialog
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        // The reset to zero happens when a dismiss listener is registered, not when the dialog is
        // dismissed; if the bar is not found, only the listener is stored.
        ProgressBar progressBar = findViewById(ViewIds.progressBar);
        if (progressBar != null) {
            progressBar.setProgress(0);
        }
    }
}
