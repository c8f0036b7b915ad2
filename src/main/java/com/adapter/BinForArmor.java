/*
 * Holds one armor category name and its BinForArmorInner entries, as built by
 * Adapter.getArmorList. It is Parcelable so it can be passed between Android components.
 */
package com.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BinForArmor  implements Parcelable {

	private String categorieName ="";
	private ArrayList<BinForArmorInner> list ;

	public static final Parcelable.Creator<BinForArmor> CREATOR = new Parcelable.Creator<BinForArmor>() {
		@Override
		public BinForArmor createFromParcel(Parcel source) {
			return new BinForArmor(source);
		}
		@Override
		public BinForArmor[] newArray(int size) {
			return new BinForArmor[size];
		}
	};

	public BinForArmor() {
		
	}
	
	/**
	 * Reads in the order writeToParcel writes: the name, then the typed list rebuilt through
	 * BinForArmorInner.CREATOR. Changing either order breaks unparceling.
	 */
	public BinForArmor(Parcel dest) {
		categorieName = dest.readString();
		list = new ArrayList<BinForArmorInner>();
		dest.readTypedList(list, BinForArmorInner.CREATOR);
	}
	
	public String getCategorieName() {
		return categorieName;
	}

	public void setCategorieName(String categorieName) {
		this.categorieName = categorieName;
	}

	public ArrayList<BinForArmorInner> getList() {
		return list;
	}

	public void setList(ArrayList<BinForArmorInner> list) {
		this.list = list;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(categorieName);
		dest.writeTypedList(list);
	}
}
