/*
 * Both tests start the app through launch(), which takes the launcher activity from the manifest
 * and runs it until it is on screen. The first test then checks that the editor's background
 * bitmap is 2100 × 2100, that every tool button is visible and laid out, and that the ad space
 * shows. The second test drops the network before launch and expects the ad space to be gone.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.WorkActivities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start, as Android makes it: the manifest's launcher activity, opened and shown. Run
 * alone (mvn -q test -Dtest=StartTest), it prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * These twelve buttons are the tools the first test requires to be shown and to have a width.
     */
    private static final int[] TOOLS = {R.id.frameBtn, R.id.userPhotoBtn, R.id.customgallery,
            R.id.txtBtn, R.id.fontBtn, R.id.fontColorBtn, R.id.fontColorBtn1, R.id.petoryBtn,
            R.id.undoBtn, R.id.redoBtn, R.id.resetBtn, R.id.saveBtn};

    private static Activity launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // The class comes from the manifest's launcher entry, so the test follows whatever
        // activity the manifest names instead of a fixed class.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() runs create, start, resume and visible, so the views are attached and measured
        // before the test reads their sizes.
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    @Test
    public void startShowsARandomBackgroundEveryToolAndTheAdSpace() throws Exception {
        Activity activity = launch();
        // The cast assumes editPhoto holds a BitmapDrawable by the time setup() returns.
        Bitmap background = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.editPhoto)).getDrawable()).getBitmap();
        StringBuilder shown = new StringBuilder();
        for (int id : TOOLS) {
            View tool = activity.findViewById(id);
            // isShown() also requires every ancestor to be visible, and a width above zero shows
            // that layout has given the view space.
            assertTrue(tool.isShown() && tool.getWidth() > 0);
            shown.append(' ').append(activity.getResources().getResourceEntryName(id));
        }
        boolean ads = activity.findViewById(R.id.ADD).isShown();
        System.out.println(activity.getClass().getSimpleName() + ": background " + background.getWidth()
                + " x " + background.getHeight() + "; ad space " + (ads ? "shown" : "hidden")
                + "; tools shown:" + shown);
        // The random background must come out square at 2100 pixels.
        assertEquals(2100, background.getWidth());
        assertEquals(2100, background.getHeight());
        assertTrue(ads);
    }

    @Test
    public void adSpaceIsHiddenOffline() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the app sees no connection when it starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // GONE is required here, so a hidden but space-taking INVISIBLE ad view fails the test.
        assertEquals(View.GONE, launch().findViewById(R.id.ADD).getVisibility());
    }
}
