package com.priraren.videoedit.view;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;
import com.mobilesafeapps.videoeditor.R;
import com.priraren.videoeditor.ViewIds;
import com.priraren.videopicker.util.PickerUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import app.resources.core.listeners.TrimmerCallbacks;
import app.resources.core.listeners.TrimmerListener;
import media.picker.core.utils.UriUtils;

/**
 * Previews a video and cuts the span between its start and end bars into a new MP4 file. The cut
 * copies samples without re-encoding (mp4parser), so it begins at the key frame at or before the
 * chosen start. Loading and cutting run on worker threads; their results reach the listeners on
 * the main thread.
 */
public class VideoTrimmer extends FrameLayout {
    /**
     * Worker threads post their results here so listeners and views are only touched on the main
     * thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final VideoView videoView;
    private final SeekBar startBar;
    private final SeekBar endBar;
    private final TextView startText;
    private final TextView endText;
    private TrimmerListener trimmerListener;
    private TrimmerCallbacks trimmerCallbacks;
    private String sourcePath;
    private String destinationPath;
    /** Set by stopTrimming for the cut under way. */
    private AtomicBoolean stopped;
    /** Whether the video's length has been read; until then saving does nothing. */
    private boolean loaded;

    /**
     * The inflated layout must supply every id looked up below, or the final fields are null.
     */
    public VideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_trimmer, this, true);
        videoView = findViewById(ViewIds.video_loader);
        startBar = findViewById(R.id.trimStartBar);
        endBar = findViewById(R.id.trimEndBar);
        startText = findViewById(ViewIds.textStart);
        endText = findViewById(ViewIds.textEnd);
        // Both bars share this listener, and their progress is in milliseconds once a video has
        // loaded, so the preview jumps to whichever bar moved.
        SeekBar.OnSeekBarChangeListener spanListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                showSpan();
                videoView.seekTo(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startBar.setOnSeekBarChangeListener(spanListener);
        endBar.setOnSeekBarChangeListener(spanListener);
        // Cancel only notifies the listener; playback keeps going until cancel() or destroy() is
        // called.
        findViewById(R.id.trimCancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (trimmerListener != null) {
                    trimmerListener.onCancel();
                }
            }
        });
    }

    public void setTypeface(Typeface typeface) {
        startText.setTypeface(typeface);
        endText.setTypeface(typeface);
    }

    public void setTrimmerListener(TrimmerListener listener) {
        this.trimmerListener = listener;
    }

    public void setTrimmerCallbacks(TrimmerCallbacks callbacks) {
        this.trimmerCallbacks = callbacks;
    }

    public void setInfoVisible(boolean visible) {
        findViewById(ViewIds.timeFrame).setVisibility(visible ? VISIBLE : GONE);
    }

    /** The folder the cut files go to. */
    public void setDestinationPath(String path) {
        this.destinationPath = path;
    }

    /**
     * Shows the video and reads its length on a worker thread; the bars then span the whole video
     * and onLoadComplete is reported, or onError for a file that cannot be read. A uri without a
     * scheme is a file path.
     */
    public void setVideoUri(Uri uri) {
        // Saving stays off until this video's length has been read.
        loaded = false;
        videoView.setVideoURI(uri);
        sourcePath = UriUtils.getPath(getContext(), uri.getScheme() == null ? Uri.fromFile(new File(uri.getPath())) : uri);
        // The worker gets its own copy, so a later setVideoUri cannot swap the file it is reading.
        final String path = sourcePath;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the file is not MP4 or has no tracks, and that is reported as a
                // load error.
                long duration = -1;
                File file = new File(path);
                try {
                    if (isMp4(file)) {
                        try (FileDataSourceImpl source = new FileDataSourceImpl(file)) {
                            for (Track track : MovieCreator.build(source).getTracks()) {
                                // Track length in milliseconds, taken from the longest track. For
                                // example, 90000 ticks at timescale 30000 give 3000 ms;
                                // multiplying before dividing keeps the milliseconds.
                                duration = Math.max(duration, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any parse failure counts as an unreadable file.
                    duration = -1;
                }
                final long length = duration;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (length < 0) {
                            // Both listeners must be set before a video is loaded, because they
                            // are called without a null check.
                            trimmerListener.onError(getContext().getString(R.string.trimmer_load_error));
                            return;
                        }
                        loaded = true;
                        // The bars count milliseconds, so an int holds up to about 24 days.
                        startBar.setMax((int) length);
                        endBar.setMax((int) length);
                        // setProgress calls the listener only when the value changes, so showSpan
                        // below keeps the labels right either way.
                        endBar.setProgress((int) length);
                        showSpan();
                        trimmerCallbacks.onLoadComplete();
                    }
                });
            }
        }, "VideoTrimmer").start();
    }

    /**
     * Cuts the chosen span into a new file in the destination folder on a worker thread. Reports
     * onError alone for a span with no video frame; otherwise onTrimStarted, then onUriSelected
     * with the new file, or onError; nothing after stopTrimming. Does nothing until a video has
     * loaded.
     */
    public void saveVideo() {
        if (!loaded) {
            return;
        }
        // Each cut gets its own flag, and stopTrimming reaches only the most recent one.
        final AtomicBoolean stop = new AtomicBoolean();
        stopped = stop;
        final String path = sourcePath;
        // The span is read on the main thread before the worker starts.
        final long startMs = startBar.getProgress();
        final long endMs = endBar.getProgress();
        // The name uses local time to the second; Locale.US keeps the digits ASCII whatever the
        // device locale.
        final File output = new File(destinationPath, "Trim_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".mp4");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String error = null;
                try {
                    if (!trim(new File(path), output, startMs, endMs, stop, new Runnable() {
                        @Override
                        public void run() {
                            trimmerListener.onTrimStarted();
                        }
                    })) {
                        error = getContext().getString(R.string.trimmer_no_video);
                    }
                } catch (Exception e) {
                    error = getContext().getString(R.string.trimmer_error);
                }
                if (error != null) {
                    // A failed cut leaves no partial file behind.
                    output.delete();
                }
                final String message = error;
                // Stop runs on the main thread too, so a cut stopped before this runs is dropped
                // here, even one that had already finished.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (stop.get()) {
                            // A stopped cut is removed even when it finished writing.
                            output.delete();
                        } else if (message != null) {
                            trimmerListener.onError(message);
                        } else {
                            trimmerListener.onUriSelected(Uri.fromFile(output));
                        }
                    }
                });
            }
        }, "VideoTrimmer").start();
    }

    /** Stops the cut under way; its file is removed and nothing more is reported for it. */
    public void stopTrimming() {
        // Before the first save there is nothing to stop.
        if (stopped != null) {
            stopped.set(true);
        }
    }

    public void cancel() {
        videoView.stopPlayback();
    }

    /**
     * Unlike cancel(), this also stops a cut under way.
     */
    public void destroy() {
        stopTrimming();
        videoView.stopPlayback();
    }

    private void showSpan() {
        startText.setText(getContext().getString(R.string.trimmer_start, PickerUtils.formatDuration(startBar.getProgress())));
        endText.setText(getContext().getString(R.string.trimmer_end, PickerUtils.formatDuration(endBar.getProgress())));
    }

    /**
     * Writes the samples from startMs to endMs into output, once started is posted to the main
     * thread. Returns false, writing nothing and posting nothing, when no video frame starts
     * within the span.
     */
    private boolean trim(File input, File output, long startMs, long endMs, final AtomicBoolean stop, Runnable started) throws IOException {
        try (FileDataSourceImpl source = new FileDataSourceImpl(input)) {
            Movie movie = MovieCreator.build(source);
            Track video = null;
            for (Track track : movie.getTracks()) {
                // Only the first video track decides the span and the key frame.
                if (video == null && "vide".equals(track.getHandler())) {
                    video = track;
                }
            }
            double start = startMs / 1000.0;
            double end = endMs / 1000.0;
            // Equal sample indices mean no video frame starts inside the span, which covers start
            // equal to end.
            if (video == null || sampleAt(video, start) >= sampleAt(video, end)) {
                return false;
            }
            // This goes through the same handler as the result, so onTrimStarted always arrives
            // before it.
            mainHandler.post(started);
            // Without re-encoding the cut must begin on a key frame (sync samples are numbered
            // from 1; none listed means every sample is one).
            long[] syncSamples = video.getSyncSamples();
            if (syncSamples != null && syncSamples.length > 0) {
                // Keeps the last sync sample not after the first frame; with sync samples 1, 31,
                // 61 and first 40, key becomes 30 (zero-based).
                int first = sampleAt(video, start);
                long key = 0;
                for (long sync : syncSamples) {
                    if (sync - 1 <= first) {
                        key = sync - 1;
                    }
                }
                long[] durations = video.getSampleDurations();
                long ticks = 0;
                // The key frame's start in ticks. For example, 30 samples of 1000 ticks at
                // timescale 30000 move start to 1.0 s.
                for (int i = 0; i < key; i++) {
                    ticks += durations[i];
                }
                start = (double) ticks / video.getTrackMetaData().getTimescale();
            }
            Movie trimmed = new Movie();
            for (Track track : movie.getTracks()) {
                // Every track is cut at the same times in seconds, each in its own timescale; a
                // track with no sample in the span is left out.
                int from = sampleAt(track, start);
                int to = sampleAt(track, end);
                if (to > from) {
                    trimmed.addTrack(new CroppedTrack(track, from, to));
                }
            }
            DefaultMp4Builder builder = new DefaultMp4Builder();
            // The default chunking (BetterFragmenter) writes no chunk at all for a track shorter
            // than its 2 s target, which leaves an unreadable file.
            builder.setFragmenter(new DefaultFragmenterImpl(2));
            Container container = builder.build(trimmed);
            output.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(output)) {
                final FileChannel channel = stream.getChannel();
                // Checking the flag on every write lets stopTrimming abort mid-file. The
                // InterruptedIOException lands in saveVideo's catch, which deletes the file.
                container.writeContainer(new WritableByteChannel() {
                    @Override
                    public int write(ByteBuffer src) throws IOException {
                        if (stop.get()) {
                            throw new InterruptedIOException("Trimming stopped");
                        }
                        return channel.write(src);
                    }

                    @Override
                    public boolean isOpen() {
                        return channel.isOpen();
                    }

                    @Override
                    public void close() throws IOException {
                        channel.close();
                    }
                });
            }
            return true;
        }
    }

    /**
     * Whether the file is a row of MP4 boxes that fit in it, one of them the movie box. mp4parser
     * waits forever for a box that runs past the end, as the start of a WebM file reads.
     */
    public static boolean isMp4(File file) throws IOException {
        boolean movie = false;
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            long length = in.length();
            // Each box starts with a 4-byte size and a 4-byte type, so at least 8 bytes must
            // remain.
            for (long position = 0; position + 8 <= length; ) {
                in.seek(position);
                // The size is an unsigned 32-bit value.
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                // Size 1 means a 64-bit size follows the type, and size 0 means the box runs to
                // the end of the file. A 1 without room for the long stays 1 and fails below.
                if (size == 1 && position + 16 <= length) {
                    size = in.readLong();
                } else if (size == 0) {
                    size = length - position;
                }
                // A size under 8 cannot hold its own header and would never move past it.
                if (size < 8 || size > length - position) {
                    return false;
                }
                movie |= type == 0x6d6f6f76; // "moov"
                position += size;
            }
        }
        return movie;
    }

    /** The index of the first sample that starts at or after the time in seconds. */
    private static int sampleAt(Track track, double seconds) {
        // For example, 1.5 s at timescale 1000 becomes 1500 ticks.
        long target = Math.round(seconds * track.getTrackMetaData().getTimescale());
        long[] durations = track.getSampleDurations();
        long time = 0;
        int i = 0;
        // Counts the samples that start before target. With 1000-tick samples, target 1500 gives 2
        // and target 0 gives 0; past the end it gives durations.length.
        while (i < durations.length && time < target) {
            time += durations[i];
            i++;
        }
        return i;
    }
}
