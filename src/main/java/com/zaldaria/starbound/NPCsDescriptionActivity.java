package com.zaldaria.starbound;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adapter.BinForNPCs;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the NPC passed as "NPCsObject" on the item description layout: name, description, image
 * and one row per stat. An NPC has no status effects, and the recipe entries stay hidden.
 */
public class NPCsDescriptionActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_description);

		// Callers must pass "NPCsObject"; without it npc is null and the next lines fail.
		BinForNPCs npc = (BinForNPCs) getIntent().getSerializableExtra("NPCsObject");
		((TextView) findViewById(R.id.txt_back)).setText(getIntent().getStringExtra("backName"));
		((TextView) findViewById(R.id.txt_itemName)).setText(npc.getName());
		((TextView) findViewById(R.id.txtDescription)).setText(npc.getDescription());
		// For "Merchant" the file is "images/NPC_Merchant.png"; a missing file is only logged and
		// the screen still opens without an image.
		try {
			// The same image name as the NPC list row uses.
			InputStream istr = getAssets().open("images/NPC_" + npc.getName().replace(" ", "_") + ".png");
			((ImageView) findViewById(R.id.itemImage)).setImageBitmap(BitmapFactory.decodeStream(istr));
			istr.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		LinearLayout statsData = (LinearLayout) findViewById(R.id.statsData);
		for (String stat : npc.getStates()) {
			View statsView = getLayoutInflater().inflate(R.layout.list_stats, statsData, false);
			// "Health::80" splits into "Health" and "80"; an entry without "::" has no second
			// half.
			String[] arr = stat.split("::");
			((TextView) statsView.findViewById(R.id.txtName)).setText(arr[0]);
			((TextView) statsView.findViewById(R.id.txtValue)).setText(arr[1]);
			statsData.addView(statsView);
		}
		// With no stats, the whole Stats group goes, header and all.
		if (npc.getStates().isEmpty()) {
			findViewById(R.id.grp_stats).setVisibility(View.GONE);
		}
		// Both the status-effect header and its row container are hidden.
		findViewById(R.id.grp_statusEffects).setVisibility(View.GONE);
		findViewById(R.id.statusEffectsData).setVisibility(View.GONE);
		// The back group is the only view given this listener, so every click here ends the
		// screen.
		findViewById(R.id.grpBack).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
