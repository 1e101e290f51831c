/*
 * Extends ImageView so the background image draws as usual and an ordered list of movable overlays
 * is painted on top of it. The list index is the identity that callers keep for an overlay, so
 * entries are only appended, overwritten in place or all cleared together, never removed one by
 * one. activeIndex follows the overlay last added, replaced or touched. Touch handling changes the
 * touched DraggableBitmap's left, top and scale directly, then invalidates.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Dragview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Draws its image and, over it, each overlay that is on the picture, in the order they were added.
 * An overlay keeps its position in that order for good: undo takes it off the picture and a
 * replace puts a new bitmap in its place. One finger drags the overlay it touched, two scale it.
 */
public class DraggableImageView extends ImageView {

    /**
     * Package-visible for the tests. Entries are drawn from index 0 upward, so later ones cover
     * earlier ones.
     */
    final ArrayList<DraggableBitmap> overlays = new ArrayList<>();
    private int activeIndex = -1;

    private DraggableBitmap touched;
    private float lastX, lastY;
    private float pinchStart, scaleStart;
    private final RectF dst = new RectF();

    public DraggableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the overlay on top, centred and scaled down to fit the view, and makes it the active
     * one. Returns its position: 0, 1, 2, ... in the order added.
     */
    public int addOverlayBitmap(DraggableBitmap db) {
        // Before layout the view's size is zero, so the scale is left as it was and the overlay is
        // centred on the origin. For example, 800 x 100 added to a 400 x 300 view gives min(1,
        // 0.5, 3) = 0.5, so the overlay is 400 x 50 at left 0, top 125. The min with 1 means an
        // overlay is never enlarged.
        if (getWidth() > 0 && getHeight() > 0) {
            db.scale = Math.min(1f, Math.min(getWidth() / (float) db.bitmap.getWidth(),
                    getHeight() / (float) db.bitmap.getHeight()));
        }
        db.left = (getWidth() - db.width()) / 2;
        db.top = (getHeight() - db.height()) / 2;
        overlays.add(db);
        activeIndex = overlays.size() - 1;
        invalidate();
        return activeIndex;
    }

    /**
     * The new bitmap takes the position, place and scale of the overlay it replaces, and is on the
     * picture even where that one had been undone.
     */
    public void replaceOverlayBitmap(DraggableBitmap db, int position) {
        // An unknown position throws IndexOutOfBoundsException from the list.
        DraggableBitmap old = overlays.get(position);
        db.left = old.left;
        db.top = old.top;
        db.scale = old.scale;
        overlays.set(position, db);
        activeIndex = position;
        invalidate();
    }

    public void undoBitmap(int position) {
        // The entry stays in the list so that later positions don't shift.
        overlays.get(position).shown = false;
        if (activeIndex == position) {
            activeIndex = -1;
        }
        invalidate();
    }

    public void removeAll() {
        overlays.clear();
        activeIndex = -1;
        invalidate();
    }

    /** The active overlay's position, -1 when there is none. */
    public int getActiveBitmapIndex() {
        return activeIndex;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (DraggableBitmap db : overlays) {
            if (db.shown) {
                dst.set(db.left, db.top, db.left + db.width(), db.top + db.height());
                canvas.drawBitmap(db.bitmap, null, dst, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touching empty space leaves activeIndex as it was.
                touched = null;
                // The top-most overlay under the finger takes the touch.
                for (int i = overlays.size() - 1; i >= 0 && touched == null; i--) {
                    if (overlays.get(i).contains(event.getX(), event.getY())) {
                        touched = overlays.get(i);
                        activeIndex = i;
                    }
                }
                lastX = event.getX();
                lastY = event.getY();
                pinchStart = 0;
                // A false return ends the gesture for this view, so a miss gets no MOVE events.
                return touched != null;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (touched != null) {
                    // The finger spacing and the scale at the second touch are the baseline that
                    // later moves compare against.
                    pinchStart = spacing(event);
                    scaleStart = touched.scale;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (touched == null) {
                    break;
                }
                // pinchStart is 0 when no second finger went down on a touched overlay or the two
                // fingers had no spacing, which also avoids dividing by zero; in that case the
                // overlay is dragged. For example, a spacing that grows from 20 to 40 at scale 1
                // gives 1 * 40 / 20 = 2.
                if (event.getPointerCount() > 1 && pinchStart > 0) {
                    // Scales about the overlay's centre.
                    float centreX = touched.left + touched.width() / 2;
                    float centreY = touched.top + touched.height() / 2;
                    touched.scale = scaleStart * spacing(event) / pinchStart;
                    touched.left = centreX - touched.width() / 2;
                    touched.top = centreY - touched.height() / 2;
                } else {
                    touched.left += event.getX() - lastX;
                    touched.top += event.getY() - lastY;
                }
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Dragging goes on from the finger that stays.
                pinchStart = 0;
                // Only the first two pointers are followed: if index 0 lifts, index 1 stays,
                // otherwise index 0 stays.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(remaining);
                lastY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                break;
        }
        // Claims every other event so that the rest of the gesture keeps coming to this view.
        return true;
    }

    private static float spacing(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
