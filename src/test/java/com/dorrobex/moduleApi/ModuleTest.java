/*
 * Checks Module, registered as moduleApi, through Example the way MenuBarTest checks MenuBar. call
 * runs one 'moduleApi.<line>' and returns the module's pathView, results collects the callback
 * JSON, and window is the host layout. No looper time is given here, so every fold is expected to
 * hide the overlay at once.
 */
package com.dorrobex.moduleApi;

import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import example.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class ModuleTest {

	private final Example engine = new Example();
	private final List<String> results = new ArrayList<String>();
	private ViewGroup window;
	private Module module;

	@Before
	public void setUp() throws Exception {
		window = (ViewGroup) engine.start(new File("src/example")).webView.getParent();
		module = (Module) engine.module("moduleApi");
	}

	private PathView call(String line) throws Exception {
		engine.call("moduleApi." + line, results::add);
		return module.pathView;
	}

	@Test
	public void menuOpenPutsOnePathViewInTheWindow() throws Exception {
		// fixedOn and fixed are accepted, but UZModule adds the view to its single window either
		// way.
		PathView view = call("menuOpen {\"fixedOn\":\"main\",\"fixed\":true}");
		assertEquals("[{\"callBack\":\"true\"}]", results.toString());
		assertSame(window, view.getParent());
		call("menuOpen {}");
		assertEquals(2, window.getChildCount());
		assertEquals(1, results.size());
	}

	@Test
	public void itemTapsReportTheirTypesAndFoldTheMenu() throws Exception {
		PathView view = call("menuOpen {}");
		call("addEventListener {}");
		results.clear();
		// The overlay is found through its viewbg id.
		View overlay = view.findViewById(com.SelriVel.center.R.id.viewbg);
		view.imgbut.performClick();
		view.imgbut1.performClick();
		// Tapping a sub-button should fold the menu and hide the overlay at once.
		assertEquals(View.GONE, overlay.getVisibility());
		view.imgbut.performClick();
		view.imgbut2.performClick();
		view.imgbut2.performClick();
		// Three sub-button taps give three results and the imgbut taps give none; imgbut2 reports
		// both times, even right after folding.
		assertEquals("[{\"type\":1}, {\"type\":2}, {\"type\":2}]", results.toString());
	}

	@Test
	public void mainButtonFansOutAndBackAndOverlayTapFolds() throws Exception {
		PathView view = call("menuOpen {}");
		View overlay = view.findViewById(com.SelriVel.center.R.id.viewbg);
		view.imgbut.performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		view.imgbut.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		view.imgbut.performClick();
		// An overlay tap should fold the menu just like a second imgbut tap, and the next imgbut
		// tap opens it again.
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		view.imgbut.performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
	}

	@Test
	public void menucloseRemovesTheViewWithAToastAndOtherwiseDoesNothing() throws Exception {
		call("menuclose {}");
		// No toast is shown when nothing was open.
		assertEquals(0, ShadowToast.shownToastCount());
		call("menuOpen {}");
		assertNull(call("menuclose {}"));
		assertEquals(1, window.getChildCount());
		// The toast text is compared character for character.
		assertEquals("关闭", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void addEventListenerWithoutAnOpenMenuDoesNothing() throws Exception {
		call("addEventListener {}");
		call("menuOpen {}");
		call("menuclose {}");
		call("addEventListener {}");
		// menuOpen's result is the only one: addEventListener before an open or after menuclose
		// should not register anything that reports.
		assertEquals(1, results.size());
	}

	@Test
	public void hideAndShow() throws Exception {
		PathView view = call("menuOpen {}");
		// Called without params, as a parameterless jsmethod.
		call("hide");
		assertEquals(View.GONE, view.getVisibility());
		call("show");
		assertEquals(View.VISIBLE, view.getVisibility());
	}
}
