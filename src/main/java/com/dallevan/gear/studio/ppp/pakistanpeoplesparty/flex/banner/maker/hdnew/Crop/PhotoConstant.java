/*
 * Shows a one-button error alert over the activity and returns it already showing, so a caller can
 * react to its dismissal.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop;

import android.app.Activity;
import android.app.AlertDialog;

public class PhotoConstant {

    public static AlertDialog errorAlert(Activity activity) {
        return new AlertDialog.Builder(activity)
                .setMessage("The photo could not be loaded.")
                .setPositiveButton("OK", null)
                .show();
    }
}
