/*
 * Checks the rules beneath the features one at a time: JSON parsing into the item, armor and NPC
 * holders, recipe lookups, letter headers, the type filter, armor ticks, the settings toggles, the
 * unlock flags and parcel round trips. Most tests call Adapter, Recipes, ItemFragment and the list
 * adapters directly. They read and write default preferences through FeaturesTest.prefs(). The
 * filter test instead launches MainActivity through the FeaturesTest helpers.
 */
package com.zaldaria.starbound;

import static com.zaldaria.starbound.FeaturesTest.prefs;
import static com.zaldaria.starbound.FeaturesTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.adapter.Adapter;
import com.adapter.BinForArmor;
import com.adapter.BinForArmorInner;
import com.adapter.BinForItems;
import com.solranex.ExpandableListAdapter;
import com.zaldaria.starbound.data.Recipes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The rules that the features rest on: parsing, recipes, headers and filters, ticks, settings, the
 * unlock flags and the parcels.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	Context context = RuntimeEnvironment.getApplication();
	Adapter adapter = new Adapter(context);

	BinForItems item(String json) {
		// Wraps one JSON object in an array and takes the only entry. "items/" is the image path
		// prefix, so the name "Iron Bar" gives "items/Iron_Bar.png".
		return adapter.getItemList("[" + json + "]", "items/").get(0);
	}

	@Test
	public void itemParsing() {
		// A single entry without a name makes the whole list null rather than shorter.
		assertNull(adapter.getItemList("[{\"name\":\"Axe\"},{\"description\":\"no name\"}]", "items/"));

		BinForItems iron = item("{\"name\":\"Iron Bar\",\"id\":\"ironbar\",\"type\":\"Material\",\"stats\":{"
				+ "\"Buy\":{\"amount\":10,\"type\":\"Pixel\"},\"Drop\":{\"amount\":1,\"type\":\"x\"},"
				+ "\"Type\":\"Metal\",\"Level\":2,\"Heavy\":true,\"Weight\":1.5},"
				+ "\"statusEffects\":[{\"kind\":\"Fire\",\"amount\":5},{\"kind\":\"Ice\"},{\"amount\":3}]}");
		assertEquals("items/Iron_Bar.png", iron.getImageUrl());
		assertEquals("Material", iron.getType());
		// Only these stats appear: Buy as "amount type Coins", the text Type and the whole number
		// Level. Drop, the boolean and the decimal are left out, and the top-level type and id are
		// appended last.
		assertEquals(new ArrayList<>(Arrays.asList("Buy::10 Pixel Coins", "Type::Metal", "Level::2", "type::Material", "id::ironbar")),
				iron.getStates());
		// Only the effect that has both a kind and an amount survives, as "kind::amount".
		assertEquals(Arrays.asList("Fire::5"), iron.statusEffects);
		// Without a top-level type, the stats Type becomes the item's type.
		assertEquals("Metal", item("{\"name\":\"Ore\",\"stats\":{\"Type\":\"Metal\"}}").getType());
		assertEquals("icons/ore.png", item("{\"name\":\"Ore\",\"iconName\":\"icons/ore.png\"}").getImageUrl());

		assertTrue(item("{\"name\":\"echo\"}").isLoadImage());
		// Whether an image loads depends on the name and on the stored "isAppUpgraded" flag: Fang
		// stays off until that flag is set.
		assertFalse(item("{\"name\":\"Fang\"}").isLoadImage());
		prefs().edit().putBoolean("isAppUpgraded", true).commit();
		assertTrue(item("{\"name\":\"Fang\"}").isLoadImage());
	}

	@Test
	public void armorAndNpcParsing() {
		// A category without "items" makes the whole armor list null, and parsed entries start
		// unticked.
		assertNull(adapter.getArmorList("[{\"name\":\"Head\"}]"));
		BinForArmorInner helm = adapter.getArmorList("[{\"name\":\"Head\",\"items\":[\"Helm\"]}]").get(0).getList().get(0);
		assertEquals("Helm", helm.getItemName());
		assertFalse(helm.isChecked());
		// An NPC without stats gets an empty list rather than null, which lets the description
		// screen loop over its stats.
		assertTrue(adapter.getNPCsList("[{\"name\":\"Guard\"}]").get(0).getStates().isEmpty());
		assertNull(adapter.getNPCsList("[{\"description\":\"no name\"}]"));
	}

	@Test
	public void recipes() {
		Recipes recipes = Recipes.getInstance(context);
		BinForItems copperBar = item("{\"name\":\"Copper Bar\",\"id\":\"CopperBar\",\"type\":\"Material\"}");
		// One recipe makes Copper Bar, and Copper Bar crafts nothing itself.
		assertEquals(1, recipes.recipiesForItem(copperBar).size());
		// The chestpiece recipe lists copper bars twice and counts once.
		assertEquals(3, recipes.itemUsedAsMaterialToCraft(copperBar).size());
		assertEquals(0, recipes.craftsFromItem(copperBar).size());
		// The furnace's own group and the two "plain" recipes.
		assertEquals(3, recipes.craftsFromItem(item("{\"name\":\"Furnace\",\"id\":\"furnace\",\"type\":\"Crafting\"}")).size());
	}

	@Test
	public void headerRows() {
		ArrayList<BinForItems> list = new ArrayList<>();
		for (String name : new String[] { "apple", "Axe", "bolt" }) {
			BinForItems bin = new BinForItems();
			bin.setItemName(name);
			list.add(bin);
		}
		ArrayList<BinForItems> rows = ItemFragment.setHeaderData(list);
		// Headers go by the upper-cased first letter: apple and Axe share "A" and bolt gets "B",
		// so 3 names plus 2 headers make 5 rows, with "B" at index 3.
		assertEquals(5, rows.size());
		assertTrue(rows.get(0).isSection() && rows.get(3).isSection());
		assertEquals("A", rows.get(0).getItemName());
		assertEquals("B", rows.get(3).getItemName());
	}

	@Test
	public void typeFilterSplitsCompoundTypes() {
		// A ticked word matches part of a compound type, so "Head" keeps both helms alongside the
		// Material items, while Copper Chestpiece stays out.
		prefs().edit().putString("filter", "Head,Material").commit();
		ListView list = FeaturesTest.items(FeaturesTest.start().get());
		assertEquals(Arrays.asList("C", "Copper Bar", "Copper Helm", "Copper Ore", "I", "Iron Bar", "Iron Helm", "P", "Plant Fibre"), rows(list));

		// An empty stored filter ticks nothing, so the list stays hidden.
		prefs().edit().putString("filter", "").commit();
		MainActivity main = FeaturesTest.start().get();
		// With no type ticked the list stays hidden, and a search finds nothing.
		((EditText) main.findViewById(R.id.search_bar)).setText("a");
		assertEquals(View.GONE, FeaturesTest.items(main).getVisibility());
	}

	@Test
	public void armorTicksAreSavedAsGroupStr() {
		ArrayList<BinForArmor> groups = adapter.getArmorList("[{\"name\":\"Head\",\"items\":[\"Anvil\",\"Bandage\",\"Torch\"]}]");
		ExpandableListAdapter armor = new ExpandableListAdapter(context, groups, new ArrayList<BinForItems>());
		List<View> checks = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			checks.add(armor.getChildView(0, i, false, null, null).findViewById(R.id.checkBox1));
		}
		checks.get(0).performClick();
		checks.get(1).performClick();
		checks.get(2).performClick();
		// "groupStr" joins the ticked names with commas in tick order. Unticking one removes just
		// that name, and the last untick leaves an empty string.
		assertEquals("Anvil,Bandage,Torch", prefs().getString("groupStr", null));
		checks.get(1).performClick();
		assertEquals("Anvil,Torch", prefs().getString("groupStr", null));
		checks.get(0).performClick();
		assertEquals("Torch", prefs().getString("groupStr", null));
		checks.get(2).performClick();
		assertEquals("", prefs().getString("groupStr", null));
		// Unticking also clears the entry's own flag, not only the stored string.
		assertFalse(groups.get(0).getList().get(2).isChecked());
	}

	static boolean checked(ListView list, int position) {
		return ((CheckBox) FeaturesTest.row(list, position).findViewById(R.id.chk)).isChecked();
	}

	@Test
	public void settingsToggleAll() {
		prefs().edit().putString("filter", "Coin,Wire").commit();
		ListView list = (ListView) Robolectric.buildActivity(SettingActivity.class).setup().get().findViewById(R.id.listView1);
		List<String> names = rows(list);
		// The stored filter ticks its own types, while row 0 and the other types stay unticked.
		assertTrue(checked(list, names.indexOf("Coin")) && checked(list, names.indexOf("Wire")));
		assertFalse(checked(list, 0) || checked(list, names.indexOf("Armor")));

		// Row 0 ticks every row. Unticking one type afterwards unticks row 0 too and leaves the
		// others ticked.
		FeaturesTest.row(list, 0).findViewById(R.id.chk).performClick();
		for (int i = 0; i < names.size(); i++) {
			assertTrue(checked(list, i));
		}
		FeaturesTest.row(list, names.indexOf("Coin")).findViewById(R.id.chk).performClick();
		assertFalse(checked(list, 0) || checked(list, names.indexOf("Coin")));
		assertTrue(checked(list, names.indexOf("Wire")));
	}

	@Test
	public void unlockFlags() {
		assertFalse(UpgradeHelper.isUnlocked(context));
		prefs().edit().putBoolean("hasRatedToUnlock0.9", true).commit();
		// The "0.9" rating key does not unlock; only the "1.0" key or the paid flag does.
		assertFalse(UpgradeHelper.isUnlocked(context));
		prefs().edit().putBoolean("hasRatedToUnlock1.0", true).commit();
		assertTrue(UpgradeHelper.isUnlocked(context));
		prefs().edit().clear().putBoolean("isAppUpgraded", true).commit();
		assertTrue(UpgradeHelper.isUnlocked(context));
	}

	@Test
	public void parcelsComeBackWhole() {
		BinForItems bin = item("{\"name\":\"Bandage\",\"id\":\"bandage\",\"type\":\"Consumable\",\"description\":\"Heals\","
				+ "\"stats\":{\"Level\":1},\"statusEffects\":[{\"kind\":\"Health\",\"amount\":20}]}");
		bin.setCraftingSectionList(new ArrayList<>(Arrays.asList("anvil")));
		Parcel parcel = Parcel.obtain();
		bin.writeToParcel(parcel, 0);
		// Rewinds the parcel so reading starts where writing began; without this the read would
		// begin past the written data.
		parcel.setDataPosition(0);
		BinForItems back = BinForItems.CREATOR.createFromParcel(parcel);
		assertEquals(Arrays.asList("Bandage", "Heals", "items/Bandage.png", "Consumable", "bandage"),
				Arrays.asList(back.getItemName(), back.getItemDescription(), back.getImageUrl(), back.getType(), back.id));
		assertEquals(bin.getStates(), back.getStates());
		assertEquals(bin.statusEffects, back.statusEffects);
		assertEquals(bin.getCraftingSectionList(), back.getCraftingSectionList());
		assertTrue(back.isLoadImage() && !back.isSection());

		BinForArmor armor = adapter.getArmorList("[{\"name\":\"Head\",\"items\":[\"Helm\",\"Cap\"]}]").get(0);
		armor.getList().get(1).setChecked(true);
		parcel = Parcel.obtain();
		armor.writeToParcel(parcel, 0);
		parcel.setDataPosition(0);
		BinForArmor armorBack = BinForArmor.CREATOR.createFromParcel(parcel);
		assertEquals("Head", armorBack.getCategorieName());
		assertEquals("Cap", armorBack.getList().get(1).getItemName());
		// Each armor entry keeps its own tick through the parcel.
		assertTrue(armorBack.getList().get(1).isChecked() && !armorBack.getList().get(0).isChecked());
	}
}
