/*
 * Collects recording settings through setters and turns them into a ScreenRecordService start
 * intent. startScreenRecording works out the size, then uses either the quick preset (30 fps, 8
 * Mbps, H264, MPEG_4, MIC) or the custom fields. It names a timestamped file under outputPath and
 * starts a RecursiveFileObserver on that folder before it starts the service. The observer calls
 * onFileClosed, which reports filePath; the service's failures come back through ErrorReceiver,
 * and both paths stop and drop the shared observer. setOutputPath must be called before starting,
 * since both the file path and the watched folder come from it.
 */
package com.priraren.screenrecorder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen through ScreenRecordService into a new file under the output path. The
 * finished file is reported through onPathChanged once it is closed; failures arrive through
 * onFileEvent with SETTINGS_NOT_SUPPORTED when the device refuses the settings.
 */
public final class ScreenRecorder implements FileClosedListener {
    /**
     * Result codes that ScreenRecordService sends to ErrorReceiver and that reach onFileEvent
     * unchanged: settings refused during setup, or a failure while getting the projection or
     * starting.
     */
    public static final int SETTINGS_NOT_SUPPORTED = 38;
    public static final int RECORDING_FAILED = 100;

    private final Context context;
    private final FileEventListener listener;
    private RecursiveFileObserver observer;
    private String outputPath;
    private String filePath;
    /**
     * Sent to the service in both quick and custom mode; 0 until set.
     */
    private int audioBitrate;
    private int audioSamplingRate;
    /**
     * Quick preset only: the full screen size when true, half the size when false.
     */
    private boolean highQuality = true;
    private boolean audioEnabled = true;
    private boolean notificationEnabled;
    private int notificationSmallIcon;
    private String notificationTitle;
    private String notificationDescription;
    // Custom settings replace the quick ones until setHighQuality picks a quick size again.
    private boolean customSettings;
    private String audioSource = "MIC";
    private String videoEncoder = "H264";
    private String outputFormat = "MPEG_4";
    private int screenWidth;
    private int screenHeight;
    private int videoFrameRate = 30;
    private int videoBitrate = 8000000;

