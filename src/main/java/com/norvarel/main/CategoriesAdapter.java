/*
 * Builds the rows of the drawer's category list, pairing each category name with the icon at the
 * same index. Rows are recycled through a view holder stored in their tag. The typeface is applied
 * once per new row, while the text, colour and icon are set on every bind.
 */
package com.norvarel.main;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvarel.R;
import com.norvarel.util.FontProvider;

public class CategoriesAdapter extends ArrayAdapter<String> {

	private final String[] categories;
	private int[] icons;
	private LayoutInflater inflater;
	private Typeface typeface;

	public CategoriesAdapter(Context context, String[] categories) {
		super(context, R.layout.categories_menu_row, categories);
		this.categories = categories;
		// Indexed by the same position as categories, so it needs at least as many entries or
		// later rows will fail.
		this.icons = LocalizedStrings.getCategoryIcons(context);

		this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.typeface = FontProvider.getRegularTypeface(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		CategoriesViewHolder holder = null;

		if (view == null) {
			view = this.inflater.inflate(R.layout.categories_menu_row, parent, false);

			holder = new CategoriesViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.categories_menu_row_image);
			holder.label = (TextView) view.findViewById(R.id.categories_menu_row_text);
			// Applied only when a row is inflated; recycled rows keep it.
			holder.label.setTypeface(this.typeface);
			view.setTag(holder);

		} else {
			holder = (CategoriesViewHolder) view.getTag();
		}

		holder.label.setText(this.categories[position]);
		holder.label.setTextColor(Color.WHITE);
		// Reset on every bind so a recycled row never keeps another category's icon.
		holder.icon.setImageResource(this.icons[position]);

		return view;
	}

	static class CategoriesViewHolder {
		public ImageView icon;
		public TextView label;
	}
}
