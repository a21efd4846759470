/*
 * Builds the home screen, whose buttons open either the screen recorder or, once storage access is
 * available, a video picker set up with a mode number. onCreateView inflates the layout and keeps
 * the root in mainView, which every navigation call needs. onActivityCreated then wires the
 * buttons through findCachedView, so the view must already exist by then. openVideoPicker hands
 * its launcher to requestStoragePermission, which stores it in permissionCallback. The launcher
 * runs at once if storage access is held, or later from onRequestPermissionsResult when request
 * 101 is granted; a refusal shows an error dialog instead.
 */
package com.priraren.videoeditor.fragment;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.content.ContextCompat;
import androidx.core.os.BundleKt;
import androidx.fragment.app.Fragment;
import androidx.navigation.Navigation;

import com.priraren.videoeditor.ViewIds;
import com.priraren.videoeditor.dialogs.ErrorDialog;
import com.priraren.videoeditor.fileactions.PermissionUtils;
import com.priraren.videopicker.model.LimitRule;
import com.priraren.videopicker.model.PickerSettings;
import com.priraren.videopicker.model.SelectionRule;
import com.priraren.videopicker.util.PickerConfig;
import com.google.android.material.button.MaterialButton;
import com.mobilesafeapps.videoeditor.R;

import kotlin.Triple;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;

public final class MainFragment extends Fragment {
    private View mainView;
    private HashMap viewCache;
    /**
     * Starts as a do-nothing callback, so a permission result that arrives before any real request
     * can invoke it without a null check.
     */
    private Function0<Unit> permissionCallback = NoOpCallback.instance;

