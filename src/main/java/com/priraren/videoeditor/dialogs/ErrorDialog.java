/*
 * Shows a message in the permissions layout with two buttons: one closes the dialog, and the other
 * opens the app's system details page and then closes it. The message is read only in onCreate,
 * and the stored context is what the settings button uses to start the activity.
 */
package com.priraren.videoeditor.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.priraren.videoeditor.ViewIds;
import com.priraren.videoeditor.fileactions.FontLoader.TypefaceLoader;
import com.mobilesafeapps.videoeditor.R;

public final class ErrorDialog extends Dialog {
    /**
     * Kept apart from the Dialog's own context and returned by getOwnerContext, which the settings
     * click uses to call startActivity.
     */
    private Context context;
    private String message;

    public ErrorDialog(Context ctx, String msg) {
        super(ctx);
        this.context = ctx;
        this.message = msg;
    }

    public final Context getOwnerContext() {
        return this.context;
    }

    @Override // android.app.Dialog
    protected void onCreate(Bundle savedInstanceState) {
        // A null state is swapped for the shared empty bundle before it reaches the superclass, so
        // super.onCreate never sees null.
        if (savedInstanceState == null) {
            savedInstanceState = Bundle.EMPTY;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permissions);
        Window win = getWindow();
        if (win != null) {
            // A transparent window, so only the layout's own background shows.
            win.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The lookups in this method are used without null checks, so the layout must contain the
        // message, dismiss, settings and title ids.
        TextView messageView = findViewById(ViewIds.message);
        messageView.setText(this.message);
        findViewById(ViewIds.dismiss).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View it) {
                ErrorDialog.this.dismiss();
            }
        });
        findViewById(ViewIds.settings).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View it) {
                // Opens the app's system settings page so the user can grant permissions.
                try {
                    // The package URI picks which app's details page opens. Any exception from
                    // building or starting the intent is swallowed, and the dialog closes either
                    // way.
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:com.mobilesafeapps.videoeditor"));
                    ErrorDialog.this.getOwnerContext().startActivity(intent);
                } catch (Exception unused) {
                }
                ErrorDialog.this.dismiss();
            }
        });
        TextView permissionsTitle = findViewById(ViewIds.permissionsTitle);
        // The title gets the semibold face, while the message and both buttons get the medium
        // face.
        permissionsTitle.setTypeface(TypefaceLoader.getTypeface(this.context, "Inter-UI-SemiBold.otf"));
        messageView.setTypeface(TypefaceLoader.getTypeface(this.context, "Inter-UI-Medium.otf"));
        // These are the same dismiss and settings views that got click listeners above, fetched
        // again as TextView to set their fonts.
        TextView dismiss = findViewById(ViewIds.dismiss);
        dismiss.setTypeface(TypefaceLoader.getTypeface(this.context, "Inter-UI-Medium.otf"));
        TextView settings = findViewById(ViewIds.settings);
        settings.setTypeface(TypefaceLoader.getTypeface(this.context, "Inter-UI-Medium.otf"));
    }
}
