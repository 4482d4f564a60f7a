/*
 * Pins the display with a 360dp by 640dp mdpi qualifier, where one dp is one pixel, and checks
 * that WindowWidth.Width_count and Height_count return exactly those sizes for the application
 * context.
 */
package com.dorrobex.moduleApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WindowWidthTest {

	@Test
	@Config(qualifiers = "w360dp-h640dp-mdpi")
	public void widthAndHeightOfTheDefaultDisplay() {
		assertEquals(360, WindowWidth.Width_count(RuntimeEnvironment.getApplication()));
		assertEquals(640, WindowWidth.Height_count(RuntimeEnvironment.getApplication()));
	}
}
