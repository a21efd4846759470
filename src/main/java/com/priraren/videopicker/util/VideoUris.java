/*
 * Holds the MediaStore content URI for videos on shared external storage, which VideoLoaderScan
 * uses as its query target.
 */
package com.priraren.videopicker.util;

import android.net.Uri;
import android.provider.MediaStore;

public final class VideoUris {
    private static final Uri VIDEO_URI;

    public static final Uri getVideoUri() {
        return VIDEO_URI;
    }

    static {
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        VIDEO_URI = uri;
    }
}
