/*
 * Renders a grid of square image cells from a list of path strings, loading each image with
 * Picasso. Every cell is sized to the column width given at construction. A view holder kept in
 * each row's tag avoids repeated view lookups when rows are recycled.
 */
package com.norvarel.imageshow;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.norvarel.R;

import java.util.List;

public class ImageGridAdapter extends ArrayAdapter<String> {

	private Activity activity;
	private List<String> images;
	private LayoutInflater inflater;
	/**
	 * Side length in pixels of every cell, used for both width and height.
	 */
	private int columnWidth;

	static class ImageGridViewHolder {
		public ImageView imageView;
	}

	public ImageGridAdapter(Activity context, List<String> images, int columnWidth) {
		super(context, R.layout.image_grid_row, images);
		this.activity = context;
		this.images = images;
		this.columnWidth = columnWidth;

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ImageGridViewHolder holder;

		// Only new rows are inflated and given a holder; recycled rows fetch theirs from the tag.
		if (view == null) {
			view = this.inflater.inflate(R.layout.image_grid_row, parent, false);

			holder = new ImageGridViewHolder();
			holder.imageView = (ImageView) view.findViewById(R.id.image_grid_row_image);
			view.setTag(holder);

		} else {
			holder = (ImageGridViewHolder) view.getTag();
		}

		holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Set on every bind, so new and recycled cells alike follow columnWidth; a value of 120
		// gives a 120 by 120 cell.
		holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(this.columnWidth, this.columnWidth));

		// With a null or empty path no load starts; a pending one is cancelled and a recycled
		// row's previous image cleared.
		if (this.images.get(position) != null && this.images.get(position).length() != 0) {
			Picasso.with(this.activity).load(this.images.get(position)).into(holder.imageView);
		} else {
			Picasso.with(this.activity).cancelRequest(holder.imageView);
			holder.imageView.setImageDrawable(null);
		}

		return view;
	}

}
