/*
 * A full-screen picker that fills the frame_category layout's grid with the drawables of
 * Constant.sadpoetry and finishes with RESULT_OK as soon as one is tapped. The adapter only
 * supplies images; the click listener alone builds the result, from the position it is handed.
 * Back finishes with no result set, which the caller receives as RESULT_CANCELED.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.TabView;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants.Constant;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;

/**
 * The poetry picker: a grid of Constant.sadpoetry. A tap returns its position, as a string under
 * "result", the way FrameCategory returns a background.
 */
public class PoetryActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frame_category);

        GridView gridView = findViewById(R.id.gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent returnIntent = new Intent();
                // The position goes out as text, such as "2", so the receiver has to parse it.
                returnIntent.putExtra("result", "" + position);
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // A new cell is inflated on every call and the recycled row is never reused; the
                // image is added as the cell's last child.
                RelativeLayout cell = (RelativeLayout) getLayoutInflater()
                        .inflate(R.layout.gallery_adapter, parent, false);
                ImageView image = new ImageView(PoetryActivity.this);
                image.setImageResource(Constant.sadpoetry[position]);
                cell.addView(image);
                return cell;
            }

            @Override
            public int getCount() {
                return Constant.sadpoetry.length;
            }

            @Override
            public Object getItem(int position) {
                // Nothing reads items here, because the click listener uses only the position.
                return null;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }
        });
    }
}
