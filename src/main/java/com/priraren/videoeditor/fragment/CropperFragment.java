/*
 * Hosts a video crop screen: it sets up a cropper view once storage permission is held and reacts
 * to that cropper's crop callbacks. onActivityCreated asks for permission with an action that
 * hands the cropper the incoming EXTRA_VIDEO_PATH argument, this fragment as listener, ratio
 * bounds and a destination folder, and it wires a save button that starts the crop. The onStarted,
 * onProgress and onFinished callbacks drive one lazily built progress dialog, each through
 * ContextActionRunner. onFinished reads the output's duration and size, inserts a MediaStore row,
 * scans the file, records its path in videoPath and opens the result screen. Once videoPath is
 * set, a later onResume sends the user straight to the result screen.
 */
package com.priraren.videoeditor.fragment;

import android.Manifest;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavOptionsBuilderKt;
import androidx.navigation.Navigation;

import com.priraren.videoedit.view.VideoCropper;
import com.priraren.videoeditor.ViewIds;
import com.priraren.videoeditor.dialogs.ErrorDialog;
import com.priraren.videoeditor.dialogs.ProgressDialog;
import com.priraren.videoeditor.fileactions.ContextActionRunner;
import com.priraren.videoeditor.fileactions.FileActions;
import com.priraren.videoeditor.fileactions.PermissionUtils;

import video.editor.cropper.interfaces.OnCropListener;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.HashMap;

import wseemann.media.FFmpegMediaMetadataRetriever;

public final class CropperFragment extends Fragment implements OnCropListener {
    /**
     * Set in onCreateView and used by navigateToResult as the view from which the NavController is
     * found.
     */
    private View mainView;
    /**
     * The empty string means no cropped output yet; onResume and navigateToResult both treat empty
     * as "stay on this screen".
     */
    private String videoPath = "";
    /**
     * Action waiting on storage permission, set by requestStoragePermission and run there or from
     * onRequestPermissionsResult after a grant; invoking it while null throws an
     * uninitialized-property exception naming "doThis".
     */
    public Function0<Unit> pendingAction;
    /**
     * Built on the first getProgressDialog call, so requireContext in the factory only runs once
     * the fragment is attached and a dialog is needed.
     */
    private final Lazy progressDialog;
    /**
     * Maps view ids to views found under getView; created on first lookup and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;

    public CropperFragment() {
        // Only the factory is stored here; no dialog exists until getProgressDialog is first
        // called.
        progressDialog = LazyKt.lazy(new ProgressDialogFactory());
    }

    /**
     * Makes the progress dialog with the cropping text and a click listener that stops an ongoing
     * crop.
     */
    final class ProgressDialogFactory extends Lambda<ProgressDialog> implements Function0<ProgressDialog> {
        ProgressDialogFactory() {
            super(0);
        }

