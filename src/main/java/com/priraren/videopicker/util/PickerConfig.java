package com.priraren.videopicker.util;

import com.priraren.videopicker.model.LimitRule;
import com.priraren.videopicker.model.PickerSettings;

/**
 * Holds the PickerSettings that the home screen stores before it opens the picker, and that the
 * picker and its loader read.
 */
public final class PickerConfig {
    public static final PickerConfig instance = new PickerConfig();
    public static final Companion Companion = new Companion();
    /**
     * Defaults apply until the home screen stores its own settings.
     */
    private PickerSettings settings = new PickerSettings();

    private PickerConfig() {}

    public final void setSettings(PickerSettings settings) {
        // Replaces the whole object; readers see it on their next getOptions call. It must not be
        // null, because currentMode dereferences it.
        this.settings = settings;
    }

    public final PickerSettings getOptions() {
        return settings;
    }

    public final LimitRule currentMode() {
        return settings.getLimitRule();
    }

    /**
     * Whether the picker toasts how long the media store scan took; off.
     */
    public final boolean shouldShowFetchTime() {
        return false;
    }

    public static final class Companion {
        private Companion() {}

        public final PickerSettings getSettings() {
            // Reads the same single instance as getOptions.
            return instance.settings;
        }
    }
}
