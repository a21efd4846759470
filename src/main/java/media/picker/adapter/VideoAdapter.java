/*
 * Binds each video of the given list into a grid row: a Glide thumbnail, an optional duration
 * label, an optional check mark and a selection overlay. Display options are read from the shared
 * PickerConfig at each bind, and the selection state comes from the model. The adapter itself
 * never changes that state; it passes the tapped video, its current position and both selection
 * views to the callback.
 */
package media.picker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mobilesafeapps.videoeditor.R;
import com.priraren.videoeditor.ViewIds;
import com.priraren.videopicker.model.PickerSettings;
import com.priraren.videopicker.model.VideoModel;
import com.priraren.videopicker.util.GlideWrapper;
import com.priraren.videopicker.util.PickerConfig;
import com.priraren.videopicker.util.PickerUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import java.io.File;
import java.util.List;

/**
 * The picker's grid over the list it is given: a thumbnail, the duration and the selection of each
 * video. A tap hands the video, its position, the check view and the opacity view to onClick.
 */
public final class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoHolder> {
    private final List<VideoModel> videos;
    private final Function4<VideoModel, Integer, View, View, Unit> onClick;

    public VideoAdapter(List<VideoModel> videos, Function4<VideoModel, Integer, View, View, Unit> onClick) {
        this.videos = videos;
        this.onClick = onClick;
    }

    @Override
    public VideoHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(final VideoHolder holder, int position) {
        final VideoModel video = videos.get(position);
        // Read on every bind, so a settings change shows on rows as they are rebound.
        PickerSettings settings = PickerConfig.instance.getOptions();
        GlideWrapper.getRequestManager(holder.itemView.getContext())
                .loadFile(new File(video.getVideoPath()))
                .placeholder(settings.getPlaceholderRes())
                .into(holder.videoImage);
        Long duration = video.getVideoDuration();
        // Both branches set visibility because rows are recycled: without hide, a reused row would
        // keep the last video's duration text on screen.
        if (settings.getShowDuration() && duration != null) {
            holder.textDuration.setText(PickerUtils.formatDuration(duration));
            PickerUtils.show(holder.textDuration);
        } else {
            PickerUtils.hide(holder.textDuration);
        }
        if (settings.getShowCheckbox()) {
            PickerUtils.show(holder.imageCheck);
        } else {
            PickerUtils.hide(holder.imageCheck);
        }
        // Set on every bind for the same reason, so a recycled row never shows another video's
        // selection.
        holder.imageCheck.setSelected(video.isSelected());
        holder.opacityView.setSelected(video.isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, not captured at bind, since rows can move
                // afterwards; RecyclerView gives NO_POSITION (-1) for a row being removed.
                onClick.invoke(video, holder.getAdapterPosition(), holder.imageCheck, holder.opacityView);
            }
        });
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    static final class VideoHolder extends RecyclerView.ViewHolder {
        final ImageView videoImage;
        final TextView textDuration;
        final ImageView imageCheck;
        final View opacityView;

        /**
         * Looks the four views up once per inflated row so that later binds reuse them.
         */
        VideoHolder(View itemView) {
            super(itemView);
            videoImage = itemView.findViewById(ViewIds.videoImage);
            textDuration = itemView.findViewById(ViewIds.textDuration);
            imageCheck = itemView.findViewById(ViewIds.imageCheck);
            opacityView = itemView.findViewById(ViewIds.opacityView);
        }
    }
}
