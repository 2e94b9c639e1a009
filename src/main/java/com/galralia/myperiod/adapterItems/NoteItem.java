package com.galralia.myperiod.adapterItems;

import java.util.Date;

public class NoteItem {
	public Long dateMillis;
	public Date date;
	public String name;
	public boolean isHeader = false;

	public NoteItem(String n, Date d, boolean h) {
		this.name = n;
		this.date = d;
		// A null date throws here; dateMillis is captured once and not updated.
		this.dateMillis = d.getTime();
		this.isHeader = h;
	}
}
