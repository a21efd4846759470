/*
 * Plays one local video file whose path comes in the fragment arguments. The player is built in
 * onViewCreated around a DefaultTrackSelector that the track dialog also receives, so choices made
 * there apply to this playback. It is paused in onStop and released with the view in
 * onDestroyView.
 */
package com.priraren.videoeditor.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.priraren.videoeditor.ViewIds;
import com.priraren.videoeditor.dialogs.TrackSelectionDialog;
import com.mobilesafeapps.videoeditor.R;

import java.io.File;

/**
 * Result screen: plays the file at EXTRA_VIDEO_PATH, whose tracks can be chosen in
 * TrackSelectionDialog.
 */
public final class ResultFragment extends Fragment {
    private File videoFile;
    private DefaultTrackSelector trackSelector;
    private SimpleExoPlayer player;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_result, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws when the fragment has no arguments, and a missing
        // EXTRA_VIDEO_PATH gives a null string, which new File rejects with a
        // NullPointerException.
        this.videoFile = new File(requireArguments().getString("EXTRA_VIDEO_PATH"));
        this.trackSelector = new DefaultTrackSelector(requireContext());
        this.player = new SimpleExoPlayer.Builder(requireContext()).setTrackSelector(this.trackSelector).build();
        ((PlayerView) view.findViewById(ViewIds.player_view)).setPlayer(this.player);
        this.player.setMediaItem(MediaItem.fromUri(Uri.fromFile(this.videoFile)));
        this.player.prepare();
        // Playback begins on its own once prepare has read enough of the file.
        this.player.setPlayWhenReady(true);
        view.findViewById(ViewIds.select_tracks_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // The tracks are known only once the player has read the file.
                if (TrackSelectionDialog.helper.isAvailable(ResultFragment.this.trackSelector)) {
                    TrackSelectionDialog.helper.create(ResultFragment.this.trackSelector, null).show(getParentFragmentManager(), null);
                }
            }
        });
    }

    @Override
    public void onResume() {
        ActionBar actionBar;
        super.onResume();
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        // With no host activity or no action bar, the title and up arrow are not set; they are
        // reapplied on every resume.
        if (activity != null && (actionBar = activity.getSupportActionBar()) != null) {
            actionBar.setTitle(this.videoFile.getName());
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Pausing keeps the player and its position; it is freed only when the view goes.
        this.player.pause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.player.release();
        // Dropping the reference lets the next onViewCreated build a fresh player for the new
        // view.
        this.player = null;
    }
}
