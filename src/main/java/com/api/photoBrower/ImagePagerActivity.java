/*
 * Builds a ViewPager whose adapter creates one ImageView per entry of the imagePaths extra, each
 * filled by load, and opens it at activeIndex, or at 0 without that extra. imagePaths must be
 * present as a serializable ArrayList<String>, since getCount reads it for every page. Local files
 * are decoded on the calling thread. Remote images are fetched on a new thread each, and the
 * result is posted back to the UI thread.
 */
package com.api.photoBrower;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Shows the images that phtopBrower.open hands over in "imagePaths", one a page, starting at
 * "activeIndex". A local path is decoded from its file; an http(s) path is loaded off the main
 * thread and shown when it arrives.
 */
public class ImagePagerActivity extends Activity {

	ViewPager pager;

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<String> imagePaths = (ArrayList<String>) getIntent().getSerializableExtra("imagePaths");
		pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return imagePaths.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page is its ImageView itself, so the object returned by instantiateItem is
				// the view.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView image = new ImageView(ImagePagerActivity.this);
				// load runs every time a page is instantiated again, so a remote image is fetched
				// anew after its page was destroyed.
				load(image, imagePaths.get(position));
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// Set after the adapter so the count is known. ViewPager clamps an index past the end to
		// the last page.
		pager.setCurrentItem(getIntent().getIntExtra("activeIndex", 0));
		setContentView(pager);
	}

	private void load(final ImageView image, final String path) {
		// Any path that begins with http, https included, goes over the network; everything else
		// is taken as a file path. decodeFile gives null for a missing or undecodable file, which
		// leaves the page empty.
		if (!path.startsWith("http")) {
			image.setImageBitmap(BitmapFactory.decodeFile(path));
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(path).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					// Views may only be touched on the UI thread, so the bitmap is posted there. A
					// null bitmap from an undecodable body just leaves the view without an image.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							image.setImageBitmap(bitmap);
						}
					});
				} catch (IOException e) {
					// Failures are only logged, and the page stays blank.
					Log.e("ImagePagerActivity", path, e);
				}
			}
		}).start();
	}
}
