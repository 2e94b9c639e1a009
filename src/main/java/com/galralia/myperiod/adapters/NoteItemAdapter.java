/*
 * Renders notes in a list where each NoteItem is either a month header or a note row, and both
 * kinds share one layout. Headers show the month and year in accent-colored caps, with the date
 * and delete button hidden and the row disabled. Regular rows show a shortened one-line summary
 * and the date in the day format the caller supplies. Each row's delete button gets a
 * NoteItemDeleteClickListener that holds this adapter and the item. The static accessors expose
 * the context and the day format to code that only has the adapter.
 */
package com.galralia.myperiod.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.notes.NoteItemDeleteClickListener;

import com.galralia.myperiod.R;
import com.galralia.myperiod.adapterItems.NoteItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NoteItemAdapter extends ArrayAdapter<NoteItem> {
	public Context context;
	public int layoutResourceId;
	public NoteItem items[] = null;
	public DateFormat dayFormat;
	/**
	 * Header text format: full month name and four-digit year, in the device's default locale.
	 */
	public SimpleDateFormat monthFormat=new SimpleDateFormat("MMMM yyyy");

	public NoteItemAdapter(Context context, int layoutResourceId, NoteItem[] mObjects, DateFormat dayFormatString) {
		super(context, layoutResourceId, mObjects);
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.items = mObjects;
		this.dayFormat = dayFormatString;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// A recycled header row is disabled and restyled, so a new row is inflated in its place.
		if (row == null || !row.isEnabled()) {
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
		}

		NoteItem objectItem = items[position];

		TextView txtDate = (TextView) row.findViewById(R.id.elementDate);
		TextView txtName = (TextView) row.findViewById(R.id.elementSummary);
		ImageButton icon = (ImageButton) row.findViewById(R.id.deleteButton);

		if (objectItem.isHeader) {
			row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
					1));

			txtName.setText(txtDate.getText());
			txtName.setTextColor(Color.parseColor("#009688"));
			txtName.setAllCaps(true);
			txtName.setTextSize(12);
			// The month text replaces whatever the summary view held, so only the month and year
			// of dateMillis appear.
			txtName.setText(monthFormat.format(new Date(objectItem.dateMillis)));

			txtDate.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);

			// Add a top margin
			if (position != 0) {
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// The margin is in pixels; the header at position 0 gets none, so the list starts
				// without a gap above it.
				params.setMargins(0, 60, 0, 0);
				txtName.setLayoutParams(params);
			}

			row.setMinimumHeight(21);
			row.setBackgroundResource(0);
			row.setEnabled(false);

		} else {
			// Summaries longer than 16 characters are cut to their first 16 plus an ellipsis, so a
			// 20-character name becomes 19 characters; the platform line separator is then
			// replaced with spaces to keep the summary on one line.
			String txt = objectItem.name;
			if (txt.length() > 16)
				txt = objectItem.name.substring(0, Math.min(objectItem.name.length(), 16)) + "...";
			txtName.setText(txt.replace(System.getProperty("line.separator")," "));
			txtDate.setText(dayFormat.format(new Date(objectItem.dateMillis)));
		}
		
		// Attached to header rows as well, although their button is hidden; the listener gets this
		// adapter and the item it acts on.
		icon.setOnClickListener(new NoteItemDeleteClickListener(this, objectItem));

		return row;
	}
	
	/**
	 * Static accessors.
	 */
	public static Context contextOf(NoteItemAdapter adapter) {return adapter.context;}
	public static DateFormat dayFormatOf(NoteItemAdapter adapter) {return adapter.dayFormat;}
}
