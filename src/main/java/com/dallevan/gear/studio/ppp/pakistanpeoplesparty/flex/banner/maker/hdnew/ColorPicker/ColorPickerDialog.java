/*
 * Builds a modal palette of twelve fixed colours laid out four to a row, each a 120-pixel square
 * view with its own GradientDrawable. The swatch equal to the caller's colour gets a 12-pixel grey
 * border and the rest get 2 pixels. Each swatch's click handler captures its own colour, dismisses
 * the dialog and then calls the listener once.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.ColorPicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.GridLayout;

/**
 * A grid of colour swatches, the initial colour framed thickly. A tap on a swatch closes the
 * dialog and hands its colour to the listener; back closes it with no call.
 */
public class ColorPickerDialog extends Dialog {

    public interface OnColorSelectedListener {
        void onColorSelected(int color);
    }

    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xffff9800, 0xffffeb3b,
            0xff4caf50, 0xff00bcd4, 0xff2196f3, 0xff3f51b5, 0xff9c27b0, 0xffe91e63, 0xff795548};

    public ColorPickerDialog(Context context, int initialColor, final OnColorSelectedListener listener) {
        super(context);
        setTitle("Colour");
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        grid.setUseDefaultMargins(true);
        for (final int color : COLORS) {
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            // Only an exact ARGB match is framed thickly, so a starting colour outside COLORS
            // leaves every swatch at the thin border.
            swatch.setStroke(color == initialColor ? 12 : 2, 0xff808080);
            View view = new View(context);
            view.setBackground(swatch);
            view.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dismiss();
                    listener.onColorSelected(color);
                }
            });
            grid.addView(view, 120, 120);
        }
        setContentView(grid);
    }
}
