/*
 * Plays the app engine for modules under Robolectric, in a fixed order: start builds Host and its
 * web view, module builds each module once by reflection from module.json, and call runs one line
 * against them. run, the JUnit entry, reads the file named by the example.calls property and
 * prints each line, the activity it opened and the broadcasts it sent. main sets that property and
 * runs run. The host field is read by both module and call, so start must come first.
 */
package example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.SelriVel.center.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: plays the app engine's part under Robolectric. It runs a calls file, one call a line:
 * "name.method {json}" creates the module that module.json registers under name (once) and calls
 * its jsmethod_method; "wx {json}" plays the WeChat app and starts WXEntryActivity with that
 * response. Callback results, started activities and broadcasts are printed, one a line.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

	/** The engine's activity: its window holds the web view and the modules' views. */
	public static class Host extends Activity {
		/**
		 * Set in onCreate. Every module is built on this view and adds its own views to its
		 * parent, the RelativeLayout made below.
		 */
		public UZWebView webView;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			RelativeLayout window = new RelativeLayout(this);
			// The widget extra is required: without it getStringExtra gives null and the File
			// constructor throws.
			webView = new UZWebView(this, new File(getIntent().getStringExtra("widget")));
			window.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			setContentView(window);
		}
	}

	/**
	 * Null until start runs; module and call both dereference it.
	 */
	public Host host;
	/**
	 * Cache keyed by registered name, so each module is created once per Example and keeps its
	 * state from one call to the next.
	 */
	private final Map<String, UZModule> modules = new HashMap<String, UZModule>();

	/** Starts the engine's activity; widget:// and relative paths resolve in widgetFolder. */
	public Host start(File widgetFolder) {
		Intent intent = new Intent().putExtra("widget", widgetFolder.getAbsolutePath());
		// setup() drives the activity through create, start and resume, so webView exists before
		// get returns.
		host = Robolectric.buildActivity(Host.class, intent).setup().get();
		return host;
	}

	/** The module registered under name in module.json, created on first use. */
	public UZModule module(String name) throws Exception {
		if (!modules.containsKey(name)) {
			// module.json is read from the process's working directory, not from the widget
			// folder, and is read again on every cache miss. It must be a JSON array of objects,
			// each with a name and a class.
			JSONArray registry = new JSONArray(new String(Files.readAllBytes(Paths.get("module.json")), "UTF-8"));
			for (int i = 0; i < registry.length(); i++) {
				JSONObject entry = registry.getJSONObject(i);
				// Every entry with a matching name creates a module, so with duplicate names the
				// last one stays. With no match nothing is put and null is returned.
				if (entry.getString("name").equals(name)) {
					// The class needs a public constructor that takes a UZWebView; it receives the
					// host's web view.
					modules.put(name, (UZModule) Class.forName(entry.getString("class"))
							.getConstructor(UZWebView.class).newInstance(host.webView));
				}
			}
		}
		return modules.get(name);
	}

	/** Runs one line; each callback result goes to results. Returns the activity the call started, if any. */
	public Activity call(String line, Consumer<String> results) throws Exception {
		// Example: 'menuBar.menuOpen {"firststep":true}' splits at the first space into the target
		// 'menuBar.menuOpen' and the JSON params. A line with no space, such as 'menuBar.hide',
		// gets empty params {}.
		int space = line.indexOf(' ');
		String target = space < 0 ? line : line.substring(0, space);
		JSONObject params = new JSONObject(space < 0 ? "{}" : line.substring(space + 1));
		// The wx line answers as WeChat would: type, errCode, errStr and code go into the extras
		// that the handleIntent from WXAPIFactory.createWXAPI reads. An errStr or code absent from
		// the params is put as null.
		if (target.equals("wx")) {
			Intent response = new Intent(host, WXEntryActivity.class)
					.putExtra(WXAPIFactory.EXTRA_TYPE, params.optInt("type"))
					.putExtra(WXAPIFactory.EXTRA_ERR_CODE, params.optInt("errCode"))
					.putExtra(WXAPIFactory.EXTRA_ERR_STR, params.optString("errStr", null))
					.putExtra(WXAPIFactory.EXTRA_CODE, params.optString("code", null));
			// Returned at once, so activities that WXEntryActivity itself starts are not followed.
			return Robolectric.buildActivity(WXEntryActivity.class, response).setup().get();
		}
		// The target must contain a dot, or substring throws. The part before the first dot names
		// the module and the rest names the method, so 'photoBrower.open' calls jsmethod_open.
		String name = target.substring(0, target.indexOf('.'));
		String method = "jsmethod_" + target.substring(target.indexOf('.') + 1);
		UZModule module = module(name);
		// Every public method with that name is invoked. One without parameters gets no context;
		// any other is handed a single fresh UZModuleContext carrying params and results. With no
		// such method nothing runs and no error is raised.
		for (Method m : module.getClass().getMethods()) {
			if (m.getName().equals(method)) {
				if (m.getParameterTypes().length == 0) {
					m.invoke(module);
				} else {
					m.invoke(module, new UZModuleContext(params, results));
				}
			}
		}
		// Only the next started activity is taken, so if a call starts two, the second stays
		// queued and is returned by the following call.
		Intent started = shadowOf(host).getNextStartedActivity();
		if (started == null) {
			return null;
		}
		// The started intent must name a component. Its class is built with that same intent, so
		// its onCreate sees the extras the module put.
		Class<? extends Activity> cls = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, started).setup().get();
	}

	@Test
	public void run() throws Exception {
		File calls = new File(System.getProperty("example.calls"));
		start(calls.getAbsoluteFile().getParentFile());
		Consumer<String> print = ret -> System.out.println(ret);
		for (String line : Files.readAllLines(calls.toPath())) {
			if (line.trim().isEmpty()) {
				continue;
			}
			System.out.println("> " + line);
			// Counted before the call, so only the broadcasts this line sent are printed below,
			// each with its extras as one JSON object.
			int broadcasts = shadowOf(host.getApplication()).getBroadcastIntents().size();
			// The line is trimmed, so leading spaces cannot move the split at the first space.
			Activity opened = call(line.trim(), print);
			if (opened != null) {
				System.out.println("opened " + opened.getClass().getName());
			}
			List<Intent> broadcast = shadowOf(host.getApplication()).getBroadcastIntents();
			for (Intent sent : broadcast.subList(broadcasts, broadcast.size())) {
				JSONObject extras = new JSONObject();
				for (String key : sent.getExtras().keySet()) {
					extras.put(key, sent.getExtras().get(key));
				}
				System.out.println("broadcast " + sent.getAction() + " " + extras);
			}
		}
	}

	public static void main(String[] args) {
		// With this set to false, Robolectric instruments the Android jar at run time instead of
		// loading pre-instrumented jars.
		System.setProperty("robolectric.usePreinstrumentedJars", "false");
		System.setProperty("example.calls", args[0]);
		// Runs run() under RobolectricTestRunner. Failure traces go to stderr, and the exit code
		// is 0 only when every test passed.
		Result result = JUnitCore.runClasses(Example.class);
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric's main thread never ends by itself.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
