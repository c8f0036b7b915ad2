package com.zaldaria.starbound.data;

import android.content.Context;

import com.adapter.BinForItems;
import com.google.analytics.tracking.android.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide cache of the recipe list parsed once from the Recipies.json asset.
 */
public class Recipes {
	private static Recipes mInstance = null;
	private JSONArray recipies = null;
	
	private Recipes(Context c)
	{
		// Load our file and create our base array.
		String recipeString = loadJSONFromAsset(c, "Recipies.json");
	
		try {
			// Create our top level json array.
			this.recipies = new JSONArray(recipeString);
		} catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	private String loadJSONFromAsset(Context context, String filename) {
        String json = null;
        try {

            InputStream is = context.getAssets().open(filename);

            // Reads the asset in one call sized by available(); the content is decoded as UTF-8.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;

    }
	
	/**
	 * Not synchronized; the first context passed builds the instance and later contexts are
	 * ignored.
	 */
	public static Recipes getInstance(Context c) {
		   if(mInstance == null) {
		      mInstance = new Recipes(c);
		   }
		   return mInstance;
	}
	
	// Used to find the recipes which produce the item.
	public ArrayList<JSONObject> recipiesForItem(BinForItems binItem)
	{
		ArrayList<JSONObject> results = new ArrayList<JSONObject>();

		try
		{
			String targetItemId = binItem.id;
			
			for (int recipeIndex = 0; recipeIndex < this.recipies.length(); recipeIndex++)
			{				
				JSONObject recipe = this.recipies.getJSONObject(recipeIndex);
				
				// Matches on output.item case-insensitively; any recipe missing that key aborts
				// the whole scan.
				String outputId = recipe.getJSONObject("output").get("item").toString();
				
				if (outputId.equalsIgnoreCase(targetItemId))
				{
					results.add(recipe);
				}
			}
		}
		catch (Exception ex)
		{
                        // One malformed recipe stops the loop, so the matches gathered before it
                        // are still returned.
                        Log.e(ex);
		}
		
		return results;
	}

	// Used to get a list of crafts which use the said item.
	public ArrayList<JSONObject> craftsFromItem(BinForItems binItem)
	{
		ArrayList<JSONObject> results = new ArrayList<JSONObject>();

		// Make sure we can craft this.
		if(-1 != binItem.getType().toLowerCase(Locale.US).indexOf("crafting"))
		{
		    try
		    {
			    String targetItemId = binItem.id.toLowerCase();
			
			    for (int recipeIndex = 0; recipeIndex < this.recipies.length(); recipeIndex++)
			    {				
				    JSONObject recipe = this.recipies.getJSONObject(recipeIndex);
				
				    // Only the first group is checked; a recipe without groups ends the scan.
				    String groupItem = recipe.getJSONArray("groups").getString(0).toLowerCase();
				
				    // A substring test: a group name found anywhere inside the item id counts, and
				    // "plain" recipes match every crafting item.
				    if (-1 != targetItemId.indexOf(groupItem) || groupItem.equals("plain"))
				    {
					    // eg. heart json has plain as group. If searched heart has plain as result 
					    results.add(recipe);
				    }
			    }
		    }
		    catch (Exception ex)
		    {
                        Log.e(ex);
		    }
		}
		
		return results;
	}
	
	
	public ArrayList<JSONObject> itemUsedAsMaterialToCraft(BinForItems binItem)
	{
		// This is a little more complicated as there may be many different recipies
		// which can utlize this item.  
		// Any recipe which lists this item as an input will be returned.
		ArrayList<JSONObject> results = new ArrayList<JSONObject>();
		
		try
		{
			String targetItemId = binItem.id;
			
			for (int recipeIndex = 0; recipeIndex < this.recipies.length(); recipeIndex++)
			{				
				JSONObject recipe = this.recipies.getJSONObject(recipeIndex);
				
				// Loop through each of our inputs.
				JSONArray inputs = recipe.getJSONArray("input");
				
				for (int inputIndex = 0; inputIndex < inputs.length(); inputIndex++)
				{
					String inputItemId = inputs.getJSONObject(inputIndex).getString("item");
					
					if(inputItemId.equalsIgnoreCase(targetItemId))
					{
						results.add(recipe);
						// Stop after one matching input so a recipe listing the item twice is
						// added once.
						break;
					}
				}
				
				
			}
		}
		catch (Exception ex)
		{
                        Log.e(ex);
		}
		
		return results;
	}
	
	public BinForItems outputItemFromRecipie(JSONObject recipie)
	{
		return null;
	}
}
