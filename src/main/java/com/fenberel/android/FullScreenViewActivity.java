/*
 * Builds a title-less screen whose only content is a ViewPager made in code. An anonymous adapter
 * over the intent's list gives one page per entry. Each page is an ImageView filled by the shared
 * ImageLoader, which onCreate configures before the adapter is set. Pages are added to the pager
 * when created and removed when destroyed. A missing list becomes an empty one, so the adapter
 * always has a list to count.
 */
package com.fenberel.android;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Shows the photos of extra "allpics" full screen, one a page, opened at extra "position".
 */
public class FullScreenViewActivity extends Activity {

	ViewPager viewPager;
	ArrayList allpics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content is set, so this precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ImageLoader.getInstance().init(commonfns.getloaderconfig_fast(this));

		allpics = (ArrayList) getIntent().getSerializableExtra("allpics");
		if (allpics == null)
			allpics = new ArrayList();
		int position = getIntent().getIntExtra("position", 0);
		// A blank cell of a photo wall sends its view id: such a position opens the first photo.
		if (position < 0 || position >= allpics.size())
			position = 0;

		viewPager = new ViewPager(this);
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return allpics.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Each page's key object is its own ImageView, so identity links a view to its
				// page.
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int index) {
				ImageView image = new ImageView(FullScreenViewActivity.this);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// The raw list's entries are used through toString as the image URIs.
				ImageLoader.getInstance().displayImage(allpics.get(index).toString(), image,
						commonfns.getdisplayoptions_fullscreen());
				container.addView(image);
				return image;
			}

			@Override
			public void destroyItem(ViewGroup container, int index, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setCurrentItem(position);
		setContentView(viewPager);
	}
}
