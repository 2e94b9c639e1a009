/*
 * Mutable icon resource id and label pair rendered by NavItemAdapter.
 */
package com.galralia.myperiod.adapterItems;

public class NavItem {
	public String  name;
	public int icon;

	public NavItem(int icon, String name) {
		this.icon = icon;
		this.name = name;
	}
}
