/*
 * Carries one armor entry, a name and a ticked flag, through Android parcels. CREATOR calls the
 * Parcel constructor, which reads the fields in the order writeToParcel wrote them.
 */
package com.adapter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One armor entry of a category: an item name and whether the user has ticked it.
 */
public class BinForArmorInner implements Parcelable {

	private String itemName;
	private boolean checked;

	public static final Parcelable.Creator<BinForArmorInner> CREATOR = new Parcelable.Creator<BinForArmorInner>() {
		@Override
		public BinForArmorInner createFromParcel(Parcel source) {
			return new BinForArmorInner(source);
		}
		@Override
		public BinForArmorInner[] newArray(int size) {
			return new BinForArmorInner[size];
		}
	};

	public BinForArmorInner() {
	}

	public BinForArmorInner(Parcel src) {
		itemName = src.readString();
		checked = src.readByte() != 0;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The name must go first and the flag second, matching the reads in the Parcel
		// constructor. The flag is written as a single byte of 1 or 0, and any nonzero byte reads
		// back as ticked.
		dest.writeString(itemName);
		dest.writeByte((byte) (checked ? 1 : 0));
	}
}
