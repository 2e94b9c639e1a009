/*
 * Binds an array of NavItem entries to list rows, setting each row's imageViewIcon from the item's
 * drawable resource id and textViewName from its label. Rows handed back by the list are reused as
 * they are, since both views are overwritten, and new ones are inflated from the layout given to
 * the constructor.
 */
package com.galralia.myperiod.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galralia.myperiod.R;
import com.galralia.myperiod.adapterItems.NavItem;

public class NavItemAdapter extends ArrayAdapter<NavItem> {
	public Context context;
	public int layoutResourceId;
	public NavItem items[] = null;

	public NavItemAdapter(Context context, int layoutResourceId, NavItem[] mObjects) {
		super(context, layoutResourceId, mObjects);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.items = mObjects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			// Requires an Activity context, since the inflater is obtained by casting.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		NavItem objectItem = items[position];

		ImageView imageViewIcon = (ImageView) row.findViewById(R.id.imageViewIcon);
		imageViewIcon.setImageResource(objectItem.icon);

		TextView textViewName = (TextView) row.findViewById(R.id.textViewName);
		textViewName.setText(objectItem.name);

		return row;
	}
}
