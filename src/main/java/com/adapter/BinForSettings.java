package com.adapter;

/**
 * One row of the settings screen: a type name and whether it is in the filter.
 */
public class BinForSettings {

	/**
	 * Unlike the other bins, this one is neither Parcelable nor Serializable.
	 */
	private String name;
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
