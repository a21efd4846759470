package app.resources.core.listeners;

import android.net.Uri;

/**
 * What a VideoTrimmer reports about a cut: its start, the new file, a cancel from the user, or an
 * error.
 */
public interface TrimmerListener {
    void onTrimStarted();

    /**
     * Carries the uri of the new file the cut was written to.
     */
    void onUriSelected(Uri uri);

    void onCancel();

    void onError(String message);
}
