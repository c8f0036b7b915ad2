/*
 * Shows a list of NPC entries handed in through the fragment's arguments and opens a detail screen
 * when one is tapped. onCreateView reads the list from the "list" argument. onActivityCreated
 * finds the ListView, schedules the adapter to be attached 500 ms later and sets the click
 * listener straight away. Each row shows a name, a description and a picture read from the app's
 * assets. The adapter reuses row views through ViewHolder tags and is given the same list instance
 * the fragment holds, so a click position indexes the same data the row shows.
 */
package com.zaldaria.starbound;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.adapter.BinForNPCs;
import com.util.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class NPCsFragment extends Fragment
{
	ArrayList<BinForNPCs> list;

	ListView lv;

	/**
	 * Caches a row's three child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	static class ViewHolder {
		TextView txt_itemName;
		TextView txt_itemDescription;
		ImageView item_img;
	}

	public NPCsFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.npc_fragment, container, false);
		// Precondition: the fragment must be created with an arguments bundle that holds a
		// serialized list under "list".
		list = (ArrayList<BinForNPCs>) getArguments().getSerializable("list"); 
		return v;
	}

	@Override
	public void onViewCreated (View view, Bundle savedInstanceState)
	{
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) 
	{
		super.onActivityCreated(savedInstanceState);
		lv=(ListView)getView().findViewById(R.id.lv);

		// The adapter is attached half a second later, so a tap is only possible once rows exist;
		// an empty or null list, or a fragment that was left in the meantime, leaves the ListView
		// with no adapter.
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{
				if(list != null)
				{
					if (getActivity() != null && list != null && list.size() > 0) {
						lv.setAdapter(new listAdapter(getActivity(), R.id.lv, list));
					}
				}
			}
		}, 500);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				Intent i = new Intent(getActivity(), NPCsDescriptionActivity.class);
				// The position indexes the fragment's own list, which is the same instance the
				// adapter draws rows from.
				i.putExtra("NPCsObject", list.get(position));
				i.putExtra("backName", "NPCs");
				startActivity(i); 
			}
		});
	}

	public class listAdapter extends ArrayAdapter<BinForNPCs> 
	{  
		Context context;
		ArrayList<BinForNPCs> list;

		/**
		 * The resource id passed to the superclass never shapes a row, because getView inflates
		 * custom_item itself.
		 */
		public listAdapter(Context context,int textViewResourceId, ArrayList<BinForNPCs> list) 
		{
			super(context, textViewResourceId,list);
			this.list=list;
			Utils.Log("list size "+this.list.size());
			this.context = context;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder = null;	
			View v = convertView;

			// A null convertView means no row is being recycled, so the layout is inflated and its
			// holder is stored as the tag. Otherwise the stored holder is read back.
			if (v == null)
			{
				LayoutInflater vi = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.custom_item, null);
				viewHolder = new ViewHolder();
				viewHolder.txt_itemName = (TextView) v.findViewById(R.id.txt_itemName);
				viewHolder.txt_itemDescription = (TextView) v.findViewById(R.id.txt_itemDescription);
				viewHolder.item_img=(ImageView)v.findViewById(R.id.img_item);
				
				v.setTag(viewHolder);

			}
			else 
			{
				viewHolder = (ViewHolder) v.getTag();
			}

			BinForNPCs bin=list.get(position);
			if (bin != null)
			{
				viewHolder.txt_itemName.setText(bin.getName());
				viewHolder.txt_itemDescription.setText(bin.getDescription());
				
				AssetManager assetManager = getActivity().getAssets();
				InputStream istr = null;
				try
				{
					// Spaces in the name become underscores, so a name "Ship Pilot" loads
					// "images/NPC_Ship_Pilot.png". A missing file is only logged and leaves the
					// stream null.
					istr = assetManager.open("images/"+"NPC_"+bin.getName().replace(" ", "_")+".png");
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				Bitmap  bitmap = BitmapFactory. decodeStream(istr);
				try {
					// The stream is closed once decoding is done, and only if it was opened.
					if (istr != null) istr.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				viewHolder.item_img.setImageBitmap(bitmap);
			}

			return v;
		}
	}

}
