/*
 * A plain holder pairing an int position with a bitmap. Both fields are public, mutable and
 * unchecked, and null is accepted.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants;

import android.graphics.Bitmap;

/**
 * One undo step: the overlay slot and the bitmap drawn there.
 */
public class DataClass {

    public int hashIndex;
    public Bitmap hashBitmap;

    public DataClass(int hashIndex, Bitmap hashBitmap) {
        this.hashIndex = hashIndex;
        this.hashBitmap = hashBitmap;
    }
}
