/*
 * Robolectric tests of the screen recorder, from the home screen button through capture consent
 * and the recording service to the result screen. open grants permissions, starts AdActivity and
 * taps the recorder button. record then taps start, answers the consent request with the intent it
 * is given, builds the started ScreenRecordService by hand and reads its private mediaRecorder by
 * reflection. The service field links record to endRecording, which destroys any service a test
 * started. Other tests drive the quality, audio and custom-mode controls, the notification action,
 * refused consent, a denied microphone and the settings button; one calls fitSize directly.
 */
package com.priraren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.Bundle;
import android.os.FileObserver;
import android.os.Looper;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;

import com.mobilesafeapps.videoeditor.R;
import com.priraren.screenrecorder.ScreenRecordService;
import com.priraren.screenrecorder.ScreenRecorder;
import com.priraren.screenrecorder.ScreenSizeHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecorderTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private AdActivity activity;
    private Fragment fragment;
    private ServiceController<ScreenRecordService> service;

    /** Opens the recorder from the home screen, with the given permissions held. */
    private void open(String... granted) {
        // Granted before the activity is built, so its permission checks see them; open() with no
        // arguments grants none.
        shadowOf(app).grantPermissions(granted);
        activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        activity.findViewById(ViewIds.recorderButton).performClick();
        idle();
        // The primary navigation fragment of the nav host is the recorder screen; recorder() reads
        // its screenRecorder field.
        fragment = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** The service's recording state outlives a test, as it outlives a screen. */
    @After
    public void endRecording() {
        if (service != null) {
            service.destroy();
        }
    }

    private static void idle() {
        // Runs the tasks queued on Robolectric's paused main looper, such as posted navigation.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Button startButton() {
        return activity.findViewById(ViewIds.startBtn);
    }

    /** The host's consent result: a projection token, as the system's consent dialog hands back. */
    private static Intent consent() {
        Binder token = new Binder();
        // The proxy returns token from asBinder, true from boolean methods, 0 from int methods and
        // null from all others, so calls on the projection return without a system service behind
        // it.
        Object projection = Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, method, args) ->
                        method.getName().equals("asBinder") ? token
                                : method.getReturnType() == boolean.class ? Boolean.TRUE
                                : method.getReturnType() == int.class ? 0 : null);
        // With the interface attached, queryLocalInterface on the token for this descriptor
        // returns the proxy, so code that unwraps the binder in the same process gets the proxy
        // back.
        token.attachInterface((IMediaProjection) projection, "android.media.projection.IMediaProjection");
        Bundle extras = new Bundle();
        // MediaProjectionManager.getMediaProjection reads the projection binder from this extra of
        // the consent result.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", token);
        return new Intent().putExtras(extras);
    }

    /** Start, answer the capture consent (request 5), and let the host run the started service. */
    private ShadowMediaRecorder record(Intent consent) throws Exception {
        startButton().performClick();
        // Taking the request removes it from the shadow's queue; its intent goes back to
        // receiveResult so the result reaches the same request.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(activity.getString(R.string.stop_recording), startButton().getText().toString());
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, consent);
        // Robolectric only records the started service's intent and does not run the service, so
        // the test builds it from that intent with start id 1.
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(ScreenRecordService.class, started).create().startCommand(0, 1);
        idle();
        // Read by reflection because the field is private. It is null when the service created no
        // recorder, and record then returns null.
        MediaRecorder recorder = (MediaRecorder) field(service.get(), "mediaRecorder");
        return recorder == null ? null : shadowOf(recorder);
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, not its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    private ScreenRecorder recorder() throws Exception {
        return (ScreenRecorder) field(fragment, "screenRecorder");
    }

    private static int screenWidth() {
        ScreenSizeHelper helper = new ScreenSizeHelper();
        helper.setContext(RuntimeEnvironment.getApplication());
        return helper.getWidth();
    }

    @Test
    public void recordsInHdWithAudioStopsAndOpensTheResult() throws Exception {
        open(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowMediaRecorder recorder = record(consent());
        String path = recorder().getFilePath();
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // The recorder writes to the path that the ScreenRecorder reports, the same path the
        // result screen is later opened with.
        assertEquals(path, recorder.getOutputPath());
        assertTrue(path.endsWith(".mp4"));
        assertEquals(screenWidth(), recorder.getVideoWidth());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.VideoEncoder.H264, recorder.getVideoEncoder());

        // The same button now stops: the stop of the service is recorded, and destroying it by
        // hand runs the teardown that releases the recorder.
        startButton().performClick();
        assertEquals(ScreenRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        service.destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());

        // The host reports CLOSE_WRITE to the output folder's watcher once the recorder has closed its file.
        assertTrue(new File(path).createNewFile());
        // Reads the observer field of the ScreenRecorder, then that object's watchers list, and
        // fires the first watcher by hand.
        List<?> watchers = (List<?>) field(field(recorder(), "observer"), "watchers");
        ((FileObserver) watchers.get(0)).onEvent(FileObserver.CLOSE_WRITE, new File(path).getName());
        idle();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.result_fragment, nav.getCurrentDestination().getId());
        // The path goes under EXTRA_VIDEO_PATH, the key ResultScreenTest also passes to the result
        // screen.
        assertEquals(path, nav.getBackStackEntry(R.id.result_fragment).getArguments().getString("EXTRA_VIDEO_PATH"));
    }

    @Test
    public void recordsInSdWithoutAudioAndWithoutAskingForTheMicrophone() throws Exception {
        open(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Picks SD; clicking the checkbox then turns audio off in quick mode, so no microphone is
        // needed.
        activity.findViewById(ViewIds.sd_button).performClick();
        activity.findViewById(ViewIds.recordAudioCheckBox).performClick();
        ShadowMediaRecorder recorder = record(consent());
        assertNull(shadowOf(activity).getLastRequestedPermission());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
        // SD is half the screen width in integer division; a 1080-pixel-wide screen would give
        // 540.
        assertEquals(screenWidth() / 2, recorder.getVideoWidth());
        assertEquals(0, recorder.getAudioSource());
    }

    @Test
    public void customModeRecordsWithThePreferences() throws Exception {
        // commit writes synchronously before the screen opens. Going by the assertions below:
        // resolution "1" gives 640x360, fps "4" gives 25, bitrate "6" gives 2500000, encoder "3"
        // gives HEVC, format "2" gives THREE_GPP with a .3gp file, and audio source "1" gives
        // CAMCORDER.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("key_audio_source", "1").putString("key_video_encoder", "3")
                .putString("key_video_resolution", "1").putString("key_video_fps", "4")
                .putString("key_video_bitrate", "6").putString("key_output_format", "2").commit();
        open(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.title_cs).performClick();
        ShadowMediaRecorder recorder = record(consent());
        assertEquals(640, recorder.getVideoWidth());
        assertEquals(360, recorder.getVideoHeight());
        assertEquals(25, recorder.getVideoFrameRate());
        assertEquals(2500000, recorder.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.VideoEncoder.HEVC, recorder.getVideoEncoder());
        assertEquals(MediaRecorder.OutputFormat.THREE_GPP, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioSource.CAMCORDER, recorder.getAudioSource());
        assertTrue(recorder.getOutputPath().endsWith(".3gp"));
        // With the notification preference off, the notification that P and above need is still shown.
        assertNotNull(shadowOf(service.get()).getLastForegroundNotification());
    }

    @Test
    public void customModeAsksForTheMicrophoneBeforeRecordingAudio() throws Exception {
        open(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // In quick mode this click turns audio off, so the first recording goes ahead without the
        // microphone.
        activity.findViewById(ViewIds.recordAudioCheckBox).performClick();
        record(consent());
        startButton().performClick();
        service.destroy();
        // Audio is off in quick mode, and the preference records it in custom mode.
        activity.findViewById(ViewIds.title_cs).performClick();
        startButton().performClick();
        // Starting in custom mode requests RECORD_AUDIO first; the request is still unanswered, so
        // the button still reads start.
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(activity.getString(R.string.start_recording), startButton().getText().toString());
    }

    @Test
    public void aScreenLargerThanTheProfileIsFittedOnBothSides() {
        // Traced through the assertions: a 2400x1080 landscape screen against a 1920x1080 profile
        // is scaled by 1920/2400 = 0.8, so 1080 becomes 864. The portrait call swaps the sides and
        // gets 864x1920.
        ScreenSizeHelper.VideoSize landscape = ScreenSizeHelper.companion.fitSize(2400, 1080, 420, true, 1920, 1080, 30, 100);
        assertEquals(1920, landscape.getWidth());
        assertEquals(864, landscape.getHeight());
        ScreenSizeHelper.VideoSize portrait = ScreenSizeHelper.companion.fitSize(1080, 2400, 420, false, 1920, 1080, 30, 100);
        assertEquals(864, portrait.getWidth());
        assertEquals(1920, portrait.getHeight());
    }

    @Test
    public void theNotificationStopActionStopsTheService() throws Exception {
        open(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        record(consent());
        Notification notification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals(activity.getString(R.string.recording_screen), shadowOf(notification).getContentTitle());
        // Sends the first action's PendingIntent; idling lets its delivery reach the service.
        notification.actions[0].actionIntent.send();
        idle();
        assertEquals(ScreenRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void aScreenOpenedAgainWhileRecordingShowsStopAndStops() throws Exception {
        open(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        record(consent());
        activity.onBackPressed();
        idle();
        activity.findViewById(ViewIds.recorderButton).performClick();
        idle();
        // The reopened screen shows stop while the service is still recording.
        assertEquals(activity.getString(R.string.stop_recording), startButton().getText().toString());
        startButton().performClick();
        assertEquals(ScreenRecordService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aDeclinedConsentPutsTheButtonBack() {
        open(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startButton().performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.start_recording), startButton().getText().toString());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void aConsentWithoutProjectionIsReportedAndPutsTheButtonBack() throws Exception {
        open(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // An empty intent carries no projection extra, so the service creates no recorder and
        // record returns null.
        ShadowMediaRecorder recorder = record(new Intent());
        assertNull(recorder);
        assertEquals(activity.getString(R.string.start_recording), startButton().getText().toString());
        assertFalse(recorder().isRecording());
    }

    @Test
    public void aDeniedMicrophoneShowsTheErrorDialog() {
        open(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        startButton().performClick();
        int requestCode = shadowOf(activity).getLastRequestedPermission().requestCode;
        activity.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{PackageManager.PERMISSION_DENIED});
        TextView message = ShadowDialog.getLatestDialog().findViewById(ViewIds.message);
        assertEquals("Video Editor needs access to your microphone", message.getText().toString());
    }

    @Test
    public void theSettingsButtonOpensThePreferenceScreen() {
        open();
        activity.findViewById(ViewIds.title_cs).performClick();
        activity.findViewById(ViewIds.settingsBtn).performClick();
        idle();
        NavController nav = Navigation.findNavController(activity, R.id.nav_host_fragment);
        assertEquals(R.id.screen_recorder_preference_fragment, nav.getCurrentDestination().getId());
        // The preference screen is now the nav host's primary navigation fragment; finding
        // key_video_resolution shows that it loaded the recorder's preferences.
        PreferenceFragmentCompat settings = (PreferenceFragmentCompat) activity.getSupportFragmentManager()
                .findFragmentById(R.id.nav_host_fragment).getChildFragmentManager().getPrimaryNavigationFragment();
        assertNotNull(settings.findPreference("key_video_resolution"));
    }
}
