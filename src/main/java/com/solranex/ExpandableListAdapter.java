/*
 * Backs an expandable list whose groups are categories and whose children are items, each child
 * row showing a name, an asset image and a checkbox. The checked item names persist as one
 * comma-separated string under the "groupStr" preference. The constructor reads that string to set
 * each child's checked flag, and each checkbox click updates both the child's flag and the stored
 * string at once. Tapping a child's name opens ItemDescriptionActivity for the matching entry in
 * the separate item list.
 */
package com.solranex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.BinForArmor;
import com.adapter.BinForArmorInner;
import com.adapter.BinForItems;
import com.zaldaria.starbound.ItemDescriptionActivity;
import com.zaldaria.starbound.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class ExpandableListAdapter extends BaseExpandableListAdapter {

	private Context _context;
	private ArrayList<BinForArmor> list;
	ArrayList<BinForItems> itemList;
	SharedPreferences prefs;
	/**
	 * One editor is reused for every write, and each write commits at once.
	 */
	SharedPreferences.Editor edit;

	/**
	 * Distinct names parsed from grpStr at construction. It is not updated afterwards, so later
	 * clicks rely on the children's flags and grpStr instead.
	 */
	ArrayList<String> groupPosition = new ArrayList<String>();
	/**
	 * In-memory copy of the stored comma-separated checked names, kept in step with the preference
	 * by the checkbox listener.
	 */
	String grpStr = "";

	public ExpandableListAdapter(Context context,
			ArrayList<BinForArmor> groupList,
			ArrayList<BinForItems> itemList) {
		_context = context;
		this.list = groupList;
		this.itemList = itemList;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);
		edit = prefs.edit();
		// With no saved value grpStr stays empty, and splitting it gives a single empty entry
		// rather than no entries.
		if (prefs.contains("groupStr")) {
			grpStr = prefs.getString("groupStr", "");
		}

		String[] arrGrp = grpStr.split(",");

		// A name that appears more than once in the stored string is kept once.
		for (int i = 0; i < arrGrp.length; i++) {
			if (!groupPosition.contains(arrGrp[i])) {
				groupPosition.add(arrGrp[i]);
			}
		}

		// A child is checked only when its exact name is among the saved names. For example, saved
		// "Iron Helm,Cape" checks children named "Iron Helm" or "Cape" in any group and clears the
		// rest.
		for (int j = 0; j < list.size(); j++) {
			int size = groupList.get(j).getList().size();
			BinForArmor bin = groupList.get(j);
			for (int i = 0; i < size; i++) {

				if (groupPosition
						.contains(bin.getList().get(i).getItemName())) {
					bin.getList().get(i).setChecked(true);
				} else {
					bin.getList().get(i).setChecked(false);
				}

			}
		}

	}

	@Override
	public Object getChild(int groupPosition, int childPosititon) {
		return list.get(groupPosition).getList();
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids are plain positions within the group, matching hasStableIds returning false.
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {

		return list.get(groupPosition).getList().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String headerTitle = list.get(groupPosition).getCategorieName();

		if (convertView == null) {
			LayoutInflater infalInflater = (LayoutInflater) this._context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = infalInflater.inflate(R.layout.list_group, null);
		}

		TextView lblListHeader = (TextView) convertView
				.findViewById(R.id.lblListHeader);

		LinearLayout list_group = (LinearLayout) convertView
				.findViewById(R.id.grplist);
		// A null listener still marks the layout clickable, and it drops any listener a recycled
		// view carried.
		list_group.setOnClickListener(null);

		lblListHeader.setTypeface(null, Typeface.BOLD);
		lblListHeader.setText(headerTitle);

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final String childText = list.get(groupPosition).getList()
				.get(childPosition).getItemName();

		// Rows are recycled: a new row stores its subviews in a ViewHolder tag, a reused row reads
		// them back, and every field is then rebound for this child.
		ViewHolder holder;
		View v = convertView;
		if (v == null) {
			holder = new ViewHolder();
			LayoutInflater vi = (LayoutInflater) _context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			v = vi.inflate(R.layout.list_item, null);
			holder.txtListChild = (TextView) v.findViewById(R.id.txt_itemName);
			holder.chk = (CheckBox) v.findViewById(R.id.checkBox1);
			holder.item_img = (ImageView) v.findViewById(R.id.img_item);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}
		holder.txtListChild.setText(childText);
		holder.chk.setChecked(false);
		// The image is looked up by name with spaces turned to underscores, so "Iron Helm" loads
		// images/Item_Iron_Helm.png.
		holder.item_img.setImageBitmap(getImagesBitmap("Item_"
				+ childText.replace(" ", "_") + ".png"));

		// The checkbox is set from the model on every bind, because a recycled row still shows the
		// state of the child it showed before.
		if (list.get(groupPosition).getList().get(childPosition).isChecked()) {
			holder.chk.setChecked(true);
		} else {
			holder.chk.setChecked(false);
		}
		// A fresh listener per bind captures this child's name and positions, replacing the
		// listener of the row's previous child.
		holder.chk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (holder.chk.isChecked()) {
					// The comma goes in only between names: one check on an empty string stores
					// "Cape", and a second gives "Cape,Iron Helm".
					if (grpStr.length() == 0) {
						grpStr = grpStr + childText;
					} else {
						grpStr = grpStr + "," + childText;
					}
					edit.putString("groupStr", grpStr);
					edit.commit();

					list.get(groupPosition).getList().get(childPosition)
							.setChecked(true);
				} else {
					list.get(groupPosition).getList().get(childPosition)
							.setChecked(false);
					// Unchecking removes the entries that are this name, and leaves the others
					// whole even where this name is a part of them.
					ArrayList<String> names = new ArrayList<String>(Arrays.asList(grpStr.split(",")));
					names.removeAll(Collections.singleton(childText));
					grpStr = TextUtils.join(",", names);
					edit.putString("groupStr", grpStr);
					edit.commit();

				}

			}
		});

		holder.txtListChild.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Every item whose name equals the child's text, ignoring case, starts its own
				// description screen. With no match, the tap does nothing.
				for (int i = 0; i < itemList.size(); i++) {
					if (itemList.get(i).getItemName()
							.equalsIgnoreCase(childText)) {
						Intent go = new Intent(_context,
								ItemDescriptionActivity.class);
						go.putExtra("itemObject", itemList.get(i));
						go.putExtra("backName", "Armor");
						_context.startActivity(go);
					}
				}
			}
		});
		return v;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	static class ViewHolder {
		TextView txtListChild;
		CheckBox chk;
		ImageView item_img;
	}

	/**
	 * Opens images/<name> from assets. If the file can't be opened, the stream stays null,
	 * decodeStream returns null and the row's image ends up empty; the stream is closed only when
	 * it was opened.
	 */
	Bitmap getImagesBitmap(String imageName) {
		AssetManager assetManager = _context.getAssets();
		InputStream istr = null;
		try {
			istr = assetManager.open("images/" + imageName);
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
}
