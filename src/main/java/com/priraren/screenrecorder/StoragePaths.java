/*
 * Returns the path of the shared public Movies directory on external storage, as a string.
 */
package com.priraren.screenrecorder;

import android.content.Context;
import android.os.Environment;

public final class StoragePaths {
	public static final String getMoviesDirectory(Context context) {
	
		
		String mediaPath = 
		Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).toString()
		;
		
		return mediaPath;
       
    }
}
