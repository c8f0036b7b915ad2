/*
 * Shows the BinForArmor entries passed in the fragment arguments under "list" in an
 * ExpandableListView with every group opened. The application's shared item list goes to the
 * adapter with them. The adapter is attached from a runnable posted in onActivityCreated.
 */
package com.zaldaria.starbound;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.adapter.BinForArmor;
import com.adapter.BinForItems;
import com.solranex.ExpandableListAdapter;

import java.util.ArrayList;

public class ArmorFragment extends Fragment {
	ExpandableListView lv;
	ArrayList<BinForArmor>  list;
	ArrayList<BinForItems> itemList;
	MyApplication  myApp;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.armor_fragment, container, false);
		// getArguments() must not be null: whoever creates this fragment has to set arguments
		// holding a parcelable ArrayList under "list".
		list = getArguments().getParcelableArrayList("list");
		
		return v;
	}


	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		
	}
	
	 @Override
	    public void onActivityCreated(Bundle savedInstanceState) {
	        super.onActivityCreated(savedInstanceState);
	        myApp  = (MyApplication)getActivity().getApplicationContext();
	        if(myApp != null && myApp.getItemList() != null)
	        {
	            // itemList stays null when the application has no item list, and that null goes to
	            // the adapter unchanged.
	            itemList  = myApp.getItemList();
	        }
	        lv = (ExpandableListView)getView().findViewById(R.id.expandableListView1);
	        // The adapter is attached 500 ms later rather than at once. A null or empty list, or a
	        // fragment that was left in the meantime, leaves the ExpandableListView without an adapter.
	        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            	if(getActivity() != null && list != null && list.size() > 0)
            	{
            		ExpandableListAdapter expAdapter  = new ExpandableListAdapter(getActivity(),list, itemList);
            		lv.setAdapter(expAdapter);
            		// One expandGroup call per entry of list, so three armor entries open groups
            		// 0, 1 and 2.
            		for(int i = 0; i < list.size(); i++)
            			lv.expandGroup(i);
            		
            	}
            	
            }}, 500);
	        }

}
