/*
 * Robolectric checks of DraggableImageView on its own, laid out at 400 x 300, covering fitting on
 * add, stable positions and hit testing. The touch helper here is also shared with the other
 * editor tests.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Dragview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DraggableImageViewTest {

    DraggableImageView view;

    /** A touch event with one pointer for each pair of coordinates. */
    public static MotionEvent touch(int action, float... xy) {
        // Coordinates come in x, y pairs; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow their indices, so index 1 is the second finger.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // The full obtain overload takes each pointer's id and position; times are 0, both
        // precisions are 1 and the remaining fields are 0.
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    static DraggableBitmap overlay(int width, int height) {
        return new DraggableBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
    }

    @Before
    public void layOut() {
        view = new DraggableImageView(RuntimeEnvironment.getApplication(), null);
        // Laying out gives the view its size, which addOverlayBitmap needs in order to scale and
        // centre.
        view.layout(0, 0, 400, 300);
    }

    @Test
    public void overlaysAreCentredAndScaledDownToFit() {
        DraggableBitmap large = overlay(800, 100);
        view.addOverlayBitmap(large);
        assertEquals(0.5f, large.scale, 0f);
        assertEquals(0f, large.left, 0f);
        assertEquals(125f, large.top, 0f);
    }

    @Test
    public void positionsStayAcrossUndoAndReplace() {
        DraggableBitmap first = overlay(100, 50);
        assertEquals(0, view.addOverlayBitmap(first));
        assertEquals(1, view.addOverlayBitmap(overlay(100, 50)));
        // Changing first's place and scale here shows that a later replace copies them.
        first.left = 10;
        first.scale = 2f;

        view.undoBitmap(0);
        assertFalse(first.shown);
        // The undone entry still holds slot 0, so the next add goes to slot 2.
        assertEquals(2, view.addOverlayBitmap(overlay(10, 10)));

        DraggableBitmap again = overlay(30, 30);
        view.replaceOverlayBitmap(again, 0);
        assertSame(again, view.overlays.get(0));
        assertTrue(again.shown);
        assertEquals(10f, again.left, 0f);
        assertEquals(2f, again.scale, 0f);
        assertEquals(0, view.getActiveBitmapIndex());

        view.removeAll();
        assertEquals(-1, view.getActiveBitmapIndex());
        // Only removeAll frees the slots, so numbering starts again at 0.
        assertEquals(0, view.addOverlayBitmap(overlay(10, 10)));
    }

    @Test
    public void theTopMostOverlayOnThePictureTakesTheTouch() {
        // Three 100 x 100 overlays centred in 400 x 300 all cover (150, 100) to (250, 200), and
        // the top one is then taken off.
        view.addOverlayBitmap(overlay(100, 100));
        view.addOverlayBitmap(overlay(100, 100));
        view.addOverlayBitmap(overlay(100, 100));
        view.undoBitmap(2);

        assertTrue(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 200, 150)));
        assertEquals(1, view.getActiveBitmapIndex());
        // (10, 10) misses every overlay, so the view refuses the gesture and keeps the active
        // index.
        assertFalse(view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10)));
        assertEquals(1, view.getActiveBitmapIndex());
    }
}
