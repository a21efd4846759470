/*
 * Turns a start intent into a screen recording. onStartCommand reads the settings from extras,
 * optionally goes foreground with a notification, configures and prepares a MediaRecorder, then
 * obtains the MediaProjection from the consent result and mirrors the screen into the recorder's
 * surface through a virtual display. Recorder, projection, display and receiver are fields shared
 * by the start path, fail and release. release runs on a failure, in onDestroy, and after the
 * projection stops (through stopSelf), and it can run more than once. Configuration failures are
 * reported as ScreenRecorder.SETTINGS_NOT_SUPPORTED and projection or start failures as
 * RECORDING_FAILED, both through the caller's ResultReceiver.
 */
package com.priraren.screenrecorder;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.core.app.NotificationCompat;

/**
 * Records the screen into EXTRA_FILE_PATH with the settings in its start intent, through the
 * MediaProjection of the capture consent result. Failures go back through EXTRA_RECEIVER.
 */
public final class ScreenRecordService extends Service {
    /**
     * Keys of the start intent's extras, which ScreenRecorder writes. EXTRA_MESSAGE instead keys
     * the failure text in the bundle sent to EXTRA_RECEIVER.
     */
    public static final String EXTRA_RESULT_CODE = "code";
    public static final String EXTRA_RESULT_DATA = "data";
    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_WIDTH = "width";
    public static final String EXTRA_HEIGHT = "height";
    public static final String EXTRA_FRAME_RATE = "frameRate";
    public static final String EXTRA_VIDEO_BITRATE = "videoBitrate";
    public static final String EXTRA_VIDEO_ENCODER = "videoEncoder";
    public static final String EXTRA_OUTPUT_FORMAT = "outputFormat";
    public static final String EXTRA_AUDIO_ENABLED = "audioEnabled";
    public static final String EXTRA_AUDIO_SOURCE = "audioSource";
    public static final String EXTRA_AUDIO_BITRATE = "audioBitrate";
    public static final String EXTRA_AUDIO_SAMPLING_RATE = "audioSamplingRate";
    public static final String EXTRA_NOTIFICATION_ENABLED = "notificationEnabled";
    public static final String EXTRA_NOTIFICATION_ICON = "notificationIcon";
    public static final String EXTRA_NOTIFICATION_TITLE = "notificationTitle";
    public static final String EXTRA_NOTIFICATION_DESCRIPTION = "notificationDescription";
    public static final String EXTRA_RECEIVER = "receiver";
    public static final String EXTRA_MESSAGE = "message";
    private static final String CHANNEL_ID = "screen_recorder";
    private static final int NOTIFICATION_ID = 101;

    /** Whether a recording is under way: set once the MediaRecorder starts, cleared in release. */
    static volatile boolean recording;

