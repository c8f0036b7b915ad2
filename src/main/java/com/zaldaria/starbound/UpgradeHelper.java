/*
 * Decides whether the paid features are unlocked, checking in order: the switch
 * MainActivity.UnlockEverything(), then the stored "isAppUpgraded" purchase flag, then a rating
 * flag stored per app version.
 */
package com.zaldaria.starbound;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

public class UpgradeHelper {

	public static Boolean isUnlocked(Context context)
	{
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		
		Boolean isInAppPurchased = prefs.getBoolean("isAppUpgraded", false);
		
		if (MainActivity.UnlockEverything())
		{
			isInAppPurchased = true;
		}
		else if (isInAppPurchased == true)
		{
			isInAppPurchased = true;
		}else
		{
		    // Unlock for rating in the market.
			PackageInfo pInfo;
			try {
				pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
				
				// The key carries the installed version name, so version 2.1 reads
				// "hasRatedToUnlock2.1" and a rating unlock holds only for that version. If the
				// package lookup fails, the result stays false.
				String rateToUnlockVersion = "hasRatedToUnlock" + pInfo.versionName;
				isInAppPurchased = prefs.getBoolean(rateToUnlockVersion, false);;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		return isInAppPurchased;
	}
}
