/*
 * Returns Glide's request manager for a context, cast to VideoRequestManager; the cast throws
 * unless Glide creates that type.
 */
package com.priraren.videopicker.util;

import android.content.Context;

/**
 * Provides the [VideoRequestManager] for a context.
 */
public final class GlideWrapper {
    public final static VideoRequestManager getRequestManager(Context context) {
        return (VideoRequestManager) com.bumptech.glide.Glide.with(context);
    }
}
