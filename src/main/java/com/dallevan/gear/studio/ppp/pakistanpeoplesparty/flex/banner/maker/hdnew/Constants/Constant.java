/*
 * Shared static tables of drawable ids that the pickers show in array order, so a grid position
 * that a picker returns indexes straight into them.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;

public class Constant {

    /** The backgrounds; WorkActivity picks its starting one at random. */
    public static int[] sadGallery = {R.drawable.background1, R.drawable.background2,
            R.drawable.background3, R.drawable.background4, R.drawable.background5,
            R.drawable.background6, R.drawable.background7, R.drawable.background8,
            R.drawable.background9, R.drawable.background10, R.drawable.background11,
            R.drawable.background12, R.drawable.background13, R.drawable.background14,
            R.drawable.background15};

    /**
     * PoetryActivity's grid and the position it returns both follow this order, so reordering the
     * array changes which image a position means.
     */
    public static int[] sadpoetry = {R.drawable.poetry1, R.drawable.poetry2,
            R.drawable.poetry3, R.drawable.poetry4};

    public static boolean BACK_ACTION = false;
}
