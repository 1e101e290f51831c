/*
 * A single screen for composing a banner image: a square background picture with draggable
 * overlays for a frame, a poetry picture, a gallery photo and typed text, which can be recoloured,
 * restyled, undone, redone, reset and saved. Button clicks go through onClick, which either
 * changes overlays directly or starts other screens whose results come back through
 * onActivityResult. Every new overlay bitmap goes through setTatooImage. It maps a slot name to a
 * 1-based slot number, adds or replaces the bitmap in editPhoto, and pushes the step onto
 * undoArrayList. Undo and redo move these steps between the two lists and redraw the matching
 * slot. Flags such as fontstyle, font_textcolor, poetrybool and save_bool decide which buttons act
 * and which only show an error toast.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.WorkActivities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.ColorPicker.ColorPickerDialog;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants.Constant;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants.DataClass;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants.SaveToStorageUtil;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop.CropRotateActivity;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop.MenuActivityHelper;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Crop.PhotoConstant;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Dragview.DraggableBitmap;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Dragview.DraggableImageView;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.TabView.PoetryActivity;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.TabView.PreferenceData;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.startapp.sdk.adsbase.StartAppAd;

import es.dmoral.toasty.Toasty;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class WorkActivity extends Activity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * The last picture loaded from the cropped gallery file in request 202, before it becomes an
     * overlay or a scaled background.
     */
    private Bitmap bitmap;
    private DraggableImageView editPhoto;
    private LinearLayout listParentLayout;
    private HorizontalScrollView scrollView;
    public StartAppAd startAppAd;
    public RelativeLayout ADD;

    public ViewFlipper viewFlipper;
    public ImageView frameBtn;
    public ImageView customgallery;
    public ImageView userPhotoBtn;
    public ImageView txtBtn;
    public ImageView fontBtn;
    public ImageView fontColorBtn, fontColorBtn1;
    public ImageView petoryBtn;
    public ImageView undoBtn;
    public ImageView redoBtn;
    public ImageView resetBtn;
    public ImageView saveBtn;
    public ImageView[] arrayImage;

    /**
     * fontstyle enables the font list and font_textcolor enables the text colour picker. The OK
     * button of the text dialog sets both, and undo, redo and the frame, poetry and gallery
     * buttons clear both.
     */
    private boolean fontstyle, font_textcolor;
    /**
     * Set only when a font is picked or text is recoloured, and the reset button acts only while
     * it is true.
     */
    public boolean isAnySelected = false;
    public boolean fontOpen = false;
    private String[] font = null;
    /**
     * Shared text and poetry colour; 0 means none chosen yet, and text drawing then falls back to
     * red. The poetry colour picker also stores its choice here, so later text uses that colour.
     */
    private int colorCode = 0;
    public boolean backimg;
    /**
     * Becomes true once a poetry picture comes back from request 5, and gates the poetry colour
     * button.
     */
    private boolean poetrybool = false;
    public Bitmap frameBitmap1;

    private int hashmapCounter = 0;
    /**
     * Slot name (Frame, Poetry, UserPhoto or the typed text) to its 1-based slot number. A name
     * seen again reuses its slot, so a second "Frame" replaces the first rather than stacking.
     */
    private HashMap<String, Integer> hashMapCounter = new HashMap<>();
    /**
     * Text of the text overlay being worked on. textAsBitmap also overwrites it, which lets
     * setTatooImage match the text branch.
     */
    private String lastEditTextTxt = null;

    public String tattooFolderName;
    public Typeface externalFont;
    public Bitmap final_bitmap;
    /**
     * True once something worth saving has happened: text entered, a background chosen, or poetry
     * added. A gallery photo placed as an overlay does not set it.
     */
    private boolean save_bool = false;
    /**
     * Each entry pairs a 1-based slot number with the bitmap drawn for that step; the newest step
     * is last. Redo moves entries back here.
     */
    public ArrayList<DataClass> undoArrayList = new ArrayList<>();
    public ArrayList<DataClass> redoArrayList = new ArrayList<>();

    /**
     * 0-based slot position to slot name. It is keyed the same way as
     * editPhoto.getActiveBitmapIndex(), which is how isTextActive finds the name of the selected
     * overlay.
     */
    private HashMap<Integer, String> hashMapStrings = new HashMap<>();
    int index = 0;
    /**
     * Number of slots handed out so far. A new slot is stored in hashMapStrings under the old
     * value and gets old value + 1 as its slot number, so the first slot is position 0 and slot 1.
     */
    private int indexHashmap = 0;
    /**
     * 1-based slot number to the value addOverlayBitmap returned when that slot was first drawn. A
     * present key means the slot already has an overlay to replace.
     */
    private HashMap<Integer, Integer> replaceMap;
    /**
     * Index into Constant.sadGallery of the starting background. Reset redraws this one, and a
     * background chosen later does not change it.
     */
    private int FrameIndex = 0;


    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar must be dropped and full screen set before setContentView, because window
        // features cannot be requested once content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.work_activity_lanscape);

        initAds();

        externalFont = Typeface.createFromAsset(getAssets(), "me_quran_volt_newmet.ttf");


        viewFlipper = findViewById(R.id.vf);

        ADD = findViewById(R.id.ADD);

        // Connectivity is checked once here, so the ad container stays as it is if the network
        // changes later.
        if (isOnline()) {
            ADD.setVisibility(View.VISIBLE);

        } else {
            ADD.setVisibility(View.GONE);
        }


        // The global ImageLoader must be set up before request 202 loads the cropped file through
        // it.
        ImageLoaderConfiguration config = ImageLoaderConfiguration.createDefault(getApplicationContext());
        ImageLoader.getInstance().init(config);

        editPhoto = findViewById(R.id.editPhoto);

        frameBtn = findViewById(R.id.frameBtn);
        userPhotoBtn = findViewById(R.id.userPhotoBtn);
        txtBtn = findViewById(R.id.txtBtn);
        fontBtn = findViewById(R.id.fontBtn);
        fontColorBtn = findViewById(R.id.fontColorBtn);
        fontColorBtn1 = findViewById(R.id.fontColorBtn1);

        petoryBtn = findViewById(R.id.petoryBtn);
        customgallery = findViewById(R.id.customgallery);
        undoBtn = findViewById(R.id.undoBtn);
        redoBtn = findViewById(R.id.redoBtn);
        resetBtn = findViewById(R.id.resetBtn);
        saveBtn = findViewById(R.id.saveBtn);

        // pick a random starting background
        Random random = new Random();
        // nextInt(length) gives 0 to length - 1, so any entry of Constant.sadGallery can be the
        // start. An empty array would make nextInt throw.
        FrameIndex = random.nextInt(Constant.sadGallery.length);
        replaceMap = new HashMap<>();

        // Every background is scaled to 2100 by 2100 whatever its shape, so a 1600 by 900 picture
        // is stretched to a square. The same size is used on reset, on a chosen background and on
        // a gallery background.
        Bitmap bt = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.sadGallery[FrameIndex]), 2100, 2100, true);
        editPhoto.setImageBitmap(bt);

        scrollView = findViewById(R.id.scrollView);

        listParentLayout = findViewById(R.id.listParentLayout);

        frameBtn.setOnClickListener(this);
        userPhotoBtn.setOnClickListener(this);
        txtBtn.setOnClickListener(this);
        fontBtn.setOnClickListener(this);
        fontColorBtn.setOnClickListener(this);
        fontColorBtn1.setOnClickListener(this);

        petoryBtn.setOnClickListener(this);
        customgallery.setOnClickListener(this);

        undoBtn.setOnClickListener(this);
        redoBtn.setOnClickListener(this);
        resetBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);


    }

    /**
     * Creates the ad object once per screen and calls its onResume straight away; the save button
     * later shows an ad through the static StartAppAd.showAd.
     */
    private void initAds() {
        startAppAd = new StartAppAd(this);
        startAppAd.onResume();
    }

    /**
     * Rebuilds the horizontal picker from the asset names in files, one bordered thumbnail per
     * file loaded from FolderName. A tap on a thumbnail only draws something when FolderName is
     * "font"; any tap closes the picker.
     */
    private void addView(final String[] files, final String FolderName) {
        arrayImage = new ImageView[files.length];

        listParentLayout.removeAllViews();

        for (int i = 0; i < files.length; i++) {

            arrayImage[i] = new ImageView(this);
            arrayImage[i].setAdjustViewBounds(true);
            arrayImage[i].setImageBitmap(getBitmapFromAsset(files[i], FolderName));
            // The view id is the file's position, so the click listener recovers the file name
            // from v.getId() without holding its own index.
            arrayImage[i].setId(i);

            RelativeLayout myLayout = new RelativeLayout(getApplicationContext());
            RelativeLayout myLayout2 = new RelativeLayout(getApplicationContext());
            // The inner layout carries the item background, and the thumbnail is aligned to its
            // four edges with a 5 px margin, so the background shows as a border. Each row has its
            // own parent, so the repeated id 121 stays unambiguous.
            myLayout2.setId(121);
            myLayout2.setBackgroundResource(R.drawable.itembg);
            myLayout.addView(myLayout2, new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));

            RelativeLayout.LayoutParams myLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            myLayoutParams.addRule(RelativeLayout.ALIGN_LEFT, myLayout2.getId());
            myLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, myLayout2.getId());
            myLayoutParams.addRule(RelativeLayout.ALIGN_TOP, myLayout2.getId());
            myLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM,myLayout2.getId());
            myLayoutParams.setMargins(5, 5, 5, 5);
            myLayout.addView(arrayImage[i], myLayoutParams);

            arrayImage[i].setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    int position = v.getId();

                    // Restyles the current text with the tapped font. If a text overlay is
                    // selected, its text becomes the one to redraw.
                    if (FolderName.equalsIgnoreCase("font")) {
                        // With no overlay active, or one that is no text, the previous
                        // lastEditTextTxt is kept.
                        if (isTextActive()) {
                            lastEditTextTxt = hashMapStrings.get(editPhoto.getActiveBitmapIndex());
                        }

                        // The loop body does not depend on i, so this only asks whether
                        // lastEditTextTxt already has a slot. With an empty undo list the loop
                        // never runs and the error toast is shown.
                        boolean clickState = false;
                        for (int i = undoArrayList.size() - 1; i >= 0; i--) {

                            Integer counter = hashMapCounter.get(lastEditTextTxt);
                            if (counter != null) {

                                clickState = true;
                                break;
                            }
                        }

                        if (clickState) {
                            isAnySelected = true;

                            // split takes a regex, and the name before ".png" is kept:
                            // "Roboto.png" gives font[0] = "Roboto". The choice stays in font for
                            // later text until reset.
                            font = files[position].split(".png");


                            if (colorCode == 0) {
                                colorCode = Color.RED;
                            }

                            // The thumbnail comes from the "font" asset folder, but textAsBitmap
                            // loads "fonts/" + font[0] + ".ttf", so each thumbnail needs a
                            // matching file there.
                            Bitmap fontBitmap = textAsBitmap(lastEditTextTxt,
                                80f, colorCode, font[0]);

                            if (fontBitmap != null) {

                                setTatooImage(fontBitmap, lastEditTextTxt);

                            }
                        } else {
                            Toasty.error(WorkActivity.this, "No Text Entered yet...", Toast.LENGTH_SHORT).show();

                        }
                    }

                    // The picker closes after every tap, including taps that only showed the
                    // error.
                    fontOpen = false;
                    scrollView.setVisibility(View.GONE);
                }
            });


            listParentLayout.addView(myLayout);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.saveBtn:

                // Saving is refused until save_bool is set, and the ad is shown only after a save
                // attempt.
                if (save_bool) {
                    saveImage();
                    StartAppAd.showAd(WorkActivity.this);

                } else {
                    Toasty.error(WorkActivity.this, "No Edition Occured", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.resetBtn:
                if (isAnySelected) {
                    removetatooImage();
                } else {
                    Toasty.error(WorkActivity.this, "No Step For Reset", Toast.LENGTH_SHORT).show();

                }
                break;
            case R.id.undoBtn:

                fontstyle = false;
                font_textcolor = false;

                if (undoArrayList.size() > 0) {
                    // Slot of the newest step. editPhoto is addressed with slot - 1 because slots
                    // are numbered from 1 and editPhoto positions from 0.
                    int slot = undoArrayList.get(undoArrayList.size() - 1).hashIndex;

                    editPhoto.undoBitmap(slot - 1);

                    // The undone step is moved to the redo list before the search below, so the
                    // search sees only older steps.
                    redoArrayList.add(undoArrayList.get(undoArrayList.size() - 1));
                    undoArrayList.remove(undoArrayList.size() - 1);
                    // If an older step for the same slot remains, the newest such step is drawn
                    // again.
                    for (int i = undoArrayList.size() - 1; i >= 0; i--) {

                        if (undoArrayList.get(i).hashIndex == slot) {
                            DraggableBitmap db = new DraggableBitmap(
                                    undoArrayList.get(i).hashBitmap);
                            if (!replaceMap.containsKey(undoArrayList.get(i).hashIndex)) {
                                int a = editPhoto.addOverlayBitmap(db);

                                replaceMap.put(
                                    undoArrayList.get(i).hashIndex, a);
                            } else {
                                editPhoto.replaceOverlayBitmap(db, undoArrayList
                                    .get(
                                        i).hashIndex - 1);
                            }
                            break;
                        }
                    }


                } else {
                    Toasty.error(WorkActivity.this, "No Step For Undo", Toast.LENGTH_SHORT).show();

                }


                break;
            case R.id.redoBtn:

                fontstyle = false;
                font_textcolor = false;


                // Redo draws the newest undone bitmap back into its slot and returns the step to
                // the undo list, so the two lists always hold every recorded step between them.
                if (redoArrayList.size() > 0) {
                    DraggableBitmap db = new DraggableBitmap(
                            redoArrayList.get(redoArrayList.size() - 1).hashBitmap);

                    // As in undo, replacing uses hashIndex - 1 as the editPhoto position, while
                    // setTatooImage replaces at the stored replaceMap value.
                    if (!replaceMap.containsKey(redoArrayList.get(redoArrayList.size() - 1).hashIndex)) {
                        int a = editPhoto.addOverlayBitmap(db);
                        replaceMap.put(redoArrayList.get(redoArrayList.size() - 1).hashIndex, a);
                    } else {
                        editPhoto.replaceOverlayBitmap(db, redoArrayList
                            .get(redoArrayList.size() - 1).hashIndex - 1);
                    }

                    undoArrayList.add(redoArrayList.get(redoArrayList.size() - 1));
                    redoArrayList.remove(redoArrayList.size() - 1);

                } else {
                    Toasty.error(WorkActivity.this, "No Step For Redo", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.fontColorBtn1:
                if (poetrybool) {
                    showPoetryColorPicker();
                } else {
                    Toasty.error(WorkActivity.this, "Poetry is not selected...", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.fontColorBtn:
                // Only active after a text has been entered with the OK button and not yet cleared
                // by undo, redo or another tool button.
                if (font_textcolor) {
                    showTextColorPicker();
                } else {
                    Toasty.error(WorkActivity.this, "No Text Entered yet...", Toast.LENGTH_SHORT).show();

                }

                break;
            case R.id.customgallery:
                // backimg tells request 202 what to do with the cropped picture: false makes it
                // the background, and true (the user photo button) adds it as the UserPhoto
                // overlay.
                backimg = false;
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(WorkActivity.this);
                fontstyle = false;
                font_textcolor = false;

                break;
            case R.id.petoryBtn:
                // Request code 5 brings back a poetry position, handled in onActivityResult.
                Intent i = new Intent(WorkActivity.this, PoetryActivity.class);
                startActivityForResult(i, 5);
                fontstyle = false;
                font_textcolor = false;

                break;
            case R.id.frameBtn:

                Intent i2 = new Intent(WorkActivity.this, FrameCategory.class);
                startActivityForResult(i2, 4);
                fontstyle = false;
                font_textcolor = false;

                break;
            case R.id.userPhotoBtn:
                backimg = true;
                MenuActivityHelper.clearCameraTempFile();
                MenuActivityHelper.callGalleryApp(WorkActivity.this);
                fontstyle = false;
                font_textcolor = false;

                break;
            case R.id.txtBtn:

                final Dialog dialog = new Dialog(WorkActivity.this);
                dialog.setContentView(R.layout.txt_popup);
                dialog.setTitle("");

                // set the custom dialog components - text, image and button
                ImageView okButton = dialog.findViewById(R.id.okButton);
                ImageView cancelButton = dialog.findViewById(R.id.cancelButton);
                final EditText et = dialog.findViewById(R.id.editTxt);
                // Cleared when the dialog opens so an old text does not carry over. It is set
                // again only on OK.
                lastEditTextTxt = "";

                okButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        if (et.getText() != null) {
                            // Empty input is rejected here. textAsBitmap would otherwise be asked
                            // for a 0-width bitmap, which Bitmap.createBitmap refuses.
                            if (!et.getText().toString().equalsIgnoreCase("")) {
                                fontstyle = true;
                                font_textcolor = true;
                                save_bool = true;

                                if (colorCode == 0) {
                                    colorCode = Color.RED;
                                }
                                // Set before drawing because setTatooImage matches the text branch
                                // by comparing its type argument with lastEditTextTxt.
                                lastEditTextTxt = et.getText().toString();
                                Bitmap b;
                                if (font == null) {
                                    b = textAsBitmap(et.getText().toString(),
                                        80f, colorCode, null);
                                } else {
                                    b = textAsBitmap(et.getText().toString(),
                                        80f, colorCode, font[0]);
                                }

                                if (b != null) {
                                    setTatooImage(b, lastEditTextTxt);
                                    dialog.dismiss();
                                    // Cleared after the overlay is placed. Later font or colour
                                    // changes find the text again through isTextActive from the
                                    // selected overlay.
                                    lastEditTextTxt = "";

                                } else {
                                    Toasty.error(WorkActivity.this, "Error", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toasty.error(WorkActivity.this, "No Text Entered yet...", Toast.LENGTH_SHORT).show();

                            }
                        } else {
                            Toast.makeText(WorkActivity.this, "No Text Entered yet...",
                                Toast.LENGTH_LONG).show();
                        }

                    }
                });

                cancelButton.setOnClickListener(new View.OnClickListener() {

                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                break;

            case R.id.fontBtn:
                // The first tap opens the font list and the next tap closes it. fontOpen tracks
                // which, and thumbnail taps also reset it.
                if (fontstyle) {
                    if (fontOpen) {
                        fontOpen = false;
                        if (scrollView.getVisibility() == View.VISIBLE) {
                            scrollView.setVisibility(View.GONE);

                        }
                    } else {
                        fontOpen = true;

                        if (scrollView.getVisibility() == View.GONE) {
                            scrollView.setVisibility(View.VISIBLE);
                        }

                        AssetManager am = getAssets();
                        tattooFolderName = "font";

                        try {
                            // An exception from listing or decoding leaves the picker as it was
                            // and shows nothing to the user.
                            addView(am.list("font"), tattooFolderName);
                        } catch (Exception e) {

                        }
                    }
                } else {
                    Toasty.error(WorkActivity.this, "No Text Entered yet...", Toast.LENGTH_SHORT).show();

                }
                break;

        }
    }


    /**
     * Captures exactly what editPhoto currently shows, background and overlays together, and hands
     * it to SaveToStorageUtil.saveReal. Any exception becomes an error toast.
     */
    public void saveImage() {

        try {

            editPhoto.setDrawingCacheEnabled(true);

            // The cache is copied before caching is switched off, because disabling the drawing
            // cache discards the cached bitmap.
            final_bitmap = Bitmap.createBitmap(editPhoto.getDrawingCache());

            editPhoto.setDrawingCacheEnabled(false);

            SaveToStorageUtil.saveReal(final_bitmap, this);
            Toasty.success(WorkActivity.this, "Image Saved Successfully....", Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toasty.error(WorkActivity.this, "Error...", Toast.LENGTH_SHORT).show();

        }


    }

    /**
     * True only when external storage is in the mounted, writable state.
     */
    public static boolean isSdPresent() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }


    /**
     * Asks for confirmation, then clears every overlay and rebuilds the starting state: the first
     * background, no slots, no undo or redo steps, no font and no colour.
     */
    private void removetatooImage() {

        AlertDialog.Builder builder = new AlertDialog.Builder(WorkActivity.this);
        builder.setTitle(getResources().getString(R.string.removeTitle));
        builder.setMessage(getResources().getString(R.string.removetxt));
        builder.setPositiveButton(getResources().getString(R.string.yestxt),
            new DialogInterface.OnClickListener() {

                public void onClick(final DialogInterface dialog,
                                    final int whichButton) {

                    editPhoto.removeAll();

                    Bitmap bt = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.sadGallery[FrameIndex]), 2100, 2100, true);
                    editPhoto.setImageBitmap(bt);

                    // All slot bookkeeping restarts together, so the next overlay gets slot 1
                    // again. Resetting only some of these maps would leave names pointing at slot
                    // numbers that no longer exist.
                    replaceMap = new HashMap<>();
                    hashmapCounter = 0;
                    indexHashmap = 0;
                    hashMapStrings = new HashMap<>();
                    hashMapCounter = new HashMap<>();
                    font = null;
                    undoArrayList.clear();
                    redoArrayList.clear();
                    lastEditTextTxt = "";
                    isAnySelected = false;
                    colorCode = 0;


                }
            });
        builder.setNegativeButton(getResources().getString(R.string.canceltxt),
            new DialogInterface.OnClickListener() {
                public void onClick(final DialogInterface dialog,
                                    final int whichButton) {
                    // Canceled.

                }
            });

        builder.create().show();

    }

    /**
     * Places bitmap in the slot named by type, creating the slot on first use, and records the
     * step for undo. Example: a frame and then the text "Hi" give hashMapStrings {0: Frame, 1:
     * Hi}, hashMapCounter {Frame: 1, Hi: 2}, and undo entries (1, frame) and (2, text).
     */
    private void setTatooImage(Bitmap bitmap, String type) {
        DraggableBitmap db = new DraggableBitmap(bitmap);

        // Branches are tried in order with case ignored, so a typed text such as "frame" or
        // "poetry" takes that earlier branch and shares its slot. A type matching no branch adds
        // nothing and records no step.
        if (type.equalsIgnoreCase("Frame")) {

            if (!hashMapCounter.containsKey("Frame")) {
                hashMapStrings.put(indexHashmap, "Frame");
                indexHashmap = indexHashmap + 1;
                index = indexHashmap;

                hashMapCounter.put("Frame", index);
            } else {
                index = hashMapCounter.get("Frame");
            }


            // First placement adds a new overlay and remembers editPhoto's returned position.
            // Later placements for the same slot replace it in place, so each slot shows one
            // bitmap.
            if (!replaceMap.containsKey(index)) {
                int a = editPhoto.addOverlayBitmap(db);
                replaceMap.put(index, a);
            } else {
                editPhoto.replaceOverlayBitmap(db, replaceMap.get(index));
            }
            // Every placement, new or replacing, pushes one step, so undo can walk back through
            // successive versions of the same slot.
            undoArrayList.add(new DataClass(index, bitmap));
        } else if (type.equalsIgnoreCase("Poetry")) {
            if (!hashMapCounter.containsKey("Poetry")) {
                hashMapStrings.put(indexHashmap, "Poetry");
                indexHashmap = indexHashmap + 1;
                index = indexHashmap;
                hashMapCounter.put("Poetry", index);
            } else {
                index = hashMapCounter.get("Poetry");
            }

            if (!replaceMap.containsKey(index)) {
                int a = editPhoto.addOverlayBitmap(db);
                replaceMap.put(index, a);
            } else {
                editPhoto.replaceOverlayBitmap(db, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));
        } else if (type.equalsIgnoreCase(lastEditTextTxt)) {
            if (!hashMapCounter.containsKey(lastEditTextTxt)) {
                hashMapStrings.put(indexHashmap, lastEditTextTxt);

                indexHashmap = indexHashmap + 1;
                index = indexHashmap;

                hashMapCounter.put(lastEditTextTxt, index);
            } else {
                index = hashMapCounter.get(lastEditTextTxt);
            }

            if (!replaceMap.containsKey(index)) {
                int a = editPhoto.addOverlayBitmap(db);
                replaceMap.put(index, a);
            } else {
                editPhoto.replaceOverlayBitmap(db, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));
        } else if (type.equalsIgnoreCase("UserPhoto")) {
            if (!hashMapCounter.containsKey("UserPhoto")) {
                hashMapStrings.put(indexHashmap, "UserPhoto");

                indexHashmap = indexHashmap + 1;
                index = indexHashmap;

                hashMapCounter.put("UserPhoto", index);

            } else {
                index = hashMapCounter.get("UserPhoto");
            }

            if (!replaceMap.containsKey(index)) {
                int a = editPhoto.addOverlayBitmap(db);
                replaceMap.put(index, a);
            } else {
                editPhoto
                    .replaceOverlayBitmap(db, replaceMap.get(index));
            }
            undoArrayList.add(new DataClass(index, bitmap));
        }

        editPhoto.invalidate();

    }

    /**
     * Request 4 is background, 5 is poetry, 201 is gallery and 202 is crop.
     */
    protected void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {

        // The outer switch is on resultCode, so a cancelled or unknown result ignores every
        // request code.
        Log.i("MakeMachine", "resultCode: " + resultCode);
        switch (resultCode) {
            case RESULT_CANCELED:
                break;
            case RESULT_OK:
                switch (requestCode) {
                    case 4:

                        if (data != null) {
                            save_bool = true;
                            // The result extra is a decimal string. A missing or non-numeric value
                            // makes Integer.valueOf throw NumberFormatException.
                            int pos = Integer
                                    .valueOf(data.getStringExtra("result"));
                            // The new background is applied only when the stored image position
                            // preference is 0. FrameIndex is not changed, so reset still returns
                            // to the starting background.
                            if (PreferenceData
                                    .getIMAGEPOS(WorkActivity.this) == 0) {

                                Bitmap bt = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), Constant.sadGallery[pos]), 2100, 2100, true);
                                editPhoto.setImageBitmap(bt);
                            }
                        }
                        break;


                    case 5:
                        if (data != null) {
                            save_bool = true;
                            poetrybool = true;
                            int pos = Integer.valueOf(data
                                    .getStringExtra("result"));

                            if (PreferenceData
                                    .getPAGERposition(WorkActivity.this) == 0) {
                                // The undecoded poetry picture is kept in frameBitmap1 so that
                                // every later recolour starts from this original and not from an
                                // already tinted copy.
                                frameBitmap1 = BitmapFactory
                                        .decodeResource(
                                            getResources(),
                                            Constant.sadpoetry[pos]);
                                setTatooImage(frameBitmap1, "Poetry");
                            }

                        }

                        break;
                    case 201:

                        if (data != null) {
                            if (data.getData() != null) {
                                // The gallery result intent is reused: its data URI stays and only
                                // its target changes to the crop screen, whose result returns as
                                // request 202.
                                data.setClass(WorkActivity.this, CropRotateActivity.class);
                                startActivityForResult(data, 202);
                            }
                        }
                        break;
                    case 202:
                        ImageLoader.getInstance().loadImage("file://" + MenuActivityHelper.getCameraTempFile(WorkActivity.this).toString(),
                            new ImageLoadingListener() {

                                @Override
                                public void onLoadingStarted(String paramString,
                                                             View paramView) {

                                }

                                @Override
                                public void onLoadingFailed(String paramString,
                                                            View paramView,
                                                            FailReason paramFailReason) {
                                    PhotoConstant.errorAlert(WorkActivity.this);
                                }

                                @Override
                                public void onLoadingComplete(String paramString,
                                                              View paramView,
                                                              Bitmap paramBitmap) {
                                    bitmap = paramBitmap;
                                    // This choice follows backimg, which the user photo and
                                    // gallery buttons set before the picker was opened.
                                    if (backimg) {
                                        setTatooImage(bitmap, "UserPhoto");


                                    } else {
                                        Bitmap bt = Bitmap.createScaledBitmap(bitmap, 2100, 2100, true);
                                        editPhoto.setImageBitmap(bt);

                                        save_bool = true;
                                    }

                                }

                                @Override
                                public void onLoadingCancelled(String paramString,
                                                               View paramView) {


                                }
                            });
                        break;


                }
        }
    }

    /**
     * Decodes one picture from assets/folderName/strName. An IOException is logged and null is
     * returned, so the thumbnail is left empty.
     */
    private Bitmap getBitmapFromAsset(String strName, String folderName) {
        AssetManager assetManager = getAssets();

        InputStream istr = null;
        Bitmap bitmap = null;
        try {
            istr = assetManager.open(folderName + "/" + strName);
            bitmap = BitmapFactory.decodeStream(istr);
            istr.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With Constant.BACK_ACTION set, the first key press only hides the flipper and clears the
        // flag. Otherwise the editing state is cleared and the screen finishes. The key is then
        // passed to the superclass in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) {
            if (Constant.BACK_ACTION) {
                viewFlipper.setVisibility(View.GONE);
                Constant.BACK_ACTION = false;

            } else {
                editPhoto.removeAll();
                replaceMap = new HashMap<>();
                undoArrayList.clear();
                redoArrayList.clear();
                hashmapCounter = 0;
                hashMapCounter = new HashMap<>();
                font = null;
                lastEditTextTxt = "";
                isAnySelected = false;
                colorCode = 0;

                finish();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Draws one line of text into a bitmap sized to fit it, with an optional asset typeface. As a
     * side effect it sets lastEditTextTxt to text, which setTatooImage depends on.
     */
    public Bitmap textAsBitmap(String text, float textSize, int textColor, String fontname) {
        lastEditTextTxt = text;
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setColor(textColor);
        paint.setTextAlign(Paint.Align.LEFT);

        if (fontname != null) {
            paint.setTypeface(Typeface.createFromAsset(getAssets(),
                "fonts/" + fontname + ".ttf"));
        }

        // The baseline sits at -ascent so the tallest glyph touches the top. Example: ascent -60
        // and descent 15 give baseline 60 and height (int)(60 + 15 + 0.5) = 75; a measured width
        // of 200.3 becomes 200.
        float baseline = -paint.ascent(); // ascent() is negative
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height,
            Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    /** True when an overlay is active and it is typed text, not the frame, poetry or user photo. */
    private boolean isTextActive() {
        // The active index is looked up in hashMapStrings. matches needs the whole name to equal
        // Frame, Poetry or UserPhoto with exact case, so any other name counts as text.
        return editPhoto.getActiveBitmapIndex() >= 0
                && !hashMapStrings.get(editPhoto.getActiveBitmapIndex()).matches("Frame|Poetry|UserPhoto");
    }

    private void showTextColorPicker() {
        ColorPickerDialog cpd = new ColorPickerDialog(WorkActivity.this,
            Color.RED, new ColorPickerDialog.OnColorSelectedListener() {

            public void onColorSelected(int color) {
                // use this color

                if (isTextActive()) {
                    // Redraws the chosen text overlay, or the last text when none is selected, in
                    // the picked colour. The colour is passed straight to textAsBitmap and not
                    // stored in colorCode, so later text from the OK button keeps the old colour.
                    lastEditTextTxt = hashMapStrings.get(editPhoto.getActiveBitmapIndex());

                }

                // Like the font list, this loop only tests whether the text has a slot. With no
                // undo steps it never runs and the toast is shown.
                boolean clickState = false;
                for (int i = undoArrayList.size() - 1; i >= 0; i--) {

                    Integer counter = hashMapCounter.get(lastEditTextTxt);
                    if (counter != null) {

                        clickState = true;
                        break;
                    }
                }

                if (clickState) {
                    isAnySelected = true;

                    Bitmap b;

                    // A font picked earlier from the list is reused, so recolouring keeps the
                    // current typeface.
                    if (font == null) {
                        b = textAsBitmap(lastEditTextTxt,
                                80f, color, null);
                    } else {
                        b = textAsBitmap(lastEditTextTxt,
                                80f, color, font[0]);
                    }

                    if (b != null) {
                        setTatooImage(b, lastEditTextTxt);

                    }
                } else {
                    Toast.makeText(
                            WorkActivity.this,
                            "No Text Entered yet...",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
        cpd.show();
    }

    private void showPoetryColorPicker() {
        ColorPickerDialog cpd = new ColorPickerDialog(WorkActivity.this,
            Color.RED, new ColorPickerDialog.OnColorSelectedListener() {

            public void onColorSelected(int color) {
                // use this color

                colorCode = color;

                if (poetrybool) {
                    // Recolours the original frameBitmap1 each time and replaces the Poetry slot,
                    // which adds one undo step per colour choice.
                    Bitmap b = changeBitmapColor(frameBitmap1,
                            color);

                    setTatooImage(b, "Poetry");
                } else {
                    Toast.makeText(
                            WorkActivity.this,
                            "No Poetry is Selected...",
                            Toast.LENGTH_LONG).show();
                }

            }
        });
        cpd.show();
    }

    private Bitmap changeBitmapColor(Bitmap sourceBitmap, int color) {
        // The copy is one pixel narrower and shorter than the source: a 400 by 200 poetry picture
        // becomes 399 by 199.
        Bitmap resultBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
            sourceBitmap.getWidth() - 1,
            sourceBitmap.getHeight() - 1);
        Paint p = new Paint();
        // SRC_IN keeps each pixel's alpha and replaces its colour, so every non-transparent pixel
        // takes the picked colour and transparent areas stay clear.
        ColorFilter filter = new PorterDuffColorFilter(color,
            PorterDuff.Mode.SRC_IN);
        p.setColorFilter(filter);

        Canvas canvas = new Canvas(resultBitmap);
        canvas.drawBitmap(resultBitmap, 0, 0, p);
        return resultBitmap;
    }

    /**
     * getActiveNetworkInfo returns null with no network, so the result is false then. It is true
     * while a connection is up or still being set up.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * The lifecycle overrides below only call the superclass; ad and editing state are not touched
     * here.
     */
    public void onDestroy() {
        super.onDestroy();

    }

    protected void onResume() {

        super.onResume();
    }

    public void onPause() {
        super.onPause();

    }

}
