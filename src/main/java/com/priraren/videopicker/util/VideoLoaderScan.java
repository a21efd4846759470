/*
 * Runs on the background thread started by VideoLoader.loadVideos. It queries the MediaStore video
 * table sorted by date taken, turns each row into a VideoModel, keeps or drops it by the
 * configured size and duration caps, and stores the kept ones in the shared map keyed by id. It
 * then posts VideoLoaderScanDone to the UI thread, which reads that map and the callback from this
 * object's fields. An exception in the row loop leaves scan before that post, so the callback is
 * not called.
 */
package com.priraren.videopicker.util;

import android.content.ContentResolver;
import android.database.Cursor;

import com.priraren.videopicker.model.VideoModel;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import org.jetbrains.anko.AnkoAsyncContext;
import org.jetbrains.anko.AsyncKt;

import java.util.Map;

final class VideoLoaderScan extends Lambda<Unit> implements Function1<AnkoAsyncContext<VideoLoader>, Unit> {
    final VideoLoader loader;
    final ContentResolver resolver;
    final String[] columns;
    final Map videos;
    final Function1 onCompleted;

    VideoLoaderScan(VideoLoader loader, ContentResolver resolver, String[] columns, Map
            videos, long startTime, Function1 onCompleted) {
        super(1);
        this.loader = loader;
        this.resolver = resolver;
        this.columns = columns;
        this.videos = videos;
        this.onCompleted = onCompleted;
    }

    @Override
    public Unit invoke(AnkoAsyncContext<VideoLoader> context) {
        this.scan(context);
        return Unit.INSTANCE;
    }

    public final void scan(AnkoAsyncContext<VideoLoader> context) {
        ContentResolver resolver = this.resolver;
        if (resolver != null) {
            Cursor cursor = resolver.query(VideoUris.getVideoUri(), this.columns, null, null, VideoColumns.getDateTaken());
            if (cursor != null) {
                try {
                    // getColumnIndex returns -1 for a column missing from the result; each index
                    // is looked up once, before the loop.
                    int idColumn = cursor.getColumnIndex("_id");
                    int folderColumn = cursor.getColumnIndex(VideoColumns.getBucketDisplayName());
                    int pathColumn = cursor.getColumnIndex("_data");
                    int durationColumn = cursor.getColumnIndex(VideoColumns.getDuration());
                    int sizeColumn = cursor.getColumnIndex("_size");
                    while (cursor.moveToNext()) {
                        // Mask 31 starts an all-default model, and the setters below fill in the
                        // row's values.
                        VideoModel video = new VideoModel(null, null, null, null, false, 31, null);
                        long id = cursor.getLong(idColumn);
                        String folderName = cursor.getString(folderColumn);
                        String path = cursor.getString(pathColumn);
                        long duration = cursor.getLong(durationColumn);
                        long size = cursor.getLong(sizeColumn);
                        video.setVideoId(String.valueOf(id));
                        video.setFolderName(folderName);
                        video.setVideoPath(path);
                        video.setVideoDuration(duration);
                        // The caps are read again for every row, so a settings change during a
                        // scan can apply to later rows.
                        Long maxDuration = PickerConfig.Companion.getSettings().getMaxDuration();
                        Long maxSize = PickerConfig.Companion.getSettings().getMaxSize();

                        // With only a duration cap, a row is kept when within it; with only a size
                        // cap, likewise. With both caps, a row is put here on the duration check,
                        // and the size block below then keeps or removes it. For example, with
                        // caps of 60,000 ms and 10,000,000 bytes, a 30,000 ms, 20,000,000-byte
                        // video is put here and removed below.
                        if (maxDuration != null) {
                            if (duration <= maxDuration) {
                                // Keys are Long ids, so a repeated id replaces the earlier model
                                // but keeps its first position in the LinkedHashMap.
                                this.videos.put(id, video);
                            }
                        }
                        // When a size limit is set, a video is kept only if it also passes the
                        // duration limit, if any.
                        if (maxSize != null) {
                            if (size <= maxSize && (maxDuration == null || duration <= maxDuration)) {
                                this.videos.put(id, video);
                            } else {
                                this.videos.remove(id);
                            }
                        }
                        if (maxDuration == null && maxSize == null) {
                            this.videos.put(id, video);
                        }
                    }
                    cursor.close();
                } catch (Throwable e) {
                    try {
                        throw e;
                    } finally {
                        // closeFinally closes the cursor and adds any failure on close to e as
                        // suppressed, and e is then rethrown.
                        CloseableKt.closeFinally(cursor, e);
                    }
                }
                CloseableKt.closeFinally(cursor, null);
            }
        }

        AsyncKt.uiThread(context, new VideoLoaderScanDone(this));
    }
}
