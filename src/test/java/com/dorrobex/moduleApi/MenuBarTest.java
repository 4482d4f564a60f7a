/*
 * Exercises MenuBar, registered as menuBar, through Example. call runs 'menuBar.<line>', collects
 * the callback JSON in results and returns the module's current pathView, so a null return means
 * the bar was dropped. window is the host layout that holds the web view, so its child count shows
 * how many views the modules added, 1 meaning only the web view. Buttons are tapped with
 * performClick, and where folding is animated, the main looper is idled for 500 ms first.
 */
package com.dorrobex.moduleApi;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuBarTest {

	private final Example engine = new Example();
	private final List<String> results = new ArrayList<String>();
	private ViewGroup window;
	private MenuBar menuBar;

	@Before
	public void setUp() throws Exception {
		// The web view's parent is the RelativeLayout built by Host, the one
		// UZModule.insertViewToCurWindow adds to.
		window = (ViewGroup) engine.start(new File("src/example")).webView.getParent();
		menuBar = (MenuBar) engine.module("menuBar");
	}

	private MenuBarView call(String line) throws Exception {
		engine.call("menuBar." + line, results::add);
		return menuBar.pathView;
	}

	@Test
	public void menuOpenWithFirststepShowsPromptOverTransparentBackgroundOnce() throws Exception {
		MenuBarView bar = call("menuOpen {\"firststep\":true}");
		// Each open reports exactly once.
		assertEquals("[{\"callBack\":\"true\"}]", results.toString());
		assertSame(window, bar.getParent());
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, bar.getLayoutParams().width);
		assertEquals(View.VISIBLE, bar.prompting.getVisibility());
		assertEquals(View.VISIBLE, bar.viewbg.getVisibility());
		assertEquals(0, bar.viewbg.getBackground().getAlpha());

		// A second open should add no view (2 children: the web view and the bar) and report
		// nothing more.
		call("menuOpen {\"firststep\":true}");
		assertEquals(2, window.getChildCount());
		assertEquals(1, results.size());
	}

	@Test
	public void menuOpenWithoutFirststepHidesPrompt() throws Exception {
		MenuBarView bar = call("menuOpen {\"firststep\":false}");
		assertEquals(View.GONE, bar.prompting.getVisibility());
		assertEquals(View.GONE, bar.viewbg.getVisibility());
	}

	@Test
	public void tapsReportTheirTypesAgainAndAgain() throws Exception {
		MenuBarView bar = call("menuOpen {\"firststep\":true}");
		call("addEventListener {}");
		// Cleared so that only the taps' results are compared.
		results.clear();
		bar.home_but.performClick();
		bar.myuser_but.performClick();
		bar.home_img.performClick();
		bar.user_img.performClick();
		bar.imgbut.performClick();
		bar.imgbut1.performClick();
		bar.imgbut.performClick();
		bar.imgbut2.performClick();
		bar.close.performClick();
		bar.close.performClick();
		// Ten taps give nine results, and close reports more than once, so the callback keeps
		// firing after its first result.
		assertEquals("[{\"type\":-1}, {\"type\":1}, {\"type\":2}, {\"type\":1}, {\"type\":2}, {\"type\":3}, "
				+ "{\"type\":4}, {\"type\":-1}, {\"type\":-1}]", results.toString());
	}

	@Test
	public void menuButtonTogglesSubButtonsAndBackgroundTapClosesThem() throws Exception {
		MenuBarView bar = call("menuOpen {\"firststep\":false}");
		call("addEventListener {}");
		// The first imgbut tap should fan out both sub-buttons and show viewbg; the second folds
		// them again.
		bar.imgbut.performClick();
		assertEquals(View.VISIBLE, bar.imgbut1.getVisibility());
		assertEquals(View.VISIBLE, bar.imgbut2.getVisibility());
		assertEquals(View.VISIBLE, bar.viewbg.getVisibility());
		bar.imgbut.performClick();
		// Folding should complete only after the animation time, hence 500 ms of looper time
		// before the GONE checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, bar.imgbut1.getVisibility());
		assertEquals(View.GONE, bar.viewbg.getVisibility());
		bar.imgbut.performClick();
		// A tap on viewbg while the menu is open should fold it too.
		bar.viewbg.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals(View.GONE, bar.imgbut2.getVisibility());
		assertEquals(View.GONE, bar.viewbg.getVisibility());
		// Results are not cleared here, so the one expected result is menuOpen's and none of these
		// taps should report.
		assertEquals(1, results.size());
	}

	@Test
	public void menucloseRemovesTheBarAndTheNextOpenBuildsANewOne() throws Exception {
		// menuclose before any open should do nothing and not throw.
		call("menuclose {}");
		MenuBarView first = call("menuOpen {}");
		// menuclose should remove the bar and clear pathView, leaving only the web view in window.
		assertNull(call("menuclose {}"));
		assertEquals(1, window.getChildCount());
		MenuBarView second = call("menuOpen {}");
		// A reopened bar is a newly built view, not the old one added again.
		assertNotSame(first, second);
		assertSame(window, second.getParent());
	}

	@Test
	public void addEventListenerWithoutAnOpenBarDoesNothing() throws Exception {
		call("addEventListener {}");
		call("menuOpen {}");
		call("menuclose {}");
		call("addEventListener {}");
		// One result in all, menuOpen's: addEventListener without an open bar, or after menuclose,
		// should never make a later tap report.
		assertEquals(1, results.size());
	}

	@Test
	public void hideAndShow() throws Exception {
		MenuBarView bar = call("menuOpen {}");
		// hide and show take no params. A line without a JSON part gets {}, and a jsmethod without
		// parameters is called with no context.
		call("hide");
		assertEquals(View.GONE, bar.getVisibility());
		call("show");
		assertEquals(View.VISIBLE, bar.getVisibility());
	}

	@Test
	public void bringToFrontRaisesTheBarAboveTheOtherViews() throws Exception {
		MenuBarView bar = call("menuOpen {}");
		// A moduleApi view is added after the bar, so the bar is no longer the last child until
		// bringToFront.
		engine.call("moduleApi.menuOpen {}", results::add);
		call("bringToFront {}");
		assertSame(bar, window.getChildAt(window.getChildCount() - 1));
	}

	@Test
	public void finishActivityFinishesTheEnginesActivity() throws Exception {
		// finish_Activity should finish Host, the activity the module was built in.
		call("finish_Activity {}");
		assertTrue(engine.host.isFinishing());
	}
}
