package com.galralia.myperiod.adapterItems;

/**
 * icon is a drawable resource id passed to ImageView.setImageResource.
 */
public class NavItem {
	public String  name;
	public int icon;

	public NavItem(int i, String name) {
		this.icon = i;
		this.name = name;
	}
}
