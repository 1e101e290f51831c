/*
 * Exports a finished picture to shared storage as a lossless PNG and registers it with the media
 * scanner so that galleries list it.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveToStorageUtil {

    /**
     * Writes the bitmap as a new PNG in Pictures/&lt;app name&gt; and hands it to the media
     * scanner. Throws when the folder or the file can't be written.
     */
    public static void saveReal(Bitmap bitmap, Context context) throws IOException {
        File folder = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), context.getString(R.string.app_name));
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            throw new IOException("Can't create " + folder);
        }
        // createTempFile makes a file under a name not yet taken, so no save overwrites another.
        File file = File.createTempFile("banner_", ".png", folder);
        // The try block closes the stream before the scan below, so the scanner reads a finished
        // file.
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                throw new IOException("Can't write " + file);
            }
        }
        // The two null arguments leave the MIME type to be guessed from the extension and ask for
        // no completion callback.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }
}
