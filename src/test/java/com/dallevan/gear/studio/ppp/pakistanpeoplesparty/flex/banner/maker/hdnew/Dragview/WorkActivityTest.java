/*
 * Robolectric scenarios that drive the banner editor only through its buttons, its dialogs and the
 * screens it starts for a result, then inspect the DraggableImageView overlays and the background
 * bitmap directly. Each started screen is built from the exact Intent the editor sent, and its
 * result is fed back, so request codes and result extras are checked along the way. Toasts and
 * other work posted to the main looper are observed by idling it, and asynchronous loads are
 * polled with waitFor.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Dragview;

import static com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Dragview.DraggableImageViewTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants.Constant;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop.CropRotateActivity;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.TabView.PoetryActivity;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.TextShadows;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.WorkActivities.FrameCategory;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.WorkActivities.WorkActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * The editor's jobs, through WorkActivity as the app joins it. In Dragview's package to read the
 * overlays that the editor draws.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {TextShadows.TextPaint.class, TextShadows.TextCanvas.class})
public class WorkActivityTest {

    // Must equal one of ColorPickerDialog's swatches exactly, because pickColour clicks only an
    // exact match.
    static final int BLUE = 0xff2196f3;

    WorkActivity activity;
    DraggableImageView editPhoto;

    @Before
    public void start() {
        // setup runs the activity through to resumed and visible before each test.
        activity = Robolectric.buildActivity(WorkActivity.class).setup().get();
        editPhoto = activity.findViewById(R.id.editPhoto);
    }

    String toast() {
        // Toasts are shown through the main looper, so it is drained before the latest text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    Bitmap background() {
        // The cast is unchecked, so a background that isn't a BitmapDrawable fails the test here.
        return ((BitmapDrawable) editPhoto.getDrawable()).getBitmap();
    }

    Bitmap decode(int drawable) {
        return BitmapFactory.decodeResource(activity.getResources(), drawable);
    }

    DraggableBitmap overlay(int position) {
        return editPhoto.overlays.get(position);
    }

    /** Runs the screen that the editor started for request, and hands its answer back. */
    <T extends Activity> T answer(Class<T> screen, int request) {
        // Takes the oldest unread for-result start, so the starts in a test must be consumed in
        // order.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        assertEquals(request, started.requestCode);
        // The screen is built from the editor's own Intent, so any extras the editor sent reach
        // it.
        return Robolectric.buildActivity(screen, started.intent).setup().get();
    }

    void returnTo(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        assertTrue(screen.isFinishing());
        // Delivers the finished screen's result code and Intent to the editor as the answer to the
        // request that started that screen.
        shadowOf(activity).receiveResult(screen.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
    }

    void tapCell(Activity screen, int position) {
        GridView grid = screen.findViewById(R.id.gridView);
        // Passes a null view and the position as the id; the pickers use only the position.
        grid.performItemClick(null, position, position);
    }

    Dialog addText(String text) {
        activity.txtBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.editTxt)).setText(text);
        dialog.findViewById(R.id.okButton).performClick();
        return dialog;
    }

    void pickFont(String name) throws Exception {
        activity.fontBtn.performClick();
        // Font buttons are found by an id equal to the font's index in the asset listing, so the
        // name must match a file under font/ ending in .png.
        int position = Arrays.asList(activity.getAssets().list("font")).indexOf(name + ".png");
        activity.findViewById(position).performClick();
    }

    void pickColour(View button, int colour) {
        button.performClick();
        // The dialog's content holds the swatch GridLayout as its first child.
        ViewGroup content = ShadowDialog.getLatestDialog().findViewById(android.R.id.content);
        ViewGroup swatches = (ViewGroup) content.getChildAt(0);
        for (int i = 0; i < swatches.getChildCount(); i++) {
            View swatch = swatches.getChildAt(i);
            // Compares each swatch's fill colour and clicks every exact match.
            if (((GradientDrawable) swatch.getBackground()).getColor().getDefaultColor() == colour) {
                swatch.performClick();
            }
        }
    }

    void tap(float x, float y) {
        // A down and an up at the same point select the top-most overlay there without moving it.
        editPhoto.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        editPhoto.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y));
    }

    @Test
    public void backgroundPickedInTheGridBecomesTheEditorsAndAllowsSave() {
        Bitmap start = background();
        activity.frameBtn.performClick();
        FrameCategory grid = answer(FrameCategory.class, 4);
        assertEquals(Constant.sadGallery.length, grid.gridView.getAdapter().getCount());
        // A cancelled answer must leave the very same background bitmap in place.
        shadowOf(activity).receiveResult(grid.getIntent(), Activity.RESULT_CANCELED, null);
        assertSame(start, background());

        tapCell(grid, 7);
        returnTo(grid);
        // Any picked background is scaled to 2100 x 2100, and its corner pixel matches the picked
        // drawable's.
        assertEquals(2100, background().getWidth());
        assertEquals(2100, background().getHeight());
        assertEquals(decode(Constant.sadGallery[7]).getPixel(0, 0),
                background().getPixel(0, 0));
        // Changing the background alone counts as an edit for saving.
        activity.saveBtn.performClick();
        assertEquals("Image Saved Successfully....", toast());
    }

    @Test
    public void textDialogAddsRedTextAndRefusesAnEmptyOne() {
        Dialog dialog = addText("Hi");
        assertFalse(dialog.isShowing());
        assertEquals(1, editPhoto.overlays.size());
        // Text starts red, as seen on the new bitmap's corner pixel.
        assertEquals(Color.RED, overlay(0).bitmap.getPixel(0, 0));

        // An empty entry shows the toast and keeps the dialog open; Cancel then closes it with
        // nothing added.
        dialog = addText("");
        assertEquals("No Text Entered yet...", toast());
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancelButton).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(1, editPhoto.overlays.size());
    }

    @Test
    public void fontStripRedrawsTheActiveTextInThePickedFont() throws Exception {
        activity.fontBtn.performClick();
        // With no text yet, the font button only shows a toast.
        assertEquals("No Text Entered yet...", toast());

        addText("Hi");
        DraggableBitmap before = overlay(0);
        activity.fontBtn.performClick();
        View strip = activity.findViewById(R.id.scrollView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        // The strip holds one button for each file under font/.
        assertEquals(activity.getAssets().list("font").length,
                ((ViewGroup) activity.findViewById(R.id.listParentLayout)).getChildCount());
        activity.fontBtn.performClick();

        pickFont("naskh");
        assertEquals(View.GONE, strip.getVisibility());
        assertEquals(1, editPhoto.overlays.size());
        // The active text is redrawn in place: the same slot, left and top, with a bitmap equal to
        // a fresh textAsBitmap at size 80.
        assertTrue(overlay(0).bitmap.sameAs(activity.textAsBitmap("Hi", 80f, Color.RED, "naskh")));
        assertEquals(before.left, overlay(0).left, 0f);
        assertEquals(before.top, overlay(0).top, 0f);
    }

    @Test
    public void draggingAndPinchingMoveTheTouchedOverlayThatFontsThenActOn() throws Exception {
        addText("Hello");
        addText("Yo");
        DraggableBitmap yo = overlay(1);
        // The second overlay's centre. Both texts are centred, so this point also lies inside the
        // first.
        float x = yo.left + yo.width() / 2, y = yo.top + yo.height() / 2;
        editPhoto.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
        // Drags the centre 30 pixels right and 100 down.
        editPhoto.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 30, y + 100));
        // A second finger 20 pixels below the first sets the pinch baseline. Moving it out to 40
        // doubles the scale, 1 * 40 / 20 = 2, about the unmoved centre.
        editPhoto.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                x + 30, y + 100, x + 30, y + 120));
        editPhoto.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 30, y + 100, x + 30, y + 140));
        editPhoto.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x + 30, y + 100));
        assertEquals(2f, yo.scale, 0.001f);
        assertEquals(x + 30, yo.left + yo.width() / 2, 0.001f);
        assertEquals(y + 100, yo.top + yo.height() / 2, 0.001f);

        // Yo has moved away, so a tap on its old centre selects the first text, and the font goes
        // to that text alone.
        tap(x, y);
        pickFont("naskh");
        assertTrue(overlay(0).bitmap.sameAs(activity.textAsBitmap("Hello", 80f, Color.RED, "naskh")));
        assertSame(yo, overlay(1));
    }

    @Test
    public void undoBringsBackTheSlotsOlderStepAndRedoPutsItBack() throws Exception {
        // Both toasts come from an empty history.
        activity.undoBtn.performClick();
        assertEquals("No Step For Undo", toast());
        activity.redoBtn.performClick();
        assertEquals("No Step For Redo", toast());

        addText("Hello");
        Bitmap first = overlay(0).bitmap;
        addText("Yo");
        DraggableBitmap yo = overlay(1);
        tap(overlay(0).left + 5, overlay(0).top + 5);
        pickFont("naskh");
        Bitmap inNaskh = overlay(0).bitmap;

        // Undo returns slot 0 to its bitmap from before the font change and leaves the other slot
        // alone.
        activity.undoBtn.performClick();
        assertTrue(overlay(0).shown);
        assertSame(first, overlay(0).bitmap);
        assertSame(yo, overlay(1));
        activity.redoBtn.performClick();
        assertSame(inNaskh, overlay(0).bitmap);
        // The first undo removes the font change again and the second removes the adding of Yo,
        // which is taken off the picture but keeps its slot.
        activity.undoBtn.performClick();
        activity.undoBtn.performClick();
        assertFalse(overlay(1).shown);
    }

    @Test
    public void resetAsksThenClearsEveryOverlayAndRestoresTheStartingBackground() throws Exception {
        activity.resetBtn.performClick();
        // With nothing changed, reset only shows a toast.
        assertEquals("No Step For Reset", toast());

        int start = background().getPixel(0, 0);
        int other = 0;
        // Looks for a gallery background whose corner pixel differs from the starting one, so the
        // restore below can be told apart.
        while (decode(Constant.sadGallery[other]).getPixel(0, 0) == start) {
            other++;
        }
        activity.frameBtn.performClick();
        FrameCategory grid = answer(FrameCategory.class, 4);
        tapCell(grid, other);
        returnTo(grid);
        assertNotEquals(start, background().getPixel(0, 0));
        addText("Hi");
        pickFont("naskh");

        activity.resetBtn.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.removeTitle), shadowOf(dialog).getTitle());
        assertEquals(activity.getString(R.string.removetxt), shadowOf(dialog).getMessage());
        assertEquals(activity.getString(R.string.yestxt), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        assertEquals(activity.getString(R.string.canceltxt), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
        // Yes clears every overlay, brings back the starting background at 2100 pixels and empties
        // the undo history.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(editPhoto.overlays.isEmpty());
        assertEquals(start, background().getPixel(0, 0));
        assertEquals(2100, background().getWidth());
        activity.undoBtn.performClick();
        assertEquals("No Step For Undo", toast());
    }

    @Test
    public void saveWritesANewPictureEachTimeAfterAnEdit() {
        activity.saveBtn.performClick();
        // Nothing has changed yet, so nothing is written.
        assertEquals("No Edition Occured", toast());

        addText("Hi");
        activity.saveBtn.performClick();
        assertEquals("Image Saved Successfully....", toast());
        activity.saveBtn.performClick();
        // Two saves give two separate files, and a saved picture has the editor view's size.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                activity.getString(R.string.app_name));
        File[] saved = folder.listFiles();
        assertEquals(2, saved.length);
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(editPhoto.getWidth(), picture.getWidth());
        assertEquals(editPhoto.getHeight(), picture.getHeight());
    }

    @Test
    public void backClearsTheEditorAndClosesIt() {
        addText("Hi");
        // Back empties the overlays before the editor finishes.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(editPhoto.overlays.isEmpty());
        assertTrue(activity.isFinishing());
    }

    /** A photo as a gallery hands it on: a content URI. */
    Uri galleryPhoto(int width, int height, int colour) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(colour);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The width is part of the URI, so photos of different widths don't collide.
        Uri uri = Uri.parse("content://media/external/images/media/" + width);
        // The supplier builds a fresh stream for each open, since CropRotateActivity.decode opens
        // the URI twice: once for the bounds and once for the pixels.
        shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
                () -> new ByteArrayInputStream(png.toByteArray()));
        return uri;
    }

    /** Answers the gallery that the editor asked, and opens the crop screen that it then starts. */
    CropRotateActivity pickPhoto(Uri photo) {
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The editor first asks the gallery with request 201 and then, given a photo, starts the
        // crop screen with request 202.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(201, pick.requestCode);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(photo));
        return answer(CropRotateActivity.class, 202);
    }

    /** The cropped photo is loaded on the image loader's threads. */
    void waitFor(BooleanSupplier loaded) throws InterruptedException {
        // Polls up to 500 times at 10 ms each, about five seconds, idling the main looper every
        // time so that results posted back can run.
        for (int i = 0; i < 500 && !loaded.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(loaded.getAsBoolean());
    }

    @Test
    public void aCroppedRotatedPhotoGoesOverTheBannerAndASecondReplacesIt() throws Exception {
        activity.userPhotoBtn.performClick();
        CropRotateActivity crop = pickPhoto(galleryPhoto(60, 40, BLUE));
        // The quarter turn makes the 60 x 40 photo into an overlay 40 wide and 60 high.
        crop.findViewById(R.id.rotateBtn).performClick();
        crop.findViewById(R.id.doneBtn).performClick();
        returnTo(crop);
        waitFor(() -> editPhoto.overlays.size() == 1);
        assertEquals(40, overlay(0).bitmap.getWidth());
        assertEquals(60, overlay(0).bitmap.getHeight());

        activity.userPhotoBtn.performClick();
        crop = pickPhoto(galleryPhoto(30, 20, Color.RED));
        crop.findViewById(R.id.doneBtn).performClick();
        returnTo(crop);
        // The second photo replaces the first one in its slot instead of adding another overlay.
        waitFor(() -> overlay(0).bitmap.getWidth() == 30);
        assertEquals(1, editPhoto.overlays.size());
    }

    @Test
    public void aPhotoFromTheGalleryBecomesTheBackground() throws Exception {
        activity.customgallery.performClick();
        CropRotateActivity crop = pickPhoto(galleryPhoto(60, 40, BLUE));
        crop.findViewById(R.id.doneBtn).performClick();
        returnTo(crop);
        // A gallery photo becomes the background, scaled to 2100 square, adds no overlay, and
        // counts as an edit for saving.
        waitFor(() -> background().getPixel(0, 0) == BLUE);
        assertEquals(2100, background().getWidth());
        assertEquals(2100, background().getHeight());
        assertTrue(editPhoto.overlays.isEmpty());
        activity.saveBtn.performClick();
        assertEquals("Image Saved Successfully....", toast());
    }

    @Test
    public void aPhotoThatCantBeReadIsReportedAndChangesNothing() {
        Bitmap start = background();
        activity.userPhotoBtn.performClick();
        // A file that doesn't exist can't be opened, so the crop screen shows its alert. OK closes
        // the screen with RESULT_CANCELED, and the editor is left untouched.
        CropRotateActivity crop = pickPhoto(Uri.fromFile(new File(activity.getCacheDir(), "gone.jpg")));
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(crop).getResultCode());
        returnTo(crop);
        assertSame(start, background());
        assertTrue(editPhoto.overlays.isEmpty());
    }

    PoetryActivity pickPoetry(int position) {
        activity.petoryBtn.performClick();
        // The poetry picker is started with request 5.
        PoetryActivity picker = answer(PoetryActivity.class, 5);
        tapCell(picker, position);
        returnTo(picker);
        return picker;
    }

    @Test
    public void poetryPickedInItsGridIsAnOverlayThatAnotherReplaces() {
        PoetryActivity picker = pickPoetry(2);
        assertEquals(Constant.sadpoetry.length, ((GridView) picker.findViewById(R.id.gridView)).getAdapter().getCount());
        assertTrue(overlay(0).bitmap.sameAs(decode(Constant.sadpoetry[2])));

        // A second pick replaces the poetry overlay instead of adding one.
        pickPoetry(1);
        assertEquals(1, editPhoto.overlays.size());
        assertTrue(overlay(0).bitmap.sameAs(decode(Constant.sadpoetry[1])));

        activity.petoryBtn.performClick();
        picker = answer(PoetryActivity.class, 5);
        // Back from the picker returns no pick, so the poetry stays.
        picker.onBackPressed();
        returnTo(picker);
        assertTrue(overlay(0).bitmap.sameAs(decode(Constant.sadpoetry[1])));
    }

    @Test
    public void poetryColourRecoloursThePoetryAndColoursLaterText() throws Exception {
        activity.fontColorBtn1.performClick();
        // Recolouring needs poetry on the picture first.
        assertEquals("Poetry is not selected...", toast());

        pickPoetry(0);
        pickColour(activity.fontColorBtn1, BLUE);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        Bitmap poetry = decode(Constant.sadpoetry[0]);
        // The recoloured poetry comes out one pixel narrower and one pixel shorter than its
        // drawable.
        assertEquals(poetry.getWidth() - 1, overlay(0).bitmap.getWidth());
        assertEquals(poetry.getHeight() - 1, overlay(0).bitmap.getHeight());
        addText("Hi");
        // The colour picked for the poetry also becomes the colour of text added later.
        assertEquals(BLUE, overlay(1).bitmap.getPixel(0, 0));

        // With the poetry touched, the text tools leave it an image.
        Bitmap recoloured = overlay(0).bitmap, text = overlay(1).bitmap;
        tap(overlay(0).left + 1, overlay(0).top + 1);
        pickColour(activity.fontColorBtn, Color.RED);
        pickFont("naskh");
        // Identity, not equality, is checked: the same bitmap objects show that nothing was
        // redrawn.
        assertSame(recoloured, overlay(0).bitmap);
        assertSame(text, overlay(1).bitmap);
    }

    @Test
    public void textColourRedrawsTheActiveTextInItsFont() throws Exception {
        activity.fontColorBtn.performClick();
        // With no text, the colour button only shows a toast.
        assertEquals("No Text Entered yet...", toast());

        addText("Hi");
        pickFont("naskh");
        pickColour(activity.fontColorBtn, BLUE);
        assertEquals(1, editPhoto.overlays.size());
        // The redraw keeps the picked font and uses the new colour.
        assertTrue(overlay(0).bitmap.sameAs(activity.textAsBitmap("Hi", 80f, BLUE, "naskh")));
    }
}