        @Override
        public final ProgressDialog invoke() {
            Context context = CropperFragment.this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String progressText = CropperFragment.this.getString(com.mobilesafeapps.videoeditor.R.string.cropping_progress);
            Intrinsics.checkNotNullExpressionValue(progressText, "getString(R.string.cropping_progress)");
            // On click the dialog is dismissed, the cropper is told to stop and a "stopped" toast
            // is shown, all run through ContextActionRunner.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    final class DismissStoppedAction extends Lambda<Unit> implements Function0<Unit> {
                        DismissStoppedAction() {
                            super(0);
                        }

                        @Override
                        public Unit invoke() {
                            run();
                            return Unit.INSTANCE;
                        }

                        public final void run() {
                            CropperFragment.this.getProgressDialog().dismiss();
                            // The cropper can be null when the fragment has no view, so stopping
                            // is skipped in that case.
                            VideoCropper cropper = (VideoCropper) CropperFragment.this.findCachedView(ViewIds.videoCropper);
                            if (cropper != null) {
                                cropper.stopCropping();
                            }
                            Toast.makeText(CropperFragment.this.getContext(),
                                    CropperFragment.this.getString(com.mobilesafeapps.videoeditor.R.string.stopped), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    }
                    new ContextActionRunner(CropperFragment.this.getContext()).doWithContext(new DismissStoppedAction());
                }
            };
            return new ProgressDialog(context, progressText, listener);
        }
    }

    /**
     * Empties the cache but keeps the map, so findCachedView refills it against the current view.
     */
    public void clearViewCache() {
        HashMap cache = this.viewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    /**
     * Looks the id up in the cache, and on a miss searches the fragment's root view and stores the
     * result. For example, the first call for ViewIds.save runs findViewById and caches it, and a
     * second call returns the stored view. A null result is stored too, but since get then returns
     * null the lookup is repeated next time. Returns null whenever getView is null.
     */
    public View findCachedView(int param) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(param);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(param);
            viewCache.put(param, view);
        }
        return view;
    }

    /**
     * First call builds the dialog through ProgressDialogFactory; later calls return that same
     * instance.
     */
    private final ProgressDialog getProgressDialog() {
        return (ProgressDialog) progressDialog.getValue();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // AppCompat's vector-from-resources support is turned on before inflation so it is in
        // effect for this layout.
        if (!androidx.appcompat.app.AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            androidx.appcompat.app.AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        View view = inflater.inflate(com.mobilesafeapps.videoeditor.R.layout.fragment_cropper, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou\u2026ropper, container, false)");
        // Kept so navigateToResult can reach the NavController after the callbacks fire.
        mainView = view;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mainView");
            throw null;
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Releases the cropper's resources when the fragment is destroyed, if a cropper view can
        // still be found.
        VideoCropper cropper = (VideoCropper) findCachedView(ViewIds.videoCropper);
        if (cropper != null) {
            cropper.release();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps views of the old hierarchy from being
        // returned once a new view is created.
        clearViewCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty grantResults array means the request was interrupted, and then neither the
        // error dialog nor the pending action runs.
        boolean interrupted = grantResults.length == 0;
        if (!interrupted) {
            // 23 is the request code passed in requestStoragePermission, so only that request is
            // handled here.
            if (requestCode == 23) {
                // If any permission is refused, an error dialog titled with the app name formatted
                // into the storage-permission text is shown and the pending action is dropped.
                if (!PermissionUtils.instance.allPermissionsGranted(permissions, grantResults)) {
                    String appName = getString(com.mobilesafeapps.videoeditor.R.string.app_name);
                    Intrinsics.checkNotNullExpressionValue(appName, "getString(R.string.app_name)");
                    Context context = requireContext();
                    Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                    String titleFormat = getString(com.mobilesafeapps.videoeditor.R.string.permission_title_storage);
                    Intrinsics.checkNotNullExpressionValue(titleFormat, "getString(R.string.permission_title_storage)");
                    String title = String.format(titleFormat, appName);
                    Intrinsics.checkNotNullExpressionValue(title, "java.lang.String.format(format, *args)");
                    new ErrorDialog(context, title).show();
                    return;
                }
                // After a full grant the action saved by requestStoragePermission runs, which sets
                // up the cropper.
                Function0<Unit> action = this.pendingAction;
                if (action != null) {
                    action.invoke();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("doThis");
                    throw null;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no finished crop yet, the action bar gets the crop title and a back arrow and the
        // screen stays.
        if (TextUtils.isEmpty(videoPath)) {
            androidx.appcompat.app.AppCompatActivity activity = (androidx.appcompat.app.AppCompatActivity) getActivity();
            ActionBar actionBar;
            if (activity != null) {
                actionBar = activity.getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(getString(com.mobilesafeapps.videoeditor.R.string.crop_title));
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    actionBar.setHomeAsUpIndicator(androidx.core.content.ContextCompat.getDrawable(requireContext(), com.mobilesafeapps.videoeditor.R.drawable.ic_arrow_back));
                }
            }
            return;
        } else {
            // A crop finished earlier, so resuming goes on to the result screen with the saved
            // path.
            navigateToResult(videoPath);
        }
    }

    /**
     * Runs doThis at once when both storage permissions are held, otherwise asks for them and
     * leaves doThis to onRequestPermissionsResult.
     */
    private final void requestStoragePermission(Function0<Unit> doThis) {
        int permWrite = androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int permRead = androidx.core.content.ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Stored before either branch so both the direct call and the later permission callback
        // find the same action.
        this.pendingAction = doThis;
        // A request is made when either permission is missing; if both are held, the action runs
        // at once.
        if (permWrite != PackageManager.PERMISSION_GRANTED || permRead != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together even when only one is missing.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
        } else {
            Function0<Unit> action = this.pendingAction;
            if (action != null) {
                action.invoke();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("doThis");
                throw null;
            }
        }
    }

    /**
     * Does nothing for an empty path; otherwise passes the path as EXTRA_VIDEO_PATH to
     * result_fragment using NavOptionsConfigurer's options. Any exception during navigation is
     * caught and ignored, leaving this screen shown.
     */
    private final void navigateToResult(String videoPath) {
        if (!TextUtils.isEmpty(videoPath)) {
            Bundle args = androidx.core.os.BundleKt.bundleOf(TuplesKt.to("EXTRA_VIDEO_PATH", videoPath));
            try {
                View view = this.mainView;
                if (view != null) {
                    Navigation.findNavController(view).navigate(com.mobilesafeapps.videoeditor.R.id.result_fragment, args, NavOptionsBuilderKt.navOptions(NavOptionsConfigurer.INSTANCE));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("mainView");
                    throw null;
                }
            } catch (Exception error) {
            }
        }
    }

    @Override
    public void onError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override
    public void onFinished(final Uri videoUri) {
        Intrinsics.checkNotNullParameter(videoUri, "uri");
        final class SaveVideoAction extends Lambda<Unit> implements Function0<Unit> {
            SaveVideoAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                // The dialog is closed first, so it is gone even if the metadata steps below fail.
                CropperFragment.this.getProgressDialog().dismiss();
                final class SavedToastAction extends Lambda<Unit> implements Function0<Unit> {
                    SavedToastAction() {
                        super(0);
                    }

                    @Override
                    public Unit invoke() {
                        run();
                        return Unit.INSTANCE;
                    }

                    public final void run() {
                        Context toastContext = CropperFragment.this.getContext();
                        String format = CropperFragment.this.getString(com.mobilesafeapps.videoeditor.R.string.video_saved_at);
                        Intrinsics.checkNotNullExpressionValue(format, "getString(R.string.video_saved_at)");
                        String message = String.format(format, videoUri.getPath());
                        Intrinsics.checkNotNullExpressionValue(message, "java.lang.String.format(format, *args)");
                        Toast.makeText(toastContext, message, Toast.LENGTH_SHORT).show();
                    }
                }
                // The toast shows the output's path formatted into the video_saved_at text.
                new ContextActionRunner(CropperFragment.this.getContext()).doWithContext(new SavedToastAction());
                // FFmpegMediaMetadataRetriever is tried first; any exception here, including a
                // null or non-numeric metadata value, sets failed so the platform retriever tries
                // again below.
                FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
                boolean failed = false;
                try {
                    retriever.setDataSource(CropperFragment.this.getContext(), videoUri);
                    String durationValue = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                    Intrinsics.checkNotNullExpressionValue(durationValue, "fFmpegMediaMetadataRetri\u2026er.METADATA_KEY_DURATION)");
                    // Each value must be a decimal string; for example a duration string of
                    // "15000" gives 15000, while null throws through the non-null check and goes
                    // to the catch.
                    long duration = Long.parseLong(durationValue);
                    String widthValue = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    Intrinsics.checkNotNullExpressionValue(widthValue, "fFmpegMediaMetadataRetri\u2026METADATA_KEY_VIDEO_WIDTH)");
                    long width = Long.parseLong(widthValue);
                    String heightValue = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    Intrinsics.checkNotNullExpressionValue(heightValue, "fFmpegMediaMetadataRetri\u2026ETADATA_KEY_VIDEO_HEIGHT)");
                    long height = Long.parseLong(heightValue);
                    // Columns filled are _data with the file path, duration, width and height
                    // taken from the parsed metadata.
                    ContentValues values = new ContentValues();
                    values.put("_data", videoUri.getPath());
                    values.put("duration", Build.VERSION.SDK_INT >= 29 ? Long.valueOf(duration) : Long.valueOf(duration));
                    values.put("width", Long.valueOf(width));
                    values.put("height", Long.valueOf(height));
                    Context context = CropperFragment.this.getContext();
                    if (context != null) {
                        ContentResolver contentResolver = context.getContentResolver();
                        if (contentResolver != null) {
                            // Adds a row to the external video collection; when a Uri comes back,
                            // its numeric id is written to the log.
                            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                            if (uri != null) {
                                Log.e("VIDEO ID", String.valueOf(ContentUris.parseId(uri)));
                            }
                        }
                    }
                } catch (Exception fFmpegException) {
                    failed = true;
                } finally {
                    // The retriever is released whether or not reading the metadata succeeded.
                    retriever.release();
                }
                // Only reached when the FFmpeg path threw; it repeats the same insert with
                // android.media.MediaMetadataRetriever.
                if (failed) {
                    MediaMetadataRetriever platformRetriever = new MediaMetadataRetriever();
                    try {
                        platformRetriever.setDataSource(CropperFragment.this.getContext(), videoUri);
                        String durationValue = platformRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        // Missing fields default to 0 instead of failing.
                        long duration = durationValue != null ? Long.parseLong(durationValue) : 0;
                        String widthValue = platformRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        long width = widthValue != null ? Long.parseLong(widthValue) : 0;
                        String heightValue = platformRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        long height = heightValue != null ? Long.parseLong(heightValue) : 0;
                        ContentValues values = new ContentValues();
                        values.put("_data", videoUri.getPath());
                        values.put("duration", Build.VERSION.SDK_INT >= 29 ? Long.valueOf(duration) : Long.valueOf(duration));
                        values.put("width", Long.valueOf(width));
                        values.put("height", Long.valueOf(height));
                        Context context = CropperFragment.this.getContext();
                        if (context != null) {
                            ContentResolver contentResolver = context.getContentResolver();
                            if (contentResolver != null) {
                                Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                                if (uri != null) {
                                    Log.e("VIDEO ID", String.valueOf(ContentUris.parseId(uri)));
                                }
                            }
                        }
                    } catch (Exception standardException) {
                    } finally {
                        try { platformRetriever.release(); } catch (java.io.IOException e) { } // Throws IOException from SDK 29.
                    }
                }
                // The path is stored before navigating so onResume redirects to the result if this
                // fragment resumes later.
                CropperFragment.this.videoPath = videoUri.getPath();
                // The media scan is requested for the same path, with null as the third argument.
                FileActions.INSTANCE.scanMediaFile(CropperFragment.this.getContext(), CropperFragment.this.videoPath, null);
                // Navigation happens last, after the row and scan requests, with the path just
                // stored.
                CropperFragment.this.navigateToResult(CropperFragment.this.videoPath);
            }
        }
        // Nothing runs directly in the callback; the save sequence is handed to
        // ContextActionRunner with the current context.
        new ContextActionRunner(getContext()).doWithContext(new SaveVideoAction());
    }

    @Override
    public void onCancel() {
        final class CloseEditorAction extends Lambda<Unit> implements Function0<Unit> {
            CloseEditorAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                VideoCropper cropper = (VideoCropper) CropperFragment.this.findCachedView(ViewIds.videoCropper);
                if (cropper != null) {
                    cropper.cancel();
                }
                ComponentActivity activity = CropperFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
            }
        }
        new ContextActionRunner(getContext()).doWithContext(new CloseEditorAction());
    }

    @Override
    public void onProgress(final float progress) {
        final class ProgressAction extends Lambda<Unit> implements Function0<Unit> {
            ProgressAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                CropperFragment.this.getProgressDialog().setProgress(progress);
            }
        }
        new ContextActionRunner(getContext()).doWithContext(new ProgressAction());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // A null saved state is replaced by Bundle.EMPTY before being passed to super.
        if (savedInstanceState == null) {
            savedInstanceState = Bundle.EMPTY;
        }
        super.onActivityCreated(savedInstanceState);
        // Runs only once storage permission is held. It reads EXTRA_VIDEO_PATH, parses it to a Uri
        // and gives the cropper that Uri, this fragment as crop listener, ratio bounds of 0.3 and
        // 3.0 and a destination folder. Without the argument or the cropper view nothing is set
        // up.
        final class RestoreVideoAction extends Lambda<Unit> implements Function0<Unit> {
            RestoreVideoAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                Bundle arguments = CropperFragment.this.getArguments();
                if (arguments != null) {
                    String path = arguments.getString("EXTRA_VIDEO_PATH");
                    if (path != null) {
                        Uri uri = Uri.parse(path);
                        VideoCropper cropper = (VideoCropper) CropperFragment.this.findCachedView(ViewIds.videoCropper);
                        if (cropper != null) {
                            Intrinsics.checkNotNullExpressionValue(uri, "uri");
                            cropper.setVideoUri(uri);
                            if (cropper != null) {
                                cropper.setOnCropListener(CropperFragment.this);
                                if (cropper != null) {
                                    cropper.setMinMaxRatios(0.3f, 3.0f);
                                    if (cropper != null) {
                                        // The destination is the movies directory, a separator,
                                        // the app name and a trailing separator, so output goes
                                        // into a folder named after the app.
                                        cropper.setDestinationPath(FileActions.INSTANCE.getMoviesDirectory(CropperFragment.this.requireContext()) + File.separator + CropperFragment.this.getString(com.mobilesafeapps.videoeditor.R.string.app_name) + File.separator);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Either runs the setup right away or after the user grants the request in
        // onRequestPermissionsResult.
        requestStoragePermission(new RestoreVideoAction());
        // The save button is wired whether or not permission has been granted; a tap asks the
        // cropper to save the cropped video.
        TextView save = (AppCompatTextView) findCachedView(ViewIds.save);
        if (save != null) {
            save.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    VideoCropper cropper = (VideoCropper) CropperFragment.this.findCachedView(ViewIds.videoCropper);
                    if (cropper != null) {
                        cropper.saveCroppedVideo();
                    }
                }
            });
        }
    }

    @Override
    public void onStarted() {
        final class ShowProgressAction extends Lambda<Unit> implements Function0<Unit> {
            ShowProgressAction() {
                super(0);
            }

            @Override
            public Unit invoke() {
                run();
                return Unit.INSTANCE;
            }

            public final void run() {
                CropperFragment.this.getProgressDialog().show();
            }
        }
        new ContextActionRunner(getContext()).doWithContext(new ShowProgressAction());
    }
}
