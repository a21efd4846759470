/*
 * Holds the picker's options in one mutable, serializable object: grid layout, limit and selection
 * rules, checkbox and duration display, placeholder image and optional size and duration caps.
 * PickerUtils.setupRecycler reads gridConfig and VideoLoaderScan reads maxSize and maxDuration,
 * both through PickerConfig.Companion.getSettings(), so a change only takes effect if it is made
 * before those run. Every setter assigns its value as given, without checks.
 */
package com.priraren.videopicker.model;

import com.priraren.videopicker.R;

import kotlin.Triple;

import java.io.Serializable;

public final class PickerSettings implements Serializable {
    private boolean selectionMade;
    /**
     * Holds the span count, the spacing in pixels and whether the outer edges get spacing, in that
     * order, as PickerUtils.setupRecycler passes them to GridSpacingDecoration.
     */
    private Triple<Integer, Integer, Boolean> gridConfig;
    /**
     * A format string with one %s placeholder.
     */
    private String limitMessage;
    private int placeholderRes;
    private LimitRule limitRule;
    private SelectionRule selectionRule;
    private boolean showCheckbox;
    private boolean showDuration;
    /**
     * Null means no cap, and VideoLoaderScan keeps every row when both caps are null.
     */
    private Long maxSize;
    private Long maxDuration;

    public PickerSettings() {
        this.showDuration = true;
        this.showCheckbox = true;
        this.placeholderRes = R.drawable.ic_image_placeholder;
        this.limitMessage = "You can't select more than %s videos";
        // The defaults give two columns with 20 px spacing that includes the edges, no selection
        // limit and the shared default selection rule.
        this.gridConfig = new Triple<>(2, 20, Boolean.TRUE);
        this.limitRule = LimitRule.Unlimited.INSTANCE;
        this.selectionRule = SelectionRule.DefaultSelection.INSTANCE;
    }

    public final void setSelectionRule(SelectionRule selectionRule) {
        this.selectionRule = selectionRule;
    }

    public final void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public final void setShowDuration(boolean showDuration) {
        this.showDuration = showDuration;
    }

    public final boolean isSelectionMade() {
        return this.selectionMade;
    }

    public final Triple<Integer, Integer, Boolean> getGridConfig() {
        return this.gridConfig;
    }

    public final String getLimitMessage() {
        return this.limitMessage;
    }


    public final int getPlaceholderRes() {
        return this.placeholderRes;
    }

    public final LimitRule getLimitRule() {
        return this.limitRule;
    }

    public final SelectionRule getSelectionRule() {
        return this.selectionRule;
    }

    public final boolean getShowCheckbox() {
        return this.showCheckbox;
    }

    public final boolean getShowDuration() {
        return this.showDuration;
    }

    public final Long getMaxSize() {
        return this.maxSize;
    }

    public final Long getMaxDuration() {
        return this.maxDuration;
    }

    public final void setSelectionMade(boolean selectionMade) {
        this.selectionMade = selectionMade;
    }

    public final void setGridConfig(Triple<Integer, Integer, Boolean> gridConfig) {
        this.gridConfig = gridConfig;
    }

    public final void setLimitMessage(String limitMessage) {
        this.limitMessage = limitMessage;
    }

    public final void setLimitRule(LimitRule limitRule) {
        this.limitRule = limitRule;
    }
}
