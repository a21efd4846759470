package com.priraren.videoeditor.fileactions;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import org.apache.commons.lang3.StringUtils;

/**
 * Wraps {@link android.media.MediaScannerConnection} to scan a single file and report the result
 * to a {@link ScanListener}.
 */
public final class MediaScanner {

    private final Context context;
    private MediaScannerConnection connection;

    public MediaScanner(Context context) {
        this.context = context;
    }

    /**
     * Only one scan connection is held; a new call drops the previous one before starting.
     */
    public final void scan(final String path, final ScanListener listener) {
        Intrinsics.checkNotNullParameter(path, "path");
        if (connection != null) connection.disconnect();

        // An empty path reports onError right away and never connects.
        if (!StringUtils.isEmpty(path)) {
            connection = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {

                @Override
                public void onMediaScannerConnected() {
                    // connect is asynchronous, so the scan can start only once the service is
                    // connected. A null MIME type lets the scanner infer it from the file
                    // extension.
                    if (connection != null) connection.scanFile(path, null);
                }

                @Override
                public void onScanCompleted(String path, Uri uri) {
                    Intrinsics.checkNotNullParameter(path, "path");
                    // Each scan's binding ends once its result arrives.
                    if (connection != null) connection.disconnect();
                    if (uri == null && listener != null) listener.onError();
                    if (listener != null) listener.onFileScanned(uri);
                }

            });
            if (connection != null) connection.connect();
        } else {
            if (listener != null) listener.onError();
        }
    }

    /** Simple media scan listener interface */
    public interface ScanListener {

        /**
         * This function is called when the file is scanned
         * @param uri scan result file's URI, may be null
         */
        void onFileScanned(Uri uri);

        /** This function is called when the path is empty or the scan yields no URI */
        void onError();
    }
}
