package com.uzmap.pkg.uzcore.uzmodule;

import java.util.function.Consumer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the app engine's call context: the JSON params of one JS call and its callback,
 * which gets each result as JSON text, as JS does.
 */
public class UZModuleContext {

	private final JSONObject params;
	private Consumer<String> callback;

	public UZModuleContext(JSONObject params, Consumer<String> callback) {
		this.params = params;
		this.callback = callback;
	}

	public String optString(String name) {
		return params.optString(name);
	}

	public int optInt(String name) {
		return params.optInt(name);
	}

	public boolean optBoolean(String name) {
		return params.optBoolean(name);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return params.optBoolean(name, fallback);
	}

	public JSONArray optJSONArray(String name) {
		return params.optJSONArray(name);
	}

	/** Hands ret to the JS callback; deleteCallback drops the callback after it. */
	public void success(JSONObject ret, boolean deleteCallback) {
		if (callback != null) {
			callback.accept(ret.toString());
			if (deleteCallback) {
				callback = null;
			}
		}
	}
}
