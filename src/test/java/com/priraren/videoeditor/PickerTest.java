/*
 * Tests the video picker that each home button opens, under Robolectric and against the media
 * store stub. start grants the given permissions, destroys any earlier activity and builds a fresh
 * AdActivity; video writes a small MP4 into app storage along with a store row. openPicker taps a
 * home button, polls until the picker's progress bar hides, and returns the picker's root view.
 * Tests then read the grid, the empty view, the capture button, navigation arguments, the title's
 * selection count and the options and permission dialogs; tearDown destroys the activity because
 * the app-wide event bus would otherwise reach a later test.
 */
package com.priraren.videoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.mobilesafeapps.videoeditor.R;
import com.priraren.host.MediaStoreStub;
import com.priraren.videopicker.model.LimitRule;
import com.priraren.videopicker.model.PickerSettings;
import com.priraren.videopicker.util.PickerConfig;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    private ActivityController<AdActivity> controller;
    private AdActivity activity;

    @Before
    public void setUp() {
        // Registered before any activity exists, so each picker load queries the stub.
        MediaStoreStub.register();
    }

    private void start(String... granted) {
        // Granted before the activity is built, so its first permission check sees them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        // Destroys the previous activity, which lets a test restart within one run, as the
        // trimmer-or-cropper tap test does.
        tearDown();
        controller = Robolectric.buildActivity(AdActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** The bus is app-wide: a picker left open would take a later test's events. */
    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
    }

    private void idle() {
        // Advances the paused main looper by 50 ms, running the posted and delayed tasks due in
        // that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    private NavController nav() {
        return NavHostFragment.findNavController(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment));
    }

    private Fragment current() {
        // The primary navigation fragment of the host's child manager is the destination currently
        // shown, here the picker.
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /** Taps a home button and waits until the picker has loaded the media store's videos. */
    private View openPicker(int button) throws InterruptedException {
        activity.findViewById(button).performClick();
        idle();
        awaitLoad();
        // requireView throws if the picker's view has not been created yet.
        return current().requireView();
    }

    /** Waits until the picker's load has hidden its progress bar. */
    private void awaitLoad() throws InterruptedException {
        View progress = activity.findViewById(ViewIds.progress_bar);
        // At most 200 rounds of a 10 ms sleep and an idle; a missing progress bar ends the wait at
        // once.
        for (int i = 0; i < 200 && progress != null && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        // One final idle runs whatever the load posted as it finished.
        idle();
    }

    /** A small real MP4 with a media store row, as the device's store would hold it. */
    private File video(String name) throws Exception {
        // Written to app-specific external storage rather than a public folder, so the picker is
        // expected to find it through its store row.
        File file = new File(activity.getExternalFilesDir(null), name);
        SequenceEncoder encoder = SequenceEncoder.createSequenceEncoder(file, 25);
        for (int i = 0; i < 5; i++) {
            encoder.encodeNativeFrame(Picture.create(32, 32, ColorSpace.RGB));
        }
        encoder.finish();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getPath());
        // 2000 ms in the row shows in the grid as 00:02.
        values.put(MediaStore.Video.VideoColumns.DURATION, 2000L);
        activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        return file;
    }

    private int gridCount(View picker) {
        return ((RecyclerView) picker.findViewById(ViewIds.recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void eachHomeButtonOpensThePickerInItsMode() throws Exception {
        start(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pairs each home button with the EXTRA_MODE_TYPE the picker should receive: trimmer 1,
        // cropper 2, gallery 3.
        int[][] buttons = {{ViewIds.trimmerButton, 1}, {ViewIds.cropperButton, 2}, {ViewIds.galleryButton, 3}};
        for (int[] button : buttons) {
            openPicker(button[0]);
            assertEquals(R.id.video_picker_fragment, nav().getCurrentDestination().getId());
            assertEquals(button[1], nav().getCurrentBackStackEntry().getArguments().getInt("EXTRA_MODE_TYPE"));
            assertEquals("Select a video", activity.getSupportActionBar().getTitle());
            // Returns to home before the next button is tried.
            nav().popBackStack();
            idle();
        }
    }

    @Test
    public void gridListsTheStoresVideosWhoseFilesExist() throws Exception {
        start(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video("a.mp4");
        video("b.mp4");
        // The row stays but the file is gone, so a grid count of 2 shows that rows without a file
        // are left out.
        assertTrue(video("gone.mp4").delete());
        View picker = openPicker(ViewIds.galleryButton);
        assertEquals(2, gridCount(picker));
        RecyclerView grid = picker.findViewById(ViewIds.recycler_view);
        TextView duration = grid.getChildAt(0).findViewById(ViewIds.textDuration);
        assertEquals("00:02", duration.getText().toString());
        // Glide's VideoRequestManager has started the thumbnail with the settings' placeholder.
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(ViewIds.videoImage)).getDrawable());
        // With videos listed, both the empty view and the capture button are hidden.
        assertEquals(View.GONE, picker.findViewById(ViewIds.empty_view).getVisibility());
        assertEquals(View.GONE, picker.findViewById(ViewIds.fab_take_video).getVisibility());
    }

    @Test
    public void captureButtonShowsWithNoVideosAndItsResultReloads() throws Exception {
        start(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        // Registers a handler for the capture intent, so starting it resolves in the test.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), camera);
        View picker = openPicker(ViewIds.trimmerButton);
        // With no videos, the grid is empty and both the empty view and the capture button are
        // shown.
        assertEquals(0, gridCount(picker));
        assertEquals(View.VISIBLE, picker.findViewById(ViewIds.empty_view).getVisibility());
        View capture = picker.findViewById(ViewIds.fab_take_video);
        assertEquals(View.VISIBLE, capture.getVisibility());

        capture.performClick();
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, started.getAction());
        // The captured file's row is added before the result arrives, so the reload that RESULT_OK
        // triggers finds it.
        video("captured.mp4");
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, null);
        // Polls for up to 200 rounds until the reload fills the grid.
        for (int i = 0; i < 200 && gridCount(picker) == 0; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(1, gridCount(picker));
        assertEquals(View.GONE, picker.findViewById(ViewIds.empty_view).getVisibility());
    }

    /** Records where the app navigates; the tools' screens themselves are other jobs. */
    private static final class Recorder extends FragmentNavigator {
        /**
         * Built on the activity's fragment manager and the nav host's container, like the app's
         * own fragment navigator.
         */
        Recorder(AdActivity activity) {
            super(activity, activity.getSupportFragmentManager(), R.id.nav_host_fragment);
        }

        @Override
        public NavDestination navigate(Destination destination, Bundle args, NavOptions navOptions, Navigator.Extras extras) {
            // Returning the destination without any fragment transaction lets NavController record
            // the destination and its arguments while no trimmer or cropper fragment is ever
            // created.
            return destination;
        }
    }

    @Test
    public void tapOpensTheTrimmerOrTheCropperWithThePath() throws Exception {
        // Pairs each home button with the destination that a tap in its picker should reach.
        int[][] modes = {{ViewIds.trimmerButton, R.id.trimmer_fragment}, {ViewIds.cropperButton, R.id.cropper_fragment}};
        File file = null;
        for (int[] mode : modes) {
            start(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The file and its row are made once and used in both rounds, so the second round
            // relies on the row surviving the activity restart.
            if (file == null) {
                file = video("a.mp4");
            }
            View picker = openPicker(mode[0]);
            // Registered under "fragment" once the picker is shown, so it takes over only the
            // navigation caused by the tap.
            nav().getNavigatorProvider().addNavigator("fragment", new Recorder(activity));
            ((RecyclerView) picker.findViewById(ViewIds.recycler_view)).getChildAt(0).performClick();
            assertEquals(mode[1], nav().getCurrentDestination().getId());
            assertEquals(file.getPath(), nav().getCurrentBackStackEntry().getArguments().getString("EXTRA_VIDEO_PATH"));
        }
    }

    @Test
    public void aReloadDropsTheSelectionThatALimitCounts() throws Exception {
        start(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video("a.mp4");
        View picker = openPicker(ViewIds.galleryButton);
        // A limit of one selection, set on the shared PickerConfig after the picker has opened.
        PickerConfig.instance.getOptions().setLimitRule(new LimitRule.CustomLimit(1));
        RecyclerView grid = picker.findViewById(ViewIds.recycler_view);
        // With the limit rule set, a tap selects the item, and the title counts it.
        grid.getChildAt(0).performClick();
        assertEquals("1 video selected", activity.getSupportActionBar().getTitle());

        // A capture's result reloads the list.
        current().onActivityResult(4, Activity.RESULT_CANCELED, null);
        // The reload resets the title's count to 0.
        awaitLoad();
        assertEquals("0 videos selected", activity.getSupportActionBar().getTitle());
        // Tapping again selects the item; with a limit of one, that works only if the earlier
        // selection was dropped rather than still counted.
        grid.getChildAt(0).performClick();
        assertTrue(grid.getChildAt(0).findViewById(ViewIds.imageCheck).isSelected());
    }

    @Test
    public void theSettingsPassThroughAnIntent() {
        Parcel parcel = Parcel.obtain();
        // Round-trips PickerSettings through a Parcel as a Serializable extra, the way it travels
        // inside an Intent.
        new Intent().putExtra("settings", new PickerSettings()).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        PickerSettings settings = (PickerSettings) Intent.CREATOR.createFromParcel(parcel).getSerializableExtra("settings");
        // The default limit rule has to come back as the Unlimited singleton itself, so identity
        // checks on it still hold after the trip.
        assertSame(LimitRule.Unlimited.INSTANCE, settings.getLimitRule());
        parcel.recycle();
    }

    @Test
    public void galleryTapOpensTheOptionsDialog() throws Exception {
        start(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        video("holiday.mp4");
        View picker = openPicker(ViewIds.galleryButton);
        ((RecyclerView) picker.findViewById(ViewIds.recycler_view)).getChildAt(0).performClick();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView items = dialog.getListView();
        // Seven options, with Play first and Delete last; the tap does not navigate away from the
        // picker.
        assertEquals(7, items.getAdapter().getCount());
        assertEquals("Play", items.getAdapter().getItem(0).toString());
        assertEquals("Delete", items.getAdapter().getItem(6).toString());
        assertEquals(R.id.video_picker_fragment, nav().getCurrentDestination().getId());
    }

    @Test
    public void storageDenialInThePickerAsksAgainOnYes() throws Exception {
        // Home goes on with either permission; the picker needs both.
        start(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.findViewById(ViewIds.galleryButton).performClick();
        idle();
        // With only one of the two permissions held, the picker asks for both.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        idle();
        // Denying both shows an alert asking for access to the videos.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals("Please allow us to show Videos.",
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        ((AlertDialog) alert).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Yes asks again, so a new request object is recorded.
        assertNotSame(request, shadowOf(activity).getLastRequestedPermission());
    }
}
