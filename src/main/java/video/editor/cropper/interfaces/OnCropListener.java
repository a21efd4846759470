package video.editor.cropper.interfaces;

import android.net.Uri;

/**
 * Callbacks of a crop run of the VideoCropper. onStarted, onProgress and onFinished/onError may
 * come from the cropper's worker thread.
 */
public interface OnCropListener {
    /**
     * Listeners that touch views must switch to the main thread themselves.
     */
    void onStarted();

    /** percent done, 0 to 100 */
    void onProgress(float progress);

    /** uri of the new file */
    void onFinished(Uri uri);

    void onError(String message);

    void onCancel();
}
