/*
 * Shows the items passed in the fragment arguments under "list" as an indexable list, with a
 * letter header before each run of names that share a first letter, and filters it from a search
 * box. The list is built 500 ms after onActivityCreated. data keeps the full headed list and
 * finalList holds what is shown. Search text is saved to shared preferences under
 * "searchtxtenemie" in onPause and put back in onResume, and flag blocks filtering in between.
 * Tapping an item opens ItemDescriptionActivity with "Enemies" as the back label.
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
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.util.Utils;
import com.woozzu.android.widget.IndexableListView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class EnemieFragment extends Fragment {
	listAdapter adapter;
	ArrayList<BinForItems> list;
	IndexableListView lv;
	EditText searchBar;
	/**
	 * True only between onResume and onPause; text changes are ignored while it is false.
	 */
	boolean flag = false;
	SharedPreferences	prefs;
	SharedPreferences.Editor			editor;
	
	/**
	 * Both stay null until the delayed runnable finds a non-empty list.
	 */
	ArrayList<BinForItems> finalList, data;
	/**
	 * Holders are stored in row tags so recycled rows skip findViewById.
	 */
	static class headerViewHolder {
		TextView	txt_header;
	}
	static class DetailViewHolder {
		TextView	txt_itemName; 
		TextView	txt_itemDescription;
		ImageView	item_img;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.item_fragment, container, false);
		// getArguments() must not be null and should hold a parcelable ArrayList under "list".
		list = getArguments().getParcelableArrayList("list");
		prefs  = PreferenceManager.getDefaultSharedPreferences(getActivity());
		return v;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
	}
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
        lv = (IndexableListView) getView().findViewById(R.id.indexableListView);
        searchBar= (EditText) getView().findViewById(R.id.search_bar);
		// Hidden until the delayed runnable attaches an adapter; stays hidden for a null or empty
		// list.
		lv.setVisibility(View.GONE);
		// Runs 500 ms later on the thread that called onActivityCreated, and until then adapter is
		// null.
		new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
            	if(list != null && list.size() > 0)
        		{
            		data  = setHeaderData(list);
            		finalList = data;
        			 adapter = new listAdapter(getActivity(),finalList);
        			 lv.setAdapter(adapter);
        			 lv.setFastScrollEnabled(true);
        			 lv.setVisibility(View.VISIBLE);
        		}
            	
            }
        }, 500);
		// Set at once, but rows exist to tap only after the runnable attaches the adapter.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// finalList is replaced whenever the search changes, so positions must be read
				// from it and not from data.
				if(!finalList.get(position).isSection()){
					Intent i = new Intent(getActivity(), ItemDescriptionActivity.class);
					i.putExtra("itemObject", finalList.get(position));
					i.putExtra("backName", "Enemies");
					startActivity(i);
				}
				
			}
		});
		searchBar.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// data stays null while the list is empty, and then there is nothing to search.
				if(flag && data != null) {
					// Matching is a case-insensitive substring test over the items of data; its
					// header rows are left out, and headers are rebuilt for the matches.
					String searchStr = s.toString().toUpperCase();
					// Searching "AR" over Aardvark and Bear keeps both, which gives the rows A,
					// Aardvark, B, Bear. An empty search shows the full data again.
					if (searchStr.length() > 0) {
			            ArrayList<BinForItems> searchedData = new ArrayList<BinForItems>();
			            for (int i = 0; i < data.size(); i++) {
			            	if (!data.get(i).isSection() && data.get(i).getItemName().toUpperCase().contains(searchStr)) {
			            		searchedData.add(data.get(i));
			            	}
			            }
			            finalList  = setHeaderData(searchedData);
			            // A new adapter is made on each change, bound to the new finalList.
			            adapter = new listAdapter(getActivity(), finalList);
			            lv.setAdapter(adapter);
			        } else {
			        	finalList = data;
			            adapter = new listAdapter(getActivity(), finalList);
			            lv.setAdapter(adapter);
			        }
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
        
	}
	 @Override
	    public void onPause() {
		 super.onPause();
	       // flag is cleared first, so the setText("") below does not refilter. The saved text is
	       // read before it is cleared.
	       flag = false;
	       editor	= prefs.edit();
	       editor.putString("searchtxtenemie", searchBar.getText().toString());
	       editor.commit();
	       searchBar.setText("");
	    }
	 @Override
	    public void onResume() {
	        super.onResume();
	         // With flag set, the setText below fires onTextChanged and filters again. On the
	         // first resume adapter is still null, because the runnable has not run yet, so
	         // nothing is put back.
	         flag = true;
	         if (adapter != null) {
					if (prefs.contains("searchtxtenemie")) {
						String txt	= prefs.getString("searchtxtenemie", "");
						searchBar.setText(txt);
					}
					// Puts the cursor after the restored text.
					searchBar.setSelection(searchBar.length());
	         }
	    }
	 /**
	  * temp starts as '.', so the first row gets a header unless its name starts with '.'.
	  * ["Apple","Axe","Bolt"] gives [A, Apple, Axe, B, Bolt]. Unsorted input repeats headers: A,
	  * B, A names give three headers. An empty name throws at charAt(0).
	  */
	 ArrayList<BinForItems> setHeaderData(ArrayList<BinForItems> data) {
		char temp = '.';
		char tempTwo;
		ArrayList<BinForItems> list = new ArrayList<BinForItems>();
		for(int i = 0; i < data.size(); i++) {
			tempTwo = data.get(i).getItemName().toUpperCase().charAt(0);
			if (temp != tempTwo) {
				BinForItems headerObj = new BinForItems();
				headerObj.setSection(true);
				// The header text is the upper-cased first character, which getPositionForSection
				// later compares.
				headerObj.setItemName(tempTwo + "");
				temp = tempTwo;
				list.add(headerObj);
			}
			list.add(data.get(i));
		}
		return list;
	}
	 @Override
	    public void onDestroy() {
		 super.onDestroy();
		    // Stores an empty search so the next instance starts with no filter.
		    editor	= prefs.edit();
	       editor.putString("searchtxtenemie", "");
	       editor.commit();
	    }
	public class listAdapter extends BaseAdapter implements SectionIndexer {

		ArrayList<BinForItems>	list;
		Context					context;
		BinForItems				bin;
		private String mSections = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";

		public listAdapter(Context context, ArrayList<BinForItems> list) {
			super();
			this.list = list;
			// list must not be null here, since its size is logged.
			Utils.Log("list size "+list.size());
			this.context = context;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			DetailViewHolder detailHolder;
			headerViewHolder headerHolder;
			View v;
			// Needs the fragment to be attached, because getActivity() supplies the inflater.
			LayoutInflater vi = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (getItemViewType(position) == 0) {
				if (convertView == null) {
					headerHolder	= new headerViewHolder();
					 v				= vi.inflate(R.layout.list_section, null);
					headerHolder.txt_header = (TextView) v.findViewById(R.id.lblListHeader);
					v.setTag(headerHolder);
				} else {
					v = convertView;
					headerHolder		=	(headerViewHolder) convertView.getTag();
				}
				headerHolder.txt_header.setText(list.get(position).getItemName());
			} else {
				if (convertView == null) {
					detailHolder	=new DetailViewHolder();
					v	=vi.inflate(R.layout.custom_item, null);
					detailHolder.txt_itemName			= (TextView) v.findViewById(R.id.txt_itemName);
					detailHolder.txt_itemDescription	= (TextView) v.findViewById(R.id.txt_itemDescription);
					detailHolder.item_img				= (ImageView) v.findViewById(R.id.img_item);
					v.setTag(detailHolder);
				} else {
					v			=	convertView;
					detailHolder	=(DetailViewHolder) convertView.getTag();
				}
				bin	= list.get(position);
				if (bin != null) {
					detailHolder.txt_itemName.setText(bin.getItemName());
					detailHolder.txt_itemDescription.setText(bin.getItemDescription());
					// No isLoadImage check here: every item row shows its own image.
					loadImages(detailHolder.item_img, bin.getImageUrl());
				}
			}
			return v;
		}

		@Override
		public int getPositionForSection(int section) {
			for (int i = 0; i < list.size(); i++) {
				String sortstr = list.get(i).getItemName();
				char firstChar = sortstr.toUpperCase().charAt(0);

				// Returns the first row whose upper-cased first char is section + 64, for example
				// section 2 gives 'B'. No match gives 0.
				if (firstChar == (section + 64)) {
					return i;

				}

			}
			return 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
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
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getSectionForPosition(int position) {
			// Returns the row position itself as the section index.
			return position;
		}

		@Override
		public Object[] getSections() {
			String[] sections = new String[mSections.length()];
	        for (int i = 0; i < mSections.length(); i++)
	            sections[i] = String.valueOf(mSections.charAt(i));
	        return sections;
		}
	}

	/**
	 * Opens "images/" plus imageUrl from the activity's assets and sets the decoded bitmap; a
	 * failed open is only logged. Runs on each row bind, with no cache.
	 */
	public void loadImages(ImageView imgview, String imageUrl) {
		final AssetManager assetManager = getActivity().getAssets();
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
}
