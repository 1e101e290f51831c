/*
 * Loads the image once, downsampled, into photo, which is the only working copy. Rotation replaces
 * that copy and makes CropView reset its frame, and Done cuts the frame's rectangle out of it with
 * no further scaling. The result Intent carries nothing, so the caller must read the cropped PNG
 * from the shared cache file after RESULT_OK.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Crops and rotates the photo at the Intent's data URI. Done writes the result to
 * MenuActivityHelper.getCameraTempFile and finishes with RESULT_OK; back finishes with
 * RESULT_CANCELED.
 */
public class CropRotateActivity extends Activity implements View.OnClickListener {

    private Bitmap photo;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_rotate);
        cropView = findViewById(R.id.cropView);

        photo = decode(getIntent().getData());
        // A null decode covers a URI that can't be opened and data that can't be read as an image.
        if (photo == null) {
            // Closing the alert closes the screen, with no result.
            PhotoConstant.errorAlert(this).setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            return;
        }
        cropView.setPhoto(photo);
        findViewById(R.id.rotateBtn).setOnClickListener(this);
        findViewById(R.id.doneBtn).setOnClickListener(this);
    }

    /** Decodes the photo downsampled by powers of two while it stays larger than the screen. */
    private Bitmap decode(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            DisplayMetrics dm = getResources().getDisplayMetrics();
            int screen = Math.max(dm.widthPixels, dm.heightPixels);
            options.inSampleSize = 1;
            // The sample size doubles while one more halving still leaves the longer side at least
            // the screen's longer side. For example, a 4000 x 3000 photo on a 1920-pixel screen
            // tests 4000 / 2 = 2000, so the size doubles to 2, then 4000 / 4 = 1000, which stops
            // the loop; the photo decodes to about 2000 x 1500. When the bounds can't be read,
            // outWidth is -1 and the loop doesn't run.
            while (Math.max(options.outWidth, options.outHeight) / (options.inSampleSize * 2) >= screen) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotateBtn:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // Each rotation makes a new bitmap a quarter turn clockwise with its width and
                // height swapped. setPhoto then resets the frame to the whole photo, which drops
                // any crop marked before.
                photo = Bitmap.createBitmap(photo, 0, 0, photo.getWidth(), photo.getHeight(), matrix, true);
                cropView.setPhoto(photo);
                break;
            case R.id.doneBtn:
                Rect crop = cropView.crop();
                // The frame is held in the photo's own pixels, so it maps onto photo with no
                // scaling.
                Bitmap cropped = Bitmap.createBitmap(photo, crop.left, crop.top, crop.width(), crop.height());
                try (FileOutputStream out = new FileOutputStream(MenuActivityHelper.getCameraTempFile(this))) {
                    cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException e) {
                    // On a write error the screen stays open with no result set, so the user can
                    // try again.
                    PhotoConstant.errorAlert(this);
                    return;
                }
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}
