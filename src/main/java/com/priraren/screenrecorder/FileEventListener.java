/*
 * Callback interface reporting a path change, and an integer event code with its path.
 */
package com.priraren.screenrecorder;

public interface FileEventListener {
    void onPathChanged(String path);

    void onFileEvent(int event, String path);
}
