/*
 * Single-method callback that RecursiveFileObserver runs on the UI thread after a written file
 * closes.
 */
package com.priraren.screenrecorder;

public interface FileClosedListener {
    void onFileClosed();
}
