package com.uzmap.pkg.uzcore;

import android.content.Context;
import android.webkit.WebView;

import java.io.File;

/**
 * Stand-in for the app engine's web view: a plain WebView that knows the running widget. The
 * engine (here the example) creates it inside its activity's window.
 */
public class UZWebView extends WebView {

	private final UZWidgetInfo widgetInfo;

	public UZWebView(Context context, File widgetFolder) {
		super(context);
		widgetInfo = new UZWidgetInfo(widgetFolder, context.getFilesDir());
		UZResourcesIDFinder.init(context);
	}

	public UZWidgetInfo getWidgetInfo() {
		return widgetInfo;
	}
}
