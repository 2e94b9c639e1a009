package com.galralia.myperiod.adapterItems;

/**
 * Immutable name and value pair, shown as one row by ConfigItemAdapter.
 */
public class ConfigItem {
	public final String name;
	public final String value;

	public ConfigItem(String n, String v) {
		this.name = n;
		this.value = v;
	}
}
