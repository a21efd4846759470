package media.picker.core.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * Turns a uri into the path of its file.
 */
public final class UriUtils {
    private UriUtils() {}

    /**
     * The path of a file uri, or the file path (the _data column) that a content uri such as a
     * media store row answers; null when there is none.
     */
    public static String getPath(Context context, Uri uri) {
        // A file uri already carries its path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Other schemes are asked for the _data column; the cursor is closed when the block ends.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return null;
    }
}
