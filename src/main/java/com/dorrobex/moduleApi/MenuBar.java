/*
 * Script-facing module that owns at most one MenuBarView overlay. menuOpen builds it, reports
 * success and inserts it into the current window; addEventListener wires its click callbacks;
 * menuclose removes it and clears the reference so a later menuOpen starts fresh. Show, hide and
 * bringToFront act on the existing view and do nothing while none is open.
 */
package com.dorrobex.moduleApi;

import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuBar extends UZModule {

	private UZModuleContext clickJsFunc;
	/**
	 * Null means no bar is open; each menu method except finish_Activity checks it before use.
	 */
	MenuBarView pathView;
	private WindowManager wm = null;
	private WindowManager.LayoutParams wmParams = null;
	boolean firststep;
	int close_type;
	public MenuBar(UZWebView webView) {
		super(webView);

	}
	
	public void jsmethod_menuOpen(UZModuleContext modulecontext){
		
		Log.i("Context", modulecontext.toString());
		//如果之前新建一个MenuBarView没有关闭则不再新建，否则就新建一个MenuBarView
		
		if (pathView == null) {
			pathView = new MenuBarView(this.mContext);
			Log.i("pathView", pathView.toString());
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			try {
				ret.put("callBack", "true");
				// The success callback fires before the view is inserted into the window.
				modulecontext.success(ret, true);
					
                // A missing firststep reads as false.
                firststep = modulecontext.optBoolean("firststep");                
                if(firststep == true)
                {                	
                	pathView.prompting.setVisibility(View.VISIBLE);
                	pathView.viewbg.setVisibility(View.VISIBLE);
                	// The dim layer is shown at alpha 0, so it is invisible yet still receives the
                	// background taps handled in MenuBarView.
                	pathView.viewbg.getBackground().setAlpha(0);
                	close_type = 0;               	                
                }else
                {                	
                	pathView.prompting.setVisibility(View.GONE);                	                         	                 
                	close_type = 1;
                }
				//根据屏幕宽来确定pathview宽窄
				RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.FILL_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

				insertViewToCurWindow(pathView, parms);
					
				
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
	
	/**
	 * Needs an open bar: without one this does nothing. It passes on the firststep value from the
	 * last menuOpen.
	 */
	public void jsmethod_addEventListener(UZModuleContext modulecontext ){
		if(pathView != null){
			pathView.menuclick(modulecontext,firststep);
		}
		
	}
	
	public void jsmethod_menuclose(UZModuleContext modulecontext ){
		if(pathView != null){
			removeViewFromCurWindow(pathView);
			// Clearing the reference lets the next menuOpen create a new view.
			pathView = null;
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
	
	public void jsmethod_bringToFront(UZModuleContext uzContext){
		if(pathView != null){
			pathView.bringToFront();	
			// bringToFront reorders the child, and the parent relayout makes the new order take
			// effect.
			pathView.getParent().requestLayout();			
		}
	}
	
	public void jsmethod_finish_Activity(UZModuleContext modulecontext){		
		// Finishes the host activity whether or not a bar is open.
		mContext.finish();
	}
		
}
