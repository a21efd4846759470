package com.priraren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.mobilesafeapps.videoeditor.R;
import com.priraren.host.MediaStoreStub;
import com.priraren.videoedit.view.VideoTrimmer;
import com.priraren.videoeditor.dialogs.ErrorDialog;
import com.priraren.videoeditor.dialogs.IndeterminateProgressDialog;
import com.priraren.videoeditor.fragment.TrimmerFragment;

import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.resources.core.listeners.TrimmerListener;

/**
 * Cuts a generated clip through the trimmer screen and checks the saved file, its MediaStore row
 * and the screen's reaction to bad input, stopping and denied storage.
 */
@RunWith(RobolectricTestRunner.class)
public class TrimmerTest {
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Saved cuts land here. assertNothingMade expects this folder to be absent or empty.
     */
    private final File outDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Video Editor");
    private AdActivity activity;
    private NavController nav;

    @Test
    public void trimsTheChosenSpanAndOpensTheResult() throws Exception {
        VideoTrimmer trimmer = openLoaded(makeClip());
        // 40 frames at 10 fps last 4 s, shown as "End 00:04".
        assertEquals("End 00:04", ((TextView) trimmer.findViewById(ViewIds.textEnd)).getText().toString());
        ((SeekBar) trimmer.findViewById(R.id.trimStartBar)).setProgress(2500);
        ((SeekBar) trimmer.findViewById(R.id.trimEndBar)).setProgress(3500);
        // The bars above select 2500 to 3500, one second starting on the key frame at 2.5 s, so
        // the cut should last 1000 ms within 100.
        activity.findViewById(ViewIds.save).performClick();

        // The cut runs on its own thread. waitUntil idles the looper so the navigation it posts
        // can run.
        waitUntil(() -> nav.getCurrentDestination().getId() == R.id.result_fragment);
        String path = nav.getBackStackEntry(R.id.result_fragment).getArguments().getString("EXTRA_VIDEO_PATH");
        assertEquals(outDir, new File(path).getParentFile());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof IndeterminateProgressDialog);
        // The progress dialog is already dismissed when the result opens.
        assertFalse(progress.isShowing());
        try (FileDataSourceImpl source = new FileDataSourceImpl(new File(path))) {
            Track video = MovieCreator.build(source).getTracks().get(0);
            // The duration is converted from track timescale units to milliseconds: for example,
            // 10 units at timescale 10 give 1000.
            assertEquals(1000, video.getDuration() * 1000 / video.getTrackMetaData().getTimescale(), 100);
        }
        // MediaStoreStub, registered in open, holds the row the save inserts, matched by its _data
        // path.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, "_data = ?", new String[]{path}, null)) {
            assertEquals(1, row.getCount());
        }
    }

    @Test
    public void anUnreadableFileShowsNoLengthAndSavesNothing() throws Exception {
        File webm = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "record.webm");
        // A short file the trimmer cannot read, so no length is ever shown.
        Files.write(webm.toPath(), new byte[]{0x1a, 0x45, (byte) 0xdf, (byte) 0xa3, 0, 0, 0, 0, 0, 0, 0, 0x1f});
        open(webm.getPath(), true);
        // The worker may still be probing the file. Wait for it to end, then run what it posted.
        waitUntil(() -> !workerRunning());
        ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) activity.findViewById(ViewIds.textEnd)).getText().toString());
        activity.findViewById(ViewIds.save).performClick();
        // With no length known, saving starts no worker and shows no dialog.
        assertFalse(workerRunning());
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNothingMade();
    }

    @Test
    public void aSpanWithoutVideoReportsAnError() throws Exception {
        VideoTrimmer trimmer = openLoaded(makeClip());
        List<String> errors = recordErrors();
        ((SeekBar) trimmer.findViewById(R.id.trimStartBar)).setProgress(1000);
        ((SeekBar) trimmer.findViewById(R.id.trimEndBar)).setProgress(1000);
        // Start and end at the same 1000 leave an empty span that holds no video frame.
        activity.findViewById(ViewIds.save).performClick();
        waitUntil(() -> !errors.isEmpty());
        assertEquals(activity.getString(R.string.trimmer_no_video), errors.get(0));
        assertTrue(ShadowDialog.getShownDialogs().isEmpty());
        assertNothingMade();
    }

    @Test
    public void stopDismissesTheProgressAndLeavesNoFile() throws Exception {
        openLoaded(makeClip());
        activity.findViewById(ViewIds.save).performClick();
        // One task at a time up to the worker's start; its result, if already posted, waits.
        waitUntil(() -> {
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            return ShadowDialog.getLatestDialog() != null;
        }, false);
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.findViewById(ViewIds.stopButton).performClick();
        assertFalse(progress.isShowing());
        // Stop dismisses the dialog and shows the toast at once, without waiting for the worker.
        assertEquals("Stopped", ShadowToast.getTextOfLatestToast());
        // The cut's worker ends on its own; what it leaves is checked after it.
        waitUntil(() -> !workerRunning());
        // Runs what the worker posted after the stop. None of it may navigate or leave a file.
        ShadowLooper.idleMainLooper();
        assertNothingMade();
    }

    @Test
    public void leavingTheScreenStopsThePlayer() throws Exception {
        VideoTrimmer trimmer = openLoaded(makeClip());
        nav.popBackStack();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowVideoView.STOP, shadowOf((VideoView) trimmer.findViewById(ViewIds.video_loader)).getCurrentVideoState());
    }

    @Test
    public void deniedStorageShowsErrorDialogAndLeavesTheTrimmerUnset() throws Exception {
        open(makeClip(), false);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // There is one result per permission in STORAGE, in the same order.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The time frame stays hidden while no trimmer is set.
        assertEquals(View.GONE, activity.findViewById(ViewIds.timeFrame).getVisibility());
        // With the trimmer unset, neither save nor cancel may start a worker or write a file.
        activity.findViewById(ViewIds.save).performClick();
        activity.findViewById(R.id.trimCancel).performClick();
        assertFalse(workerRunning());
        assertNothingMade();
    }

    /** A 4 s, 10 fps H.264 clip whose key frames are at 0 s and 2.5 s. */
    private static String makeClip() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "clip.mp4");
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(clip, 10);
        for (int i = 0; i < 40; i++) {
            Picture picture = Picture.create(64, 48, ColorSpace.RGB);
            // The fill value runs from -120 to 114, within the signed byte range of jcodec's
            // sample planes, so every frame differs.
            picture.fill(i * 6 - 120);
            encoder.encodeNativeFrame(picture);
        }
        encoder.finish();
        return clip.getPath();
    }

    private void open(String path, boolean granted) {
        // The stub is registered before the activity is built, so the save's MediaStore insert has
        // somewhere to go.
        MediaStoreStub.register();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        if (granted) {
            app.grantPermissions(STORAGE);
        } else {
            app.denyPermissions(STORAGE);
        }
        // Permissions are set before setup, so the screen's first check sees them.
        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        Bundle args = new Bundle();
        args.putString("EXTRA_VIDEO_PATH", path);
        nav.navigate(R.id.trimmer_fragment, args);
        ShadowLooper.idleMainLooper();
    }

    private VideoTrimmer openLoaded(String path) throws Exception {
        open(path, true);
        VideoTrimmer trimmer = activity.findViewById(ViewIds.videoTrimmer);
        waitUntil(() -> ((TextView) trimmer.findViewById(ViewIds.textEnd)).length() > 0);
        return trimmer;
    }

    /** Puts a recorder of errors between the trimmer and its screen. */
    private List<String> recordErrors() {
        List<String> errors = new ArrayList<>();
        // The recorder forwards every callback to the screen, so the screen behaves as before
        // while errors are also collected.
        TrimmerFragment screen = (TrimmerFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        ((VideoTrimmer) activity.findViewById(ViewIds.videoTrimmer)).setTrimmerListener(new TrimmerListener() {
            public void onTrimStarted() { screen.onTrimStarted(); }
            public void onUriSelected(Uri uri) { screen.onUriSelected(uri); }
            public void onCancel() { screen.onCancel(); }
            public void onError(String message) { errors.add(message); screen.onError(message); }
        });
        return errors;
    }

    private void assertNothingMade() {
        String[] made = outDir.list();
        // The list is null when the folder was never created.
        assertTrue(made == null || made.length == 0);
        // Nothing made also means the screen never moved on to the result.
        assertEquals(R.id.trimmer_fragment, nav.getCurrentDestination().getId());
    }

    private static boolean workerRunning() {
        // The worker is recognised only by its thread name.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("VideoTrimmer"));
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, true);
    }

    private static void waitUntil(BooleanSupplier condition, boolean idle) throws InterruptedException {
        // Polls every 10 ms for up to 20 s, then fails.
        for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end; Thread.sleep(10)) {
            if (idle) {
                // Idling between checks lets main-thread results posted by the worker run.
                ShadowLooper.idleMainLooper();
            }
            if (condition.getAsBoolean()) {
                return;
            }
        }
        fail("timed out");
    }
}
