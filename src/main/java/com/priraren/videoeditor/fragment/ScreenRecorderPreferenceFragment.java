/*
 * Shows the screen recorder's settings built from an XML resource and titles the action bar while
 * the screen is in front.
 */
package com.priraren.videoeditor.fragment;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.mobilesafeapps.videoeditor.R;

/**
 * Settings of the screen recorder's custom mode, saved in the default shared preferences where
 * ScreenRecorderFragment.applyPreferences reads them.
 */
public final class ScreenRecorderPreferenceFragment extends PreferenceFragmentCompat {
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        setPreferencesFromResource(R.xml.screen_recorder_preferences, rootKey);
    }

    @Override
    public void onResume() {
        super.onResume();
        // requireActivity throws once the fragment is detached, and the cast needs an
        // AppCompatActivity host; the title is set on each resume because other screens set their
        // own.
        ActionBar actionBar = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(getString(R.string.settings));
        }
    }
}