    /**
     * Keeps the application context, so this object holds on to no activity.
     */
    public ScreenRecorder(Context context, FileEventListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setAudioBitrate(int audioBitrate) {
        this.audioBitrate = audioBitrate;
    }

    public void setAudioSamplingRate(int audioSamplingRate) {
        this.audioSamplingRate = audioSamplingRate;
    }

    /**
     * Also leaves custom mode, so the next start uses the quick preset at this quality.
     */
    public void setHighQuality(boolean highQuality) {
        this.highQuality = highQuality;
        customSettings = false;
    }

    public void setAudioEnabled(boolean audioEnabled) {
        this.audioEnabled = audioEnabled;
    }

    public void setNotificationEnabled(boolean notificationEnabled) {
        this.notificationEnabled = notificationEnabled;
    }

    public void setNotificationSmallIcon(int notificationSmallIcon) {
        this.notificationSmallIcon = notificationSmallIcon;
    }

    public void setNotificationTitle(String notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    public void setNotificationDescription(String notificationDescription) {
        this.notificationDescription = notificationDescription;
    }

    /**
     * From now on, startScreenRecording takes the audio source, encoder, format, frame rate,
     * bitrate and screen dimensions from these fields.
     */
    public void enableCustomSettings() {
        customSettings = true;
    }

    /** DEFAULT, CAMCODER or MIC. */
    public void setAudioSource(String audioSource) {
        this.audioSource = audioSource;
    }

    /** DEFAULT, H264, H263, HEVC, MPEG_4_SP or VP8. */
    public void setVideoEncoder(String videoEncoder) {
        this.videoEncoder = videoEncoder;
    }

    /**
     * Used only in custom mode, and only when both values are positive; otherwise the screen's
     * size is taken.
     */
    public void setScreenDimensions(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    public void setVideoFrameRate(int videoFrameRate) {
        this.videoFrameRate = videoFrameRate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    /** DEFAULT, MPEG_4, THREE_GPP or WEBM. */
    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    /** Whether ScreenRecordService is recording, whichever recorder started it. */
    public boolean isRecording() {
        return ScreenRecordService.recording;
    }

    /**
     * Null until the first start; after that, the newest file's path, whether or not that
     * recording succeeded.
     */
    public String getFilePath() {
        return filePath;
    }

    /**
     * Starts the service with the consent result (data, resultCode) and watches the output folder
     * for the recording's file to be closed.
     */
    public void startScreenRecording(Intent data, int resultCode, AppCompatActivity activity) {
        // Example: quick SD on a screen that ScreenSizeHelper reports as 1080x2340 gives 540x1170.
        // Custom mode with dimensions 0x0 gives the full 1080x2340, because custom mode never
        // halves the size.
        int width = screenWidth;
        int height = screenHeight;
        if (!customSettings || width <= 0 || height <= 0) {
            ScreenSizeHelper sizeHelper = new ScreenSizeHelper();
            sizeHelper.setContext(context);
            // SD records at half the size of the screen.
            int divisor = customSettings || highQuality ? 1 : 2;
            width = sizeHelper.getWidth() / divisor;
            height = sizeHelper.getHeight() / divisor;
        }
        // Only custom mode can change the format. The extension follows the format, and DEFAULT
        // gets .mp4.
        String format = customSettings ? outputFormat : "MPEG_4";
        String extension = "WEBM".equals(format) ? ".webm" : "THREE_GPP".equals(format) ? ".3gp" : ".mp4";
        // The name has one-second resolution, so two starts within the same second reuse one path.
        // Locale.US keeps the digits ASCII whatever the device locale.
        filePath = outputPath + File.separator + "ScreenRecord_"
                + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + extension;

        // Quick mode sends the fixed preset in place of the custom fields; audio on or off, the
        // audio rates and the notification fields are sent in either mode.
        Intent service = new Intent(context, ScreenRecordService.class)
                .putExtra(ScreenRecordService.EXTRA_RESULT_CODE, resultCode)
                .putExtra(ScreenRecordService.EXTRA_RESULT_DATA, data)
                .putExtra(ScreenRecordService.EXTRA_FILE_PATH, filePath)
                .putExtra(ScreenRecordService.EXTRA_WIDTH, width)
                .putExtra(ScreenRecordService.EXTRA_HEIGHT, height)
                .putExtra(ScreenRecordService.EXTRA_FRAME_RATE, customSettings ? videoFrameRate : 30)
                .putExtra(ScreenRecordService.EXTRA_VIDEO_BITRATE, customSettings ? videoBitrate : 8000000)
                .putExtra(ScreenRecordService.EXTRA_VIDEO_ENCODER, customSettings ? videoEncoder : "H264")
                .putExtra(ScreenRecordService.EXTRA_OUTPUT_FORMAT, format)
                .putExtra(ScreenRecordService.EXTRA_AUDIO_ENABLED, audioEnabled)
                .putExtra(ScreenRecordService.EXTRA_AUDIO_SOURCE, customSettings ? audioSource : "MIC")
                .putExtra(ScreenRecordService.EXTRA_AUDIO_BITRATE, audioBitrate)
                .putExtra(ScreenRecordService.EXTRA_AUDIO_SAMPLING_RATE, audioSamplingRate)
                .putExtra(ScreenRecordService.EXTRA_NOTIFICATION_ENABLED, notificationEnabled)
                .putExtra(ScreenRecordService.EXTRA_NOTIFICATION_ICON, notificationSmallIcon)
                .putExtra(ScreenRecordService.EXTRA_NOTIFICATION_TITLE, notificationTitle)
                .putExtra(ScreenRecordService.EXTRA_NOTIFICATION_DESCRIPTION, notificationDescription)
                .putExtra(ScreenRecordService.EXTRA_RECEIVER, new ErrorReceiver());

        // Any previous observer is dropped first, so only one folder watch stays alive. The new
        // watch starts before the service does, so the file cannot be closed before watching
        // begins.
        stopWatching();
        observer = new RecursiveFileObserver(outputPath, activity, this);
        observer.startWatching();
        context.startService(service);
    }

    /**
     * Returns at once; the service's onDestroy stops the recorder, and onPathChanged follows
     * later.
     */
    public void stopScreenRecording() {
        // The observer keeps watching: the file is reported once the service has closed it.
        context.stopService(new Intent(context, ScreenRecordService.class));
    }

    @Override
    public void onFileClosed() {
        // Stopping the watch first means later closes in the folder are not reported again for
        // this recording.
        stopWatching();
        listener.onPathChanged(filePath);
    }

    private void stopWatching() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }

    /** Receives the service's failures on the main thread. */
    private final class ErrorReceiver extends ResultReceiver {
        ErrorReceiver() {
            // The main-looper Handler is what delivers onReceiveResult on the main thread,
            // whatever thread the service sends from.
            super(new Handler(Looper.getMainLooper()));
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            // Stops watching so that a failed recording's file is not reported as a result;
            // resultCode is SETTINGS_NOT_SUPPORTED or RECORDING_FAILED.
            stopWatching();
            listener.onFileEvent(resultCode, resultData.getString(ScreenRecordService.EXTRA_MESSAGE));
        }
    }
}
