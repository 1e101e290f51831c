/*
 * Mutable per-overlay state that DraggableImageView reads and changes directly through package
 * access.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Dragview;

import android.graphics.Bitmap;

/**
 * One overlay of DraggableImageView: its bitmap, where its top left corner stands on the view, at
 * what scale, and whether it is on the picture (undo takes it off but keeps its place).
 */
public class DraggableBitmap {

    final Bitmap bitmap;
    /**
     * In view pixels; the drawn size is the bitmap's size times scale.
     */
    float left, top;
    float scale = 1f;
    boolean shown = true;

    public DraggableBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    float width() {
        return bitmap.getWidth() * scale;
    }

    float height() {
        return bitmap.getHeight() * scale;
    }

    boolean contains(float x, float y) {
        // Points on the edges count as inside, and an overlay taken off the picture never contains
        // a point, so it can't be touched.
        return shown && x >= left && y >= top && x <= left + width() && y <= top + height();
    }
}
