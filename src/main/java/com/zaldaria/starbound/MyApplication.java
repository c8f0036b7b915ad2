package com.zaldaria.starbound;

import android.app.Application;
import android.preference.PreferenceManager;

import com.adapter.BinForItems;
import com.billing.BillingStore;
import com.interfaces.TestInterface;

import java.util.ArrayList;

/**
 * Holds the item list that MainActivity loads, for the screens that look items up by id or name,
 * and runs the upgrade purchase.
 */
public class MyApplication extends Application {
	/**
	 * Application.onCreate runs before any activity, so StartPurchase can reach the preferences
	 * without being given a Context.
	 */
	private static MyApplication instance;
	private ArrayList<BinForItems> itemList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public ArrayList<BinForItems> getItemList() {
		return itemList;
	}

	public void setItemList(ArrayList<BinForItems> itemList) {
		this.itemList = itemList;
	}

	/**
	 * Asks the store for the upgrade. Once it is paid, "isAppUpgraded" is stored for UpgradeHelper
	 * and the caller refreshes its data; unpaid, nothing changes.
	 */
	public static void StartPurchase(TestInterface caller) {
		if (BillingStore.purchase()) {
			// commit writes before returning, so the flag is already stored when setData redraws.
			PreferenceManager.getDefaultSharedPreferences(instance).edit()
					.putBoolean("isAppUpgraded", true).commit();
			caller.setData();
		}
	}
}
