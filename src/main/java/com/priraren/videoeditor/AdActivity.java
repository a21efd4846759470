package com.priraren.videoeditor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;

import com.mobilesafeapps.videoeditor.R;

/**
 * The launcher: hosts the navigation graph whose start is the home screen.
 */
public class AdActivity extends AppCompatActivity {

    /** Store flag that ShareHelper takes as isAmazonAppstore: false in the Play build. */
    public static boolean isAmazonAppstore() {
        return false;
    }

    /** Store flag that ShareHelper takes as isHuaweiAppGallery: false in the Play build. */
    public static boolean isHuaweiAppGallery() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity_main must hold nav_host_fragment, which onSupportNavigateUp looks up.
        setContentView(R.layout.activity_main);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The nav controller handles up first; the default runs only when it has nothing to pop.
        return Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp() || super.onSupportNavigateUp();
    }
}
