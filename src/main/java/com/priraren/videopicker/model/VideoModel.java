/*
 * Describes one device video (its id, folder, file path, duration and selected flag) and passes it
 * between components as a Parcelable. writeToParcel and VideoModelCreator.createFromParcel must
 * keep the same field order and the same presence flag for the nullable duration. equals and
 * hashCode cover all five fields, including selected, so toggling selection changes a model's hash
 * while it sits in a hash-based collection.
 */
package com.priraren.videopicker.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class VideoModel implements Parcelable {
    public static final Parcelable.Creator CREATOR = new VideoModelCreator();
    private String id;
    private String folderName;
    private String videoPath;
    private Long videoDuration;
    private boolean selected;

    public VideoModel() {
        // Mask 31 is binary 11111, so all five arguments take their defaults: four nulls and
        // false.
        this((String)null, (String)null, (String) null, (Long) null, false, 31, (DefaultConstructorMarker) null);
    }

    public VideoModel(String id, String folderName, String videoPath, Long videoDuration, boolean isSelected) {
        this.id = id;
        this.folderName = folderName;
        this.videoPath = videoPath;
        this.videoDuration = videoDuration;
        this.selected = isSelected;
    }

    // Each set bit of positionMask replaces the matching argument with its default value.
    public VideoModel(String id, String folderName, String videoPath, Long videoDuration, boolean isSelected, int positionMask, DefaultConstructorMarker moduleMarker) {
        // For example, mask 8 keeps the id, folder, path and selection but sets the duration to
        // null.
        this((positionMask & 1) != 0 ? null : id,
                (positionMask & 2) != 0 ? null : folderName,
                (positionMask & 4) != 0 ? null : videoPath,
                (positionMask & 8) == 0 ? videoDuration : null,
                (positionMask & 16) != 0 ? false : isSelected);
    }

    public final String getFolderName() {
        return folderName;
    }

    public final String getVideoId() {
        return id;
    }

    public final Long getVideoDuration() {
        return this.videoDuration;
    }

    @Override
    public int describeContents() {
        // Zero, because the parceled form holds no file descriptors.
        return 0;
    }

    public final String getVideoPath() {
        return videoPath;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof VideoModel) {
                VideoModel model = (VideoModel) o;
                if (Intrinsics.areEqual(id, model.id) && Intrinsics.areEqual(folderName, model.folderName) && Intrinsics.areEqual(videoPath, model.videoPath) && Intrinsics.areEqual(videoDuration, model.videoDuration) && selected == model.selected) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    public final boolean isSelected() {
        return selected;
    }

    public final void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public final void setVideoId(String id) {
        this.id = id;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        // A 31-multiplier fold over the fields in declaration order; null fields add 0, and
        // selected adds 1 or 0 at the end.
        int result = (id != null ? id.hashCode() : 0) * 31;
        String folderName = this.folderName;
        result = (result + (folderName != null ? folderName.hashCode() : 0)) * 31;
        String videoPath = this.videoPath;
        result = (result + (videoPath != null ? videoPath.hashCode() : 0)) * 31;
        Long videoDuration = this.videoDuration;
        result = (result + (videoDuration != null ? videoDuration.hashCode() : 0)) * 31;
        return result + (selected ? 1 : 0);
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    public final void setVideoDuration(Long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public final void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    @Override
    public String toString() {
        return "VideoModel(id=" + id + ", folderName=" + folderName + ", videoPath=" + videoPath + ", videoDuration=" + videoDuration + ", isSelected=" + selected + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(folderName);
        parcel.writeString(videoPath);
        Long videoDuration = this.videoDuration;
        // A 1 or 0 flag comes before the duration, so on reading a null Long can be told apart
        // from a written value.
        if (videoDuration != null) {
            parcel.writeInt(1);
            parcel.writeLong(videoDuration);
        } else {
            parcel.writeInt(0);
        }
        // The boolean is written as an int: 1 for true, 0 for false.
        parcel.writeInt(selected ? 1 : 0);

    }

    public static final class VideoModelCreator implements Parcelable.Creator {

        @Override
        public Object createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so these reads follow the write order: three
            // strings, the duration flag and, only if the flag is nonzero, the long, then the
            // selection int.
            return new VideoModel(in.readString(), in.readString(), in.readString(), in.readInt() != 0 ? Long.valueOf(in.readLong()) : null, in.readInt() != 0);
        }

        @Override
        public Object[] newArray(int size) {
            // Gives a typed VideoModel array for Parcel to fill when it reads arrays of this type.
            return new VideoModel[size];
        }

    }
}
