/*
 * Starts a device video scan off the main thread and turns its result into a list. loadVideos
 * builds the projection and an empty insertion-ordered map and hands both to VideoLoaderScan
 * through Anko's doAsync. On the UI thread, VideoLoaderScanDone then calls buildVideoList and
 * passes the list to the callback.
 */
package com.priraren.videopicker.util;

import com.priraren.videopicker.model.VideoModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.jetbrains.anko.AsyncKt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class VideoLoader {

    final List<VideoModel> buildVideoList(Map<Long, VideoModel> videos) {
        List<VideoModel> result = new ArrayList<>();

        Iterator<Map.Entry<Long, VideoModel>> iterator = videos.entrySet().iterator();

        while (iterator.hasNext()) {
            VideoModel tempVideo = iterator.next().getValue();

            // Each entry is copied with selected set to false, so the list starts unselected
            // whatever the map held; the order follows the map's insertion order.
            VideoModel video = new VideoModel(tempVideo.getVideoId(), tempVideo.getFolderName(), tempVideo.getVideoPath(), tempVideo.getVideoDuration(), false);

            result.add(video);
        }

        return result;
    }

    /**
     * Loads device videos asynchronously.
     * @param context activity context is used to access ContentResolver
     * @param onCompleted callback called once video loading completes.
     */
    public final void loadVideos(androidx.appcompat.app.AppCompatActivity context, Function1<? super List<VideoModel>, Unit> onCompleted) {
        long startTime = System.currentTimeMillis();
        final String[] columns = new String[]{"_id", VideoColumns.getBucketDisplayName(), "_data", VideoColumns.getDuration(), "_size"};
        Map videos = new LinkedHashMap();
        // A null context gives a null resolver; the scan then skips the query and still reports an
        // empty list.
        AsyncKt.doAsync(this, null, new VideoLoaderScan(this, context != null ? context.getContentResolver() : null, columns, videos, startTime, onCompleted));
    }
}
