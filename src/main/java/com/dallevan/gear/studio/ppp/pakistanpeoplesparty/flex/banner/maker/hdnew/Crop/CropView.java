/*
 * Displays a photo letterboxed into the view and lets one finger edit a crop rectangle kept in the
 * photo's pixel coordinates. fit recomputes the scale and the on-screen rectangle from the current
 * view size on every draw and every touch, so a size change needs no extra handling. Each touch
 * point is mapped back into photo pixels before it affects the frame. A gesture is classed once,
 * on ACTION_DOWN, as a corner resize, a move or nothing, and MOVE events then apply it with
 * clamping.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows the photo fitted to the view with the crop frame over it. The frame is kept in the photo's
 * pixels and never leaves the photo: dragging inside it moves it, dragging a corner resizes it, down
 * to a tenth of the photo's side.
 */
public class CropView extends View {

    /** How near a corner, in view pixels, a finger grabs it. */
    private static final float CORNER_REACH = 40f;

    private Bitmap photo;
    /**
     * Package-visible; crop() rounds this rectangle for CropRotateActivity.
     */
    final RectF frame = new RectF();
    private final RectF shown = new RectF();
    private final Paint framePaint = new Paint();
    /**
     * View pixels per photo pixel, set by fit.
     */
    private float scale;

    private int grabX, grabY;
    private boolean moving;
    private float lastX, lastY;

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4f);
        framePaint.setColor(0xffffeb3b);
    }

    /** Shows a new photo, the frame around all of it. */
    void setPhoto(Bitmap photo) {
        this.photo = photo;
        frame.set(0, 0, photo.getWidth(), photo.getHeight());
        invalidate();
    }

    /** The frame, rounded to whole pixels of the photo. */
    Rect crop() {
        Rect crop = new Rect();
        frame.round(crop);
        return crop;
    }

    private void fit() {
        // A uniform scale so that the whole photo fits. For example, a 200 x 100 photo in a 400 x
        // 300 view gets min(2, 3) = 2 and is shown at left 0, top (300 - 200) / 2 = 50.
        scale = Math.min(getWidth() / (float) photo.getWidth(), getHeight() / (float) photo.getHeight());
        float left = (getWidth() - photo.getWidth() * scale) / 2;
        float top = (getHeight() - photo.getHeight() * scale) / 2;
        shown.set(left, top, left + photo.getWidth() * scale, top + photo.getHeight() * scale);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (photo == null) {
            return;
        }
        fit();
        canvas.drawBitmap(photo, null, shown, null);
        canvas.drawRect(shown.left + frame.left * scale, shown.top + frame.top * scale,
                shown.left + frame.right * scale, shown.top + frame.bottom * scale, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        fit();
        // In the photo's pixels.
        float x = (event.getX() - shown.left) / scale;
        float y = (event.getY() - shown.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A small frame keeps a middle to move it by.
                float reachX = Math.min(CORNER_REACH / scale, frame.width() / 4);
                float reachY = Math.min(CORNER_REACH / scale, frame.height() / 4);
                grabX = Math.abs(x - frame.left) < reachX ? -1 : Math.abs(x - frame.right) < reachX ? 1 : 0;
                grabY = Math.abs(y - frame.top) < reachY ? -1 : Math.abs(y - frame.bottom) < reachY ? 1 : 0;
                // Only a corner resizes; a touch near a single edge grabs nothing and falls
                // through to the move check.
                if (grabX == 0 || grabY == 0) {
                    grabX = grabY = 0;
                }
                moving = grabX == 0 && frame.contains(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                float width = photo.getWidth(), height = photo.getHeight();
                if (moving) {
                    // Each delta is clamped so the frame stops flush with the photo's edges,
                    // keeping its size instead of leaving the photo.
                    frame.offset(clamp(x - lastX, -frame.left, width - frame.right),
                            clamp(y - lastY, -frame.top, height - frame.bottom));
                } else {
                    // A resize keeps each side inside the photo and at least a tenth of the
                    // photo's width or height away from the opposite side.
                    float minWidth = width / 10, minHeight = height / 10;
                    if (grabX < 0) frame.left = clamp(x, 0, frame.right - minWidth);
                    if (grabX > 0) frame.right = clamp(x, frame.left + minWidth, width);
                    if (grabY < 0) frame.top = clamp(y, 0, frame.bottom - minHeight);
                    if (grabY > 0) frame.bottom = clamp(y, frame.top + minHeight, height);
                }
                invalidate();
                break;
        }
        // These are updated for every action, including DOWN, so the first MOVE's delta is
        // measured from the touch-down point.
        lastX = x;
        lastY = y;
        // A false return from DOWN, for a touch away from the frame and its corners, stops the
        // rest of that gesture from reaching the view.
        return moving || grabX != 0;
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
