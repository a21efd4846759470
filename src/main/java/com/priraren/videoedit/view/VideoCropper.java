/*
 * Ties a preview, a touch-driven crop rectangle and a background crop job together. setVideoUri
 * decodes the first frame on a thread and posts it to the main thread, where CropOverlayView gets
 * the frame size and a full-frame rectangle in video pixels. saveCroppedVideo takes a snapshot of
 * the rectangle, rounded down to even values, and hands it to a single worker. The worker crops
 * every frame's RGB rows, encodes them to a temporary H.264 file, and remuxes that file with the
 * source's audio. The stopped flag and the worker field are shared between that worker and
 * stopCropping. A load must have finished, and the listener and destination must be set, before
 * saving.
 */
package com.priraren.videoedit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultFragmenterImpl;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.mobilesafeapps.videoeditor.R;
import com.priraren.cropper.CropperResourceIds;

import org.jcodec.api.FrameGrab;
import org.jcodec.api.SequenceEncoder;
import org.jcodec.common.Codec;
import org.jcodec.common.DemuxerTrackMeta;
import org.jcodec.common.Format;
import org.jcodec.common.io.FileChannelWrapper;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Rational;
import org.jcodec.scale.ColorUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import video.editor.cropper.interfaces.OnCropListener;

/**
 * Shows the first frame of a video under a crop rectangle that the user moves and resizes, and
 * writes that rectangle of every frame into a new MP4 file. Decoding and encoding are jcodec's
 * (pure Java H.264); the source's audio tracks are copied as they are (mp4parser). Loading and
 * cropping run on worker threads; the crop callbacks come from the worker.
 */
public class VideoCropper extends FrameLayout {
    /**
     * Used only to bring the loaded frame back to the UI thread; the crop callbacks are not posted
     * through it.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ImageView imageView;
    private final CropOverlayView overlay;
    private final ProgressBar progressBar;
    private OnCropListener listener;
    private File source;
    private String destinationPath;
    /**
     * The single crop thread; while it is alive, saveCroppedVideo ignores further calls.
     */
    private Thread worker;
    /** Set by stopCropping for the crop under way. */
    private volatile boolean stopped;

