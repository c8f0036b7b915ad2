/*
 * Turns JSON text, such as an asset read by loadJSONFromAsset, into lists of item, armor and NPC
 * beans. Each get...List method parses a top-level JSON array and builds one bean per element.
 * Each returns null instead of a partial list when a JSONException occurs. Stats objects are
 * flattened into "key::value" strings on the beans. The constructor's Context is kept so item
 * parsing can ask UpgradeHelper whether more images may load.
 */
package com.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.analytics.tracking.android.Log;
import com.zaldaria.starbound.UpgradeHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Adapter {
	SharedPreferences prefs;
	Context localContext;
	public Adapter(Context context){
		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		localContext = context;
	}

	/**
	 * Sizes the buffer from available(), reads once and decodes as UTF-8. An IOException is
	 * printed and gives null, so callers must check before passing the text to a parser.
	 */
	public String loadJSONFromAsset(Context context, String filename) {
		String json = null;
		try {
			InputStream is = context.getAssets().open(filename);

			int size = is.available();
			byte[] buffer = new byte[size];
			is.read(buffer);
			is.close();
			json = new String(buffer, "UTF-8");
		} catch (IOException ex) {
			ex.printStackTrace();
			return null;
		}
		return json;

	}

	/**
	 * Builds one BinForItems per element and sorts the result by name; the folder only prefixes
	 * the default icon path. A JSONException, such as a missing "name", returns null.
	 */
	public ArrayList<BinForItems> getItemList(String sJsonString, String sFolderName) {
		ArrayList<BinForItems> list = new ArrayList<BinForItems>();
		// Collects all types for logging.
		final Set<String> types = new HashSet<String>();
		
		try {
			JSONArray jArray = new JSONArray(sJsonString);
			for (int i = 0; i < jArray.length(); i++) {
				BinForItems bin = new BinForItems();
				JSONObject jobj = jArray.getJSONObject(i);
				final String name = jobj.getString("name").trim();

				final Boolean hasDuplicate = Boolean.FALSE;
				if (Boolean.TRUE != hasDuplicate)
				{
					bin.setItemName(name);
					bin.setItemDescription(jobj.optString("description"));
					// Image loading depends on the first letter: "Apple" ('a' < 'f') always loads,
					// while "Iron Bar" loads only when UpgradeHelper reports the context unlocked.
					if(name.toLowerCase().charAt(0) < 'f') { 
						bin.setLoadImage(true);
					} else if ((UpgradeHelper.isUnlocked(localContext))){
						bin.setLoadImage(true);
					} else {
						bin.setLoadImage(false);
					}

					// The default path is folder, name and ".png" with every space replaced, so
					// "items/" and "Iron Bar" give "items/Iron_Bar.png". An "iconName" value
					// replaces the whole path, folder included.
					String filename = new StringBuffer(sFolderName).append(name).append(".png").toString().replace(" ", "_");
					if(jobj.has("iconName"))
						filename = jobj.get("iconName").toString();
					bin.setImageUrl(filename);

					ArrayList<String> stat = new ArrayList<String>();

					// optJSONObject skips a "stats" value that is not an object, which would
					// otherwise make getJSONObject throw and lose the whole list.
					if(jobj.has("stats") && null != jobj.optJSONObject("stats")) {
						JSONObject jStates = jobj.getJSONObject("stats");
						Iterator<String> keys = jStates.keys(); 
						while (keys.hasNext()) {
							String key = keys.next();
							if (jStates.get(key) instanceof JSONObject) {
								// Only Buy and Sell objects are kept: {"amount":"5","type":"Gold"}
								// under "Sell" becomes "Sell::5 Gold Coins". Other nested objects,
								// and values that are neither String nor Integer, are dropped.
								if(key.toString().equalsIgnoreCase("Buy") || key.toString().equalsIgnoreCase("Sell")){
									JSONObject job = jStates.getJSONObject(key);
									String amountVal = job.getString("amount");
									String typeVal = job.getString("type");
									stat.add(key.toString() + "::" + amountVal + " "+typeVal+" Coins");
								}
							} else if (jStates.get(key) instanceof String) {
								stat.add(key.toString() + "::" + jStates.getString(key.toString()));
								// A string stat named exactly "Type" sets the type, but a
								// top-level "type" below overwrites it.
								if(key.toString().equals("Type"))
									bin.setType(jStates.getString(key.toString()));
							} else if (jStates.get(key) instanceof Integer) {
								stat.add(key.toString() + "::" + jStates.getInt(key.toString()));
							}
						}
					}
					// Only top-level types reach the logged set, each adding a "type::" stat after
					// the stats entries.
					if (jobj.has("type") == true) {
						bin.setType(jobj.getString("type"));
						stat.add(String.format("type::%s", bin.getType()));
						types.add(bin.getType());
					}
					if (jobj.has("id") == true) {
						bin.id = jobj.getString("id");
						stat.add(String.format("id::%s", bin.id));
					}
					
					bin.setStates(stat);
					
					// Status effects as "kind::amount"
					ArrayList<String> statusEffects = new ArrayList<String>();
					if (jobj.has("statusEffects") == true) {
						JSONArray statOb = jobj.getJSONArray("statusEffects");
						for (int x = 0; x < statOb.length(); x++) {
							final JSONObject statusEffectObject = statOb.getJSONObject(x);
							// An effect lacking either field is logged and skipped rather than
							// failing the whole parse.
							if (statusEffectObject.has("kind") == false
									|| statusEffectObject.has("amount") == false) {
								Log.w("Something is missing from effect.");
								continue;
							}
							statusEffects.add(String.format("%s::%s", statusEffectObject.get("kind").toString(), statusEffectObject.get("amount").toString()));
						}
					}
					bin.statusEffects = statusEffects;

					list.add(bin);
				}
			}
			// Collections.sort is stable, so names differing only in case keep their JSON order.
			Collections.sort(list, BinForItems.ItemNameComparator);

			// Log all types, sorted and comma separated.
			final ArrayList<String> array = new ArrayList<String>(types);
			Collections.sort(array);

			final StringBuilder sb = new StringBuilder();
			for (final String type : array) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(type);
			}

			// Logs the distinct types in sorted order, so {weapon, food} logs "food,weapon"; the
			// line is empty when no element has "type".
			Log.v(sb.toString());

		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Each element gives a category name and an "items" array whose entries each become an
	 * unchecked BinForArmorInner. A missing key returns null.
	 */
	public ArrayList<BinForArmor> getArmorList(String sJsonString) {
		ArrayList<BinForArmor> list = new ArrayList<BinForArmor>();
		try {
			JSONArray jArray = new JSONArray(sJsonString);
			for (int i = 0; i < jArray.length(); i++) {
				BinForArmor bin = new BinForArmor();
				JSONObject jobj = jArray.getJSONObject(i);
				bin.setCategorieName(jobj.getString("name"));
				ArrayList<BinForArmorInner> datalist = new ArrayList<BinForArmorInner>();
				JSONArray jarr = jobj.getJSONArray("items");
				for (int j = 0; j < jarr.length(); j++) {

					BinForArmorInner binIneer = new BinForArmorInner();
					binIneer.setItemName(jarr.getString(j));
					binIneer.setChecked(false);
					datalist.add(binIneer);
				}
				bin.setList(datalist);
				list.add(bin);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}

	/**
	 * Uses the item stat flattening without the Type handling. An NPC without a stats object gets
	 * an empty stat list, and a missing description becomes the empty string.
	 */
	public ArrayList<BinForNPCs> getNPCsList(String sJsonString) {
		ArrayList<BinForNPCs> list = new ArrayList<BinForNPCs>();
		try {
			JSONArray jArray = new JSONArray(sJsonString);
			for (int i = 0; i < jArray.length(); i++) {
				BinForNPCs bin = new BinForNPCs();
				JSONObject jobj = jArray.getJSONObject(i);
				bin.setName(jobj.getString("name"));
				bin.setDescription(jobj.optString("description"));
				if(jobj.has("stats") && null != jobj.optJSONObject("stats")) {
					JSONObject jStates = jobj.getJSONObject("stats");
					@SuppressWarnings("unchecked")
					Iterator<String> keys = jStates.keys(); 
					ArrayList<String> stat = new ArrayList<String>();
					while (keys.hasNext()) {
						String key = keys.next();
						if (jStates.get(key) instanceof JSONObject) {
							if(key.toString().equalsIgnoreCase("Buy") || key.toString().equalsIgnoreCase("Sell")){
								JSONObject job = jStates.getJSONObject(key);
								String amountVal = job.getString("amount");
								String typeVal = job.getString("type");
								stat.add(key.toString() + "::" + amountVal + " "+typeVal+" Coins");
							}
						} else if (jStates.get(key) instanceof String) {
							stat.add(key.toString() + "::" + jStates.getString(key.toString()));
						} else if (jStates.get(key) instanceof Integer) {
							stat.add(key.toString() + "::" + jStates.getInt(key.toString()));
						}
					}
					bin.setStates(stat);
				} else {
					bin.setStates(new ArrayList<String>());
				}
				list.add(bin);	
			}
		} catch (JSONException e) {
			e.printStackTrace();
			list = null;
		}
		return list;
	}
}
