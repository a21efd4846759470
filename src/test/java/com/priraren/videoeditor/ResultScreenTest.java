/*
 * Robolectric tests of the result screen and its track dialog. Before each test, openResultScreen
 * writes a one-second MP4 into a temporary folder and starts AdActivity. It then navigates to the
 * result destination with the file's path as EXTRA_VIDEO_PATH and takes the player and its
 * DefaultTrackSelector from the screen's PlayerView. The dialog tests go through openTracks, which
 * waits for the selector to map the file's tracks before tapping the Tracks button, and
 * disableVideoAndPress, which presses OK or Cancel after changing the first tab.
 */
package com.priraren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.Navigation;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import com.mobilesafeapps.videoeditor.R;
import com.priraren.videoeditor.dialogs.TrackSelectionDialog;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.AudioFormat;
import org.jcodec.common.Codec;
import org.jcodec.common.MuxerTrack;
import org.jcodec.common.VideoCodecMeta;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.io.SeekableByteChannel;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Packet;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.muxer.MP4Muxer;
import org.jcodec.containers.mp4.muxer.PCMMP4MuxerTrack;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File video;
    private ActivityController<AdActivity> controller;
    private AppCompatActivity activity;
    private FragmentManager fragments;
    private SimpleExoPlayer player;
    private DefaultTrackSelector trackSelector;

    /** One second of a 64x64 H.264 picture with a silent 8 kHz PCM track, muxed by jcodec. */
    private static void writeMp4(File file) throws Exception {
        try (SeekableByteChannel channel = NIOUtils.writableChannel(file)) {
            MP4Muxer muxer = MP4Muxer.createMP4MuxerToChannel(channel);
            MuxerTrack videoTrack = muxer.addVideoTrack(Codec.H264, VideoCodecMeta.createSimpleVideoCodecMeta(new Size(64, 64), ColorSpace.YUV420J));
            PCMMP4MuxerTrack audioTrack = muxer.addPCMAudioTrack(AudioFormat.MONO_S16_LE(8000));
            H264Encoder encoder = H264Encoder.createH264Encoder();
            Picture picture = Picture.create(64, 64, ColorSpace.YUV420J);
            for (int i = 0; i < 25; i++) {
                // Each frame is encoded into its own 64 KiB buffer (1 << 16 = 65536 bytes), and
                // getData returns the encoded bytes.
                ByteBuffer frame = encoder.encodeFrame(picture, ByteBuffer.allocate(1 << 16)).getData();
                // Frame i gets pts i on a timescale of 25 with duration 1, so it lasts 1/25 s and
                // 25 frames make one second. Only frame 0 is a key frame, which a decoder needs
                // before it can decode the inter frames that follow.
                videoTrack.addFrame(Packet.createPacket(frame, i, 25, 1, i, i == 0 ? Packet.FrameType.KEY : Packet.FrameType.INTER, null));
            }
            // Mono 16-bit samples at 8000 Hz take 2 × 8000 = 16000 bytes per second, so these zero
            // bytes are one second of silence, as long as the video.
            audioTrack.addSamples(ByteBuffer.allocate(16000));
            // finish writes the movie header that describes both tracks; without it the player
            // could not read the file.
            muxer.finish();
        }
    }

    @Before
    public void openResultScreen() throws Exception {
        video = folder.newFile("clip.mp4");
        writeMp4(video);
        controller = Robolectric.buildActivity(AdActivity.class).setup();
        activity = controller.get();
        Bundle args = new Bundle();
        args.putString("EXTRA_VIDEO_PATH", video.getPath());
        Navigation.findNavController(activity, R.id.nav_host_fragment).navigate(R.id.result_fragment, args);
        // Runs the main-thread work that the navigation queued, so the result fragment's views
        // exist before they are looked up below.
        ShadowLooper.idleMainLooper();
        fragments = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment).getChildFragmentManager();
        player = (SimpleExoPlayer) ((PlayerView) activity.findViewById(ViewIds.player_view)).getPlayer();
        trackSelector = (DefaultTrackSelector) player.getTrackSelector();
    }

    /** Lets the player's own threads read the file until the selector has mapped its tracks, then taps Tracks. */
    private TrackSelectionDialog openTracks() throws Exception {
        // A 20-second wall-clock limit; if the tracks are never mapped, the loop gives up and the
        // dialog check below decides the test.
        long end = System.currentTimeMillis() + 20_000;
        while (trackSelector.getCurrentMappedTrackInfo() == null && System.currentTimeMillis() < end) {
            // The player reads the file on its own threads in real time, while Robolectric's main
            // looper only runs when idled. Idling delivers the callbacks those threads posted, and
            // the sleep gives them real time to progress.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(5);
        }
        activity.findViewById(ViewIds.select_tracks_button).performClick();
        ShadowLooper.idleMainLooper();
        TrackSelectionDialog dialog = null;
        // If more than one dialog is attached, the last one in the list is kept; with none, dialog
        // stays null and the assertion fails.
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof TrackSelectionDialog) {
                dialog = (TrackSelectionDialog) fragment;
            }
        }
        assertNotNull(dialog);
        return dialog;
    }

    @Test
    public void showsTheFileNameAndPlaysItUntilTheActivityStops() {
        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals("clip.mp4", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(Uri.fromFile(video), player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(player.getPlaybackState() != Player.STATE_IDLE);
        assertTrue(player.getPlayWhenReady());
        // Only after pause and stop must playWhenReady turn false; through resume the player was
        // left to play.
        controller.pause().stop();
        assertFalse(player.getPlayWhenReady());
    }

    /** Picks "None" on the first tab (video), then presses the given dialog button. */
    private void disableVideoAndPress(int buttonId) throws Exception {
        TrackSelectionDialog dialog = openTracks();
        // The dialog's first child fragment is the first tab's page, which is the video tab in the
        // order tracksOpensOneTabPerTrackType checks.
        View page = dialog.getChildFragmentManager().getFragments().get(0).getView();
        ((ViewGroup) page.findViewById(ViewIds.exo_track_selection_view)).getChildAt(0).performClick();
        dialog.getView().findViewById(buttonId).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    /**
     * Scans renderer indexes upward from 0 and returns the first whose type is video. It relies on
     * mapped track info, which openTracks waited for.
     */
    private int videoRenderer() {
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        int renderer = 0;
        while (info.getRendererType(renderer) != C.TRACK_TYPE_VIDEO) {
            renderer++;
        }
        return renderer;
    }

    @Test
    public void tracksOpensOneTabPerTrackType() throws Exception {
        View view = openTracks().getView();
        TabLayout tabs = view.findViewById(ViewIds.track_selection_dialog_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        // Two tabs, because the written file has one video track and one audio track.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Video", tabs.getTabAt(0).getText().toString());
        assertEquals("Audio", tabs.getTabAt(1).getText().toString());
    }

    @Test
    public void okWritesTheDisabledRendererIntoTheSelector() throws Exception {
        disableVideoAndPress(ViewIds.track_selection_dialog_ok_button);
        assertTrue(trackSelector.getParameters().getRendererDisabled(videoRenderer()));
    }

    @Test
    public void cancelLeavesTheSelectorAlone() throws Exception {
        // Parameters objects are immutable and any change installs a new one, so assertSame holds
        // only if Cancel set nothing.
        DefaultTrackSelector.Parameters before = trackSelector.getParameters();
        disableVideoAndPress(ViewIds.track_selection_dialog_cancel_button);
        assertSame(before, trackSelector.getParameters());
    }
}
