/*
 * Exposes JavaScript-callable methods on the platform module that create, show, hide and remove a
 * single PathView menu over the web view. menuOpen builds the view only when none exists,
 * answering the caller with {"callBack":"true"} before inserting it. addEventListener hands the
 * stored callback context to the current view. menuclose detaches the view and drops the
 * reference, while show and hide only change visibility, so the view and its listeners survive
 * them.
 */
package com.dorrobex.moduleApi;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.SelriVel.center.R;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Module extends UZModule {

	PathView pathView;
	private UZModuleContext clickJsFunc;
	private RelativeLayout relativeLayout;

	public static final int[] ITEM_DRAWABLES = {
		R.drawable.aliwx_btn_text_color,
		R.drawable.aliwx_center_audio_backgroud_from };


	public Module(UZWebView webView) {
		super(webView);
	}

	public void jsmethod_menuOpen(final UZModuleContext moduleContext){


		// A second menuOpen while a menu exists neither inserts another view nor calls back.
		if(pathView == null){
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("callBack","true");
				moduleContext.success(ret,true);
				pathView = new PathView(mContext);
				String fixedOn = moduleContext.optString("fixedOn");
				// fixed defaults to true when the caller omits it; fixedOn is passed on as given.
				boolean fixed = moduleContext.optBoolean("fixed", true);
				ViewGroup.LayoutParams lp = null;
				insertViewToCurWindow(pathView, lp, fixedOn, fixed);
			} catch (JSONException e) {
				try {
					err.put("errcall", "false");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				e.printStackTrace();
			}
		}
	}

	public void jsmethod_addEventListener(final UZModuleContext moduleContext){
		clickJsFunc = moduleContext;
	    // pathView is null before menuOpen and after menuclose, and then this does nothing. The
	    // listeners belong to this view, so a reopened menu needs them registered again.
	    if(pathView != null){
	    	pathView.menuclick(clickJsFunc);
	    }
	}

	public void jsmethod_menuclose(final UZModuleContext moduleContext){
		if(pathView != null) {
			removeViewFromCurWindow(pathView);
			// Clearing the field lets a later menuOpen build a fresh view.
			pathView = null;
			Toast.makeText(mContext, "关闭",Toast.LENGTH_LONG).show();
		}
	}

	public void jsmethod_show(){
		if(pathView != null){
			pathView.setVisibility(View.VISIBLE);
		}
	}

	public void jsmethod_hide(){
		if(pathView != null){
			pathView.setVisibility(View.GONE);
		}
	}
}
