/*
 * Shows a checklist of item filter names and saves the checked ones when the screen is left. The
 * full list of names comes from ItemFragment.filterString, and the saved "filter" preference
 * decides which start checked; with none saved, all do. Each row's checkbox writes straight into
 * its BinForSettings entry, with the first entry acting as a switch for all. Leaving by the back
 * button or either back control joins the checked names into the "filter" preference and sets
 * "isFromSetting".
 */
package com.zaldaria.starbound;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BinForSettings;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.util.Utils;

import java.util.ArrayList;

public class SettingActivity extends Activity implements View.OnClickListener{

	TextView txtBack;
	ImageView back;
	ListView lv;
	LinearLayout container;
	SharedPreferences prefs;
	ItemFragment itemfragment;
	/**
	 * Split when the activity is created, so it reflects ItemFragment.filterString at that moment.
	 * Its order fixes the row order.
	 */
	String[] filterarr= ItemFragment.filterString.split(",");
	ArrayList<BinForSettings> list=new ArrayList<BinForSettings>();
	/**
	 * Built up by onBackPressed from the checked entries.
	 */
	String filter="";
	private AdView adView;
	ArrayList<String>filterlist=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings);
		initialization();
		String filterString="";
		itemfragment=getIntent().getParcelableExtra("fragment");
		prefs=PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		if(prefs.contains("filter"))
		{
		filterString=prefs.getString("filter", "");
		}
		// An empty saved filter is treated as no filter, so every name starts checked.
		if(filterString.length()>0)
		{
		String filterStr[]=filterString.split(",");
		for(int i=0;i<filterStr.length;i++)
		{
			filterlist.add(filterStr[i]);
		}
		
		}
		else {
			for(int i=0;i<filterarr.length;i++)
			{
				filterlist.add(filterarr[i]);
			}
		}
	// Rows come only from filterarr, so a saved name not in it is dropped. For example, names
	// "All,Armor,Tools" with saved "Armor" leave only Armor checked.
	for(int i=0;i<filterarr.length;i++)
	{
		BinForSettings bin=new BinForSettings();
		String name=filterarr[i];
		bin.setName(name);
		if(filterlist.contains(name))
		{
			bin.setChecked(true);
		}
		else {
			bin.setChecked(false);
		}
		
		
		list.add(bin);
	}
	lv.setAdapter(new listAdapter(getApplicationContext(), list));
	}

	void initialization()
	{
		txtBack=(TextView)findViewById(R.id.txt_back);
		back=(ImageView)findViewById(R.id.back);
		lv=(ListView)findViewById(R.id.listView1);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				CheckedTextView textview=(CheckedTextView)arg1;
				if(textview.isChecked())
				{
					textview.setChecked(false);
				}
				else {
					textview.setChecked(true);
				}
			}
		});
		txtBack.setOnClickListener(this);
		back.setOnClickListener(this);
		container=(LinearLayout)findViewById(R.id.container);
		
		// The banner is created and added only when ads are on, which is why onDestroy checks
		// adView for null.
		if(MainActivity.AreAdsEnabled())
		{
		 adView = new AdView(this, AdSize.SMART_BANNER,MainActivity.AdmobAdvertisementId());
	     container.addView(adView);
	     AdRequest adRequest=new AdRequest();
	     adView.loadAd(adRequest);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
		// Both back controls go through onBackPressed, so the choices are saved either way.
		case R.id.txt_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}
	
	public class listAdapter extends BaseAdapter{
		ArrayList<BinForSettings> list;
		Context context;
		
		BinForSettings bin;
		public listAdapter(Context context,ArrayList<BinForSettings> list)
		{
			this.list=list;
			Utils.Log("list size "+this.list.size());
			this.context=context;
		}
		@Override
		public View getView(final int position,View convertView, ViewGroup parent) {
			 // Rows are recycled through a ViewHolder tag, and the name and checkbox are rebound
			 // for this position every time.
			 final ViewHolder holder;
			 String name=list.get(position).getName();
				View v=convertView;
				if(v==null)
				{
					holder=new ViewHolder();
					LayoutInflater vi = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			           
			              v = vi.inflate(R.layout.custom_settings, null);
			              holder.chk=(CheckBox)v.findViewById(R.id.chk);
			              holder.name=(TextView)v.findViewById(R.id.name);
			              v.setTag(holder);
				}
				else {
					holder=(ViewHolder)v.getTag();
				}
			holder.name.setText(name);
			holder.chk.setChecked(false);
				// The checkbox mirrors the model on each bind, so a recycled row does not keep the
				// previous entry's tick.
				if(list.get(position).isChecked())
				{
					holder.chk.setChecked(true);
				}
				else {
					holder.chk.setChecked(false);
				}
				holder.chk.setOnClickListener(new View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                  if (holder.chk.isChecked()) {
		                         list.get(position).setChecked(true);
		                  }
		                  else
		                  {
		                	  list.get(position).setChecked(false);
		                	  // Clearing any entry also clears entry 0, since not every entry is
		                	  // still checked. notifyDataSetChanged then redraws that row.
		                	  list.get(0).setChecked(false);
		                      notifyDataSetChanged();
		                  } 
		                  // Entry 0 spreads its own new state: ticking it checks every entry, and
		                  // unticking it clears every entry.
		                  if(position==0)
		                  {
		                	  // The first entry toggles every entry.
		                	  boolean flag=list.get(position).isChecked();
		                	  for(int i=0;i<list.size();i++)
		                	  {
		                		  list.get(i).setChecked(flag);
		                	  }
		                	  notifyDataSetChanged();
		                  }
		               
		            }
		        });
			return v;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the BinForSettings entry.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}
	static class ViewHolder
	{
		CheckBox chk;
		TextView name;
	}
	@Override
	public void onBackPressed() {
		// Checked names are joined with commas in list order. Armor and Tools checked give
		// "Armor,Tools"; none checked give "", which onCreate later reads as all checked.
		for(int i=0;i<list.size();i++)
		{
			if(list.get(i).isChecked())
			{
				if(filter.length()>0)
				{
					filter=filter+",";
				}
				filter=filter+list.get(i).getName();
			}
		}
		Utils.Log(filter);
		SharedPreferences.Editor edit=prefs.edit();
		edit.putString("filter", filter);
		edit.putBoolean("isFromSetting", true);
		// commit writes synchronously, so the values are stored before finish closes the screen.
		edit.commit();
		finish();
	}

	@Override
	protected void onDestroy() {
		if (adView != null) adView.destroy();
		super.onDestroy();
	}
}
