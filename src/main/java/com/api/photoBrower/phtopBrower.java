/*
 * Exposes a script-callable open method that turns a JSON list of image paths into usable local or
 * remote paths and launches ImagePagerActivity with them and a starting index; closs empties the
 * stored list.
 */
package com.api.photoBrower;

import android.content.Intent;
import android.util.Log;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;

public class phtopBrower extends UZModule{

	ArrayList<String> imagePaths;
	public String placeholdImg;
	public int bgColor;
	public int activeIndex;
	public phtopBrower(UZWebView webView) {
		super(webView);
	}
	
	public void jsmethod_open(UZModuleContext moduleContext){
		JSONArray paths = moduleContext.optJSONArray("images");
		imagePaths = new ArrayList<String>();
				
		if(paths != null){
			for(int i = 0; i< paths.length();i ++){
				String imagePath = paths.optString(i);
				// Any path starting with http, https included, is kept as it is; every other path
				// is resolved against the widget by makeRealPath.
				if(imagePath.startsWith("http")){
					imagePaths.add(imagePath);
				}else{
					imagePath = UZUtility.makeRealPath(imagePath, getWidgetInfo());
					imagePaths.add(imagePath);
				}
				
			}
		}
		
		// A missing activeIndex yields 0, the first image.
		activeIndex = moduleContext.optInt("activeIndex");
		bgColor = UZUtility.parseCssColor(moduleContext.optString("bgColor"));
		Log.i("imagePaths", imagePaths.toString() + "/t" +imagePaths.size());
		Intent intent = new Intent(getContext(), ImagePagerActivity.class);		
		intent.putExtra("imagePaths", imagePaths);
		intent.putExtra("activeIndex",activeIndex);
		startActivity(intent);	
	}
	
	/**
	 * Only empties the module's list; before the first open the list is null and nothing happens.
	 */
	public void jsmethod_closs(UZModuleContext uzModuleContext){
		if(imagePaths != null){
			imagePaths.clear();
		}		
	}
}
