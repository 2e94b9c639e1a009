/*
 * Note list entry holding a title and a date, with the date's millis cached in the constructor (so
 * date must be non-null); isHeader marks month separator rows.
 */
package com.galralia.myperiod.adapterItems;

import java.util.Date;

public class NoteItem {
	public Long dateMillis;
	public Date date;
	public String name;
	public boolean isHeader = false;

	public NoteItem(String name, Date date, boolean isHeader) {
		this.name = name;
		this.date = date;
		this.dateMillis = date.getTime();
		this.isHeader = isHeader;
	}
}
