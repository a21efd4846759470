/*
 * Drives the video cropper end to end under Robolectric on a real clip made with jcodec.
 * openCropper writes the clip, registers the media store stub, optionally grants storage, starts
 * AdActivity and navigates to the cropper with EXTRA_VIDEO_PATH. With storage granted, waitFor
 * then idles the main looper until the cropper's background work shows a frame. drag turns video
 * pixels into overlay touches, save starts the job, and waitForResult, videoOf and audioOf check
 * the file left in Movies/Video Editor. The fields activity, nav, source and sound are set per
 * test by openCropper and writeMp4 and read by the checks.
 */
package com.priraren.videoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Sample;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.mobilesafeapps.videoeditor.R;
import com.priraren.cropper.CropperResourceIds;
import com.priraren.host.MediaStoreStub;
import com.priraren.videoedit.view.VideoCropper;
import com.priraren.videoeditor.dialogs.ErrorDialog;
import com.priraren.videoeditor.dialogs.ProgressDialog;

import org.jcodec.api.FrameGrab;
import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import video.editor.cropper.interfaces.OnCropListener;

@RunWith(RobolectricTestRunner.class)
public class CropperTest {
    /**
     * Clip size in pixels; drag maps video coordinates through these, and result sizes are
     * compared against them.
     */
    private static final int W = 160;
    private static final int H = 120;

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The folder the cropper is expected to save into: waitForResult expects exactly one file
     * here, and stopLeavesNoFile expects no file or no folder at all.
     */
    private final File movies = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "Video Editor");
    private AppCompatActivity activity;
    private NavController nav;
    private File source;
    /**
     * Raw PCM written into the clip, kept so that the cropped file's audio can be compared byte
     * for byte.
     */
    private byte[] sound;

    /**
     * A 160x120 H.264 MP4 of the given number of frames, each a shade of grey, 10 per second, with
     * an 8 kHz PCM track as long (the sound), muxed by jcodec.
     */
    private File writeMp4(int frames) throws Exception {
        File file = folder.newFile("clip.mp4");
        // 16-bit mono at 8000 Hz is 16000 bytes a second, and each frame lasts a tenth of a
        // second, so 1600 bytes per frame makes the sound exactly as long as the video: 10 frames
        // give 16000 bytes, one second.
        sound = new byte[frames * 1600];
        // A varying byte pattern that wraps mod 256, so a dropped, shifted or re-encoded sample
        // changes the comparison.
        for (int i = 0; i < sound.length; i++) {
            sound[i] = (byte) (i * 7);
        }
        try (SeekableByteChannel channel = NIOUtils.writableChannel(file)) {
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            MuxerTrack video = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(W, H), ColorSpace.YUV420J));
            H264Encoder encoder = H264Encoder.createH264Encoder();
            for (int i = 0; i < frames; i++) {
                Picture picture = Picture.create(W, H, ColorSpace.YUV420J);
                // Only the luma plane is filled, with a value that differs per frame, so
                // consecutive frames are not identical; the byte cast wraps past 127.
                Arrays.fill(picture.getPlaneData(0), (byte) (i * 8 - 100));
                // Each frame is encoded into its own 64 KiB buffer; getData yields the encoded
                // bytes.
                ByteBuffer frame = encoder.encodeFrame(picture, ByteBuffer.allocate(1 << 16)).getData();
                // With pts i, timescale 10 and duration 1, frame i sits at i/10 s; only the first
                // frame is a key frame.
                video.addFrame(Packet.createPacket(frame, i, 10, 1, i, i == 0 ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            }
            muxer.addPCMAudioTrack(AudioFormat.MONO_S16_LE(8000)).addSamples(ByteBuffer.wrap(sound));
            // finish writes the container index, so it has to run while the try block still holds
            // the channel open.
            muxer.finish();
        }
        return file;
    }

    /** The bytes of the file's audio tracks. */
    private static byte[] audioOf(File file) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (FileDataSourceImpl data = new FileDataSourceImpl(file)) {
            // mp4parser reads the container; only tracks whose handler is "soun" count, and their
            // samples are appended in order, giving the whole audio stream.
            for (Track track : MovieCreator.build(data).getTracks()) {
                if ("soun".equals(track.getHandler())) {
                    for (Sample sample : track.getSamples()) {
                        sample.writeTo(Channels.newChannel(bytes));
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    /** Opens the cropper on a new clip as the picker does; with storage granted, waits for its frame. */
    private void openCropper(int frames, boolean granted) throws Exception {
        source = writeMp4(frames);
        // Registered before the activity starts, so the app's media store queries, including the
        // insert after saving, reach the stub.
        MediaStoreStub.register();
        if (granted) {
            // Granted before the activity is built, so the cropper's permission check passes
            // without a request; with granted false, the request stays pending for the test to
            // answer.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        }
        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        Bundle args = new Bundle();
        args.putString("EXTRA_VIDEO_PATH", source.getPath());
        // Passes the path under the same argument key that the picker uses when a video is tapped.
        nav.navigate(R.id.cropper_fragment, args);
        // Runs the navigation so that the cropper's views exist before image() is read.
        ShadowLooper.idleMainLooper();
        if (granted) {
            // The first frame is decoded off the main thread, and its drawable appears only after
            // the looper delivers the result.
            waitFor(() -> image().getDrawable() != null);
        }
    }

    private ImageView image() {
        return activity.findViewById(CropperResourceIds.ImageView_image);
    }

    /** Runs the main looper while the cropper's threads work, until the condition holds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 60 second wall-clock deadline; on timeout, the final assertion fails the test instead
        // of letting it hang.
        long end = System.currentTimeMillis() + 60_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // Idling each round runs the results that worker threads posted to the main looper.
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Drags with a finger from one point of the video's frame to another (in video pixels). */
    private void drag(float fromX, float fromY, float toX, float toY) {
        View overlay = activity.findViewById(CropperResourceIds.CropOverlayView);
        // The frame is fitted inside the overlay at its own aspect and centred on the spare axis.
        // For example, a 320x320 overlay gives scale min(2, 2.67) = 2, left 0 and top (320 - 240)
        // / 2 = 40, so video point (100, 80) becomes touch (200, 200).
        float scale = Math.min(overlay.getWidth() / (float) W, overlay.getHeight() / (float) H);
        float left = (overlay.getWidth() - W * scale) / 2;
        float top = (overlay.getHeight() - H * scale) / 2;
        long time = SystemClock.uptimeMillis();
        // One DOWN, one MOVE and one UP, all with the same timestamp; the tests rely on the single
        // MOVE to carry the whole drag.
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, left + fromX * scale, top + fromY * scale, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, left + toX * scale, top + toY * scale, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, left + toX * scale, top + toY * scale, 0));
    }

    /** Waits for the result screen and answers the one file made. */
    private File waitForResult() throws Exception {
        // Reaching the result destination shows that the crop job finished and the app navigated.
        waitFor(() -> nav.getCurrentDestination().getId() == R.id.result_fragment);
        File[] made = movies.listFiles();
        // Exactly one output is expected, so any extra file left in the folder also fails here.
        assertEquals(1, made.length);
        return made[0];
    }

    /** Width, height and frame count of the file's video. */
    private static int[] videoOf(File file) throws Exception {
        try (FileChannelWrapper channel = NIOUtils.readableChannel(file)) {
            FrameGrab grab = FrameGrab.createFrameGrab(channel);
            // getNativeFrame decodes the first frame; the cropped width and height leave out
            // H.264's 16-pixel macroblock padding, so a 120-high clip reads 120, not the coded
            // 128.
            Picture frame = grab.getNativeFrame();
            return new int[]{frame.getCroppedWidth(), frame.getCroppedHeight(), grab.getVideoTrack().getMeta().getTotalFrames()};
        }
    }

    @Test
    public void cropsTheChosenRectangleIntoMoviesAndOpensTheResult() throws Exception {
        openCropper(10, true);
        // The drag starts at the frame's bottom-right corner and ends at (100, 80); the test
        // expects the crop rectangle to start as the whole frame, so this shrinks it to 100x80.
        drag(W, H, 100, 80);
        activity.findViewById(ViewIds.save).performClick();
        // The save click opens the progress dialog before returning, so the latest dialog right
        // after it is the one to watch.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog && progress.isShowing());

        File cropped = waitForResult();
        // The bar is read after the dialog is dismissed; it has to have reached 100 before
        // closing.
        assertEquals(100, ((ProgressBar) progress.findViewById(ViewIds.progressBar)).getProgress());
        assertFalse(progress.isShowing());
        // 100x80 from the drag, with all 10 frames kept.
        assertTrue(Arrays.equals(new int[]{100, 80, 10}, videoOf(cropped)));
        // The audio track is carried over unchanged: the same 16000 bytes that writeMp4 wrote.
        assertArrayEquals(sound, audioOf(cropped));
        assertEquals(cropped.getPath(), nav.getCurrentBackStackEntry().getArguments().getString("EXTRA_VIDEO_PATH"));
        // The new file has to be registered in the media store stub under its path.
        try (Cursor row = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null,
                "_data = ?", new String[]{cropped.getPath()}, null)) {
            assertEquals(1, row.getCount());
        }
        // Back from the result screen goes to home, not to the cropper.
        activity.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(R.id.main_fragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aRectangleDraggedPastTheRatioBoundIsHeldAtIt() throws Exception {
        openCropper(2, true);
        // 160 wide and 20 high would be 8:1; the bound is 3.
        drag(W, H, W, 20);
        activity.findViewById(ViewIds.save).performClick();
        int[] video = videoOf(waitForResult());
        assertEquals(W, video[0]);
        assertEquals(3.0, video[0] / (double) video[1], 0.1);
    }

    @Test
    public void stopLeavesNoFile() throws Exception {
        // A longer clip than in the other tests, so that the job is still running when stop is
        // clicked right after save.
        openCropper(30, true);
        activity.findViewById(ViewIds.save).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();
        progress.findViewById(ViewIds.stopButton).performClick();
        assertFalse(progress.isShowing());
        assertEquals("Stopped", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper();
        // listFiles is null when the folder was never made, so either no folder or an empty one
        // passes.
        assertTrue(movies.listFiles() == null || movies.listFiles().length == 0);
        // Stopping leaves the user on the cropper.
        assertEquals(R.id.cropper_fragment, nav.getCurrentDestination().getId());
    }

    @Test
    public void aMissingSourceReportsOnError() throws Exception {
        openCropper(2, true);
        List<String> calls = new ArrayList<>();
        // The replacement listener records each callback in order, so the assertion below shows
        // exactly which ones fired.
        VideoCropper cropper = activity.findViewById(ViewIds.videoCropper);
        cropper.setOnCropListener(new OnCropListener() {
            public void onStarted() { calls.add("started"); }
            public void onProgress(float progress) { calls.add("progress"); }
            public void onFinished(Uri uri) { calls.add("finished"); }
            public void onError(String message) { calls.add(message); }
            public void onCancel() { calls.add("cancel"); }
        });
        // The file is deleted after the first frame was shown, so only the save step meets the
        // missing file.
        assertTrue(source.delete());
        activity.findViewById(ViewIds.save).performClick();
        // The error is reported during the click itself, with no onStarted or onProgress before
        // it, since no looper is idled in between.
        assertEquals(Arrays.asList("The video cannot be read"), calls);
    }

    @Test
    public void deniedStorageShowsErrorDialogAndLeavesTheCropperEmpty() throws Exception {
        openCropper(2, false);
        // Without the grant, opening the cropper left a permission request pending; answering it
        // with both permissions denied brings up the error dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{denied, denied});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ErrorDialog && dialog.isShowing());
        assertEquals("Video Editor needs access to your storage", ((TextView) dialog.findViewById(ViewIds.message)).getText().toString());

        // Saving with no video loaded shows no frame and opens no progress dialog, so the latest
        // dialog is still the ErrorDialog.
        activity.findViewById(ViewIds.save).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(image().getDrawable());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ErrorDialog);
    }
}
