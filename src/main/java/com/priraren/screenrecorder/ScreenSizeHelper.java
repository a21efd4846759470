package com.priraren.screenrecorder;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.CamcorderProfile;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

public final class ScreenSizeHelper {
    public static final Companion companion = new Companion();
    private Context context;

    /**
     * Builds a new size on each call, so getWidth and getHeight each query the display and the
     * camcorder profile separately.
     */
    private final VideoSize createVideoSize() {
        DisplayMetrics metrics = new DisplayMetrics();
        Context currentContext = this.context;


        // A null context yields no window manager, and the metrics stay zero. getResources below
        // then fails on the same null context.
        Object service = currentContext != null ? currentContext.getSystemService(Context.WINDOW_SERVICE) : null;
       WindowManager windowManager = (WindowManager) service;
       
        
  
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();
            if (display != null) {
                // The real metrics include the system bars, so the recording covers the whole
                // screen.
                display.getRealMetrics(metrics);
            }
        }

        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;

        int screenDensity = metrics.densityDpi;
        
        Resources resources = currentContext.getResources();
        Configuration configuration = resources.getConfiguration();
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;

        CamcorderProfile mainProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_HIGH);
        // -1 marks a missing profile, and fitSize checks for it. The frame rate falls back to 30.
        int videoFrameWidth = mainProfile != null ? mainProfile.videoFrameWidth : -1;
        int videoFrameHeight = mainProfile != null ? mainProfile.videoFrameHeight : -1;
        int videoFrameRate = mainProfile != null ? mainProfile.videoFrameRate : 30;
        // A percentage of 100 keeps the full screen size before it is fitted to the profile.
        return companion.fitSize(screenWidth, screenHeight, screenDensity, isLandscape, videoFrameWidth, videoFrameHeight, videoFrameRate, 100);
    }


    public final int getHeight() {
        return createVideoSize().getHeight();
    }

    public final int getWidth() {
        return createVideoSize().getWidth();
    }

    public final void setContext(Context context) {
        this.context = context;
    }


    public static final class Companion {
    	private Companion() {
            super();
        }
        
        
        /**
         * Fits the scaled screen into the encoder's largest frame, keeping the aspect ratio. The
         * tighter of the two sides bounds it.
         */
        public final ScreenSizeHelper.VideoSize fitSize(int width, int height, int metricsDPI, boolean isLandscape, int videoWidth, int videoHeight, int fps, int percentage) {
            int newWidth = 0;
            int newHeight = 0;
            int confWidth = 0;
            int confHeight = 0;

            // Screen size scaled by the requested percentage
            int scaledWidth = width * percentage / 100;
            // Integer math, so the product must stay within int. For example, 1080 * 50 / 100 =
            // 540.
            int scaledHeight = height * percentage / 100;

            // -1 for both video dimensions means no camcorder profile was available
            if (videoWidth == -1 && videoHeight == -1) {
                newWidth = scaledWidth;
                newHeight = scaledHeight;
                return new ScreenSizeHelper.VideoSize(newWidth, newHeight, fps, metricsDPI);
            } else {
                if (isLandscape) {
                    confWidth = videoWidth;
                    confHeight = videoHeight;
                } else {
                    // The profile gives its size in landscape form, so it is swapped for portrait.
                    confWidth = videoHeight;
                    confHeight = videoWidth;
                }

                // The screen fits within the profile, so it is used unchanged.
                if (confWidth >= scaledWidth && confHeight >= scaledHeight) {
                    newWidth = scaledWidth;
                    newHeight = scaledHeight;
                    return new ScreenSizeHelper.VideoSize(newWidth, newHeight, fps, metricsDPI);
                } else {
                    // The tighter side bounds the size. Example: a 2400x1080 screen in landscape
                    // with a 1920x1080 profile is 2400 wide at the profile's height, so it is
                    // bounded by width: 1920x864. A scaled size of 0 divides by zero.
                    if (scaledWidth * confHeight / scaledHeight <= confWidth) {
                        newWidth = scaledWidth * confHeight / scaledHeight;
                        newHeight = confHeight;
                    } else {
                        newWidth = confWidth;
                        newHeight = scaledHeight * confWidth / scaledWidth;
                    }

                    return new ScreenSizeHelper.VideoSize(newWidth, newHeight, fps, metricsDPI);
                }
            }
        }
    }

    public static final class VideoSize {
        private final int height;
        private final int width;

        /**
         * fps and metricsDPI are accepted but not stored.
         */
        public VideoSize(int width, int height, int fps, int metricsDPI) {
         
        	this.width = width;
            this.height = height;
        
        
        
        }

        public final int getHeight() {
            return this.height;
        }

        public final int getWidth() {
            return this.width;
        }
    }
}