    public VideoCropper(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_video_cropper, this, true);
        imageView = findViewById(CropperResourceIds.ImageView_image);
        overlay = findViewById(CropperResourceIds.CropOverlayView);
        progressBar = findViewById(CropperResourceIds.CropProgressBar);
    }

    /** Loads the first frame of the video (a file path uri) and puts the rectangle over all of it. */
    public void setVideoUri(Uri uri) {
        // Only the uri's path is used; if it names no file, saving reports cropper_no_video.
        source = new File(uri.getPath());
        // A local copy, so this load keeps its own file even if setVideoUri is called again before
        // it ends.
        final File file = source;
        progressBar.setVisibility(VISIBLE);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                FileChannelWrapper channel = null;
                try {
                    channel = NIOUtils.readableChannel(file);
                    // The native frame is the decoder's picture and may be larger than the visible
                    // frame; toBitmap keeps only the visible area.
                    Picture frame = FrameGrab.createFrameGrab(channel).getNativeFrame();
                    bitmap = toBitmap(toRgb(frame, null), frame);
                } catch (Exception e) {
                    // Nothing is shown; saving reports the error.
                } finally {
                    NIOUtils.closeQuietly(channel);
                }
                final Bitmap shown = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.setVisibility(GONE);
                        // On failure the progress bar is still hidden, and the overlay keeps its
                        // previous size.
                        if (shown != null) {
                            imageView.setImageBitmap(shown);
                            overlay.setVideoSize(shown.getWidth(), shown.getHeight());
                        }
                    }
                });
            }
        }, "VideoCropper-load").start();
    }

    public void setOnCropListener(OnCropListener listener) {
        this.listener = listener;
    }

    /** Bounds of the rectangle's width to height ratio. */
    public void setMinMaxRatios(float minRatio, float maxRatio) {
        overlay.setRatios(minRatio, maxRatio);
    }

    /** The folder the cropped file is written to. */
    public void setDestinationPath(String destinationPath) {
        this.destinationPath = destinationPath;
    }

    /**
     * Crops the video to the rectangle into a new file in the destination folder. onStarted comes
     * at once; onProgress (percent) and onFinished (the new file's uri) or onError come from the
     * worker. A video that cannot be read reports onError only.
     */
    public void saveCroppedVideo() {
        // Only one crop runs at a time; a second call while the worker is alive is ignored, with
        // no callback.
        if (worker != null && worker.isAlive()) {
            return;
        }
        // videoWidth stays 0 until a first frame has loaded, so this also refuses a save before
        // any load, or after a failed first load.
        if (source == null || !source.isFile() || overlay.videoWidth == 0) {
            if (listener != null) {
                listener.onError(getContext().getString(R.string.cropper_no_video));
            }
            return;
        }
        // Even sizes and offsets, as the 4:2:0 encoding needs.
        RectF crop = overlay.crop;
        // & ~1 clears the lowest bit: a left edge at 101.4 rounds to 101 and becomes 100. Width
        // and height are first clipped to the frame from that offset, so x + width never exceeds
        // videoWidth.
        final int x = Math.round(crop.left) & ~1;
        final int y = Math.round(crop.top) & ~1;
        final int width = Math.min(Math.round(crop.width()), overlay.videoWidth - x) & ~1;
        final int height = Math.min(Math.round(crop.height()), overlay.videoHeight - y) & ~1;
        // Removes only the last extension: clip.final.mp4 gives clip.final, and a name without a
        // dot stays as it is.
        String name = source.getName().replaceFirst("\\.[^.]*$", "");
        final File input = source;
        final File output = new File(destinationPath, name + "_cropped_" + System.currentTimeMillis() + ".mp4");
        // Reset before the worker starts, so a stop from an earlier crop does not end this one at
        // once.
        stopped = false;
        listener.onStarted();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                crop(input, output, x, y, width, height);
            }
        }, "VideoCropper-crop");
        worker.start();
    }

    /**
     * Runs on the worker. Every path ends with the temporary video deleted. output survives only
     * when done, and then onFinished is the final callback; a stop suppresses all final callbacks.
     */
    private void crop(File input, File output, int x, int y, int width, int height) {
        boolean done = false;
        // jcodec writes the cropped track here first; addAudio reads it back, and the finally
        // block deletes it.
        File video = new File(output.getPath() + ".video");
        FileChannelWrapper in = null;
        FileChannelWrapper out = null;
        try {
            in = NIOUtils.readableChannel(input);
            FrameGrab grab = FrameGrab.createFrameGrab(in);
            DemuxerTrackMeta meta = grab.getVideoTrack().getMeta();
            // The frame count from the track metadata, used as the denominator for onProgress.
            int total = meta.getTotalFrames();
            output.getParentFile().mkdirs();
            out = NIOUtils.writableChannel(video);
            // Average rate in thousandths, with the duration in seconds: 300 frames over 10.0 give
            // round(300000 / 10.0) = 30000 over 1000, which is 30 fps. Rates such as 29.97 are
            // kept as 29970/1000.
            Rational fps = Rational.R((int) Math.round(total * 1000 / meta.getTotalDuration()), 1000);
            // Writes a MOV container with H.264; the final MP4 comes from addAudio's remux.
            SequenceEncoder encoder = new SequenceEncoder(out, fps, Format.MOV, Codec.H264, null);
            // Allocated by the first toRgb, sized from the first frame, and reused after that.
            Picture rgb = null;
            Picture frame;
            int count = 0;
            // stopped is checked before each frame, so a stop takes effect once the frame in
            // progress is done.
            while (!stopped && (frame = grab.getNativeFrame()) != null) {
                rgb = toRgb(frame, rgb);
                // A new picture for each frame, exactly the even crop size.
                Picture cropped = Picture.create(width, height, ColorSpace.RGB);
                byte[] from = rgb.getPlaneData(0);
                byte[] to = cropped.getPlaneData(0);
                for (int row = 0; row < height; row++) {
                    // Three bytes per RGB pixel, plus the decoder's start offsets so the crop
                    // counts from the visible frame. With offsets 0, an rgb width of 1920, x 100,
                    // y 50 and row 0, start is (50 * 1920 + 100) * 3 = 288300, and width * 3 bytes
                    // are copied per row.
                    int start = ((frame.getStartY() + y + row) * rgb.getWidth() + frame.getStartX() + x) * 3;
                    System.arraycopy(from, start, to, row * width * 3, width * 3);
                }
                encoder.encodeNativeFrame(cropped);
                count++;
                // Percent as a float, called on the worker thread: frame 150 of 300 gives 50.0.
                listener.onProgress(100f * count / total);
            }
            // A stopped crop is never finished or remuxed.
            if (!stopped) {
                encoder.finish();
                // Closed before addAudio so the temporary file is complete when mp4parser opens
                // it; the second close in finally is quiet.
                out.close();
                addAudio(input, video, output);
                done = true;
            }
        } catch (Exception e) {
            // Reported below.
        } finally {
            NIOUtils.closeQuietly(in);
            NIOUtils.closeQuietly(out);
            // The temporary video is deleted whether or not the crop is done.
            video.delete();
        }
        // A stop at any point before the worker ends leaves no file behind.
        if (stopped || !done) {
            output.delete();
        }
        // A stop ends silently, with neither onFinished nor onError.
        if (stopped) {
            return;
        }
        if (done) {
            listener.onFinished(Uri.fromFile(output));
        } else {
            // Any exception from decoding, encoding or remuxing ends here, reported only by this
            // generic message.
            listener.onError(getContext().getString(R.string.cropper_failed));
        }
    }

    /** Writes the cropped video track and the source's audio tracks into output. */
    private static void addAudio(File input, File video, File output) throws IOException {
        // try-with-resources closes both data sources once the output has been written.
        try (FileDataSourceImpl source = new FileDataSourceImpl(input);
             FileDataSourceImpl cropped = new FileDataSourceImpl(video)) {
            // The cropped file supplies the video track; only tracks whose handler is "soun", the
            // MP4 audio handler, are taken from the source, so the source's own video is left out.
            Movie movie = MovieCreator.build(cropped);
            for (Track track : MovieCreator.build(source).getTracks()) {
                if ("soun".equals(track.getHandler())) {
                    movie.addTrack(track);
                }
            }
            DefaultMp4Builder builder = new DefaultMp4Builder();
            builder.setFragmenter(new DefaultFragmenterImpl(2));
            try (FileOutputStream stream = new FileOutputStream(output)) {
                builder.build(movie).writeContainer(stream.getChannel());
            }
        }
    }

    /** Stops the crop under way and waits for its worker, which removes the unfinished file. */
    public void stopCropping() {
        // Set before joining, so the worker sees it at its next frame check.
        stopped = true;
        Thread running = worker;
        if (running != null) {
            try {
                // Blocks the calling thread, including the UI thread when called from it, until
                // the worker has deleted its files and returned. A finished or never-started
                // worker returns at once.
                running.join();
            } catch (InterruptedException e) {
                // Restores the interrupt flag so callers further up can still see it.
                Thread.currentThread().interrupt();
            }
        }
    }

    public void cancel() {
        stopCropping();
    }

    public void release() {
        stopCropping();
        // Also drops the preview bitmap.
        imageView.setImageDrawable(null);
    }

    /**
     * Converts from the decoder's color space into rgb, allocating a full-size RGB picture when
     * none is passed in.
     */
    private static Picture toRgb(Picture frame, Picture rgb) {
        if (rgb == null) {
            rgb = Picture.create(frame.getWidth(), frame.getHeight(), ColorSpace.RGB);
        }
        ColorUtil.getTransform(frame.getColor(), ColorSpace.RGB).transform(frame, rgb);
        return rgb;
    }

    /** jcodec keeps each 8-bit sample less 128. */
    private static Bitmap toBitmap(Picture rgb, Picture frame) {
        // Only the visible area: a 1920x1080 H.264 frame is commonly decoded as 1920x1088, and the
        // start offsets skip any padding at the top or left.
        int width = frame.getCroppedWidth();
        int height = frame.getCroppedHeight();
        byte[] data = rgb.getPlaneData(0);
        int[] pixels = new int[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                int i = ((frame.getStartY() + row) * rgb.getWidth() + frame.getStartX() + col) * 3;
                // Adding 128 maps each stored byte back to 0..255, so -128 becomes 0 and 127
                // becomes 255; alpha is fixed at 0xff.
                pixels[row * width + col] = 0xff000000 | (data[i] + 128) << 16 | (data[i + 1] + 128) << 8 | (data[i + 2] + 128);
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    /**
     * The crop rectangle over the frame, kept in the video's pixels; the frame is shown fit to the
     * view and centred, as the ImageView under it shows it. A corner drag resizes the rectangle
     * against the opposite corner, a drag inside it moves it; either way it stays within the frame
     * and its ratio within the bounds.
     */
    public static class CropOverlayView extends View {
        /**
         * Smallest width or height a drag asks for, in video pixels; fitting to the frame can
         * still shrink the rectangle below it.
         */
        private static final float MIN_SIZE = 16f;
        /**
         * Touch reach around each corner in dp, converted to video pixels at touch time.
         */
        private static final float HANDLE_DP = 24f;
        /**
         * Package-private so VideoCropper can read the rectangle and frame size directly; all of
         * these are in video pixels, not view pixels.
         */
        final RectF crop = new RectF();
        int videoWidth;
        int videoHeight;
        /**
         * The default bounds leave the ratio free.
         */
        private float minRatio = 0f;
        private float maxRatio = Float.MAX_VALUE;
        private final Paint border = new Paint();
        private final Paint shade = new Paint();
        private boolean moving;
        private boolean resizing;
        /**
         * The fixed corner and the signs of the dragged corner's sides, set on ACTION_DOWN when a
         * resize begins.
         */
        private float anchorX;
        private float anchorY;
        private float directionX;
        private float directionY;
        /**
         * The previous touch point in video pixels, used for move deltas.
         */
        private float lastX;
        private float lastY;

        public CropOverlayView(Context context, AttributeSet attrs) {
            super(context, attrs);
            border.setStyle(Paint.Style.STROKE);
            border.setColor(Color.WHITE);
            border.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
            shade.setColor(0x99000000);
        }

        void setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            // Starts with the whole frame, then applies the ratio bounds anchored at the top-left.
            resizeFrom(0, 0, 1, 1, width, height);
        }

        void setRatios(float min, float max) {
            minRatio = min;
            maxRatio = max;
            // Applies the new bounds to the current rectangle, keeping its top-left corner; before
            // a video size arrives, the bounds are only stored.
            if (videoWidth > 0) {
                resizeFrom(crop.left, crop.top, 1, 1, crop.right, crop.bottom);
            }
        }

        /**
         * Puts the corner opposite the anchor at (x, y), on the anchor's given side, then holds
         * the ratio at its bounds and shrinks the rectangle to the room the frame leaves.
         */
        private void resizeFrom(float ax, float ay, float dirX, float dirY, float x, float y) {
            // On a 1280x720 frame, with anchor (0, 0), directions (1, 1), the corner at (400, 100)
            // and maxRatio 2: 400 by 100 has ratio 4, so height becomes 200. The room is 1280 by
            // 720, fit stays 1, and the result is 0,0 to 400,200. A corner dragged across the
            // anchor gives a negative span, which MIN_SIZE lifts to 16.
            float width = Math.max((x - ax) * dirX, MIN_SIZE);
            float height = Math.max((y - ay) * dirY, MIN_SIZE);
            if (width / height > maxRatio) {
                height = width / maxRatio;
            } else if (width / height < minRatio) {
                width = height * minRatio;
            }
            // Room from the anchor toward the dragged side. Scaling both sides by one factor keeps
            // the ratio while fitting: needing 800 wide with 400 of room gives a fit of 0.5.
            float roomX = dirX > 0 ? videoWidth - ax : ax;
            float roomY = dirY > 0 ? videoHeight - ay : ay;
            float fit = Math.min(1f, Math.min(roomX / width, roomY / height));
            width *= fit;
            height *= fit;
            // With a negative direction, the rectangle extends left or up from the anchor.
            float left = dirX > 0 ? ax : ax - width;
            float top = dirY > 0 ? ay : ay - height;
            crop.set(left, top, left + width, top + height);
            invalidate();
        }

        private float scale() {
            // View pixels per video pixel, matching a fit-centre image: a 1920x1080 video in a
            // 1080x1920 view gives min(0.5625, 1.78) = 0.5625.
            return Math.min(getWidth() / (float) videoWidth, getHeight() / (float) videoHeight);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // No frame yet, so touches pass through.
            if (videoWidth == 0) {
                return false;
            }
            float scale = scale();
            // Undoes the centring and the scale: in the 0.5625 example the frame's top sits at
            // (1920 - 607.5) / 2 = 656.25, so a touch at y 656.25 maps to video row 0.
            float x = (event.getX() - (getWidth() - videoWidth * scale) / 2) / scale;
            float y = (event.getY() - (getHeight() - videoHeight * scale) / 2) / scale;
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // Corners are tried top-left, top-right, bottom-left, bottom-right. The first
                    // one within reach on both axes wins and anchors the opposite corner, with
                    // direction +1 on a right or bottom side.
                    float reach = HANDLE_DP * getResources().getDisplayMetrics().density / scale;
                    float[] xs = {crop.left, crop.right};
                    float[] ys = {crop.top, crop.bottom};
                    resizing = false;
                    for (int corner = 0; corner < 4 && !resizing; corner++) {
                        int cx = corner % 2;
                        int cy = corner / 2;
                        if (Math.abs(x - xs[cx]) <= reach && Math.abs(y - ys[cy]) <= reach) {
                            resizing = true;
                            anchorX = xs[1 - cx];
                            anchorY = ys[1 - cy];
                            directionX = cx == 1 ? 1 : -1;
                            directionY = cy == 1 ? 1 : -1;
                        }
                    }
                    // A touch outside both the corners and the rectangle declines the gesture, so
                    // its later events are not tracked.
                    moving = !resizing && crop.contains(x, y);
                    lastX = x;
                    lastY = y;
                    return resizing || moving;
                case MotionEvent.ACTION_MOVE:
                    if (resizing) {
                        // The touch is clamped to the frame, so the dragged corner cannot leave
                        // it.
                        resizeFrom(anchorX, anchorY, directionX, directionY,
                                Math.max(0, Math.min(x, videoWidth)), Math.max(0, Math.min(y, videoHeight)));
                    } else if (moving) {
                        // Each delta is clamped so the rectangle stops at the frame's edges
                        // without changing size.
                        float dx = Math.max(-crop.left, Math.min(x - lastX, videoWidth - crop.right));
                        float dy = Math.max(-crop.top, Math.min(y - lastY, videoHeight - crop.bottom));
                        crop.offset(dx, dy);
                        // Updated to the raw touch even when the delta was clamped.
                        lastX = x;
                        lastY = y;
                        invalidate();
                    }
                    return true;
                default:
                    // Up, cancel and any other action end the drag.
                    resizing = false;
                    moving = false;
                    return true;
            }
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (videoWidth == 0) {
                return;
            }
            float scale = scale();
            // The same mapping as onTouchEvent, run forward from video pixels to view pixels.
            float left = (getWidth() - videoWidth * scale) / 2 + crop.left * scale;
            float top = (getHeight() - videoHeight * scale) / 2 + crop.top * scale;
            float right = left + crop.width() * scale;
            float bottom = top + crop.height() * scale;
            // Four bands shade everything outside the rectangle without overlapping, then the
            // border is drawn on its edges.
            canvas.drawRect(0, 0, getWidth(), top, shade);
            canvas.drawRect(0, bottom, getWidth(), getHeight(), shade);
            canvas.drawRect(0, top, left, bottom, shade);
            canvas.drawRect(right, top, getWidth(), bottom, shade);
            canvas.drawRect(left, top, right, bottom, border);
        }
    }
}
