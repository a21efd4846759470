/*
 * Hosts the video trimmer screen. Once storage permissions are held, it sets up the VideoTrimmer
 * view from the EXTRA_VIDEO_PATH argument and wires the save button. The trimmer reports back
 * through the listener and callback methods. onTrimStarted shows a lazily built progress dialog,
 * and onCancel cancels and goes back. onUriSelected records the output path, registers the file in
 * MediaStore with duration and frame size read by FFmpeg or the platform retriever, and navigates
 * to the result screen. Views come from a per-fragment cache that is emptied in onDestroyView,
 * while mainView is kept for onDestroy and navigation.
 */
package com.priraren.videoeditor.fragment;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.Navigation;
import androidx.navigation.NavOptionsBuilderKt;

import com.priraren.videoedit.view.VideoTrimmer;
import com.priraren.videoeditor.ViewIds;
import com.priraren.videoeditor.dialogs.ErrorDialog;
import com.priraren.videoeditor.dialogs.IndeterminateProgressDialog;
import com.priraren.videoeditor.fileactions.ContextActionRunner;
import com.priraren.videoeditor.fileactions.FileActions;
import com.priraren.videoeditor.fileactions.FontLoader;
import com.priraren.videoeditor.fileactions.PermissionUtils;
import com.mobilesafeapps.videoeditor.R;

import app.resources.core.listeners.TrimmerCallbacks;
import app.resources.core.listeners.TrimmerListener;
import media.picker.core.utils.UriUtils;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.io.File;
import java.util.HashMap;

import wseemann.media.FFmpegMediaMetadataRetriever;

/**
 * Implements both trimmer interfaces, so the VideoTrimmer configured in onActivityCreated can
 * report its events straight to this fragment.
 */
public final class TrimmerFragment extends Fragment implements TrimmerListener, TrimmerCallbacks {
    /**
     * Empty until a trim finishes, when onUriSelected sets it to the output file path. Once it is
     * non-empty, onResume forwards to the result screen instead of setting up the title bar.
     */
    private String videoPath = "";
    /**
     * Root view kept from onCreateView. Unlike the view cache it outlives onDestroyView, which
     * onDestroy and openResult rely on.
     */
    private View mainView;

    /**
     * Built on first use because its initializer calls requireContext, which needs the fragment to
     * be attached, so it cannot run during construction.
     */
    private final Lazy progressDialog;
    /**
     * Action waiting on storage permission. requestStoragePermission sets it and runs it at once
     * when both permissions are held; otherwise onRequestPermissionsResult runs it after the
     * grant.
     */
    public Function0<Unit> doThis;

