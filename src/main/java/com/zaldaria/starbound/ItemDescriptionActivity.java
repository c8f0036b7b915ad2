/*
 * Shows one item's detail screen from the BinForItems object passed in the launching Intent under
 * "itemObject": its name, description, image, stat rows and status-effect rows. onCreate stores
 * that object, then calls initialization(), which finds the views, wires clicks, adds an optional
 * banner ad and shows or hides the recipe, crafts and used-to-craft sections from the counts
 * Recipes returns. After that, onCreate fills the stats and status-effect lists from "name::value"
 * strings. Clicks either close the screen or open a recipe or crafting list for the same item.
 */
package com.zaldaria.starbound;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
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

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONObject;

public class ItemDescriptionActivity extends Activity implements View.OnClickListener {
	TextView txtItemName, txtDescription, txtBack, txtCraftCount;
	ImageView itemImage, imgBack;
	LinearLayout descView, statsData, grpStatusEffectsHeader, grpStatusEffectsData,container;
	BinForItems listObject;
	LinearLayout grpBack,moreHead;
	RelativeLayout recipe,craftSection,craftnsectiondivder,usedToCraftSection;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_description);

		// Must run before initialization(), which reads listObject to size the recipe and crafting
		// sections.
		listObject = getIntent().getParcelableExtra("itemObject");
		initialization();

		LayoutInflater infalInflater = (LayoutInflater) getApplicationContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		txtDescription.setText(listObject.getItemDescription());
		txtItemName.setText(listObject.getItemName());
		itemImage.setImageBitmap(getImageFromAsset(listObject.getImageUrl()));

		// Each stat string is split on "::" into name and value, so "Power::10" gives a row
		// labelled Power with value 10; the text after the first "::" is never used.
		for (int i = 0; i < listObject.getStates().size(); i++) {
			View statsView = infalInflater.inflate(R.layout.list_stats, null);
			TextView txt_val = (TextView) statsView.findViewById(R.id.txtValue);
			TextView txt_name = (TextView) statsView.findViewById(R.id.txtName);
			String[] arr = listObject.getStates().get(i).split("::");
			txt_name.setText(arr[0]);
			txt_val.setText(arr[1]);
			statsData.addView(statsView);
		}
		// statusEffects is read directly as a field here. grpStatusEffectsData is only found in
		// initialization(), so that call must come first.
		for (int i = 0; i < listObject.statusEffects.size(); i++) {
			String dataString = listObject.statusEffects.get(i);
			View statusEffectView = infalInflater.inflate(R.layout.list_statuseffect, null);
			TextView txt_statusEffectKind = (TextView) statusEffectView.findViewById(R.id.txt_statusEffectKind);
			TextView txt_statusEffectAmount = (TextView) statusEffectView.findViewById(R.id.txt_statusAmount);
			ImageView img_statusEffectView = (ImageView) statusEffectView.findViewById(R.id.img_statusEffect);

			String[] arr = dataString.split("::");
			txt_statusEffectKind.setText(arr[0]);
			txt_statusEffectAmount.setText(arr[1]);
			// The icon name is built from the lowercased kind, so "Fire::5" loads
			// images/status_fire.png and shows amount 5.
			String imagePath = String.format("status_%s.png", arr[0].toLowerCase());
			img_statusEffectView.setImageBitmap(getImageFromAsset(imagePath));

			grpStatusEffectsData.addView(statusEffectView);
		}
	}

	void initialization() {
		statsData = (LinearLayout) findViewById(R.id.statsData);
		txtDescription = (TextView) findViewById(R.id.txtDescription);
		txtItemName = (TextView) findViewById(R.id.txt_itemName);
		itemImage = (ImageView) findViewById(R.id.itemImage);
		descView=(LinearLayout)findViewById(R.id.grplist);
		grpBack = (LinearLayout) findViewById(R.id.grpBack);
		txtBack = (TextView) findViewById(R.id.txt_back);
		imgBack = (ImageView) findViewById(R.id.back);
		recipe = (RelativeLayout) findViewById(R.id.more_recipie);
		moreHead=(LinearLayout)findViewById(R.id.more_head);
		craftSection=(RelativeLayout)findViewById(R.id.crafts);
		txtCraftCount = (TextView) findViewById(R.id.txt_crafts_count);
		
		craftnsectiondivder = (RelativeLayout) findViewById(R.id.craftnrecipedvider);
		usedToCraftSection=(RelativeLayout)findViewById(R.id.usedToCraft);
		
		// The back image, its text and the group around it all go through onClick and all three
		// finish the activity.
		grpBack.setOnClickListener(this);
		txtBack.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		recipe.setOnClickListener(this);
		craftSection.setOnClickListener(this);
		usedToCraftSection.setOnClickListener(this);
		
		container=(LinearLayout)findViewById(R.id.container);
		
		// When ads are on, the banner is added to the container and requested here. It is released
		// in onDestroy.
		if(MainActivity.AreAdsEnabled()) {
			// Create the adView
			adView = new AdView(this, AdSize.SMART_BANNER, MainActivity.AdmobAdvertisementId());

			container.addView(adView);

			// Initiate a generic request to load it with an ad
			AdRequest adRequest = new AdRequest();
			adView.loadAd(adRequest);
		}
		
		String backString = getIntent().getStringExtra("backName");
		txtBack.setText(backString);
		
		// The "more" header starts hidden. Each of the three sections below turns it back on when
		// its count is above zero, so it shows if at least one of them has entries.
		moreHead.setVisibility(View.GONE);
		ArrayList<JSONObject> recipies = Recipes.getInstance(getApplicationContext()).recipiesForItem(listObject);
		// The divider follows the recipe section and is shown only when the item has at least one
		// recipe.
		if(recipies.size() > 0) {
			moreHead.setVisibility(View.VISIBLE);
			recipe.setVisibility(View.VISIBLE);
			craftnsectiondivder.setVisibility(View.VISIBLE);
		} else {
			recipe.setVisibility(View.GONE);
			craftnsectiondivder.setVisibility(View.GONE);
		}

		// This count is shown on the used-to-craft section. For example, 3 recipes that use this
		// item give "x3".
		int usedAsMaterialCount = Recipes.getInstance(getApplicationContext()).itemUsedAsMaterialToCraft(listObject).size();
		if( usedAsMaterialCount > 0) {
			moreHead.setVisibility(View.VISIBLE);
			usedToCraftSection.setVisibility(View.VISIBLE);
			TextView txt_usedToCraftCount = (TextView) findViewById(R.id.txt_usedToCraftCount);
			txt_usedToCraftCount.setText(String.format("x%d", usedAsMaterialCount));
		} else {
			usedToCraftSection.setVisibility(View.GONE);
		}
		
		// backString comes from the launching Intent. A caller label starting with "Armor" hides
		// the description text and its group.
		if(backString.startsWith("Armor")) {
			txtDescription.setVisibility(View.GONE);
			descView.setVisibility(View.GONE);
		}
		
		// The crafts section is hidden by default and shown only for a positive count. The count
		// is formatted with %s, so 2 shows as "x2".
		craftSection.setVisibility(View.GONE);
		int craftsCount = Recipes.getInstance(getApplicationContext()).craftsFromItem(listObject).size();
		if( craftsCount> 0) {
			moreHead.setVisibility(View.VISIBLE);
			craftSection.setVisibility(View.VISIBLE);
			txtCraftCount.setText(String.format("x%s", craftsCount));
		}
		
		grpStatusEffectsHeader = (LinearLayout) findViewById(R.id.grp_statusEffects);
		grpStatusEffectsData = (LinearLayout) findViewById(R.id.statusEffectsData);
		// When the item has no status effects, the header and the data group are both hidden, so
		// no empty section is left on screen.
		if (listObject.statusEffects.size() == 0) {
			grpStatusEffectsHeader.setVisibility(View.GONE);
			grpStatusEffectsData.setVisibility(View.GONE);
		}
	}

	/**
	 * Loads an image from the assets "images/" folder. An IOException from open is printed and the
	 * stream stays null, and the stream is closed only if it was opened.
	 */
	private Bitmap getImageFromAsset(String imageUrl) {
		AssetManager assetManager = getApplicationContext().getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open("images/" + imageUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null) istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	protected void onDestroy() {
		// The ad view is destroyed before the superclass teardown. It is null when ads were
		// disabled.
		if (adView != null) adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Any of the three back views closes this screen and returns to the caller.
		if (v.getId() == R.id.back || v.getId() == R.id.txt_back || v.getId() == R.id.grpBack) {
			finish();
		} else if (v.getId() == R.id.more_recipie) {
			Intent i = new Intent(this, ReceipeDetailActivity.class);
			i.putExtra("itemObject", listObject);
			startActivity(i);
		} else if(v.getId()==R.id.crafts) {
			Intent i = new Intent(this, CraftListActivity.class);
			i.putExtra("itemObject", listObject);
			i.putExtra("mode", 0);
			startActivity(i);
		} else if(v.getId()==R.id.usedToCraft) {
			Intent i = new Intent(this, CraftListActivity.class);
			i.putExtra("itemObject", listObject);
			i.putExtra("mode", 1);
			startActivity(i);
			
		}
	}
	

}
