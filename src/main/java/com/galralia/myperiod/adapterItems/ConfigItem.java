/*
 * Immutable name and value pair shown as one row by ConfigItemAdapter.
 */
package com.galralia.myperiod.adapterItems;

public class ConfigItem {
	public final String name;
	public final String value;

	public ConfigItem(String name, String value) {
		this.name = name;
		this.value = value;
	}
}
