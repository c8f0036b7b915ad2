/*
 * Carries one item's display data, filled by Adapter.getItemList: name, description, icon path,
 * flattened stats, status effects, type, id and crafting fields. For Parcelable it writes every
 * field in a fixed order, and its Parcel constructor reads them back in that order. It also offers
 * a case-insensitive name comparator for sorting.
 */
package com.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.Comparator;

public class BinForItems implements Parcelable{
	private String itemName ;
	private String itemDescription;
	private String imageUrl;
	private boolean isSection=false;
	private boolean isLoadImage=false;
	private boolean hasCraft=false;
	/**
	 * Stat strings in "key::value" form; package-private, so code in this package can reach it
	 * without the accessors.
	 */
	ArrayList<String> states;
	private ArrayList<String> ingredientName;
	private ArrayList<String> ingredientAmount;
	private String type;
	private String craftCount;
	private ArrayList<String> craftingSectionList;
	/**
	 * Set directly by Adapter from the JSON "id" key; stays null when the key is absent.
	 */
	public String id;
	/**
	 * Starts empty for beans made with the no-arg constructor; Adapter replaces it with the parsed
	 * effect strings.
	 */
	public ArrayList<String> statusEffects = new ArrayList<String>();

	public static final Parcelable.Creator<BinForItems> CREATOR = new Parcelable.Creator<BinForItems>() {
		@Override
		public BinForItems createFromParcel(Parcel source) {
			return new BinForItems(source);
		}
		@Override
		public BinForItems[] newArray(int size) {
			return new BinForItems[size];
		}
	};

	public BinForItems() {
	}

	/**
	 * Must mirror writeToParcel field for field. Lists are read into fresh ArrayLists and the
	 * three booleans come back from bytes, so a new field goes at the same position in both
	 * methods.
	 */
	public BinForItems(Parcel src) {
		states = new ArrayList<String>();
		itemName = src.readString();
		itemDescription = src.readString();
		imageUrl = src.readString();
		src.readStringList(states);
		ingredientName = new ArrayList<String>();
		src.readStringList(ingredientName);
		ingredientAmount = new ArrayList<String>();
		src.readStringList(ingredientAmount);
		isSection = src.readByte() != 0;
		type = src.readString();
		isLoadImage = src.readByte() != 0;
		craftCount = src.readString();
		hasCraft =src.readByte() != 0;
		craftingSectionList = new ArrayList<String>();
		src.readStringList(craftingSectionList);
		statusEffects = new ArrayList<String>();
		src.readStringList(statusEffects);
		id = src.readString();
	}
	
	public ArrayList<String> getCraftingSectionList() {
		return craftingSectionList;
	}

	public void setCraftingSectionList(ArrayList<String> craftingSectionList) {
		this.craftingSectionList = craftingSectionList;
	}

	public boolean isLoadImage() {
		return isLoadImage;
	}

	public void setLoadImage(boolean isLoadImage) {
		this.isLoadImage = isLoadImage;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isSection() {
		return isSection;
	}

	public void setSection(boolean isSection) {
		this.isSection = isSection;
	}

	public static Comparator<BinForItems> ItemNameComparator 
	= new Comparator<BinForItems>() {

		// compareToIgnoreCase puts "apple" before "Banana"; both names must be non-null.
		public int compare(BinForItems item1, BinForItems item2) {

			String itemName1 = item1.getItemName();
			String itemName2 = item2.getItemName();

			//ascending order
			return itemName1.compareToIgnoreCase(itemName2);
		}

	};
	public String getItemName() {
		return itemName;
	}
	public void setItemName(String itemName) {
		this.itemName = itemName;
	}
	public String getItemDescription() {
		return itemDescription;
	}
	public void setItemDescription(String itemDescription) {
		this.itemDescription = itemDescription;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public ArrayList<String> getStates() {
		return states;
	}
	public void setStates(ArrayList<String> states) {
		this.states = states;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Each boolean is one byte, 1 for true and 0 for false, because the read side tests for
	 * non-zero.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(itemName);
		dest.writeString(itemDescription);
		dest.writeString(imageUrl);
		dest.writeStringList(states);
		dest.writeStringList(ingredientName);
		dest.writeStringList(ingredientAmount);
		dest.writeByte((byte) (isSection ? 1 : 0));
		dest.writeString(type);
		dest.writeByte((byte) (isLoadImage ? 1 : 0));
		dest.writeString(craftCount);
		dest.writeByte((byte) (hasCraft ? 1 : 0));
		dest.writeStringList(craftingSectionList);
		dest.writeStringList(statusEffects);
		dest.writeString(id);
	}

}
