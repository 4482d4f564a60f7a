/*
 * Reads wx_app_id from manifest meta-data; null if package lookup fails.
 */
package com.uzmap.pkg.uzmodules.uzWx.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Stand-in for the engine's wx helper: the WeChat app id comes from the manifest's meta-data
 * "wx_app_id".
 */
public class Util {

	public static String getAppId(Context context) {
		try {
			return context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData.getString("wx_app_id");
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
