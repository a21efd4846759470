/*
 * Holds the MediaStore column names for video duration, date taken and bucket name, used in
 * VideoLoader's projection and in VideoLoaderScan's column lookups and sort order.
 */
package com.priraren.videopicker.util;

import android.os.Build;

public final class VideoColumns {
    private static final String DURATION;
    private static final String DATE_TAKEN;
    private static final String BUCKET_DISPLAY_NAME;

    public static final String getDateTaken() {
        return DATE_TAKEN;
    }

    public static final String getBucketDisplayName() {
        return BUCKET_DISPLAY_NAME;
    }

    public static final String getDuration() {
        return DURATION;
    }

    static {
        // The SDK level is read but unused; every version gets the same column names.
        int sdkInt = Build.VERSION.SDK_INT;
        DURATION = "duration";
        sdkInt = Build.VERSION.SDK_INT;
        // Passed as the query's sort order, so rows come back ordered by this column, ascending by
        // SQL default.
        DATE_TAKEN = "datetaken";
        sdkInt = Build.VERSION.SDK_INT;
        BUCKET_DISPLAY_NAME = "bucket_display_name";
    }
}
