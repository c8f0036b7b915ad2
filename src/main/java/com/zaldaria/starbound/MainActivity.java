package com.zaldaria.starbound;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.adapter.Adapter;
import com.adapter.BinForArmor;
import com.adapter.BinForItems;
import com.adapter.BinForNPCs;

import java.util.ArrayList;

/**
 * The launcher: loads the bundled lists and shows one screen at a time, picked from the menu
 * buttons in order (Items, Armor, Enemies, NPCs, Settings).
 */
public class MainActivity extends FragmentActivity {
	/**
	 * Enemies reuse the item bin and parser and differ only in their image prefix.
	 */
	ArrayList<BinForItems> itemList, enemieList;
	ArrayList<BinForArmor> armorList;
	ArrayList<BinForNPCs> npcList;

	/**
	 * Opens every paid feature without a purchase; off, so the purchase check stays in force.
	 */
	public static boolean UnlockEverything() {
		return false;
	}

	public static boolean AreAdsEnabled() {
		return true;
	}

	/**
	 * A placeholder: the ad stand-in needs no real unit id.
	 */
	public static String AdmobAdvertisementId() {
		return "ad-unit-placeholder";
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base);

		Adapter adapter = new Adapter(this);
		// The second argument prefixes image names, so "Copper Bar" without an icon gives
		// "Item_Copper_Bar.png".
		itemList = adapter.getItemList(adapter.loadJSONFromAsset(this, "Items.json"), "Item_");
		enemieList = adapter.getItemList(adapter.loadJSONFromAsset(this, "Enemies.json"), "Enemie_");
		armorList = adapter.getArmorList(adapter.loadJSONFromAsset(this, "Armor.json"));
		npcList = adapter.getNPCsList(adapter.loadJSONFromAsset(this, "NPCs.json"));
		((MyApplication) getApplication()).setItemList(itemList);

		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
		// A button's index is its screen number, so the menu children must stay in the order of
		// showScreen's cases.
		for (int i = 0; i < menu.getChildCount(); i++) {
			final int screen = i;
			menu.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showScreen(screen);
				}
			});
		}
		// Only the first start picks Items; after a recreation the fragment manager brings back
		// the screen that was shown.
		if (savedInstanceState == null) {
			showScreen(0);
		}
	}

	void showScreen(int screen) {
		Bundle args = new Bundle();
		Fragment fragment;
		switch (screen) {
		case 0:
			fragment = new ItemFragment();
			args.putParcelableArrayList("list", itemList);
			break;
		case 1:
			fragment = new ArmorFragment();
			args.putParcelableArrayList("list", armorList);
			break;
		case 2:
			fragment = new EnemieFragment();
			args.putParcelableArrayList("list", enemieList);
			break;
		case 3:
			fragment = new NPCsFragment();
			// NPCs are Serializable, not Parcelable, so they go in as a Serializable under the
			// same "list" key.
			args.putSerializable("list", npcList);
			break;
		default:
			// Settings and any later index open an activity and leave the current fragment in
			// place.
			startActivity(new Intent(this, SettingActivity.class));
			return;
		}
		fragment.setArguments(args);
		// No back-stack entry is added, so Back never returns to the previous screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
	}
}
