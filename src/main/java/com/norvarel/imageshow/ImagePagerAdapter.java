/*
 * Supplies one zoomable PhotoView page per image path to the full-view pager, loading each image
 * with Picasso. Tapping a page fades the bottom bar passed in as container, and hides or shows the
 * action bar along with it. Zooming an image wider than the screen locks the pager's swiping, so
 * panning inside the image does not change pages. Each page's inflated view doubles as its key
 * object, and it is added to and removed from the pager directly.
 */
package com.norvarel.imageshow;

import android.content.Context;
import android.graphics.RectF;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.norvarel.R;
import com.norvarel.widgets.DisableViewPager;

import java.util.List;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class ImagePagerAdapter extends PagerAdapter {

	private AppCompatActivity activity;
	private List<String> images;
	/**
	 * The host screen's bottom controls bar; the ViewGroup parameter of destroyItem shadows this
	 * name.
	 */
	private RelativeLayout container;

	public ImagePagerAdapter(AppCompatActivity activity, List<String> images, RelativeLayout container) {
		this.activity = activity;
		this.images = images;
		this.container = container;
	}

	/**
	 * The argument is the bar's current visibility. VISIBLE fades the bar out from 1 to 0 over 500
	 * ms and hides the action bar at once. Any other value fades the bar in and shows the action
	 * bar.
	 */
	private void toggleActionBar(final int visibility) {
		AlphaAnimation aa;

		if (visibility == View.VISIBLE) {
			aa = new AlphaAnimation(1.0f, 0.0f);
			if (this.activity.getSupportActionBar() != null) {
				this.activity.getSupportActionBar().hide();
			}
		} else {
			aa = new AlphaAnimation(0.0f, 1.0f);
			if (this.activity.getSupportActionBar() != null) {
				this.activity.getSupportActionBar().show();
			}
		}

		aa.setDuration(500);

		aa.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationEnd(Animation animation) {
				// The bar becomes GONE only after the fade-out ends, so the fade itself stays
				// visible; a fade-in sets it back to VISIBLE at its end.
				if (visibility == View.VISIBLE) {
					container.setVisibility(View.GONE);
				} else if (visibility == View.GONE) {
					container.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationStart(Animation animation) {
			}
		});

		container.startAnimation(aa);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the layout returned by instantiateItem, so it can be removed from the
		// pager as is.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return this.images.size();
	}

	@Override
	public Object instantiateItem(final ViewGroup parent, final int position) {
		LayoutInflater layoutInflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = layoutInflater.inflate(R.layout.image_pager_row, parent, false);
		PhotoView imageView = (PhotoView) layout.findViewById(R.id.image_pager_row_PhotoView);
		// A null or empty path leaves the PhotoView blank instead of starting a load.
		if (this.images.get(position) != null && this.images.get(position).length() != 0) {
			Picasso.with(this.activity).load(this.images.get(position)).into(imageView);
		}

		// The page must be in the pager before returning, since isViewFromObject matches the
		// returned object against the pager's children.
		parent.addView(layout);

		imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				// Reads the adapter's bottom bar, not parent, and passes its current visibility so
				// the toggle flips it.
				toggleActionBar(container.getVisibility());
			}
		});
		imageView.setOnMatrixChangeListener(new PhotoViewAttacher.OnMatrixChangedListener() {
			@Override
			public void onMatrixChanged(RectF rect) {
				DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
				// The parent is cast to DisableViewPager. Swiping is locked while the displayed
				// rect is wider than the screen: on a 1080 px screen a 1500 px-wide zoomed rect
				// locks it, and zooming back to 1080 or less unlocks it.
				if (metrics.widthPixels < (int) rect.width()) {
					((DisableViewPager) parent).setLocked(true);
				} else {
					((DisableViewPager) parent).setLocked(false);
				}
			}
		});
		return layout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity comparison works because instantiateItem returns the inflated view itself as
		// the key.
		return view == object;
	}
}
