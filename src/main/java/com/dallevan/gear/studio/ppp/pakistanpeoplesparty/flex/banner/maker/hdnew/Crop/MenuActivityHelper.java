/*
 * Static helpers that start the system image picker and name the cache file shared between the
 * crop screen and its caller.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import java.io.File;

public class MenuActivityHelper {

    /**
     * Set only by getCameraTempFile, so clearCameraTempFile deletes nothing until a path has been
     * asked for.
     */
    private static File cameraTempFile;

    /** Asks the device's gallery for one image; the answer comes back as request 201. */
    public static void callGalleryApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 201);
    }

    /** The one file, in the app's cache, through which the cropped photo passes. */
    public static File getCameraTempFile(Context context) {
        // Every call returns the same path, so each crop overwrites the one before it.
        cameraTempFile = new File(context.getCacheDir(), "crop.png");
        return cameraTempFile;
    }

    /** Deletes the temp file where it is there, so that an old photo can't come back. */
    public static void clearCameraTempFile() {
        if (cameraTempFile != null) {
            cameraTempFile.delete();
        }
    }
}
