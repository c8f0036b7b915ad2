/*
 * Drives the whole app under Robolectric from MainActivity's menu. Each check reads visible texts
 * and the centre pixel of images. start() builds the launcher, menu() and quickly() tap its
 * buttons, and tap() clicks a list row by its shown name. open() takes the next Intent the app
 * started and builds that activity, so each test follows a user's path. The main looper is
 * advanced by hand, so a test decides whether delayed screen work has run. Paid and unpaid paths
 * are switched with BillingStore.setPaid, which unpaid() resets after every test.
 */
package com.zaldaria.starbound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BinForItems;
import com.billing.BillingStore;
import com.google.ads.AdView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * One test for each feature of the app, from its launcher, MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeaturesTest {
	/**
	 * This is the grey that centre() reads from a locked entry's image; tests compare against it
	 * to tell a locked row from an open one.
	 */
	static final int LOCK = Color.rgb(96, 96, 96);

	/**
	 * Several tests set BillingStore paid through a static setter, so it is returned to unpaid
	 * after each test.
	 */
	@After
	public void unpaid() {
		BillingStore.setPaid(false);
	}

	static void idle() {
		// Runs every main-looper task due within the next second of simulated time, so work that
		// screens post with a delay has finished before views are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static ActivityController<MainActivity> start() {
		// setup() takes the launcher through create, start and resume. Idling then lets the first
		// screen, which onCreate shows, finish its posted work.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		idle();
		return controller;
	}

	/** Taps the menu button at this index: Items, Armor, Enemies, NPCs, Settings. */
	static void menu(Activity main, int index) {
		// This is the same tap as quickly(), followed by a full second of idling so that the new
		// screen's delayed task runs too.
		quickly(main, index);
		idle();
	}

	/** Taps a menu button and runs only what is due now, so the screen's delayed task still waits. */
	static void quickly(Activity main, int index) {
		((ViewGroup) main.findViewById(R.id.menu)).getChildAt(index).performClick();
		// idle() runs only what is due at the current clock without moving it, which is what
		// leaves delayed tasks still pending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static <T extends Activity> T open(Class<T> type) {
		// Each call consumes one started Intent from the application's queue. Two launches
		// therefore need two calls, and an unconsumed launch surfaces in the next open() or
		// nothingOpened().
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("nothing was opened", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// The target is built from the very Intent the app sent, so extras such as backName reach
		// it just as they would in the app.
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		idle();
		return activity;
	}

	static void nothingOpened() {
		// Passes only when the app has started no activity since the last one taken by open().
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	static List<String> texts(View view) {
		List<String> texts = new ArrayList<>();
		// A hidden view drops its whole subtree, so texts inside GONE or INVISIBLE groups never
		// appear.
		if (view.getVisibility() != View.VISIBLE) {
			return texts;
		}
		// Empty texts are skipped. A parent's text comes before its children's, and children come
		// in index order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	static View row(ListView list, int position) {
		// No recycled view is passed, so each call inflates a fresh row from the adapter's current
		// data. This is how tests see a row repaint after a purchase.
		return list.getAdapter().getView(position, null, list);
	}

	/** The first text of every row: the header letter or the entry's name. */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// An absent adapter gives an empty list. The get(0) below needs every row to show at least
		// one non-empty visible text.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			rows.add(texts(row(list, i)).get(0));
		}
		return rows;
	}

	static int tap(ListView list, String name) {
		// The index from rows() counts header rows too, which matches the adapter position that
		// the click needs.
		int position = rows(list).indexOf(name);
		list.performItemClick(null, position, position);
		return position;
	}

	static int centre(View image) {
		// Reads pixel (16, 16), so the view must hold a BitmapDrawable at least 17 pixels on each
		// side; otherwise the cast or getPixel throws.
		return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap().getPixel(16, 16);
	}

	static ListView items(Activity main) {
		return (ListView) main.findViewById(R.id.indexableListView);
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * The 11 item names in sorted order, each first letter preceded by its header row: 7 headers
	 * plus 11 names make 18 rows.
	 */
	static final List<String> ALL_ITEMS = Arrays.asList("A", "Anvil", "B", "Bandage", "C", "Copper Bar",
			"Copper Chestpiece", "Copper Helm", "Copper Ore", "F", "Furnace", "I", "Iron Bar", "Iron Helm", "P",
			"Plant Fibre", "T", "Torch");

	@Test
	public void startShowsItemsAndTheMenu() {
		MainActivity main = start().get();
		List<String> screen = texts(main.getWindow().getDecorView());
		// Texts are read depth-first, so the five menu labels come before the list's first header
		// and entry.
		assertEquals(Arrays.asList("Items", "Armor", "Enemies", "NPCs", "Settings", "A", "Anvil"), screen.subList(0, 7));
		// The application's list holds 11 entries, which matches the names in ALL_ITEMS without
		// their 7 headers.
		assertEquals(11, ((MyApplication) main.getApplication()).getItemList().size());
		menu(main, 4);
		open(SettingActivity.class);
	}

	@Test
	public void itemsAreSortedWithHeadersAndLockedFromF() {
		ListView list = items(start().get());
		assertEquals(ALL_ITEMS, rows(list));
		// Row 1 is Anvil and row 10 is Furnace; while unpaid, only Furnace shows the lock colour.
		assertTrue(centre(row(list, 1).findViewById(R.id.img_item)) != LOCK);
		assertEquals(LOCK, centre(row(list, 10).findViewById(R.id.img_item)));
	}

	@Test
	public void searchFiltersRestoresAndIsKeptAcrossPause() {
		ActivityController<MainActivity> controller = start();
		ListView list = items(controller.get());
		EditText search = (EditText) controller.get().findViewById(R.id.search_bar);
		// Matching ignores case, so "b" keeps Bandage, Copper Bar, Iron Bar and Plant Fibre, and
		// only their letters keep a header.
		search.setText("b");
		assertEquals(Arrays.asList("B", "Bandage", "C", "Copper Bar", "I", "Iron Bar", "P", "Plant Fibre"), rows(list));
		search.setText("");
		assertEquals(ALL_ITEMS, rows(list));
		search.setText("helm");
		// Pausing stores the search under "searchtxtitem", and resuming filters the list by it
		// again.
		controller.pause();
		assertEquals("helm", prefs().getString("searchtxtitem", null));
		controller.resume();
		assertEquals(Arrays.asList("C", "Copper Helm", "I", "Iron Helm"), rows(list));
		controller.pause().stop().destroy();
		assertEquals("", prefs().getString("searchtxtitem", null));
	}

	@Test
	public void lockedItemOpensOnlyAfterAPaidPurchase() {
		ListView list = items(start().get());
		tap(list, "Anvil");
		assertEquals("Items", open(ItemDescriptionActivity.class).getIntent().getStringExtra("backName"));

		tap(list, "Furnace");
		// While unpaid, tapping a locked row opens nothing and stores no upgrade flag, and the row
		// keeps its lock.
		nothingOpened();
		assertFalse(prefs().contains("isAppUpgraded"));
		assertEquals(LOCK, centre(row(list, 10).findViewById(R.id.img_item)));

		BillingStore.setPaid(true);
		// Once paid, the tap buys instead of opening: the flag is stored and the list redraws
		// Furnace unlocked. Only the next tap opens it.
		tap(list, "Furnace");
		nothingOpened();
		assertTrue(prefs().getBoolean("isAppUpgraded", false));
		assertTrue(centre(row(list, 10).findViewById(R.id.img_item)) != LOCK);
		tap(list, "Furnace");
		assertEquals("Furnace", ((TextView) open(ItemDescriptionActivity.class).findViewById(R.id.txt_itemName)).getText());
	}

	static ItemDescriptionActivity describe(String name) {
		// Each call launches a new MainActivity, so its tap and open() start from a fresh items
		// list.
		ListView list = items(start().get());
		tap(list, name);
		return open(ItemDescriptionActivity.class);
	}

	@Test
	public void descriptionShowsStatsEffectsAndItsCraftingEntries() {
		ItemDescriptionActivity bandage = describe("Bandage");
		List<String> screen = texts(bandage.getWindow().getDecorView());
		assertTrue(screen.containsAll(Arrays.asList("Items", "Bandage", "Stops bleeding and heals a little.",
				"Buy", "15 Pixel Coins", "Sell", "4 Pixel Coins", "Health", "20", "Regeneration", "5", "Recipe")));
		assertFalse(screen.contains("Crafts") || screen.contains("Used to craft"));
		LinearLayout effects = (LinearLayout) bandage.findViewById(R.id.statusEffectsData);
		// Bandage has two status effects, which give two rows, and each row draws an image.
		assertEquals(2, effects.getChildCount());
		assertTrue(centre(effects.getChildAt(0).findViewById(R.id.img_statusEffect)) != 0);
		assertTrue(((ViewGroup) bandage.findViewById(R.id.container)).getChildAt(0) instanceof AdView);
		// The banner leaves the description its room.
		assertTrue(((View) bandage.findViewById(R.id.grplist).getParent().getParent()).getHeight() > 100);
		bandage.findViewById(R.id.back).performClick();
		assertTrue(bandage.isFinishing());

		screen = texts(describe("Anvil").getWindow().getDecorView());
		// Anvil's Crafts link counts the five items it makes, and Anvil shows neither a recipe nor
		// effects.
		assertTrue(screen.containsAll(Arrays.asList("Crafts", "x5")));
		assertFalse(screen.contains("Recipe") || screen.contains("Status effects"));
		screen = texts(describe("Copper Bar").getWindow().getDecorView());
		assertTrue(screen.containsAll(Arrays.asList("Recipe", "Used to craft", "x3")));
	}

	@Test
	public void recipeShowsIngredientsResultAndStationsAndOpensRows() {
		describe("Copper Bar").findViewById(R.id.more_recipie).performClick();
		ReceipeDetailActivity recipe = open(ReceipeDetailActivity.class);
		assertEquals(Arrays.asList("Copper Ore", "x2"), texts(recipe.findViewById(R.id.statsData)));
		assertEquals(Arrays.asList("Copper Bar", "x1"), texts(recipe.findViewById(R.id.result_data)));
		assertEquals(Arrays.asList("Furnace", "x1"), texts(recipe.findViewById(R.id.craftedAtData)));
		((ViewGroup) recipe.findViewById(R.id.statsData)).getChildAt(0).performClick();
		// Tapping an ingredient row opens that item's description.
		assertEquals("Copper Ore", ((TextView) open(ItemDescriptionActivity.class).findViewById(R.id.txt_itemName)).getText());

		((ViewGroup) recipe.findViewById(R.id.craftedAtData)).getChildAt(0).performClick();
		// Furnace is locked, so while unpaid its station row opens nothing and buys nothing.
		nothingOpened();
		assertFalse(prefs().contains("isAppUpgraded"));
	}

	@Test
	public void lockedRecipeRowUnlocksWithAPaidPurchase() {
		describe("Bandage").findViewById(R.id.more_recipie).performClick();
		ReceipeDetailActivity recipe = open(ReceipeDetailActivity.class);
		ViewGroup ingredients = (ViewGroup) recipe.findViewById(R.id.statsData);
		assertEquals(Arrays.asList("Plant Fibre", "x2"), texts(ingredients));
		assertEquals(LOCK, centre(ingredients.findViewById(R.id.img_ing)));
		BillingStore.setPaid(true);
		// Once paid, the first tap buys and repaints the row unlocked without opening anything;
		// the second tap opens the item.
		ingredients.getChildAt(0).performClick();
		nothingOpened();
		assertTrue(centre(ingredients.findViewById(R.id.img_ing)) != LOCK);
		ingredients.getChildAt(0).performClick();
		assertEquals("Plant Fibre", ((TextView) open(ItemDescriptionActivity.class).findViewById(R.id.txt_itemName)).getText());
	}

	@Test
	public void craftListsShowWhatAStationMakesAndWhatUsesAnItem() {
		describe("Anvil").findViewById(R.id.crafts).performClick();
		CraftListActivity crafts = open(CraftListActivity.class);
		ListView list = (ListView) crafts.findViewById(R.id.listView1);
		assertEquals("Crafts", ((TextView) crafts.findViewById(R.id.txt_viewTitle)).getText());
		// These are the same five items as the "x5" count on Anvil's description, now with letter
		// headers.
		assertEquals(Arrays.asList("B", "Bandage", "C", "Copper Chestpiece", "Copper Helm", "I", "Iron Helm", "T", "Torch"), rows(list));
		tap(list, "Copper Helm");
		open(ItemDescriptionActivity.class);
		tap(list, "Torch");
		nothingOpened();
		BillingStore.setPaid(true);
		// Torch is locked: once paid, the first tap buys and the next one opens it.
		tap(list, "Torch");
		assertTrue(prefs().getBoolean("isAppUpgraded", false));
		tap(list, "Torch");
		open(ItemDescriptionActivity.class);

		describe("Copper Ore").findViewById(R.id.usedToCraft).performClick();
		CraftListActivity used = open(CraftListActivity.class);
		assertEquals("Used as Material", ((TextView) used.findViewById(R.id.txt_viewTitle)).getText());
		assertEquals(Arrays.asList("C", "Copper Bar", "T", "Torch"), rows((ListView) used.findViewById(R.id.listView1)));
	}

	static ExpandableListView armor(Activity main) {
		// A full idle lets the armor list build and expand its groups before it is read.
		menu(main, 1);
		return (ExpandableListView) main.findViewById(R.id.expandableListView1);
	}

	@Test
	public void armorShowsExpandedCategoriesKeepsTicksAndOpensItems() {
		MainActivity main = start().get();
		// Leaving the armor tab before its delayed task runs and then coming back covers the armor
		// screen being replaced while that task is still pending.
		quickly(main, 1);
		menu(main, 0);
		ExpandableListView list = armor(main);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));
		View ironHelm = adapter.getChildView(0, 1, false, null, list);
		assertEquals(Arrays.asList("Iron Helm"), texts(ironHelm));
		assertTrue(centre(ironHelm.findViewById(R.id.img_item)) != 0);
		ironHelm.findViewById(R.id.checkBox1).performClick();

		// A fresh launcher still shows Iron Helm ticked and Copper Helm, child 0, unticked.
		list = armor(start().get());
		assertTrue(((CheckBox) list.getExpandableListAdapter().getChildView(0, 1, false, null, list).findViewById(R.id.checkBox1)).isChecked());
		assertFalse(((CheckBox) list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.checkBox1)).isChecked());
		// Tapping an entry's name opens its description with Armor as the back label and the list
		// group hidden.
		list.getExpandableListAdapter().getChildView(1, 0, false, null, list).findViewById(R.id.txt_itemName).performClick();
		ItemDescriptionActivity chest = open(ItemDescriptionActivity.class);
		assertEquals("Armor", ((TextView) chest.findViewById(R.id.txt_back)).getText());
		assertEquals(View.GONE, chest.findViewById(R.id.grplist).getVisibility());
	}

	@Test
	public void enemiesListSearchAndOpen() {
		MainActivity main = start().get();
		menu(main, 2);
		ListView list = items(main);
		assertEquals(Arrays.asList("B", "Bat", "C", "Cave Crab", "S", "Slime", "W", "Wolf"), rows(list));
		((EditText) main.findViewById(R.id.search_bar)).setText("a");
		// "a" keeps Bat and Cave Crab, while Slime and Wolf contain no "a".
		assertEquals(Arrays.asList("B", "Bat", "C", "Cave Crab"), rows(list));
		tap(list, "Cave Crab");
		ItemDescriptionActivity crab = open(ItemDescriptionActivity.class);
		assertTrue(texts(crab.getWindow().getDecorView()).containsAll(Arrays.asList("Enemies", "Cave Crab", "Health", "45")));

		// An empty list shows nothing, and searching it finds nothing.
		main.enemieList = new ArrayList<BinForItems>();
		menu(main, 2);
		((EditText) main.findViewById(R.id.search_bar)).setText("a");
		assertEquals(View.GONE, items(main).getVisibility());
	}

	@Test
	public void npcsListAndOpenTheirDescription() {
		MainActivity main = start().get();
		quickly(main, 3);
		menu(main, 0);
		menu(main, 3);
		ListView list = (ListView) main.findViewById(R.id.lv);
		// NPC rows have no letter headers.
		assertEquals(Arrays.asList("Guard", "Merchant", "Villager"), rows(list));
		assertTrue(centre(row(list, 0).findViewById(R.id.img_item)) != 0);
		tap(list, "Merchant");
		NPCsDescriptionActivity merchant = open(NPCsDescriptionActivity.class);
		List<String> screen = texts(merchant.getWindow().getDecorView());
		assertEquals(Arrays.asList("NPCs", "Merchant", "Description", "Buys and sells goods.", "Stats"), screen.subList(0, 5));
		assertTrue(screen.containsAll(Arrays.asList("Health", "80", "Sell", "25 Pixel Coins")));
		assertTrue(centre(merchant.findViewById(R.id.itemImage)) != 0);
		merchant.findViewById(R.id.grpBack).performClick();
		assertTrue(merchant.isFinishing());
	}

	@Test
	public void settingsFilterTheItemsOnReturn() {
		ActivityController<MainActivity> controller = start();
		menu(controller.get(), 4);
		SettingActivity settings = open(SettingActivity.class);
		ListView list = (ListView) settings.findViewById(R.id.listView1);
		assertEquals(Arrays.asList(ItemFragment.filterString.split(",")), rows(list));
		// Row 0 toggles every type; here it clears all of them, so only Consumable and Light stay
		// ticked after the next two taps.
		row(list, 0).findViewById(R.id.chk).performClick();
		row(list, rows(list).indexOf("Consumable")).findViewById(R.id.chk).performClick();
		row(list, rows(list).indexOf("Light")).findViewById(R.id.chk).performClick();
		settings.findViewById(R.id.txt_back).performClick();
		assertEquals("Consumable,Light", prefs().getString("filter", null));

		// Returning to the launcher applies the new filter: only the Consumable and Light items
		// remain, the search is cleared and "isFromSetting" is reset.
		controller.pause().resume();
		idle();
		assertEquals(Arrays.asList("B", "Bandage", "T", "Torch"), rows(items(controller.get())));
		assertEquals("", ((EditText) controller.get().findViewById(R.id.search_bar)).getText().toString());
		assertFalse(prefs().getBoolean("isFromSetting", true));
	}

	@Test
	public void ratingThisVersionUnlocksTheItems() {
		// The stored rating flag alone unlocks the items while unpaid, because UnlockEverything
		// stays false.
		prefs().edit().putBoolean("hasRatedToUnlock1.0", true).commit();
		ListView list = items(start().get());
		assertTrue(centre(row(list, 10).findViewById(R.id.img_item)) != LOCK);
		tap(list, "Furnace");
		open(ItemDescriptionActivity.class);
		assertFalse(MainActivity.UnlockEverything());
	}

	@Test
	public void analyticsHearStartStopAndTheLoadedTypes() {
		ActivityController<MainActivity> controller = start();
		controller.pause().stop();
		List<String> lines = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Analytics")) {
			lines.add(item.msg);
		}
		// Besides start and stop, the app logs the loaded item types and the enemy types, each as
		// one comma-joined, sorted line.
		assertTrue(lines.containsAll(Arrays.asList("activityStart MainActivity", "activityStop MainActivity",
				"Armor – Chest,Armor – Head,Consumable,Crafting,Light,Material", "Monster")));
	}
}