    /**
     * Each belongs to one recording: created in onStartCommand, then released and set to null in
     * release, so a second release finds nothing left to free.
     */
    private MediaRecorder mediaRecorder;
    private MediaProjection mediaProjection;
    private VirtualDisplay virtualDisplay;
    /**
     * Where fail sends its result; when the intent carries no receiver this is null, and a failure
     * then only stops the service.
     */
    private ResultReceiver receiver;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only ever started, so null refuses any binding.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        receiver = intent.getParcelableExtra(EXTRA_RECEIVER);
        // Both default to 0 when absent; the same values size the recorder's video and the virtual
        // display, so the display produces frames at the recording's size.
        int width = intent.getIntExtra(EXTRA_WIDTH, 0);
        int height = intent.getIntExtra(EXTRA_HEIGHT, 0);
        // The notification goes up before the projection is requested, so the service is already
        // in the foreground, with the media-projection type from Android 10, when
        // getMediaProjection runs. Without this extra the service never goes foreground.
        if (intent.getBooleanExtra(EXTRA_NOTIFICATION_ENABLED, false)) {
            showNotification(intent);
        }
        try {
            // The calls follow MediaRecorder's required order: sources, then output format, then
            // file, size and encoders, then prepare. When audio is off, every audio call is
            // skipped together, so no audio track is set up.
            mediaRecorder = new MediaRecorder();
            boolean audioEnabled = intent.getBooleanExtra(EXTRA_AUDIO_ENABLED, true);
            if (audioEnabled) {
                mediaRecorder.setAudioSource(audioSource(intent.getStringExtra(EXTRA_AUDIO_SOURCE)));
            }
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(outputFormat(intent.getStringExtra(EXTRA_OUTPUT_FORMAT)));
            mediaRecorder.setOutputFile(intent.getStringExtra(EXTRA_FILE_PATH));
            mediaRecorder.setVideoSize(width, height);
            mediaRecorder.setVideoEncoder(videoEncoder(intent.getStringExtra(EXTRA_VIDEO_ENCODER)));
            if (audioEnabled) {
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                // The defaults of 128000 bps and 44100 Hz apply only when the extra is missing; a
                // value that is present, even 0, is passed on as it is.
                mediaRecorder.setAudioEncodingBitRate(intent.getIntExtra(EXTRA_AUDIO_BITRATE, 128000));
                mediaRecorder.setAudioSamplingRate(intent.getIntExtra(EXTRA_AUDIO_SAMPLING_RATE, 44100));
            }
            mediaRecorder.setVideoEncodingBitRate(intent.getIntExtra(EXTRA_VIDEO_BITRATE, 8000000));
            mediaRecorder.setVideoFrameRate(intent.getIntExtra(EXTRA_FRAME_RATE, 30));
            // prepare must succeed before getSurface can hand the recorder's input surface to the
            // virtual display below.
            mediaRecorder.prepare();
        } catch (Exception e) {
            // Any failure while configuring, including prepare rejecting the size, encoder or
            // format, counts as unsupported settings, and the projection block is never reached.
            fail(ScreenRecorder.SETTINGS_NOT_SUPPORTED, e.getMessage());
            return START_NOT_STICKY;
        }
        try {
            MediaProjectionManager manager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
            // If no projection comes back, the calls below throw and end in RECORDING_FAILED
            // through the catch.
            mediaProjection = manager.getMediaProjection(intent.getIntExtra(EXTRA_RESULT_CODE, 0),
                    (Intent) intent.getParcelableExtra(EXTRA_RESULT_DATA));
            // The projection ends when the user revokes it; the service then stops as well.
            mediaProjection.registerCallback(new MediaProjection.Callback() {
                @Override
                public void onStop() {
                    stopSelf();
                }
            }, null);
            // AUTO_MIRROR puts the default display's content on this virtual display at the
            // screen's density; the display renders into the recorder's surface.
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecordService", width, height,
                    getResources().getDisplayMetrics().densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
            // Set only after start returns, so a failure in any earlier step leaves it false.
            recording = true;
        } catch (Exception e) {
            // fail releases whatever was already acquired, including the prepared recorder.
            fail(ScreenRecorder.RECORDING_FAILED, e.getMessage());
        }
        // Not sticky: if the process is killed, the service is not recreated with a null intent.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Reached after stopService, after stopSelf from fail, or after the projection's onStop;
        // stopping the recorder in release is what completes the file.
        release();
        super.onDestroy();
    }

    private void fail(int code, String message) {
        // Releasing first means the caller hears of the failure only after the recorder, display
        // and projection are gone.
        release();
        if (receiver != null) {
            Bundle bundle = new Bundle();
            bundle.putString(EXTRA_MESSAGE, message);
            receiver.send(code, bundle);
        }
        stopSelf();
    }

    private void release() {
        // Cleared first, so isRecording already reads false while the stop below is still
        // finishing the file.
        recording = false;
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException ignored) {
                // Not started, or stopped before any frame arrived.
            }
            // release runs even when stop threw, and the field is set to null so that later calls
            // skip this block.
            mediaRecorder.release();
            mediaRecorder = null;
        }
        if (virtualDisplay != null) {
            // The display is released before the projection that created it is stopped.
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaProjection != null) {
            mediaProjection.stop();
            mediaProjection = null;
        }
        // Also removes the notification; it has no effect when the service never went foreground.
        stopForeground(true);
    }

    /**
     * Exact, case-sensitive matching; null or any unlisted name gives MIC.
     */
    private static int audioSource(String name) {
        if ("DEFAULT".equals(name)) return MediaRecorder.AudioSource.DEFAULT;
        if ("CAMCODER".equals(name)) return MediaRecorder.AudioSource.CAMCORDER;
        return MediaRecorder.AudioSource.MIC;
    }

    /**
     * Same exact matching; null, "H264" or any unlisted name gives H264.
     */
    private static int videoEncoder(String name) {
        if ("DEFAULT".equals(name)) return MediaRecorder.VideoEncoder.DEFAULT;
        if ("H263".equals(name)) return MediaRecorder.VideoEncoder.H263;
        if ("HEVC".equals(name)) return MediaRecorder.VideoEncoder.HEVC;
        if ("MPEG_4_SP".equals(name)) return MediaRecorder.VideoEncoder.MPEG_4_SP;
        if ("VP8".equals(name)) return MediaRecorder.VideoEncoder.VP8;
        return MediaRecorder.VideoEncoder.H264;
    }

    /**
     * Null, "MPEG_4" or any unlisted name gives MPEG_4; ScreenRecorder derives the file extension
     * from the same names.
     */
    private static int outputFormat(String name) {
        if ("DEFAULT".equals(name)) return MediaRecorder.OutputFormat.DEFAULT;
        if ("THREE_GPP".equals(name)) return MediaRecorder.OutputFormat.THREE_GPP;
        if ("WEBM".equals(name)) return MediaRecorder.OutputFormat.WEBM;
        return MediaRecorder.OutputFormat.MPEG_4;
    }

    /** Shows the ongoing notification with a stop action for NotificationReceiver. */
    private void showNotification(Intent intent) {
        String title = intent.getStringExtra(EXTRA_NOTIFICATION_TITLE);
        String description = intent.getStringExtra(EXTRA_NOTIFICATION_DESCRIPTION);
        // An icon of 0 means none was given; the builder below falls back to a system icon and to
        // ScreenRecorderStringIds texts for any missing value.
        int icon = intent.getIntExtra(EXTRA_NOTIFICATION_ICON, 0);
        // Notification channels exist from Android 8; creating the same channel id again on each
        // start does not duplicate it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(ScreenRecorderStringIds.recording_screen), NotificationManager.IMPORTANCE_LOW);
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(channel);
        }
        // FLAG_IMMUTABLE exists from Android 6; Android 12 and later require a mutability flag on
        // every PendingIntent.
        int flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
        PendingIntent stopIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(this, NotificationReceiver.class), flags);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(icon != 0 ? icon : android.R.drawable.presence_video_online)
                .setContentTitle(title != null ? title : getString(ScreenRecorderStringIds.recording_screen))
                .setContentText(description != null ? description : getString(ScreenRecorderStringIds.drag_down))
                .setOngoing(true)
                .addAction(0, getString(ScreenRecorderStringIds.stop_recording), stopIntent);
        // From Android 10, the service declares the media-projection foreground type as it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, builder.build(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, builder.build());
        }
    }
}
