package app.resources.core.listeners;

/**
 * What a VideoTrimmer reports about its video: it is loaded and its span can be chosen.
 */
public interface TrimmerCallbacks {
    /**
     * Called when the video has loaded and its span can be chosen.
     */
    void onLoadComplete();
}
