/*
 * Builds a dialog fragment that gives each qualifying renderer a page holding a
 * TrackSelectionView, seeded from the selector's current parameters, and hands the final choices
 * back through a positive listener. helper.create reads the selector's mapped track info and
 * parameters, fills the fragment and type collections keyed by renderer index, and wires a
 * TrackOverrideListener as that positive listener. The pager adapter serves those fragments and
 * titles by position, each fragment records the user's edits through onTrackSelectionChanged, and
 * hasEnabledTrack and getOverrides expose them by renderer index when OK is pressed, before the
 * dialog is dismissed.
 */
package com.priraren.videoeditor.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.TrackSelectionView;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.material.tabs.TabLayout;
import com.mobilesafeapps.videoeditor.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Tabbed track picker with one TrackSelectionFragment per renderer that has track groups and a
 * type of audio, video or text. It must be configured through setupTracks, normally via helper.create,
 * before its views are created, because the pager and the title read the state that call sets up.
 */
public final class TrackSelectionDialog extends DialogFragment {
    /**
     * String resource set by setupTracks and used as the window title in onCreateDialog.
     */
    private int titleRes;
    /**
     * Called from the OK button with BUTTON_POSITIVE; create sets it to a TrackOverrideListener
     * built for this dialog.
     */
    private DialogInterface.OnClickListener positiveListener;
    /**
     * Called from onDismiss after the superclass has handled the dismissal.
     */
    private DialogInterface.OnDismissListener dismissListener;
    private HashMap viewCache;
    /**
     * Keyed by renderer index, not tab position; renderers without a tab have no entry, so keys
     * can have gaps, for example 0 and 2 with renderer 1 skipped.
     */
    private final SparseArray<TrackSelectionFragment> tabFragments;
    /**
     * One track type per tab, appended in ascending renderer index; because SparseArray.valueAt
     * also orders by ascending key, position i here matches valueAt(i) in tabFragments.
     */
    private final ArrayList<Integer> tabTrackTypes;
    /**
     * Single instance used for tab titles, support checks and dialog creation.
     */
    public static final TrackSelectionHelper helper = new TrackSelectionHelper();

    private final class TrackPagerAdapter extends FragmentPagerAdapter {
        public TrackPagerAdapter(FragmentManager fm) {
            // With this behavior only the fragment of the visible page is moved to the resumed
            // state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // This throws IllegalArgumentException for any type other than audio, video or text.
            // setupTracks records only types that passed isTrackType, so that case does not come up
            // here.
            return TrackSelectionHelper.getTabTitle(helper, getResources(), tabTrackTypes.get(position));
        }

        @Override
        public Fragment getItem(int position) {
            // valueAt orders by ascending renderer index, so with renderers 0 and 2 in the array,
            // position 1 returns renderer 2's fragment.
            Fragment fragment = TrackSelectionDialog.this.tabFragments.valueAt(position);
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count equals the number of qualifying renderers, which is zero if
            // setupTracks has not run.
            return TrackSelectionDialog.this.tabFragments.size();
        }
    }

    public static final class TrackSelectionHelper {
        private TrackSelectionHelper() {
        }

        /**
         * These static methods take the helper instance explicitly and pass through to its private
         * methods.
         */
        public static final String getTabTitle(TrackSelectionHelper helper, Resources resources, int tabTrackType) {
            return helper.buildTabTitle(resources, tabTrackType);
        }

        public static final boolean isRendererSupported(TrackSelectionHelper helper, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
            return helper.hasTracks(mappedTrackInfo, rendererIndex);
        }

        /**
         * The audio, video and text types map to their titles. Any other value throws.
         */
        private final String buildTabTitle(Resources resources, int tabTrackType) {
            // Audio is checked first and returns at the end; video and text return inside their
            // branches, and any other type reaches the throw.
            if (tabTrackType != C.TRACK_TYPE_AUDIO) {
                if (tabTrackType == C.TRACK_TYPE_VIDEO) {
                    String title = resources.getString(R.string.exo_track_selection_title_video);
                    return title;
                }
                if (tabTrackType == C.TRACK_TYPE_TEXT) {
                    String title = resources.getString(R.string.exo_track_selection_title_text);
                    return title;
                }
                throw new IllegalArgumentException();
            }
            String title = resources.getString(R.string.exo_track_selection_title_audio);
            return title;
        }

        private final boolean isTrackType(int trackType) {
            return trackType == C.TRACK_TYPE_AUDIO || trackType == C.TRACK_TYPE_VIDEO || trackType == C.TRACK_TYPE_TEXT;
        }

        /**
         * A renderer qualifies for a tab when it has at least one track group and a type of audio,
         * video or text; a video renderer with two groups qualifies, while a metadata renderer
         * with groups does not.
         */
        private final boolean hasTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex) {
            TrackGroupArray trackGroups = mappedTrackInfo.getTrackGroups(rendererIndex);
            // A renderer whose group array has length equal to zero gets no tab, whatever its type.
            if (trackGroups.length == 0) {
                return false;
            }
            return isTrackType(mappedTrackInfo.getRendererType(rendererIndex));
        }

