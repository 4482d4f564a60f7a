package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the app engine's resource finder: looks a name up in the app's own resources,
 * 0 where there is none.
 */
public class UZResourcesIDFinder {

	private static Context appContext;

	static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static int getResLayoutID(String name) {
		return find(name, "layout");
	}

	public static int getResIdID(String name) {
		return find(name, "id");
	}

	public static int getResDrawableID(String name) {
		return find(name, "drawable");
	}

	private static int find(String name, String type) {
		return appContext.getResources().getIdentifier(name, type, appContext.getPackageName());
	}
}
