/*
 * Checks AdActivity's home screen under Robolectric: its title and tool buttons, and the storage
 * error dialog shown after a denied request. start builds the activity through resume and idles
 * the main looper before any view is read.
 */
package com.priraren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private AppCompatActivity start() {
        AppCompatActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        // Runs whatever was posted during startup, so the action bar title and the buttons are
        // final.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void startsOnTheHomeScreen() {
        AppCompatActivity activity = start();
        assertEquals("Video Editor", activity.getSupportActionBar().getTitle());
        assertEquals("Screen Recorder", ((Button) activity.findViewById(ViewIds.recorderButton)).getText().toString());
        assertEquals("Cropper", ((Button) activity.findViewById(ViewIds.cropperButton)).getText().toString());
        assertEquals("Trimmer", ((Button) activity.findViewById(ViewIds.trimmerButton)).getText().toString());
        assertEquals("Gallery", ((Button) activity.findViewById(ViewIds.galleryButton)).getText().toString());
    }

    @Test
    public void deniedStorageShowsErrorDialogWhoseSettingsOpensTheAppPage() {
        AppCompatActivity activity = start();
        activity.findViewById(ViewIds.galleryButton).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request asks for two permissions, the second of which is reading storage.
        assertEquals("android.permission.READ_EXTERNAL_STORAGE", request.requestedPermissions[1]);

        int denied = PackageManager.PERMISSION_DENIED;
        // Denying both brings up the app's storage error dialog.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Video Editor needs access to your storage", ((TextView) dialog.findViewById(ViewIds.message)).getText().toString());

        // Settings opens the system details page for this app's package and closes the dialog.
        dialog.findViewById(ViewIds.settings).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:com.mobilesafeapps.videoeditor", settings.getDataString());
        assertFalse(dialog.isShowing());

        // A second denial shows the dialog again, and its dismiss button closes it.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied});
        Dialog again = ShadowDialog.getLatestDialog();
        again.findViewById(ViewIds.dismiss).performClick();
        assertFalse(again.isShowing());
    }
}
