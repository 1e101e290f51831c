/*
 * Robolectric checks of the crop screen from end to end. A known two-colour PNG is written to the
 * cache, the activity is launched on its file URI, and drags given in photo coordinates are turned
 * into view touches. Results are read back from the shared crop file and checked pixel by pixel
 * against the known halves.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop;

import static com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Dragview.DraggableImageViewTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.view.MotionEvent;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CropRotateActivityTest {

    CropRotateActivity crop;
    CropView view;

    /** A 200 x 100 photo, red on its left half and blue on its right. */
    @Before
    public void open() throws Exception {
        // Red for x below 100 and blue from 100 on, so a crop's pixel colours show which part of
        // the photo it kept.
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        crop = Robolectric.buildActivity(CropRotateActivity.class,
                new Intent().setData(Uri.fromFile(file))).setup().get();
        view = crop.findViewById(R.id.cropView);
    }

    /** Drags a finger across the view, from and to points in the 200 x 100 photo's pixels. */
    void drag(float fromX, float fromY, float toX, float toY) {
        // Repeats CropView.fit's mapping so that each touch lands where the given photo pixel is
        // shown.
        float scale = Math.min(view.getWidth() / 200f, view.getHeight() / 100f);
        float left = (view.getWidth() - 200 * scale) / 2, top = (view.getHeight() - 100 * scale) / 2;
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, left + fromX * scale, top + fromY * scale));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, left + toX * scale, top + toY * scale));
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, left + toX * scale, top + toY * scale));
    }

    @Test
    public void theFrameStaysInsideThePhoto() {
        // Grabbing the top-left corner and pulling it outside the photo clamps at 0, so the frame
        // doesn't change.
        drag(0, 0, -50, -50);
        assertEquals(new Rect(0, 0, 200, 100), view.crop());
        // The corner is clamped to 200 - 20 = 180 and 100 - 10 = 90 by the tenth-of-a-side
        // minimum.
        drag(0, 0, 199, 99);
        assertEquals(new Rect(180, 90, 200, 100), view.crop());
        // In the 20 x 10 frame, (190, 95) is 10 and 5 pixels from the sides, beyond the 5 and 2.5
        // corner reach, so the frame moves instead of resizing; the offset clamps at -180 and -90.
        drag(190, 95, -500, -500);
        assertEquals(new Rect(0, 0, 20, 10), view.crop());
    }

    Bitmap done() {
        crop.findViewById(R.id.doneBtn).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        assertTrue(crop.isFinishing());
        return BitmapFactory.decodeFile(MenuActivityHelper.getCameraTempFile(crop).getPath());
    }

    @Test
    public void doneWritesTheCrop() {
        // Pulling the top-left corner 50 pixels right leaves (50, 0, 200, 100), which is 150 wide.
        // Its pixel at x 10 is photo x 60, red, and its pixel at x 140 is photo x 190, blue.
        drag(0, 0, 50, 0);
        Bitmap written = done();
        assertEquals(150, written.getWidth());
        assertEquals(100, written.getHeight());
        assertEquals(Color.RED, written.getPixel(10, 10));
        assertEquals(Color.BLUE, written.getPixel(140, 50));
    }

    @Test
    public void aRotationSwapsWidthAndHeight() {
        // The quarter turn makes the photo 100 x 200 and resets the frame to cover all of it.
        crop.findViewById(R.id.rotateBtn).performClick();
        assertEquals(new Rect(0, 0, 100, 200), view.crop());
        Bitmap written = done();
        assertEquals(100, written.getWidth());
        assertEquals(200, written.getHeight());
    }
}