        /**
         * Stops at the first qualifying renderer; with zero renderers, or none that qualify, it
         * returns false.
         */
        private final boolean hasAnyTracks(MappingTrackSelector.MappedTrackInfo mappedTrackInfo) {
            int rendererCount = mappedTrackInfo.getRendererCount();
            for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
                if (hasTracks(mappedTrackInfo, rendererIndex)) {
                    return true;
                }
            }
            return false;
        }

        public final boolean isAvailable(DefaultTrackSelector trackSelector) {
            MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            // False when the selector has no mapped track info yet, which create needs, so this
            // can be checked before calling create.
            return currentMappedTrackInfo != null && hasAnyTracks(currentMappedTrackInfo);
        }

        public final TrackSelectionDialog create(DefaultTrackSelector trackSelector, DialogInterface.OnDismissListener onDismissListener) {
            TrackSelectionDialog trackSelectionDialog = new TrackSelectionDialog();
            MappingTrackSelector.MappedTrackInfo currentMappedTrackInfo = trackSelector.getCurrentMappedTrackInfo();
            // create needs non-null mapped info; isAvailable checks that ahead of time.
            Assertions.checkNotNull(currentMappedTrackInfo);
            DefaultTrackSelector.Parameters parameters = trackSelector.getParameters();
            // Adaptive selections are allowed and multiple overrides are not. The same parameters
            // snapshot seeds the tabs here and later serves as the base in TrackOverrideListener.
            trackSelectionDialog.setupTracks(R.string.track_selection_title, currentMappedTrackInfo, parameters, true, false, new TrackOverrideListener(parameters, currentMappedTrackInfo, trackSelectionDialog, trackSelector), onDismissListener);
            return trackSelectionDialog;
        }
    }

    /**
     * Holds one renderer's state, seeded by setup and updated by the view's callback, which the
     * enclosing dialog reads back by renderer index.
     */
    public static final class TrackSelectionFragment extends Fragment implements TrackSelectionView.TrackSelectionListener {
        private MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
        private int rendererIndex;
        private boolean allowAdaptiveSelections;
        private boolean allowMultipleOverrides;
        private boolean enabled;
        private List<DefaultTrackSelector.SelectionOverride> overrides;
        private HashMap viewCache;

        public TrackSelectionFragment() {
            // Retained across configuration changes, so the plain fields set by setup survive
            // without being saved to a bundle.
            setRetainInstance(true);
        }

        @Override // androidx.fragment.app.Fragment
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.exo_track_selection_dialog, container, false);
            View view = rootView.findViewById(R.id.exo_track_selection_view);
            TrackSelectionView trackSelectionView = (TrackSelectionView) view;
            trackSelectionView.setShowDisableOption(true);
            trackSelectionView.setAllowMultipleOverrides(this.allowMultipleOverrides);
            trackSelectionView.setAllowAdaptiveSelections(this.allowAdaptiveSelections);
            MappingTrackSelector.MappedTrackInfo mappedTrackInfo = this.mappedTrackInfo;
            int rendererIndex = this.rendererIndex;
            boolean enabled = this.enabled;
            List<DefaultTrackSelector.SelectionOverride> overrides = this.overrides;
            // setup must have run before this, since the view is built from its fields; passing
            // this fragment as the listener routes the user's edits back into enabled and
            // overrides.
            trackSelectionView.init(mappedTrackInfo, rendererIndex, enabled, overrides, null, this);
            return rootView;
        }

        @Override
        public void onDestroyView() {
            super.onDestroyView();
            clearCache();
        }

        public void clearCache() {
            HashMap hashMap = this.viewCache;
            if (hashMap != null) {
                hashMap.clear();
            }
        }

        public final List<DefaultTrackSelector.SelectionOverride> getOverrides() {
            return this.overrides;
        }

        /**
         * Stores the state that onCreateView reads later; setupTracks passes the renderer's
         * disabled flag as the enabled argument.
         */
        public final void setup(MappingTrackSelector.MappedTrackInfo mappedTrackInfo, int rendererIndex, boolean enabled, DefaultTrackSelector.SelectionOverride override, boolean allowAdaptiveSelections, boolean allowMultipleOverrides) {
            this.mappedTrackInfo = mappedTrackInfo;
            this.rendererIndex = rendererIndex;
            this.enabled = enabled;
            // A null override falls back to an empty list.
            this.overrides = override == null ? Collections.emptyList() : Collections.singletonList(override);
            this.allowAdaptiveSelections = allowAdaptiveSelections;
            this.allowMultipleOverrides = allowMultipleOverrides;
        }

        public final boolean isEnabled() {
            return this.enabled;
        }

        @Override // com.google.android.exoplayer2.ui.TrackSelectionView.TrackSelectionListener
        public void onTrackSelectionChanged(boolean isDisabled, List<DefaultTrackSelector.SelectionOverride> overrides) {
            // The field takes the isDisabled value, matching how setup seeds it from
            // getRendererDisabled, and overrides takes the view's list as given.
            this.enabled = isDisabled;
            this.overrides = overrides;
        }
    }

    public TrackSelectionDialog() {
        SparseArray<TrackSelectionFragment> sparseArray = new SparseArray<>();
        this.tabFragments = sparseArray;
        ArrayList<Integer> arrayList = new ArrayList<>();
        this.tabTrackTypes = arrayList;
        // Retained so tabFragments and tabTrackTypes, which live only in memory, survive a
        // configuration change.
        setRetainInstance(true);
    }

    final boolean hasEnabledTrack(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = this.tabFragments.get(rendererIndex);
        // Returns the tab's stored flag; a renderer without a tab gives false.
        return trackSelectionFragment != null && trackSelectionFragment.isEnabled();
    }

    /**
     * A renderer without a tab reports an empty list.
     */
    final List<DefaultTrackSelector.SelectionOverride> getOverrides(int rendererIndex) {
        TrackSelectionFragment trackSelectionFragment = this.tabFragments.get(rendererIndex);
        return trackSelectionFragment == null ? Collections.emptyList() : trackSelectionFragment.getOverrides();
    }

    /**
     * Must run once per dialog before its views exist: each call appends to tabTrackTypes but
     * replaces tabFragments entries by key, so a second call would leave the two collections with
     * different sizes.
     */
    private final void setupTracks(int titleRes, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, DefaultTrackSelector.Parameters parameters, boolean allowAdaptiveSelections, boolean allowMultipleOverrides, DialogInterface.OnClickListener positiveListener, DialogInterface.OnDismissListener dismissListener) {
        this.titleRes = titleRes;
        this.positiveListener = positiveListener;
        this.dismissListener = dismissListener;
        int rendererCount = mappedTrackInfo.getRendererCount();
        for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
            if (TrackSelectionHelper.isRendererSupported(helper, mappedTrackInfo, rendererIndex)) {
                int trackType = mappedTrackInfo.getRendererType(rendererIndex);
                TrackGroupArray trackGroup = mappedTrackInfo.getTrackGroups(rendererIndex);
                TrackSelectionFragment trackSelectionFragment = new TrackSelectionFragment();
                // Each tab starts from the renderer's current disabled flag and the override
                // stored for that renderer's exact track group array; with no override, setup
                // stores an empty list.
                trackSelectionFragment.setup(mappedTrackInfo, rendererIndex, parameters.getRendererDisabled(rendererIndex), parameters.getSelectionOverride(rendererIndex, trackGroup), allowAdaptiveSelections, allowMultipleOverrides);
                this.tabFragments.put(rendererIndex, trackSelectionFragment);
                this.tabTrackTypes.add(trackType);
            }
        }
    }

    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View dialogView = inflater.inflate(R.layout.dialog_track_selection, container, false);
        TabLayout tabLayout = dialogView.findViewById(R.id.track_selection_dialog_tab_layout);
        ViewPager viewPager = dialogView.findViewById(R.id.track_selection_dialog_view_pager);
        TextView cancelButton = dialogView.findViewById(R.id.track_selection_dialog_cancel_button);
        TextView okButton = dialogView.findViewById(R.id.track_selection_dialog_ok_button);
        // The child fragment manager is used because the pages are nested inside this dialog
        // fragment.
        viewPager.setAdapter(new TrackPagerAdapter(getChildFragmentManager()));
        tabLayout.setupWithViewPager(viewPager);
        // The tab strip is hidden when there is at most one tab.
        tabLayout.setVisibility(this.tabFragments.size() <= 1 ? View.GONE : View.VISIBLE);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // Cancel only dismisses, so the positive listener never runs and the selector is
                // left unchanged; the dismiss listener still fires.
                TrackSelectionDialog.this.dismiss();
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                if (positiveListener != null) {
                    // The listener runs before the dialog closes, while the tab fragments still
                    // hold the user's choices.
                    positiveListener.onClick(getDialog(), DialogInterface.BUTTON_POSITIVE);
                }
                TrackSelectionDialog.this.dismiss();
            }
        });
        return dialogView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearCache();
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title comes from titleRes, so setupTracks must already have run when the dialog is
        // created.
        AppCompatDialog dialog = new AppCompatDialog(getActivity(), R.style.TrackSelectionDialogThemeOverlay);
        dialog.setTitle(this.titleRes);
        return dialog;
    }

    public void clearCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialog) {
        // Both OK and cancel end in dismiss, so the caller's listener runs in both cases, after
        // the superclass has finished its handling.
        super.onDismiss(dialog);
        DialogInterface.OnDismissListener onDismissListener = this.dismissListener;
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