    /**
     * Any exception thrown while navigating is swallowed, so a tap that cannot navigate leaves the
     * user on this screen with no message.
     */
    private final void openScreenRecorder() {
        try {
            View view = this.mainView;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("mainView");
                throw null;
            }
            Navigation.findNavController(view).navigate(R.id.screen_recorder_fragment);
        } catch (Exception unused) {
        }
    }

    /**
     * The mode goes unchanged to the picker under EXTRA_MODE_TYPE: the trimmer button passes 1,
     * the cropper 2 and the gallery 3. Launching is wrapped in a callback so it can run right away
     * or after the permission prompt.
     */
    private final void openVideoPicker(final int mode) {
        Function0<Unit> pickerLauncher = new Function0<Unit>() {
            @Override
            public Unit invoke() {
                launchPicker();
                return Unit.INSTANCE;
            }

            public final void launchPicker() {
                PickerSettings pickerSettings = new PickerSettings();
                pickerSettings.setShowDuration(true);
                pickerSettings.setSelectionMade(false);
                pickerSettings.setLimitRule(LimitRule.Unlimited.INSTANCE);
                pickerSettings.setGridConfig(new Triple<>(2, Integer.valueOf(20), Boolean.TRUE));
                String limitMessage = MainFragment.this.getString(R.string.select_less);
                Intrinsics.checkNotNullExpressionValue(limitMessage, "getString(R.string.select_less)");
                pickerSettings.setLimitMessage(limitMessage);
                pickerSettings.setShowCheckbox(true);
                pickerSettings.setSelectionRule(SelectionRule.DefaultSelection.INSTANCE);
                // The settings live in the shared PickerConfig.instance rather than in the
                // arguments. That is why they are set before the navigation below, and each launch
                // replaces whatever the previous launch stored.
                PickerConfig.instance.setSettings(pickerSettings);
                // Only the mode travels in the navigation arguments.
                Bundle args = BundleKt.bundleOf(TuplesKt.to("EXTRA_MODE_TYPE", Integer.valueOf(mode)));
                try {
                    View view = MainFragment.this.mainView;
                    if (view == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("mainView");
                        throw null;
                    }
                    Navigation.findNavController(view).navigate(R.id.video_picker_fragment, args);
                } catch (Exception unused) {
                }
            }
        };
        requestStoragePermission(pickerLauncher);
    }

    // Runs the callback right away if storage access is available, otherwise asks for it first.
    private final void requestStoragePermission(Function0<Unit> callback) {
        int writePermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readPermission = ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.READ_EXTERNAL_STORAGE);
        // Stored before branching, so the asynchronous result handler invokes the most recent
        // request's callback. A second request made before the first answer replaces the first
        // callback.
        this.permissionCallback = callback;
        // Either permission alone is enough to proceed.
        if (writePermission == PackageManager.PERMISSION_GRANTED || readPermission == PackageManager.PERMISSION_GRANTED) {
            callback.invoke();
        } else {
            // 101 is the only request code onRequestPermissionsResult acts on. Changing one
            // without the other means the stored callback is never run.
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 101);
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        // Turned on before inflation, so the layout is inflated with vector-from-resources support
        // active.
        if (!AppCompatDelegate.isCompatVectorFromResourcesEnabled()) {
            AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        }
        View inflate = layoutInflater.inflate(R.layout.fragment_main, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflate, "inflater.inflate(R.layou…t_main, container, false)");
        this.mainView = inflate;
        if (inflate != null) {
            return inflate;
        }
        Intrinsics.throwUninitializedPropertyAccessException("mainView");
        throw null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The system returns empty results when the permission request is interrupted. Nothing
        // runs then, and the stored callback stays in place for the next request.
        if (grantResults.length == 0) {
            return;
        }
        if (requestCode != 101) {
            return;
        }
        // When PermissionUtils reports the grant as incomplete, the callback is skipped. An error
        // dialog is shown instead, titled with the storage-permission text formatted with the app
        // name.
        if (!PermissionUtils.instance.allPermissionsGranted(permissions, grantResults)) {
            String appName = getString(R.string.app_name);
            Intrinsics.checkNotNullExpressionValue(appName, "getString(R.string.app_name)");
            Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            String titleFormat = getString(R.string.permission_title_storage);
            Intrinsics.checkNotNullExpressionValue(titleFormat, "getString(R.string.permission_title_storage)");
            String format = String.format(titleFormat, appName);
            Intrinsics.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            new ErrorDialog(context, format).show();
            return;
        }
        // Runs the launcher saved by requestStoragePermission; for example, the picker in mode 1
        // if the trimmer button started the request.
        this.permissionCallback.invoke();
    }

    @Override
    public void onResume() {
        ActionBar actionBar;
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // Applied on every resume, so the title and the hidden Up arrow are restored whenever the
        // user returns to this screen.
        if (activity != null && (actionBar = activity.getSupportActionBar()) != null) {
            actionBar.setTitle(getString(R.string.app_name));
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    /**
     * Called from onDestroyView so the cache stops holding views from a destroyed hierarchy; the
     * next lookup searches the new view again.
     */
    public void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    // Looks up a view of this fragment by id, caching the result.
    public View findCachedView(int i) {
        // The map is created lazily on the first lookup.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        // HashMap.get also returns null for an id cached as null, so an id missing from the layout
        // is searched again on every call.
        if (view == null) {
            View root = getView();
            // Before onCreateView, or after the view is destroyed, this returns null without
            // caching anything, so a later call can still find the view.
            if (root == null) {
                return null;
            }
            view = root.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        // A null saved state is replaced with Bundle.EMPTY before being passed to the superclass.
        if (bundle == null) {
            bundle = Bundle.EMPTY;
        }
        super.onActivityCreated(bundle);
        // From Lollipop on, the recorder button gets a click listener; below that level it is
        // hidden and never wired.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            MaterialButton recorderButton = (MaterialButton) findCachedView(ViewIds.recorderButton);
            if (recorderButton != null) {
                recorderButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        MainFragment.this.openScreenRecorder();
                    }
                });
            }
        } else {
            MaterialButton recorderButton = (MaterialButton) findCachedView(ViewIds.recorderButton);
            // Unlike the other branch, a missing recorder button here throws instead of being
            // skipped.
            Intrinsics.checkNotNullExpressionValue(recorderButton, "recorderButton");
            // Gone, so the hidden button takes no layout space.
            recorderButton.setVisibility(View.GONE);
        }
        // Each button missing from the layout is skipped rather than causing a failure.
        MaterialButton cropperButton = (MaterialButton) findCachedView(ViewIds.cropperButton);
        if (cropperButton != null) {
            cropperButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MainFragment.this.openVideoPicker(2);
                }
            });
        }
        MaterialButton trimmerButton = (MaterialButton) findCachedView(ViewIds.trimmerButton);
        if (trimmerButton != null) {
            trimmerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MainFragment.this.openVideoPicker(1);
                }
            });
        }
        MaterialButton galleryButton = (MaterialButton) findCachedView(ViewIds.galleryButton);
        if (galleryButton != null) {
            galleryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MainFragment.this.openVideoPicker(3);
                }
            });
        }
    }
}
