package com.uzmap.pkg.uzkit;

import com.uzmap.pkg.uzcore.UZWidgetInfo;

import java.io.File;

/**
 * Stand-in for the app engine's utilities: path and colour parsing as the modules use them.
 */
public class UZUtility {

	/** widget:// and relative paths lie in the widget's folder, fs:// in the app's files folder. */
	public static String makeRealPath(String path, UZWidgetInfo widget) {
		if (path.startsWith("widget://")) {
			return new File(widget.folder, path.substring(9)).getPath();
		}
		if (path.startsWith("fs://")) {
			return new File(widget.filesDir, path.substring(5)).getPath();
		}
		if (path.startsWith("/")) {
			return path;
		}
		return new File(widget.folder, path).getPath();
	}

	/** #rgb, #rrggbb or rgba(r,g,b,a) to an ARGB int; 0 for an empty or unreadable value. */
	public static int parseCssColor(String css) {
		try {
			String c = css.trim();
			if (c.startsWith("#") && c.length() == 4) {
				c = "#" + c.charAt(1) + c.charAt(1) + c.charAt(2) + c.charAt(2) + c.charAt(3) + c.charAt(3);
			}
			if (c.startsWith("#") && c.length() == 7) {
				return 0xFF000000 | Integer.parseInt(c.substring(1), 16);
			}
			if (c.startsWith("rgba(") && c.endsWith(")")) {
				String[] p = c.substring(5, c.length() - 1).split(",");
				int a = Math.round(Float.parseFloat(p[3].trim()) * 255);
				return a << 24 | Integer.parseInt(p[0].trim()) << 16
						| Integer.parseInt(p[1].trim()) << 8 | Integer.parseInt(p[2].trim());
			}
		} catch (RuntimeException e) {
			// unreadable: falls through to 0
		}
		return 0;
	}
}