    public TrimmerFragment() {
        progressDialog = LazyKt.lazy(new Function0<IndeterminateProgressDialog>() {
            @Override
            public final IndeterminateProgressDialog invoke() {
                Context context = requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                String message = getString(R.string.trimming_progress);
                Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.trimming_progress)");
                View.OnClickListener stopListener = (new View.OnClickListener() {
                    @Override
                    public final void onClick(View it) {
                        ContextActionRunner contextActionRunner = new ContextActionRunner(TrimmerFragment.this.getContext());
                        contextActionRunner.doWithContext(new Function0<Unit>() {
                            @Override
                            public Unit invoke() {
                                // The dialog is dismissed first, so it goes away even when the
                                // trimmer view can no longer be found below.
                                TrimmerFragment.this.getProgressDialog().dismiss();
                                // findCachedView returns null once the fragment has no view, so
                                // stopping is skipped then.
                                VideoTrimmer videoTrimmer = (VideoTrimmer) TrimmerFragment.this.findCachedView(ViewIds.videoTrimmer);

                                if(videoTrimmer != null) {
                                    videoTrimmer.stopTrimming();
                                }

                                CharSequence stoppedText = TrimmerFragment.this.getString(R.string.stopped);
                                Toast.makeText(TrimmerFragment.this.getContext(), stoppedText, Toast.LENGTH_SHORT).show();
                                return Unit.INSTANCE;
                            }
                        });
                    }
                });

                return new IndeterminateProgressDialog(context, message, stopListener);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // This setting is global to AppCompat. It is switched on before inflation so vector
        // drawables referenced from the layout resolve through AppCompat.
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }

        View view = inflater.inflate(R.layout.fragment_trimmer, container, false);
        Intrinsics.checkNotNullExpressionValue(view, "inflater.inflate(R.layou…rimmer, container, false)");
        this.mainView = view;

        return view;
    }

    @Override
    public void onDestroy() {
        // onDestroyView has already cleared the view cache, so the trimmer is looked up in the
        // kept view. Without a view, destroy is skipped.
        VideoTrimmer videoTrimmer = this.mainView != null ? (VideoTrimmer) this.mainView.findViewById(ViewIds.videoTrimmer) : null;

        if(videoTrimmer != null) {
            videoTrimmer.destroy();
        }

        // The trimmer is destroyed before the superclass finishes tearing down the fragment.
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the super call stops findCachedView from handing out views of the
        // destroyed hierarchy; the next lookup searches the new view.
        this.clearViewCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result array means the request was interrupted, so neither the denial dialog
        // nor the pending action runs.
        if(grantResults.length == 0) {
            return;
        }

        // 23 is the request code used by requestStoragePermission; results for other codes are
        // ignored here.
        if(requestCode == 23) {
            // If PermissionUtils reports the grant incomplete, a dialog titled with the app name
            // is shown and the pending action is dropped, so the trimmer stays unconfigured.
            if(!PermissionUtils.instance.allPermissionsGranted(permissions, grantResults)) {
                String appName = this.getString(R.string.app_name);
                Intrinsics.checkNotNullExpressionValue(appName, "getString(R.string.app_name)");
                Context context = this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                String formatString = this.getString(R.string.permission_title_storage);
                Intrinsics.checkNotNullExpressionValue(formatString, "getString(R.string.permission_title_storage)");
                String title = String.format(formatString, appName);
                Intrinsics.checkNotNullExpressionValue(title, "java.lang.String.format(format, *args)");
                ErrorDialog permissionDialogue = new ErrorDialog(context, title);
                permissionDialogue.show();
                return;
            }
            // Reached only when the grant is complete; this runs the setup stored by
            // requestStoragePermission.
            Function0<Unit> action = this.doThis;
            if(action == null) {
                Intrinsics.throwUninitializedPropertyAccessException("doThis");
            }
            action.invoke();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ActionBar actionBar;

        // No finished trim yet, so the action bar gets the trim title and a back arrow. After a
        // trim, coming back to this fragment navigates to the result screen again.
        if(TextUtils.isEmpty(this.videoPath)) {
            AppCompatActivity activity = (AppCompatActivity)this.getActivity();

            // Without a host activity or a support action bar the title step is skipped.
            if(activity != null && (actionBar = activity.getSupportActionBar()) != null) {
                actionBar.setTitle((CharSequence)this.getString(R.string.trim_title));
                actionBar.setDisplayHomeAsUpEnabled(true);
                Drawable icon = ContextCompat.getDrawable(this.requireContext(), R.drawable.ic_arrow_back);
                actionBar.setHomeAsUpIndicator(icon);
            }

        } else {
            this.openResult(this.videoPath);
        }
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Finds a view by id under getView() and memoizes it in viewCache, creating the map on first
     * use. It returns null while the fragment has no view. A miss stores null, so the next call
     * searches the hierarchy again.
     */
    public View findCachedView(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = (HashMap) (new HashMap());
        }

        View v = (View) this.viewCache.get(viewId);

        if(v == null) {
            View root = this.getView();

            if(root == null) {
                return null;
            }

            v = root.findViewById(viewId);
            this.viewCache.put(viewId, v);
        }

        return v;
    }

    @Override
    public void onError(String message) {
        Intrinsics.checkNotNullParameter(message, "message");
    }

    @Override
    public void onUriSelected(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        ContextActionRunner contextActionRunner;
        contextActionRunner = new ContextActionRunner(TrimmerFragment.this.getContext());
        contextActionRunner.doWithContext(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                TrimmerFragment.this.getProgressDialog().dismiss();
                TrimmerFragment fragment = TrimmerFragment.this;

                Context context = fragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

                // The uri becomes a file-system path because both metadata retrievers and the
                // MediaStore DATA column are given a path.
                fragment.videoPath = UriUtils.getPath(context, uri);

                ContextActionRunner toastRunner = new ContextActionRunner(TrimmerFragment.this.getContext());
                toastRunner.doWithContext(new Function0<Unit>() {
                    @Override
                    public Unit invoke() {
                        Context context = TrimmerFragment.this.getContext();

                        String savedFormat = TrimmerFragment.this.getString(R.string.video_saved_at);

                        Intrinsics.checkNotNullExpressionValue(savedFormat, "getString(R.string.video_saved_at)");
                        // videoPath is the only argument given to the saved-at format string.
                        String savedMessage = String.format(savedFormat, TrimmerFragment.this.videoPath);
                        Intrinsics.checkNotNullExpressionValue(savedMessage, "java.lang.String.format(format, *args)");

                        Toast.makeText(context, savedMessage, Toast.LENGTH_SHORT).show();
                        return Unit.INSTANCE;
                    }
                });

                int mediaStoreError = 0; //Set when the FFmpeg retriever fails; the platform retriever is tried then.
                // FFmpeg is tried first. Any exception, including a missing key failing the null
                // check or a non-numeric value failing parseLong, sets the flag that sends control
                // to the platform retriever.
                FFmpegMediaMetadataRetriever retriever = new FFmpegMediaMetadataRetriever();
                try {
                    retriever.setDataSource(TrimmerFragment.this.videoPath);
                    String durationValue = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_DURATION);
                    Intrinsics.checkNotNullExpressionValue(durationValue, "fFmpegMediaMetadataRetri…er.METADATA_KEY_DURATION)");
                    long duration = Long.parseLong(durationValue);

                    String widthValue = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    Intrinsics.checkNotNullExpressionValue(widthValue, "fFmpegMediaMetadataRetri…METADATA_KEY_VIDEO_WIDTH)");
                    long width = Long.parseLong(widthValue);

                    String heightValue = retriever.extractMetadata(FFmpegMediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    Intrinsics.checkNotNullExpressionValue(heightValue, "fFmpegMediaMetadataRetri…ETADATA_KEY_VIDEO_HEIGHT)");
                    long height = Long.parseLong(heightValue);

                    // The row is inserted only after all three values parse, so a partial FFmpeg
                    // read adds no row before the fallback inserts one.
                    insertIntoMediaStore(duration, width, height);

                } catch(Exception e) {
                    mediaStoreError = 1;
                } finally {
                    // The FFmpeg retriever is released whether reading succeeded or not.
                    retriever.release();
                }
                if(mediaStoreError == 1) {
                    MediaMetadataRetriever platformRetriever = new MediaMetadataRetriever();

                    try {
                        platformRetriever.setDataSource(TrimmerFragment.this.videoPath);
                        String durationStr   = platformRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        String widthStr      = platformRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String heightStr     = platformRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);

                        // Keys the platform retriever lacks stay 0 instead of failing, so the row
                        // is still inserted, possibly with zero duration or size.
                        long duration = 0;
                        long width = 0;
                        long height = 0;

                        if(durationStr != null) {
                            duration = Long.parseLong(durationStr);
                        }
                        if(widthStr != null) {
                            width = Long.parseLong(widthStr);
                        }
                        if(heightStr != null) {
                            height = Long.parseLong(heightStr);
                        }

                        insertIntoMediaStore(duration, width, height);
                    } catch(Exception e) {
                    } finally {
                        try { platformRetriever.release(); } catch(Exception e) { } // Throws IOException on newer SDKs.
                    }
                }

                // The scan is requested after either insert path, or after both fail, using the
                // same path.
                FileActions.INSTANCE.scanMediaFile(TrimmerFragment.this.getContext(), TrimmerFragment.this.videoPath, null);
                // openResult does nothing if the uri gave an empty or null path.
                openResult(TrimmerFragment.this.videoPath);
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onLoadComplete() {
    }

    /**
     * Cancels the trimmer, then leaves the screen through the activity's back handling.
     */
    @Override
    public void onCancel() {
        ContextActionRunner contextActionRunner;
        contextActionRunner = new ContextActionRunner(TrimmerFragment.this.getContext());
        contextActionRunner.doWithContext(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                VideoTrimmer trimmer = (VideoTrimmer)TrimmerFragment.this.findCachedView(ViewIds.videoTrimmer);
                if(trimmer != null) {
                    trimmer.cancel();
                }

                FragmentActivity activity = TrimmerFragment.this.getActivity();
                if(activity != null) {
                    activity.onBackPressed();
                }
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onTrimStarted() {
        //Show progress dialog.
        ContextActionRunner contextActionRunner;
        contextActionRunner = new ContextActionRunner(TrimmerFragment.this.getContext());
        contextActionRunner.doWithContext(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                // The first call here builds the dialog through the lazy delegate, so the fragment
                // must be attached by then.
                getProgressDialog().show();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState == null ? Bundle.EMPTY : savedInstanceState);

        // Trimmer setup waits on storage permission. It runs now if both permissions are held,
        // otherwise from onRequestPermissionsResult after the user grants them.
        requestStoragePermission(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                Bundle arguments = TrimmerFragment.this.getArguments();
                if(arguments != null) {
                    // The argument holds a uri string. If the arguments or the key are missing,
                    // the trimmer is left unconfigured.
                    String pathArg = arguments.getString("EXTRA_VIDEO_PATH");
                    if(pathArg != null) {
                        Uri uri = Uri.parse(pathArg);
                        VideoTrimmer videoTrimmer = (VideoTrimmer)TrimmerFragment.this.findCachedView(ViewIds.videoTrimmer);

                        if(videoTrimmer != null) {
                            Context context = TrimmerFragment.this.requireContext();
                            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                            videoTrimmer.setTypeface(FontLoader.INSTANCE.loadFont(context, "Inter-UI-Medium.otf"));
                            // The fragment registers itself for both trimmer interfaces, whose
                            // methods are implemented in this class.
                            videoTrimmer.setTrimmerListener(TrimmerFragment.this);
                            videoTrimmer.setTrimmerCallbacks(TrimmerFragment.this);
                            Intrinsics.checkNotNullExpressionValue(uri, "uri");
                            videoTrimmer.setVideoUri(uri);
                            videoTrimmer.setInfoVisible(true);
                            // Output goes to a folder named after the app under the movies
                            // directory. For a movies directory M and app name N, the path is M/N/
                            // with the trailing separator.
                            videoTrimmer.setDestinationPath(FileActions.INSTANCE.getMoviesDirectory(TrimmerFragment.this.requireContext()) + File.separator + TrimmerFragment.this.getString(R.string.app_name) + File.separator);
                        }
                    }
                }
                return Unit.INSTANCE;
            }
        });

        // The save button is wired whether or not permission was granted. Without a configured
        // trimmer no video has loaded, and VideoTrimmer's saveVideo then does nothing.
        AppCompatTextView saveButton = (AppCompatTextView)this.findCachedView(ViewIds.save);
        if(saveButton != null) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    VideoTrimmer videoTrimmer = (VideoTrimmer)TrimmerFragment.this.findCachedView(ViewIds.videoTrimmer);

                    if(videoTrimmer != null) {
                        videoTrimmer.saveVideo();
                    }
                }
            });
        }
    }

    /**
     * Reads the lazy delegate. The first call creates the dialog, and later calls return the same
     * instance.
     */
    private final IndeterminateProgressDialog getProgressDialog() {
        Lazy lazy = this.progressDialog;
        return (IndeterminateProgressDialog)lazy.getValue();
    }

    /**
     * Adds a video row for videoPath under the external content uri. Duration and frame size are
     * written only on API levels above HONEYCOMB_MR1; otherwise the row holds just the path.
     */
    private final void insertIntoMediaStore(long duration, long width, long height) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, this.videoPath);
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR1) {
            values.put(MediaStore.Video.Media.DURATION, duration);
            values.put(MediaStore.MediaColumns.WIDTH, width);
            values.put(MediaStore.MediaColumns.HEIGHT, height);
        }

        // A detached fragment has no context, in which case nothing is inserted.
        Context context = TrimmerFragment.this.getContext();
        if(context != null) {
            android.content.ContentResolver resolver = context.getContentResolver();
            if(resolver != null) {
                //pass the file path as parameter to add a new record for this file in Android's internal database
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
    }


    private final void requestStoragePermission(Function0<Unit> passFunction) {
        //Check if the app has been granted READ/WRITE permissions for the storage.
        int storageWriteGranted = ContextCompat.checkSelfPermission(this.requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int storageReadGranted = ContextCompat.checkSelfPermission(this.requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Stored before the check, so onRequestPermissionsResult can find the action if a request
        // is made below.
        doThis = passFunction;

        // A request is made when either permission is missing. Holding both runs the action
        // immediately.
        if(storageWriteGranted != PackageManager.PERMISSION_GRANTED || storageReadGranted != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are requested together under code 23, which
            // onRequestPermissionsResult matches.
            this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 23);
        } else {
            //Perform the action.
            Function0<Unit> action = TrimmerFragment.this.doThis;
            if(action == null) {
                Intrinsics.throwUninitializedPropertyAccessException("doThis");
            }
            action.invoke();
        }
    }

    /**
     * Navigates to the result fragment with the path as EXTRA_VIDEO_PATH, using MainNavOptions to
     * pop back to the main fragment and launch single-top. An empty or null path does nothing.
     */
    private final void openResult(String path) {
        boolean isEmpty;
        if(TextUtils.isEmpty(path)) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }

        if(!isEmpty) {
            Bundle options = BundleKt.bundleOf(new Pair[]{TuplesKt.to("EXTRA_VIDEO_PATH", path)});

            try {

                View mainView = this.mainView;
                if(mainView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("mainView");
                }
                // Exceptions from finding the NavController or from navigating are caught, so the
                // fragment stays on screen without crashing.
                Navigation.findNavController(mainView).navigate(R.id.result_fragment, options, NavOptionsBuilderKt.navOptions((Function1)MainNavOptions.INSTANCE));
            } catch(Exception e) {
                // Navigation failures are ignored.
            }

        }
    }

    /**
     * Maps view ids to views found under getView(). findCachedView creates it on first use, and
     * onDestroyView empties it.
     */
    private HashMap viewCache;
}
