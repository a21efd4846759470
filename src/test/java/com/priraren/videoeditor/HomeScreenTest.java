package com.priraren.videoeditor;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.mobilesafeapps.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    @Test
    public void startsOnTheHomeScreen() {
        AppCompatActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Video Editor", activity.getSupportActionBar().getTitle());
        assertEquals("Screen Recorder", ((Button) activity.findViewById(ViewIds.recorderButton)).getText().toString());
        assertEquals("Cropper", ((Button) activity.findViewById(ViewIds.cropperButton)).getText().toString());
        assertEquals("Trimmer", ((Button) activity.findViewById(ViewIds.trimmerButton)).getText().toString());
        assertEquals("Gallery", ((Button) activity.findViewById(ViewIds.galleryButton)).getText().toString());
    }
}
