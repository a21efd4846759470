/*
 * Helpers for view visibility, MIME lookup, grid setup and duration text on the picker screens.
 */
package com.priraren.videopicker.util;

import android.content.Context;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.Triple;

import java.util.concurrent.TimeUnit;

public final class PickerUtils {

    public final static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }

    }

    public final static void show(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns null when MimeTypeMap knows no type for the URL's extension.
     */
    public static String getMimeType(String fileUrl) {
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(fileUrl);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        return mimeType;
    }

    public final static void setupRecycler(RecyclerView recycler, Context context) {
        // The triple gives the span count, the spacing and the edge flag; the same span count goes
        // to both the decoration and the layout manager, so the offsets line up with the columns.
        Triple<Integer, Integer, Boolean> gridConfig = PickerConfig.Companion.getSettings().getGridConfig();
        recycler.invalidateItemDecorations();
        recycler.addItemDecoration(new GridSpacingDecoration(gridConfig.getFirst(), gridConfig.getSecond(), gridConfig.getThird()));
        recycler.setLayoutManager(new GridLayoutManager(context, gridConfig.getFirst()));
    }

    public static final String formatDuration(long millis) {
        // Hours are taken modulo 24, and minutes and seconds modulo 60. For example, 3,725,000 ms
        // gives 1 h 2 min 5 s and formats as 1:02:05, while 65,000 ms gives 01:05.
        int hours = (int) TimeUnit.MILLISECONDS.toHours(millis) % 24;
        int minutes = (int) TimeUnit.MILLISECONDS.toMinutes(millis) % 60;
        int seconds = (int) TimeUnit.MILLISECONDS.toSeconds(millis) % 60;

        String format;
        Object[] args;
        if(hours > 0) {
            format = "%d:%02d:%02d";
            args = new Object[]{hours, minutes, seconds};
            return String.format(format, args);
        } else if (minutes > 0) {
            format = "%02d:%02d";
            args = new Object[]{minutes, seconds};
            return String.format(format, args);
        } else if (seconds > 0) {
            format = "00:%02d";
            args = new Object[]{seconds};
            return String.format(format, args);
        }
        // Reached when none of the three parts is positive, for example at 500 ms.
        return "00:00";
    }
}
