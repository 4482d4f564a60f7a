/*
 * Drives phtopBrower through Example, with src/example as the widget folder. open should resolve
 * image paths against that folder and start ImagePagerActivity, which Example builds and returns.
 * A local HTTP server on a free port serves a generated PNG, so the remote branch of load really
 * runs. widthsOnceDecoded polls until every attached page holds a bitmap. The second test checks
 * an open without images and that closs empties the module's list.
 */
package com.api.photoBrower;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import example.Example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhtopBrowerTest {

	private final Example engine = new Example();

	@Before
	public void setUp() {
		// JUnit makes a new test instance, and with it a new Example and Host, for every test, so
		// modules are not shared between tests.
		engine.start(new File("src/example"));
	}

	private ImagePagerActivity open(String params) throws Exception {
		// Callback results are thrown away. Null comes back if open started no activity.
		return (ImagePagerActivity) engine.call("photoBrower.open " + params, ret -> { });
	}

	/** Waits for the pager's pages to hold this many decoded images; returns their widths. */
	private String widthsOnceDecoded(ImagePagerActivity pager, int images) throws InterruptedException {
		// Up to 100 rounds of 100 ms, about ten seconds, before giving up with 'not decoded'.
		for (int wait = 0; wait < 100; wait++) {
			// Idling the main looper runs the runOnUiThread posts that load's worker threads
			// queued.
			shadowOf(Looper.getMainLooper()).idle();
			StringBuilder widths = new StringBuilder();
			int decoded = 0;
			// Only pages attached to the ViewPager count. With activeIndex 1 and the default
			// offscreen limit of one page, pages 0 to 2 are all attached.
			for (int i = 0; i < pager.pager.getChildCount(); i++) {
				ImageView page = (ImageView) pager.pager.getChildAt(i);
				if (page.getDrawable() instanceof BitmapDrawable) {
					decoded++;
					widths.append(((BitmapDrawable) page.getDrawable()).getBitmap().getWidth()).append(' ');
				}
			}
			if (decoded == images) {
				return widths.toString().trim();
			}
			Thread.sleep(100);
		}
		return "not decoded";
	}

	@Test
	public void openResolvesLocalPathsAndPagesThroughAllImages() throws Exception {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A 30 by 20 PNG; its width of 30 tells the served image apart among the widths.
		ImageIO.write(new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system pick a free port, which is read back below.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/remote.png", exchange -> {
			exchange.sendResponseHeaders(200, png.size());
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(png.toByteArray());
			}
		});
		server.start();
		String http = "http://127.0.0.1:" + server.getAddress().getPort() + "/remote.png";
		try {
			ImagePagerActivity activity = open("{\"images\":[\"photo1.png\",\"widget://photo2.png\",\"" + http
					+ "\"],\"activeIndex\":1}");

			@SuppressWarnings("unchecked")
			ArrayList<String> paths = (ArrayList<String>) activity.getIntent().getSerializableExtra("imagePaths");
			assertEquals(new File("src/example/photo1.png").getAbsolutePath(), paths.get(0));
			assertEquals(new File("src/example/photo2.png").getAbsolutePath(), paths.get(1));
			assertEquals(http, paths.get(2));
			assertEquals(3, activity.pager.getAdapter().getCount());
			assertEquals(1, activity.pager.getCurrentItem());
			String widths = widthsOnceDecoded(activity, 3);
			// Child order may differ from page order, so the pattern accepts three widths, each
			// 160 or 30, in any order, and requires at least one 30 from the served PNG.
			assertTrue(widths, widths.matches("(160 |30 ){2}(160|30)") && widths.contains("30"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void openWithoutImagesStartsAnEmptyBrowserAndClossEmptiesTheList() throws Exception {
		// An open without an images key should still start the pager, with zero pages.
		assertEquals(0, open("{}").pager.getAdapter().getCount());

		open("{\"images\":[\"photo1.png\"]}");
		// This is the cached instance the calls went to, so its imagePaths reflects them.
		phtopBrower module = (phtopBrower) engine.module("photoBrower");
		assertEquals(1, module.imagePaths.size());
		// The results consumer is null, and UZModuleContext drops any success sent without a
		// callback.
		engine.call("photoBrower.closs {}", null);
		assertTrue(module.imagePaths.isEmpty());
	}
}
