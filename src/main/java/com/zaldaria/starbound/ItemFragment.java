/*
 * Lists items alphabetically with one letter header per run of names, a fast-scroll index, a type
 * filter and a name search. The source list arrives as the "list" fragment argument. loadData
 * keeps the items whose type matches the saved "filter" preference, or the built-in type list. It
 * then adds header rows through setHeaderData and binds listAdapter. The search box re-filters the
 * header-free rows of data into finalList, and a tap opens ItemDescriptionActivity. Rows whose
 * name starts at or past 'f' need the upgrade unlock, otherwise a purchase starts instead. Search
 * text and scroll position are saved in onPause and restored in onResume.
 */
package com.zaldaria.starbound;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.adapter.BinForItems;
import com.google.analytics.tracking.android.EasyTracker;
import com.interfaces.TestInterface;
import com.util.Utils;
import com.woozzu.android.widget.IndexableListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ItemFragment extends Fragment implements TestInterface{
	IndexableListView indexableListView;
	EditText searchBar;
	ArrayList<BinForItems> list, data, finalList;
	listAdapter adapter;
	/**
	 * This field is static, so one saved scroll state is shared by every instance and survives the
	 * fragment being recreated.
	 */
	private static Parcelable listViewScrollPosition ;

	/**
	 * Stays false between onPause and onResume so that text changes in that window do not rebuild
	 * the list.
	 */
	boolean flag = true;

	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	
	/**
	 * This is the default type filter when no "filter" preference exists. It includes "Toggle
	 * All", which makes loadData keep every item.
	 */
	public static String filterString = "Toggle All,Armor,Coin,Consumable,Container,Crafting,Crafting material,Decoration,Decorative,Door,Farmable,Furniture,Generic,Gun,Light,Loungeable,Material,Other,Pot,Sapling,Spawner,Statue,Storage,Sword,Throwable,Tool,Unknown,Wire,Wwire";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.item_fragment, container, false);	

		// list is the unfiltered source. loadData derives data and finalList from it and never
		// modifies it.
		list = getArguments().getParcelableArrayList("list");
		prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());

		indexableListView=(IndexableListView)v.findViewById(R.id.indexableListView);

		searchBar=(EditText)v.findViewById(R.id.search_bar);
		return v;
	}
	
	@Override
	public void onStart() {
		super.onStart();
		EasyTracker.getInstance(getActivity()).activityStart(getActivity());
	}
	
	@Override
	public void onStop() {
		super.onStop();
		EasyTracker.getInstance(getActivity()).activityStop(getActivity());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		// The list views only exist after onCreateView, so loading starts here. The adapter itself
		// is set 50 ms later by the posted task in loadData.
		loadData(getActivity());

		indexableListView.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// Header rows have no detail screen, so taps on them do nothing.
				if(!finalList.get(position).isSection())
				{
					// Items before 'f' are always available; the rest require the upgrade
					if(finalList.get(position).getItemName().toLowerCase().charAt(0)<'f')
					{
						Intent i=new Intent(getActivity(), ItemDescriptionActivity.class);
						i.putExtra("itemObject", finalList.get(position));
						i.putExtra("backName", "Items");
						startActivity(i);
					} else if(!UpgradeHelper.isUnlocked(getActivity())) {
						MyApplication.StartPurchase(ItemFragment.this);
					} else {
						Intent i=new Intent(getActivity(), ItemDescriptionActivity.class);
						i.putExtra("itemObject", finalList.get(position));
						i.putExtra("backName", "Items");
						startActivity(i);
					}
				}
			}
		});

		searchBar.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,int count)
			{
				// data stays null while no type is ticked, and then there is nothing to search.
				if(flag && data != null)
				{
					// The query and names are both uppercased, so matching ignores case. For
					// example, "axe" matches "Iron Axe".
					String searchStr = s.toString().toUpperCase();
					if (searchStr.length() > 0) 
					{
						ArrayList<BinForItems> searchedData = new ArrayList<BinForItems>();
						for (int i = 0; i < data.size(); i++) 
						{
							// The old header rows are left out; headers are rebuilt below.
							if (!data.get(i).isSection() && data.get(i).getItemName().toUpperCase()
									.contains(searchStr))
								searchedData.add(data.get(i));
						}
						finalList = setHeaderData(searchedData);
						adapter = new listAdapter(getActivity(), finalList);
						indexableListView.setAdapter(adapter);
					} else {
						// An empty query shows the full filtered list again, headers included.
						finalList = data;
						adapter = new listAdapter(getActivity(),finalList);
						indexableListView.setAdapter(adapter);
					}
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	public void onPause() 
	{
		super.onPause();
		listViewScrollPosition=indexableListView.onSaveInstanceState();
		// The search text is saved to preferences here so onResume can put it back.
		flag = false;
		editor=prefs.edit();
		editor.putString("searchtxtitem", searchBar.getText().toString());
		editor.commit();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// flag is set before any setText below, so restoring the saved query re-runs the search.
		flag = true;
		// If "isFromSetting" is true, the data is reloaded with the current filter and the search
		// is cleared. The flag is then reset so this happens once.
		if(prefs.getBoolean("isFromSetting", false))
		{
			editor=prefs.edit();
			loadData(getActivity());
			editor.putBoolean("isFromSetting", false);
			editor.commit();

			searchBar.setText("");
		}
		else
		{
			if(adapter!=null)
			{
				// The query is restored only after an adapter exists, and the cursor is placed at
				// its end.
				if(prefs.contains("searchtxtitem"))
					searchBar.setText(prefs.getString("searchtxtitem", ""));
				searchBar.setSelection(searchBar.length());
			}

			// Once the upgrade is unlocked, every row is marked to load its real image instead of
			// lock.png, and the adapter is refreshed.
			if(UpgradeHelper.isUnlocked(getActivity())) {
				try {
					if(adapter != null) {
						for(int i = 0; i < finalList.size(); i++) {
							finalList.get(i).setLoadImage(true);
						}
						adapter.notifyDataSetChanged();
					}
				} catch(Exception exp) {
					exp.printStackTrace();
				}
			}
		}
		
		// The scroll position saved in onPause is reapplied after any list rebuild above.
		if( listViewScrollPosition != null ) {
			indexableListView.onRestoreInstanceState(listViewScrollPosition);
		}
	}

	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// The saved query is cleared here, so only a pause followed by a resume brings it back.
		editor=prefs.edit();
		editor.putString("searchtxtitem", "");
		editor.commit();
	}

	//~Header adding---------------------
	public static ArrayList<BinForItems> setHeaderData(ArrayList<BinForItems> data) 
	{
		// Starts with '.' so the first item always gets a header.
		char ch = '.';
		char ch1;
		ArrayList<BinForItems> bin2 = new ArrayList<BinForItems>();
		for (int i = 0; i < data.size(); i++) 
		{
			ch1 = data.get(i).getItemName().toUpperCase().charAt(0);
			// A header is added each time the first letter changes from the previous item. Equal
			// letters are grouped only when they are next to each other. For example, Apple, Axe,
			// Bolt gives [A, Apple, Axe, B, Bolt].
			if (ch != ch1) 
			{
				BinForItems bina = new BinForItems();
				bina.setSection(true);
				bina.setItemName(""+ch1);

				ch = ch1;
				bin2.add(bina);
			}
			bin2.add(data.get(i));
		}
		return bin2;
	}
	
	
	public void loadData(final Context context) 
	{
		Log.v(null, "loading data");
		indexableListView.setVisibility(View.GONE);
		final ArrayList<String> filterList = new ArrayList<String>();
		String prefsFilter;

		// The filter is a comma-separated list of type names. Each name is lowercased so it
		// matches the lowercased item types below.
		if( prefs.contains("filter") ) { 
			prefsFilter = prefs.getString("filter", "");
		} else {
			prefsFilter = filterString;
		}
		
		// An empty filter posts nothing, so the list stays hidden and data stays null.
		if(prefsFilter.length() > 0) 
		{
			String arr[] = prefsFilter.split(",");
			for( int i = 0; i < arr.length; i++ ) {
				filterList.add(arr[i].toLowerCase());
			}
			
			// The work is posted 50 ms later on a Handler, so it runs on this thread after the
			// current call returns.
			new Handler().postDelayed(new Runnable()
			{
				public void run() 
				{
					Utils.Log("size" + (list == null ? 0 : list.size()));
					if(list == null || list.size() == 0) {
						return;
					}
					
					// Without "toggle all", only items whose type is in the filter are kept.
					if( filterList.contains("toggle all") == false ) {
						ArrayList<BinForItems> newList = new ArrayList<BinForItems>();
						for( int i = 0; i < list.size(); i++ ) {
							// Some types are only a single type
							// Others are of the format "Armor - Helm"
							// So we have to split it.
							if( list.get(i).getType() != null ) {
								// A combined type such as "Armor – Helm" is split on the en dash.
								// The item is kept if any trimmed part matches, and break stops it
								// being added twice.
								if(list.get(i).getType().contains("–")) {
									String [] arr = list.get(i).getType().split("–");
									for( int j = 0; j < arr.length; j++ ) {
										if( filterList.contains(arr[j].trim().toLowerCase())) {
											newList.add(list.get(i));
											break;
										}
									}
								}
								else if(filterList.contains(list.get(i).getType().toLowerCase())) {
									newList.add(list.get(i));
								}
							} else if( filterList.contains(list.get(i).getType()) ) {
								newList.add(list.get(i));
							}
							
						}
						// data keeps the filtered list with headers. The search reads data and
						// replaces finalList with its own results.
						data = setHeaderData(newList);
						finalList = data;
						
					} else {
						data = setHeaderData(list);
						finalList = data;
					}
					
					adapter = new listAdapter(context, finalList);
					indexableListView.setAdapter(adapter);
					indexableListView.setFastScrollEnabled(true);
					indexableListView.setVisibility(View.VISIBLE);
				}
			}, 50);
		}
	}

	/**
	 * Uses the same asset loading as the detail screen and puts the decoded bitmap straight into
	 * the given view.
	 */
	public void loadImages(ImageView imgview, String imageUrl) 
	{
		AssetManager assetManager = getActivity().getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open("images/" + imageUrl);
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		try {
			if (istr != null) istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		imgview.setImageBitmap(bitmap);
	}

	//~Adapter-----------------------------------------------
	public class listAdapter extends BaseAdapter implements SectionIndexer 
	{
		/**
		 * This list is the one passed in, usually finalList. getView and getItemViewType index it
		 * by list position.
		 */
		ArrayList<BinForItems> list;
		Context context;
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		BinForItems bin;

		public listAdapter(Context context, ArrayList<BinForItems> list) 
		{
			this.list = list;
			this.context = context;
		}

		@Override
		public int getViewTypeCount() 
		{
			// There are two view types, header and item. This lets the list recycle a header row
			// only as a header and an item row only as an item.
			return 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View v = convertView;
			// Type 0 is a section row, which shows only its letter. Each row stores its view
			// holder as its tag, so recycled rows skip the findViewById calls.
			if(getItemViewType(position)== 0)
			{
				//~Section header view
				headerViewHolder headerholder = null;
				if (convertView == null) 
				{
					headerholder = new headerViewHolder();
					v = vi.inflate(R.layout.list_section, null);

					headerholder.txt_header=(TextView)v.findViewById(R.id.lblListHeader);
					v.setTag(headerholder);

				} else
					headerholder = (headerViewHolder) convertView.getTag();

				headerholder.txt_header.setText(list.get(position).getItemName());
			}
			else
			{
				DetailViewHolder detailHolder = null;
				if (convertView == null) 
				{
					detailHolder = new DetailViewHolder();
					v = vi.inflate(R.layout.custom_item, null);

					detailHolder.txt_itemName=(TextView)v.findViewById(R.id.txt_itemName);
					detailHolder.txt_itemDescription=(TextView)v.findViewById(R.id.txt_itemDescription);
					detailHolder.item_img=(ImageView)v.findViewById(R.id.img_item);
					v.setTag(detailHolder);
				} else
					detailHolder = (DetailViewHolder) convertView.getTag();

				// bin is a shared field that is overwritten on every getView call.
				bin = list.get(position);

				if (bin != null)
				{	
					detailHolder.txt_itemName.setText(bin.getItemName());
					detailHolder.txt_itemDescription.setText(bin.getItemDescription());
					// Rows not marked loadImage show lock.png instead of their own image.
					if(bin.isLoadImage()) {
						loadImages(detailHolder.item_img, bin.getImageUrl());
					} else {
						loadImages(detailHolder.item_img, "lock.png");
					}
					
				}
			}
			return (v);
		}

		@Override
		public int getItemViewType(int position) {
			if(list.get(position).isSection())
				return 0;
			return 1;
		}
		
		@Override
		public int getPositionForSection(int section) 
		{
			for (int i = 0; i < list.size(); i++) 
			{
				char ch1 = list.get(i).getItemName().toUpperCase().charAt(0);
				// Section indexes map to ASCII letters by adding 64, so section 1 is 'A' (65) and
				// section 2 is 'B'. The first row with that initial is the letter's header row. A
				// letter with no items returns 0, the top of the list.
				if (ch1 == section + 64)
					return i;
			}
			return 0;
		}

		@Override
		public int getSectionForPosition(int position) 
		{
			// Every position reports section 0.
			return 0;
		}

		@Override
		public Object[] getSections() 
		{
			// There are 27 index labels: '#' followed by A–Z.
			String[] sections = new String[mSections.length()];
			for (int i = 0; i < mSections.length(); i++)
				sections[i] = String.valueOf(mSections.charAt(i));
			return sections;
		}

		@Override
		public int getCount() 
		{
			return list.size();
		}

		@Override
		public Object getItem(int position) 
		{
			// getItem returns the position itself, not the row object. Callers get rows through
			// finalList.
			return position;
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}
	}
	//~Detail view holder class----
	static class DetailViewHolder
	{
		TextView txt_itemName, txt_itemDescription;
		ImageView item_img;
	}

	//~Header view holder class
	static class headerViewHolder{			
		TextView txt_header;
	}

	@Override
	public void setData() {
		// This is the TestInterface callback. It unlocks images for every row in finalList and
		// refreshes the list, the same as the unlocked path in onResume.
		for(int i = 0; i < finalList.size(); i++) {
			finalList.get(i).setLoadImage(true);
		}
		adapter.notifyDataSetChanged();
	}

}
