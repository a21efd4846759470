/*
 * Stand-in for the host's media store and media scanner: under Robolectric no provider answers the
 * `media` authority. It keeps the video collection in an in-memory SQLite table, answers query and
 * insert on it, and the `scan_file` call that MediaScannerConnection makes on SDK 35, over the
 * files a run makes. Like the host's scanner it reads a video's duration and size off the file
 * (mp4parser, as the app does). The tests and the start command register it; it is kept out of
 * the app.
 */
package com.priraren.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.priraren.videoedit.view.VideoTrimmer;

import org.robolectric.Robolectric;

import java.io.File;

public final class MediaStoreStub extends ContentProvider {
    private static final String TABLE = "video";
    private SQLiteDatabase db;

    /** Registers a new, empty media store under the `media` authority. */
    public static MediaStoreStub register() {
        return Robolectric.setupContentProvider(MediaStoreStub.class, MediaStore.AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                + " _display_name TEXT, title TEXT, bucket_display_name TEXT, _size INTEGER, duration INTEGER,"
                + " width INTEGER, height INTEGER, datetaken INTEGER, date_added INTEGER, date_modified INTEGER,"
                + " mime_type TEXT)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The collection in the uri is ignored, so every media uri reads this one video table,
        // unlike the platform media provider.
        if (isItem(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (path != null) {
            // What the real provider reads off the file itself.
            File file = new File(path);
            long now = System.currentTimeMillis();
            putIfAbsent(row, MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
            putIfAbsent(row, MediaStore.MediaColumns.TITLE, file.getName().replaceFirst("\\.[^.]*$", ""));
            putIfAbsent(row, MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, file.getParentFile() == null ? null : file.getParentFile().getName());
            putIfAbsent(row, MediaStore.MediaColumns.SIZE, file.length());
            putIfAbsent(row, MediaStore.MediaColumns.DATE_TAKEN, file.lastModified());
            putIfAbsent(row, MediaStore.MediaColumns.DATE_ADDED, now / 1000);
            putIfAbsent(row, MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
            ContentValues video = readVideo(file);
            for (String key : video.keySet()) {
                putIfAbsent(row, key, video.getAsLong(key));
            }
        }
        long id = db.insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return id < 0 ? null : ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
    }

    /** MediaStore.scanFile: indexes an existing file and answers its uri, as the media scanner does. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if ("scan_file".equals(method) && arg != null && new File(arg).isFile()) {
            Uri uri;
            try (Cursor cursor = db.query(TABLE, new String[]{"_id"}, "_data = ?", new String[]{arg}, null, null, null)) {
                uri = cursor.moveToFirst()
                        ? ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0))
                        : null;
            }
            if (uri == null) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, arg);
                uri = insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                ContentValues video = readVideo(new File(arg));
                if (video.size() > 0) {
                    db.update(TABLE, video, "_data = ?", new String[]{arg});
                }
            }
            out.putParcelable(Intent.EXTRA_STREAM, uri);
        }
        return out;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This changes nothing and reports 0 rows, unlike the platform media provider, which
        // updates the matching rows.
        return 0;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // This deletes nothing and reports 0 rows, unlike the platform media provider, which
        // removes the matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets video/mp4, even a collection or an unknown id. The platform provider
        // answers per item and per collection.
        return "video/mp4";
    }

    /**
     * The duration (ms) and the video track's width and height; none for a file it cannot read,
     * nor for one that is not whole MP4 boxes (a WebM), on which mp4parser never returns.
     */
    private static ContentValues readVideo(File file) {
        ContentValues values = new ContentValues();
        try (FileDataSourceImpl source = new FileDataSourceImpl(file)) {
            if (!VideoTrimmer.isMp4(file)) {
                return values;
            }
            long duration = 0;
            for (Track track : MovieCreator.build(source).getTracks()) {
                duration = Math.max(duration, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
                if ("vide".equals(track.getHandler())) {
                    values.put(MediaStore.MediaColumns.WIDTH, (long) track.getTrackMetaData().getWidth());
                    values.put(MediaStore.MediaColumns.HEIGHT, (long) track.getTrackMetaData().getHeight());
                }
            }
            values.put(MediaStore.Video.Media.DURATION, duration);
        } catch (Exception e) {
            values.clear();
        }
        return values;
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    private static void putIfAbsent(ContentValues row, String key, Object value) {
        if (!row.containsKey(key) && value != null) {
            if (value instanceof Long) {
                row.put(key, (Long) value);
            } else {
                row.put(key, value.toString());
            }
        }
    }
}
