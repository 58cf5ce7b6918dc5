package com.draterel.tuhpu.model;

import com.draterel.tuhpu.prefs.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One app as the server describes it, in JSON whose keys are named as the fields. It travels in
 * the Intent, so it is Serializable.
 */
public class ApiCodes implements Serializable {
	/**
	 * Fixed, so a serialized copy reads back as long as the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	public int id;
	/** 1: an app to install; 2: an address to open. */
	public int type;
	/** 3 and 4: install, open or download at once. */
	public int actionType;
	/** In KB. */
	public int size;
	public String name;
	public String title;
	public String intro;
	public String summary;
	public String version;
	/** The APK's name under urlPrefix (type 1), or the address to open (type 2). */
	public String url;
	/** The address that the icon, screenshot and APK names are joined to. */
	public String urlPrefix;
	public String packageName;
	/** The icon's name under urlPrefix. */
	public String iconUrl;
	/** Screenshot names under urlPrefix, split on commas. */
	public String screenshots;
	public String reportTag;

	/**
	 * Null for a blank or malformed text.
	 */
	public static ApiCodes parse(String text) {
		try {
			return fromJson(new JSONObject(text));
		} catch (JSONException e) {
			return null;
		}
	}

	/**
	 * The apps of a JSON array; with store, each app's JSON is also saved in AppSettings under its
	 * id, where the ids of a later Intent find it.
	 */
	public static ArrayList<ApiCodes> parseList(String text, boolean store) {
		ArrayList<ApiCodes> list = new ArrayList<ApiCodes>();
		try {
			JSONArray array = new JSONArray(text);
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				// A missing key gives 0 or an empty string, never null.
				ApiCodes app = fromJson(object);
				// A bad element ends parsing; the apps before it are still returned.
				list.add(app);
				if (store) {
					// Saved under the id's text; a later app with the same id replaces it.
					AppSettings.putString(String.valueOf(app.id), object.toString());
				}
			}
		} catch (JSONException e) {
		}
		// Empty when the text is not a JSON array.
		return list;
	}

	private static ApiCodes fromJson(JSONObject object) {
		ApiCodes app = new ApiCodes();
		app.id = object.optInt("id");
		app.type = object.optInt("type");
		app.actionType = object.optInt("actionType");
		app.size = object.optInt("size");
		app.name = object.optString("name");
		app.title = object.optString("title");
		app.intro = object.optString("intro");
		app.summary = object.optString("summary");
		app.version = object.optString("version");
		app.url = object.optString("url");
		app.urlPrefix = object.optString("urlPrefix");
		app.packageName = object.optString("packageName");
		app.iconUrl = object.optString("iconUrl");
		app.screenshots = object.optString("screenshots");
		app.reportTag = object.optString("reportTag");
		return app;
	}
}
