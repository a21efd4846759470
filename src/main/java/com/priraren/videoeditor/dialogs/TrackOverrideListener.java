/*
 * Applies the choices held by a TrackSelectionDialog to a DefaultTrackSelector when the dialog's
 * positive button fires. It starts from the parameters captured when the dialog was created and
 * rebuilds every renderer's overrides and disabled flag from the dialog's tab fragments before
 * setting the result on the selector.
 */
package com.priraren.videoeditor.dialogs;

import android.content.DialogInterface;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;

import java.util.List;

final class TrackOverrideListener implements DialogInterface.OnClickListener {
    final DefaultTrackSelector.Parameters parameters;
    final MappingTrackSelector.MappedTrackInfo mappedTrackInfo;
    final TrackSelectionDialog dialog;
    final DefaultTrackSelector trackSelector;

    TrackOverrideListener(DefaultTrackSelector.Parameters parameters, MappingTrackSelector.MappedTrackInfo mappedTrackInfo, TrackSelectionDialog dialog, DefaultTrackSelector trackSelector) {
        this.parameters = parameters;
        this.mappedTrackInfo = mappedTrackInfo;
        this.dialog = dialog;
        this.trackSelector = trackSelector;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Builds on the captured snapshot rather than the selector's current parameters, so
        // parameter changes made to the selector after the dialog was created are overwritten.
        DefaultTrackSelector.ParametersBuilder parametersBuilder = this.parameters.buildUpon();
        int rendererCount = this.mappedTrackInfo.getRendererCount();
        for (int rendererIndex = 0; rendererIndex < rendererCount; rendererIndex++) {
            parametersBuilder.clearSelectionOverrides(rendererIndex);
            // The flag is the tab's stored value, which setup seeds from getRendererDisabled and
            // onTrackSelectionChanged replaces with isDisabled; a renderer without a tab gets
            // false.
            parametersBuilder.setRendererDisabled(rendererIndex, this.dialog.hasEnabledTrack(rendererIndex));
            List<DefaultTrackSelector.SelectionOverride> list = this.dialog.getOverrides(rendererIndex);
            // Only the first override in the list is applied; an empty list leaves the renderer
            // with its overrides cleared.
            if (!list.isEmpty()) {
                parametersBuilder.setSelectionOverride(rendererIndex, this.mappedTrackInfo.getTrackGroups(rendererIndex), list.get(0));
            }
        }
        this.trackSelector.setParameters(parametersBuilder);
    }
}
