/*
 * Shows a full-screen grid of thumbnails from the Constant.sadGallery resource array and returns
 * the tapped index to the calling activity. onCreate works out the cell height from the screen
 * size and hands it to ImageAdapter. The adapter's getView asks cacheImage for each cell's bitmap,
 * and cacheImage decodes each thumbnail once into the activity's shared cache map, keyed by
 * position. Tapping a cell sets RESULT_OK with the position and finishes.
 */
package com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.WorkActivities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.Constants.Constant;
import com.dallevan.gear.studio.ppp.pakistanpeoplesparty.flex.banner.maker.hdnew.R;

import java.util.HashMap;

public class FrameCategory extends Activity{

		public GridView 		gridView;
		public ImageAdapter 	galleryAdapter;
	
		/**
		 * Keyed by grid position; entries are only removed all at once, when an OutOfMemoryError
		 * clears the map.
		 */
		public HashMap<Integer, Bitmap> cache = new HashMap<Integer, Bitmap>();
	
		
		public int screenHeight;
		public int screenWidth;
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.frame_category);
			
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			
			// Halved dimensions: a 1920 px tall display gives 960 px rows, since getView uses only
			// the height and lets width fill the column.
			screenWidth  = dm.widthPixels/2;
			screenHeight = dm.heightPixels/2;
			
			gridView = findViewById(R.id.gridView);
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		    		Intent returnIntent = new Intent();
		    		// The position travels as a decimal string under "result", so the caller must
		    		// parse it back to an int.
		    		returnIntent.putExtra("result",""+position);
		    		setResult(RESULT_OK,returnIntent);     
		    		finish();
		    	}
		    	});
			
			galleryAdapter = new ImageAdapter(this,screenWidth,screenHeight);
			gridView.setAdapter(galleryAdapter);
			
		}

		public class ImageAdapter extends BaseAdapter{

			private Context context;
			private int width, height;
			private LayoutInflater layoutInflater;

			public ImageAdapter(Context con){
				context = con;
			}

			public ImageAdapter(Context con, int width, int height) {
				context = con;
				this.width = width;
				this.height = height;
			}

			@Override
			public View getView(final int position, View row, ViewGroup parent) {

				layoutInflater = 
						(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				// A fresh row is inflated on every call instead of reusing the passed row, so each
				// returned cell holds exactly one new ImageView.
				View listItem = layoutInflater.inflate(R.layout.gallery_adapter, null);

				RelativeLayout relativeLayout = 
						listItem.findViewById(R.id.galleryLayout);

				ImageView image = new ImageView(context);

				relativeLayout.addView(image, new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, height));

				image.setScaleType(ImageView.ScaleType.FIT_XY);
				relativeLayout.setLayoutParams(new AbsListView.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, height));
				// A null bitmap after a failed decode leaves the cell blank.
				image.setImageBitmap(cacheImage(position));

				return listItem;
			}

			@Override
			public int getCount() {
				// Positions passed to cacheImage index this same array, so the count must match
				// it.
				return  Constant.sadGallery.length;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}			
		}
		
	
		// Decodes a downscaled thumbnail for the given gallery index and caches it; clears the cache on out-of-memory.
		private Bitmap cacheImage(Integer pos) {
			Bitmap bitmap = null;
			try {
				if (cache.containsKey(pos)) {
					return cache.get(pos);
				}
	
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inDither = false;
				options.inJustDecodeBounds = false;
				options.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// Sampling by 3 and then scaling by 1/8 shrinks a 2400x1200 resource to 800x400
				// and then to 100x50.
				options.inSampleSize=3;
				options.inPurgeable = true;
				bitmap = BitmapFactory.decodeResource(getResources(), Constant.sadGallery[pos], options);
			
				bitmap =Bitmap.createScaledBitmap(bitmap, bitmap.getWidth()/8, bitmap.getHeight()/8, true);
		
				cache.put(pos, bitmap);
			} catch (OutOfMemoryError e) {
				// Emptying the map frees memory for later decodes; the method then returns
				// whatever bitmap was assigned before the error, possibly null, without caching
				// it.
				cache.clear();
			}
			return bitmap;
		}

}
