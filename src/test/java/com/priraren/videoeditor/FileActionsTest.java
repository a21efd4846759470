/*
 * Exercises the gallery's options dialog on the device's videos under Robolectric: share, play,
 * details, rename and delete. setUp registers the media store stub, moves the public folders under
 * external storage, grants storage and starts AdActivity. Each test writes small MP4s with rows in
 * the stub, opens the gallery, taps an item and picks an option by its index. Rename and delete
 * end in a reload, which waitReloaded detects from the app-wide EventBus; tearDown destroys the
 * activity so that its picker cannot consume a later test's events.
 */
package com.priraren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobilesafeapps.videoeditor.R;
import com.priraren.host.MediaStoreStub;
import com.priraren.videoeditor.events.EventBus;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The gallery's options on the device's videos: home → Gallery → tap → option. */
@RunWith(RobolectricTestRunner.class)
public class FileActionsTest {
    private ActivityController<AdActivity> controller;
    private AdActivity activity;

    @Before
    public void setUp() throws Exception {
        MediaStoreStub.register();
        // As on a device, the public Movies folder lies in the external storage that FileProvider's external-path names.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // setup runs create, start and resume, so the home screen is showing when each test
        // begins.
        controller = Robolectric.buildActivity(AdActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The bus is app-wide: a picker left open would take the next test's events. */
    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private static void idle() {
        // Advances the paused main looper by 50 ms and runs everything due by then, including
        // delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A tiny MP4 in Movies with its media store row. */
    private File video(String name) throws Exception {
        return video(Environment.DIRECTORY_MOVIES, name);
    }

    /** A tiny MP4 in the given public folder with its media store row. */
    private File video(String folder, String name) throws Exception {
        // mkdirs makes the public folder in the test's storage if it is not there yet.
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File file = new File(dir, name);
        // Three blank 32x32 frames at 25 per second make a real but tiny file, so its size,
        // renaming and deletion on disk are genuine.
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 25);
        for (int i = 0; i < 3; i++) {
            encoder.encodeNativeFrame(Picture.create(32, 32, ColorSpace.RGB));
        }
        encoder.finish();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    /** Opens the gallery and waits for the picker's list. */
    private void openGallery() throws Exception {
        activity.findViewById(ViewIds.galleryButton).performClick();
        // The condition is always true, so this waits only for the picker's progress bar to leave
        // the screen.
        waitUntil(() -> true);
    }

    /** Waits until the event after `before` has been handled and the picker's reload is over. */
    private void waitReloaded(Object before) throws Exception {
        // Compares references: a different event object means the bus posted after `before` was
        // read, and isConsumed means a handler has taken it.
        waitUntil(() -> EventBus.instance.getEvents().getValue() != before
                && EventBus.instance.getEvents().getValue().isConsumed());
    }

    private void waitUntil(BooleanSupplier condition) throws Exception {
        // Up to 300 rounds, each advancing the looper by 50 ms and sleeping 10 ms; it returns
        // either way, so the caller's later assertions decide the test.
        for (int i = 0; i < 300; i++) {
            idle();
            // Both the condition and a hidden progress bar are required, so a list that is still
            // loading is not taken as done.
            if (condition.getAsBoolean() && activity.findViewById(ViewIds.progress_bar).getVisibility() != View.VISIBLE) {
                return;
            }
            Thread.sleep(10);
        }
    }

    private RecyclerView grid() {
        return activity.findViewById(ViewIds.recycler_view);
    }

    /** Taps grid item `item` and answers the title of the options dialog, which names the video. */
    private String tap(int item) {
        // getChildAt indexes the grid's laid-out children, whose order the tests do not fix, so
        // the returned title tells which video was hit.
        grid().getChildAt(item).performClick();
        idle();
        // The title shows the name without its extension, e.g. "clip" for clip.mp4.
        return ((TextView) dialog().findViewById(R.id.alertTitle)).getText().toString();
    }

    /** Picks option `which` of the open options dialog. */
    private void choose(int which) {
        ListView list = dialog().getListView();
        // The item view is built through the adapter so that performItemClick gets a real view;
        // position and id are both `which`.
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle();
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static View custom(AlertDialog dialog) {
        // The dialog's custom frame holds the view that was given to the dialog; its first child
        // is the text or edit field the tests read.
        return ((ViewGroup) dialog.findViewById(R.id.custom)).getChildAt(0);
    }

    @Test
    public void shareHandsTheChooserTheContentUriAndPlayOpensTheResult() throws Exception {
        // Placed in DCIM rather than Movies, to check that the share URI follows the file's actual
        // folder.
        File file = video(Environment.DIRECTORY_DCIM, "clip.mp4");
        openGallery();
        assertEquals("clip", tap(0));
        // Option 1 is Share, which starts a chooser that wraps the actual share intent.
        choose(1);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // The FileProvider maps external storage to the "external" root, so the file's path below
        // it is DCIM/clip.mp4; this holds only because setUp put the public folders under external
        // storage.
        assertEquals("content://com.mobilesafeapps.videoeditor.provider/external/DCIM/clip.mp4", uri.toString());
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider serves the file itself.
        try (Cursor served = activity.getContentResolver().query(uri, null, null, null, null)) {
            served.moveToFirst();
            // A SIZE equal to the file's length shows that the provider resolves the URI back to
            // this file.
            assertEquals(file.length(), served.getLong(served.getColumnIndex(OpenableColumns.SIZE)));
        }

        // The options dialog closed on share, so the item is tapped again; option 0 is Play, which
        // opens the result screen for the file.
        tap(0);
        choose(0);
        NavController nav = NavHostFragment.findNavController(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment));
        assertEquals(R.id.result_fragment, nav.getCurrentDestination().getId());
        assertEquals(file.getPath(), nav.getCurrentBackStackEntry().getArguments().getString("EXTRA_VIDEO_PATH"));
    }

    @Test
    public void detailsShowWhatTheHostReportsAndShareThatText() throws Exception {
        File file = video("trip.mp4");
        // Metadata is keyed by data source, and the test relies on the app reading the same file
        // URI through MediaMetadataRetriever.
        DataSource source = DataSource.toDataSource(activity, Uri.fromFile(file));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        // A duration of 65000 ms shows as 01:05, and with rotation 90 the 320x240 frame is
        // reported as 240x320.
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION, "90");
        openGallery();
        tap(0);
        choose(2);
        String text = ((TextView) custom(dialog())).getText().toString();
        assertTrue(text, text.contains("Path: " + file.getPath()));
        assertTrue(text, text.contains("Size: " + file.length() + " B"));
        assertTrue(text, text.contains("Duration: 01:05"));
        assertTrue(text, text.contains("Resolution: 240x320"));

        // The neutral button shares the details text, followed by a blank line and the store link.
        dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text + "\n \nhttps://play.google.com/store/apps/details?id=com.mobilesafeapps.videoeditor\n",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void renameMovesTheFileAndTheGridShowsTheNewName() throws Exception {
        File file = video("old.mp4");
        openGallery();
        tap(0);
        choose(5);
        AlertDialog rename = dialog();
        EditText input = (EditText) custom(rename);
        // The field starts out holding the name without its extension.
        assertEquals("old", input.getText().toString());
        input.setText("");
        // An empty name disables the positive button.
        assertFalse(rename.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        input.setText("new");
        // Read before renaming, so that waitReloaded can tell the rename's event from an older
        // one.
        Object before = EventBus.instance.getEvents().getValue();
        // The keyboard's Done renames as the button does.
        input.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitReloaded(before);
        assertFalse(file.exists());
        // The extension is kept: "new" becomes new.mp4 in the same folder.
        assertTrue(new File(file.getParent(), "new.mp4").exists());
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals("new", tap(0));
    }

    @Test
    public void renameToAnExistingNameKeepsBothFiles() throws Exception {
        File[] files = {video("first.mp4"), video("second.mp4")};
        openGallery();
        String tapped = tap(0);
        choose(5);
        EditText input = (EditText) custom(dialog());
        // Grid order is not fixed, so the new name is whichever of the two videos was not tapped.
        input.setText(tapped.equals("first") ? "second" : "first");
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("A file with this name already exists", ShadowToast.getTextOfLatestToast());
        // Both files stay on disk, and both items stay in the grid.
        assertTrue(files[0].exists() && files[1].exists());
        assertEquals(2, grid().getAdapter().getItemCount());
    }

    @Test
    public void deleteRemovesTheFileAndItsItem() throws Exception {
        video("keep.mp4");
        File gone = video("gone.mp4");
        openGallery();
        // If item 0 is not the video to delete, its dialog is closed and item 1 is tapped instead.
        if (!tap(0).equals("gone")) {
            dialog().dismiss();
            tap(1);
        }
        // Option 6 is Delete, which asks for confirmation before removing anything.
        choose(6);
        Object before = EventBus.instance.getEvents().getValue();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitReloaded(before);
        assertFalse(gone.exists());
        assertEquals(1, grid().getAdapter().getItemCount());
        assertEquals("keep", tap(0));
    }
}
