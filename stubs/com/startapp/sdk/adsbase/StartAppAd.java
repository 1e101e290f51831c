/*
 * Stand-in for the StartApp ad SDK's StartAppAd, which is not rebuilt here: it has only the
 * members the app calls, and shows no ad.
 */
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {

    public StartAppAd(Context context) {
    }

    public void onResume() {
    }

    /**
     * Does nothing here, whereas the StartApp SDK's showAd displays an ad.
     */
    public static void showAd(Context context) {
    }
}
