/*
 * Read-only accessors over the app's private preferences file, each returning the stored int or 0
 * when none is stored.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.TabView;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored preferences; 0 where none is stored.
 */
public class PreferenceData {

    private static SharedPreferences preferences(Context context) {
        // The file is named after the package, so every caller shares one store.
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    public static int getIMAGEPOS(Context context) {
        return preferences(context).getInt("IMAGEPOS", 0);
    }

    public static int getPAGERposition(Context context) {
        return preferences(context).getInt("PAGERposition", 0);
    }
}
