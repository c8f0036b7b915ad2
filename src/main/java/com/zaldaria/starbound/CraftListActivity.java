/*
 * Lists items linked to one item passed in the launching intent. With mode 0 it takes the recipes
 * from Recipes.craftsFromItem, otherwise those from itemUsedAsMaterialToCraft. Each recipe's
 * output item id is matched, ignoring case, against the application's item list. The matches are
 * sorted by name, get letter headers from ItemFragment.setHeaderData and fill an indexable list.
 * Tapping an item whose name starts before 'f' opens ItemDescriptionActivity; later names need
 * UpgradeHelper to report the upgrade unlocked, or a purchase is started instead.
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.adapter.BinForItems;
import com.google.ads.AdView;
import com.zaldaria.starbound.data.Recipes;
import com.interfaces.TestInterface;
import com.woozzu.android.widget.IndexableListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;

public class CraftListActivity extends Activity implements View.OnClickListener, TestInterface {

	TextView		txtBack, txt_viewTitle;
	ImageView		imgBack;
	listAdapter		adapter;
	IndexableListView	lv;
	RelativeLayout		container;
	private AdView			adView;
	ArrayList<BinForItems>  itemList;
	SharedPreferences		prefs;
	/**
	 * Stays 0 when the intent has no "mode" extra; 0 selects "Crafts", and any other value selects
	 * "Used as Material".
	 */
	public int        mode = 0;
	MyApplication        myApp;
	/**
	 * Starts empty, so with no recipes or no matching ids the list shows no rows at all.
	 */
	ArrayList<BinForItems>  craftingList = new ArrayList<BinForItems>();
	/**
	 * Stays null when the intent carries no "itemObject"; that null is then passed to Recipes as
	 * is.
	 */
	BinForItems       listObject;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crafts_detail);
		 Bundle bundle  = getIntent().getExtras();
	        if(bundle != null)
	        {
	            if(bundle.containsKey("itemObject"))
	            {
	                listObject  = getIntent().getParcelableExtra("itemObject");
	            }
	            if(bundle.containsKey("mode"))
	            	mode  = getIntent().getIntExtra("mode", 0);
	        }
		  myApp  = (MyApplication)getApplicationContext();
          if(myApp != null)
          {
               itemList  = myApp.getItemList();
          }
          prefs  = PreferenceManager.getDefaultSharedPreferences(this);
		// Has to run before the title is set and the adapter attached, since it binds
		// txt_viewTitle and lv.
		initialization();
		ArrayList<JSONObject>	 recipes;
		if(mode == 0) {
			
			txt_viewTitle.setText("Crafts");
			recipes = Recipes.getInstance(getApplicationContext()).craftsFromItem(listObject);
		}
		else {
		
			txt_viewTitle.setText("Used as Material");
			recipes = Recipes.getInstance(getApplicationContext()).itemUsedAsMaterialToCraft(listObject);
		}
		if(recipes != null && recipes.size() != 0) {
			
			// One try covers all recipes. An exception on any recipe, such as one with no "output"
			// object, is logged and ends the loop, keeping the matches found up to then.
			try {
				for(int i = 0; i < recipes.size();i++) {
					
					String outputItemId =recipes.get(i).getJSONObject("output").getString("item");
					// Every item is checked, so an output shared by two recipes adds the same item
					// twice, once per recipe.
					for (int j = 0; j < itemList.size(); j++) {

			                final BinForItems item = itemList.get(j);

			                if (item.id.equalsIgnoreCase(outputItemId)) {
			                    craftingList.add(item);
			                }
			            }
			
				}
			}
			catch (Exception e) {
				Log.e("", e.toString());
			}
		}
		// Sorting by name has to come before adding headers, because a header is inserted wherever
		// the first letter differs from the previous row's.
		Collections.sort(craftingList, BinForItems.ItemNameComparator);
		 // finalList mixes header rows, where isSection is true, with item rows; adapter and click
		 // positions both index into it.
		 final ArrayList<BinForItems> finalList  = ItemFragment.setHeaderData(craftingList);
		adapter = new listAdapter(getApplicationContext(), finalList);
		lv.setAdapter(adapter);
		lv.setVisibility(View.VISIBLE);
		lv.setFastScrollEnabled(true);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(!finalList.get(position).isSection()){
					// Items from 'f' onward are only shown once the upgrade is unlocked
					if(finalList.get(position).getItemName().toLowerCase().charAt(0) < 'f') {
						Intent i = new Intent(getApplicationContext(), ItemDescriptionActivity.class);
						i.putExtra("itemObject", finalList.get(position));
						i.putExtra("backName", "Items");
						startActivity(i);
					}
					else {
						// Reached when the lower-cased first character is 'f' or later in char
						// order, such as "Fire" or "Zinc". Names that begin with a digit take the
						// first branch, since '0' to '9' sort below 'f'.
						if(!UpgradeHelper.isUnlocked(getApplicationContext())) {
							MyApplication.StartPurchase(CraftListActivity.this);
						}
						else {
							Intent i = new Intent(getApplicationContext(), ItemDescriptionActivity.class);
							i.putExtra("itemObject", finalList.get(position));
							i.putExtra("backName", "Items");
							startActivity(i);
						}
					}
				}
				
			}
		});
	
	}

	/**
	 * Binds the views of crafts_detail and routes both back controls to onClick.
	 */
	private void initialization() {
		txtBack	=(TextView)findViewById(R.id.txt_back);
		imgBack	=(ImageView)findViewById(R.id.back);
		txtBack.setOnClickListener(this);
		imgBack.setOnClickListener(this);
		lv	=(IndexableListView)findViewById(R.id.listView1);
		container	=(RelativeLayout)findViewById(R.id.mainLayout);
		txt_viewTitle	=(TextView)findViewById(R.id.txt_viewTitle);
		
		
	}

	@Override
	public void onClick(View v) {
		// The back image and the back text both close the activity.
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			case R.id.txt_back:
				finish();
				break;
		}
	}

	/**
	 * Opens "images/" plus imageUrl from the assets, decodes it and closes the stream. A failed
	 * open is only logged. Decoding runs on the calling thread each time a row is bound, with no
	 * cache.
	 */
	public void loadImages(ImageView imgview, String imageUrl) {
		final AssetManager assetManager = getApplicationContext().getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open("images/" + imageUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}

		final Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null) istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgview.setImageBitmap(bitmap);
	}

	/**
	 * Same asset lookup as loadImages, but returns the bitmap instead of setting it on a view.
	 */
	private Bitmap getImageFromAsset(String imageUrl) {
		final AssetManager assetManager = getApplicationContext().getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open("images/" + imageUrl);
		} catch (IOException e) {
			e.printStackTrace();
		}

		final Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null) istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	@Override
	public void setData() {
		adapter.notifyDataSetChanged();
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Rows are redrawn whatever requestCode and resultCode arrive; an exception from the
		// redraw is only printed.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Two row types: 0 is a header that uses list_section, and 1 is an item that uses custom_item.
	 * Each type keeps its own holder in the view tag.
	 */
	public class listAdapter extends BaseAdapter implements SectionIndexer {

		ArrayList<BinForItems> list;
		Context context;
		BinForItems bin;
		/**
		 * Index 0 is '#', and A to Z sit at 1 to 26, so section s stands for char code s + 64; for
		 * example 1 + 64 = 65, which is 'A'.
		 */
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		public listAdapter(Context context, ArrayList<BinForItems> list) {
			super();
			this.list = list;
			this.context = context;
		}

		@Override
		public int getViewTypeCount() {
			// Matches the two values getItemViewType returns, so ListView only hands back a
			// convertView of the same type and the tag casts hold.
			return 2;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ItemFragment.DetailViewHolder detailHolder;
			ItemFragment.headerViewHolder headerHolder;
			View v;
			
			// Any exception while binding a row is logged and the method returns null for that
			// row.
			try {
				LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				if (getItemViewType(position) == 0) {
					if (convertView == null) {
						headerHolder	= new ItemFragment.headerViewHolder();
						 v				= vi.inflate(R.layout.list_section, null);
						headerHolder.txt_header = (TextView) v.findViewById(R.id.lblListHeader);
						v.setTag(headerHolder);
					} else {
						v = convertView;
						headerHolder		=	(ItemFragment.headerViewHolder) convertView.getTag();
					}
					headerHolder.txt_header.setText(list.get(position).getItemName());
				} else {
					if (convertView == null) {
						detailHolder	=new ItemFragment.DetailViewHolder();
						v	=vi.inflate(R.layout.custom_item, null);
						detailHolder.txt_itemName			= (TextView) v.findViewById(R.id.txt_itemName);
						detailHolder.txt_itemDescription	= (TextView) v.findViewById(R.id.txt_itemDescription);
						detailHolder.item_img				= (ImageView) v.findViewById(R.id.img_item);
						v.setTag(detailHolder);
					} else {
						v			=	convertView;
						detailHolder	=(ItemFragment.DetailViewHolder) convertView.getTag();
					}
					bin	= list.get(position);
					if (bin != null) {
						detailHolder.txt_itemName.setText(bin.getItemName());
						detailHolder.txt_itemDescription.setText(bin.getItemDescription());
						// When isLoadImage is false the row shows lock.png instead of the item's
						// own image.
						if(bin.isLoadImage())
							loadImages(detailHolder.item_img, bin.getImageUrl());
						else
						loadImages(detailHolder.item_img, "lock.png");
					}
				}
			}

						catch (Exception e)
			{
				Log.e("", e.toString());
				v	=null;
			}
			
			return v;
		}

		@Override
		public int getItemViewType(int position) {
			return list.get(position).isSection() ? 0 : 1;

		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the BinForItems at it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getPositionForSection(int section) {
			// Finds the first row whose upper-cased first character equals section + 64. Section 3
			// gives 67, 'C', so the result is usually the C header. Section 0 looks for '@', and
			// no match returns 0, the top of the list.
			for (int i = 0; i < list.size(); i++) {
				String sortstr = list.get(i).getItemName();
				char firstChar = sortstr.toUpperCase().charAt(0);

				if (firstChar == (section + 64)) {
					return i;

				}

			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Every position maps to section 0.
			return 0;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}
	}

	static class ViewHolder {
	TextView	txt_itemName	;
	ImageView	item_img		;
	}
	/**
	 * Finds every item whose name equals name, ignoring case, and applies the same 'f' rule as the
	 * list click, with "Back" as the back label. Each match starts its own activity or purchase.
	 */
	private void click(String name) {
		if(itemList != null) {
			
			for(int j = 0; j < itemList.size(); j++)
			{
				if(itemList.get(j).getItemName().equalsIgnoreCase(name))
				{
					if(itemList.get(j).getItemName().toLowerCase().charAt(0) < 'f') {
					Intent intent	=new Intent(getApplicationContext(),ItemDescriptionActivity.class);
					intent.putExtra("itemObject", itemList.get(j));
					intent.putExtra("backName","Back");
					startActivity(intent);
					}
					else {
						if(!UpgradeHelper.isUnlocked(getApplicationContext())) {
							MyApplication.StartPurchase(this);
						}
						else {
							Intent intent	=new Intent(getApplicationContext(),ItemDescriptionActivity.class);
							intent.putExtra("itemObject", itemList.get(j));
							intent.putExtra("backName","Back");
							startActivity(intent);
						}
					}
				}
			}
		}
	}


	
}
