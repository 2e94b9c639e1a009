/*
 * Binds an array of ConfigItem name and value pairs to list rows, inflating the given layout and
 * filling its elementName and elementValue text views by position. The list calls getView for each
 * visible row and passes a recycled row when one is available, which is reused since both views
 * are overwritten.
 */
package com.galralia.myperiod.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galralia.myperiod.R;
import com.galralia.myperiod.adapterItems.ConfigItem;

public class ConfigItemAdapter extends ArrayAdapter<ConfigItem> {
	public Context context;
	public int layoutResourceId;
	public ConfigItem items[] = null;

	public ConfigItemAdapter(Context context, int layoutResourceId, ConfigItem[] mObjects) {
		super(context, layoutResourceId, mObjects);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.items = mObjects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		if (row == null) {
			// The context must be an Activity because the inflater is obtained by casting; a plain
			// Context would fail here.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		ConfigItem objectItem = items[position];

		TextView txtName = (TextView) row.findViewById(R.id.elementName);
		txtName.setText(objectItem.name);

		TextView txtValue = (TextView) row.findViewById(R.id.elementValue);
		txtValue.setText(objectItem.value);

		return row;
	}
}
