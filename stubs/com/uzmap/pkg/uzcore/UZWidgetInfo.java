package com.uzmap.pkg.uzcore;

import java.io.File;

/**
 * Stand-in for the app engine's description of the running widget: the folder that widget://
 * and relative paths name, and the app's files folder that fs:// names.
 */
public class UZWidgetInfo {

	public final File folder;
	public final File filesDir;

	public UZWidgetInfo(File folder, File filesDir) {
		this.folder = folder;
		this.filesDir = filesDir;
	}
}
