/*
 * Shows one recipe for the item passed in the "itemObject" extra: its ingredients with their
 * counts, its output, and the crafting stations that make it, each as a tappable row. onCreate
 * takes the shared item list from the application object and sets up the views and an optional
 * banner ad. It then takes the first recipe for the item and fills the three sections in turn.
 * Each row's recipe item id is looked up in the shared list, ignoring case. A row whose item name
 * sorts from 'f' onward shows a lock and starts a purchase until the upgrade is unlocked. setData
 * rebuilds the ingredient and result sections.
 */
package com.zaldaria.starbound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.adapter.BinForItems;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.zaldaria.starbound.data.Recipes;
import com.interfaces.TestInterface;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceipeDetailActivity extends Activity implements View.OnClickListener, TestInterface {
	private TextView txtBack;
	private ImageView imgBack;
	ArrayList<BinForItems> itemList;
	MyApplication myApp;
	private LinearLayout ingredientsData,resultsData,craftedAtData, container;
	JSONObject recipe; 
	LayoutInflater infalInflater;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;

	// Ads
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.receipe_detail);

		listObject=getIntent().getParcelableExtra("itemObject");
		myApp=(MyApplication) getApplicationContext();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		if (myApp != null) 
		{
			itemList = myApp.getItemList();
		}

		initialization();

		// The inflater has to be set before the load calls below, because every row is built by
		// populateRecipeEntry using it.
		infalInflater = (LayoutInflater) getApplicationContext().
				getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only the first recipe found for the item is used. All three loaders read this field.
		recipe = Recipes.getInstance(getApplicationContext()).recipiesForItem(listObject).get(0);
		loadIngredients(false);
		loadResult(false);
		loadCraftingStation();

	}

	BinForItems listObject;
	void initialization(){

		txtBack=(TextView)findViewById(R.id.txt_back);
		imgBack=(ImageView)findViewById(R.id.back);

		craftedAtData= (LinearLayout) findViewById(R.id.craftedAtData);
		ingredientsData = (LinearLayout) findViewById(R.id.statsData);
		resultsData= (LinearLayout) findViewById(R.id.result_data);

		txtBack.setOnClickListener(this);
		imgBack.setOnClickListener(this);

		container = (LinearLayout)findViewById(R.id.container);

		//Ads
		if(MainActivity.AreAdsEnabled())
		{
			adView = new AdView(this, AdSize.SMART_BANNER, MainActivity.AdmobAdvertisementId());
			container.addView(adView);

			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
	}

	@Override
	protected void onDestroy() {
		// The ad view exists only when ads were enabled in initialization, so the null check
		// covers the ad-free case.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		// Both the back arrow and the back label close the screen.
		if(v.getId()==R.id.back || v.getId()==R.id.txt_back){
			finish();
		}
	}

	/**
	 * Reads a bitmap from the assets "images/" folder. If the file cannot be opened, the error is
	 * logged and the null stream is still passed to decodeStream.
	 */
	private Bitmap getImageFromAsset(String imageUrl){
		// load image
		AssetManager assetManager = getApplicationContext().getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open("images/"+imageUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap  bitmap = BitmapFactory. decodeStream(istr);
		try {
			if (istr != null) istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	//interfaceMethods
	@Override
	public void setData() {
		// Passing true clears both containers first, so a rebuild replaces the rows rather than
		// adding to them. The crafting-station section is not rebuilt.
		loadIngredients(true);
		loadResult(true);
	}

	/**
	 * Adds one row per "input" entry whose "item" id matches an entry in the shared list.
	 * Ingredients with no match are skipped without a row.
	 */
	void loadIngredients(boolean flag){
		if(flag){
			ingredientsData.removeAllViews();
		}
		try {
			BinForItems targetIngredient = null;
			JSONArray input = recipe.getJSONArray("input");
			for (int i = 0; i < input.length(); i++) {
				JSONObject ingredient = input.getJSONObject(i);

				targetIngredient = null;
				if (null != itemList) {
					for (int j = 0; j < itemList.size(); j++) {
						// The match ignores case, so an input item "IronBar" finds a list entry
						// whose id is "ironbar". The search stops at the first hit.
						if(itemList.get(j).id.equalsIgnoreCase(ingredient.getString("item"))){
							targetIngredient = itemList.get(j);
							break;
						}
					}
				}

				if (null != targetIngredient) {
					View view = populateRecipeEntry(targetIngredient,ingredient.getString("count"));
					if(view!=null)
						ingredientsData.addView(view);
				}
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	void loadResult(boolean flag){
		if(flag){
			resultsData.removeAllViews();
		}
		BinForItems targetOutput = null;
		String amount = "";
		try {
			JSONObject output = recipe.getJSONObject("output");
			// The count is read before the lookup. If the output item is not in the list, no
			// result row is added at all.
			amount = output.getString("count");
			if (null != itemList) {
				for (int j = 0; j < itemList.size(); j++) {
					if(itemList.get(j).id.equalsIgnoreCase(output.getString("item"))){
						targetOutput = itemList.get(j);
						break;
					}
				}
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		if (null != targetOutput) {
			View view = populateRecipeEntry(targetOutput,amount);
			if(view!=null)
				resultsData.addView(view);
		}
	}

	void loadCraftingStation(){
		try {
			JSONArray groups = recipe.getJSONArray("groups");
			String craftingGroupId = groups.getString(0);
			if (null != itemList) {
				for (int j = 0; j < itemList.size(); j++) {
					BinForItems item = itemList.get(j);
					// A station is any item whose type contains "crafting" in any case and whose
					// id contains the recipe's first group string. For example, group "anvil"
					// matches an id "ironanvil". Each station is shown with a count of 1.
					if (-1 != item.getType().toLowerCase(Locale.US).indexOf("crafting") && item.id.indexOf(craftingGroupId) != -1) {
						View craftingView  = populateRecipeEntry(item,"1");
						if(craftingView!=null)
							craftedAtData.addView(craftingView);
					}
				}
			}
		} catch (Exception e) {
			Log.e("", e.toString());
		}
	}

	/**
	 * Builds one list_recipe row. The count is shown with an "x" prefix, so "3" becomes "x3".
	 */
	View populateRecipeEntry(final BinForItems targetItem, String count) {

		View view=infalInflater.inflate(R.layout.list_recipe, null);

		TextView txt_val=(TextView)view.findViewById(R.id.item_value);
		TextView txt_name=(TextView)view.findViewById(R.id.item_name);
		RelativeLayout data = (RelativeLayout) view.findViewById(R.id.RelativeLayout1);

		ImageView img_ing=(ImageView)view.findViewById(R.id.img_ing);

		txt_name.setText(targetItem.getItemName());
		txt_val.setText(String.format("x%s", count));	

		// A name whose lowercased first character sorts before 'f' always shows its real picture.
		// Any other name shows "lock.png" until UpgradeHelper reports the upgrade as unlocked.
		if (txt_name.getText().toString().toLowerCase().charAt(0)<'f') 
		{
			img_ing.setImageBitmap(getImageFromAsset(targetItem.getImageUrl()));
		}
		else
		{
			if (!UpgradeHelper.isUnlocked(getApplicationContext())) 
			{
				img_ing.setImageBitmap(getImageFromAsset("lock.png"));
			}
			else
			{
				img_ing.setImageBitmap(getImageFromAsset(targetItem.getImageUrl()));
			}
		}

		data.setOnClickListener(new View.OnClickListener() 
		{

			@Override
			public void onClick(View v) 
			{
				// The same rule is checked again at tap time. A row that was built locked
				// therefore opens its details once the upgrade is unlocked, without being rebuilt.
				if (targetItem.getItemName().toLowerCase().charAt(0)<'f') 
				{
					Intent intent = new Intent(getApplicationContext(),ItemDescriptionActivity.class);
					intent.putExtra("itemObject", targetItem);
					intent.putExtra("backName","Back");
					startActivity(intent);	
				}
				else 
				{
					if (!UpgradeHelper.isUnlocked(getApplicationContext())) 
					{
						MyApplication.StartPurchase(ReceipeDetailActivity.this);
					}
					else
					{
						Intent intent = new Intent(getApplicationContext(),ItemDescriptionActivity.class);
						intent.putExtra("itemObject", targetItem);
						intent.putExtra("backName","Back");
						startActivity(intent);	
					}
				}
			}
		});				 

		return view;

	}

}
