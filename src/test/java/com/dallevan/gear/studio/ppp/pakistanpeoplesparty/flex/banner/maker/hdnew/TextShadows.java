/*
 * Two Robolectric shadows give text a measurable shape: TextPaint derives ascent, descent and
 * width from the paint's text size and typeface, and TextCanvas keeps the bitmap it was built on,
 * so drawing any text repaints that whole bitmap in the paint's colour for a test to read back.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowPaint;

/**
 * Text for tests under Robolectric's legacy graphics, which measures text as nothing and draws none:
 * metrics from the text size, an advance that differs from font to font (it follows the length of
 * the font's asset path), and drawn text that fills its bitmap with the paint's colour.
 */
public class TextShadows {

    @Implements(Paint.class)
    public static class TextPaint extends ShadowPaint {

        @Implementation
        protected float ascent() {
            // Ascent and descent together span exactly the text size: at 50 px they are -40 and
            // 10.
            return -0.8f * getTextSize();
        }

        @Implementation
        protected float descent() {
            return 0.2f * getTextSize();
        }

        @Implementation
        protected float measureText(String text) {
            Typeface typeface = getTypeface();
            // Width is characters × size × advance, so "abc" at 20 px with no typeface gives 3 ×
            // 20 × 0.5 = 30, and a 30-character family name makes the advance 1.5.
            float advance = typeface == null ? 0.5f
                    : ((ShadowLegacyTypeface) Shadow.extract(typeface)).getFontDescription().getFamilyName().length() / 20f;
            return text.length() * getTextSize() * advance;
        }
    }

    @Implements(Canvas.class)
    public static class TextCanvas extends ShadowLegacyCanvas {

        private Bitmap target;

        @Implementation
        protected void __constructor__(Bitmap bitmap) {
            super.__constructor__(bitmap);
            // Only this constructor records the bitmap that drawText fills.
            target = bitmap;
        }

        @Implementation
        protected void drawText(String text, float x, float y, Paint paint) {
            // Text, position and font are ignored; only the colour reaches the bitmap.
            target.eraseColor(paint.getColor());
        }
    }
}
