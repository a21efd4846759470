/*
 * Shows a loading dialog that the user cannot close, with a text label and, only when a cancel
 * listener is given, a stop button row wired to that listener. The constructor stores the message
 * and listener, and onCreate applies both when the dialog is created.
 */
package com.priraren.videoeditor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priraren.videoeditor.ViewIds;
import com.priraren.videoeditor.fileactions.FontLoader.TypefaceLoader;
import com.mobilesafeapps.videoeditor.R;

public final class IndeterminateProgressDialog extends Dialog {
    private Context context;
    private String message;
    private View.OnClickListener cancelListener;

    /**
     * A null cancelListener is allowed and is what hides the stop row.
     */
    public IndeterminateProgressDialog(Context ctx, String message, View.OnClickListener cancelListener) {
        super(ctx);
        this.context = ctx;
        this.message = message;
        this.cancelListener = cancelListener;
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        // A null state becomes the empty bundle before the superclass call.
        if (savedInstanceState == null) {
            savedInstanceState = Bundle.EMPTY;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_loading_indeterminate);
        // The transparent window background lets only the layout's own background show.
        Window win = getWindow();
        if (win != null) {
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Back presses and outside touches do nothing, so closing the dialog is left to the code
        // that shows it, for example inside the cancel listener.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Every lookup in this method is null-checked, so a layout missing any of these ids just
        // skips that step.
        TextView messageView = findViewById(ViewIds.messageLabel);
        if (messageView != null) {
            messageView.setText(this.message);
            messageView.setTypeface(TypefaceLoader.getTypeface(this.context, "Inter-UI-Medium.otf"));
        }
        // With no cancel listener, the control row is hidden and the stop button's click listener
        // is cleared. Otherwise the row is shown and the stop button gets the listener.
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
        View controlLayout = findViewById(ViewIds.controlLayout);
        if (controlLayout != null) {
            controlLayout.setVisibility(View.VISIBLE);
        }
        View stopButton = findViewById(ViewIds.stopButton);
        if (stopButton != null) {
            // The stop button only forwards the click; the dialog adds no dismiss of its own, so
            // the listener decides what happens next.
            stopButton.setOnClickListener(this.cancelListener);
        }
    }
}
