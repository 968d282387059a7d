/*
 * Builds a menu list from submenu JSON named after the item's guid. onStart shows the cached file
 * if it exists; otherwise startDownload runs a loader thread, and handler turns its pageText into
 * content or an error alert. Every path ends in showContent, which hands the "childItems" array to
 * loadItems.
 */
package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.fenletix.payAndNonRenew.model.StoreConfig;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A menu list whose children come from the server's submenu JSON for the item's guid, cached in
 * app files like the custom text screens.
 */
public class SubMenuActivity extends MenuListActivity {

	public SubMenuLoadThread subMenuLoader;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// "guid" is preferred, then "screenGuid".
		JSONObject json = currentItem.getJson();
		// Example: guid "a1" gives fileName "a1_submenu.json".
		screenGuid = json.optString("guid", json.optString("screenGuid", ""));
		fileName = screenGuid + "_submenu.json";
	}

	@Override
	protected void onStart() {
		super.onStart();

		// A cached copy is shown without any network call.
		if (getFileStreamPath(fileName).exists()) {
			// onStart runs on each return to the screen, so the cached copy is re-read and
			// reloaded each time.
			try {
				showContent(FileUtils.readFileToString(getFileStreamPath(fileName), Charsets.UTF_8));
			} catch (IOException e) {
				// An unreadable file goes through showContent with empty text, which fails to
				// parse and shows the data format alert.
				showContent("");
			}
		} else {
			startDownload();
		}
	}

	public void startDownload() {
		showProgress("Loading...", "We'll save this to speed things up for next time.");

		subMenuLoader = new SubMenuLoadThread(this);
		subMenuLoader.setUrl(StoreConfig.handbookServicesUrl + "?appGuid=" + StoreConfig.packageName
				+ "&appApiKey=" + apiKey + "&screenGuid=" + screenGuid + "&command=submenuViewController");
		subMenuLoader.setFileName(fileName);
		subMenuLoader.setKind("text");
		subMenuLoader.setLoading(true);
		subMenuLoader.start();
	}

	/**
	 * An empty pageText means the download failed.
	 */
	Handler handler = new Handler() {
		// The message itself is ignored; the outcome is read from pageText, so pageText must be
		// set before the message is sent.
		@Override
		public void handleMessage(Message msg) {
			if (pageText.length() < 1) {
				dismissProgress();
				showAlert("Error Downloading", "Please check your internet connection then try again.");
			} else {
				showContent(pageText);
			}
		}
	};

	public void showContent(String text) {
		try {
			// A body without a "childItems" array fails the same way as malformed JSON.
			loadItems(new JSONObject(text).getJSONArray("childItems"));
		} catch (JSONException e) {
			dismissProgress();
			showAlert("Data Format Error", "There was a problem reading data associated with this app.");
		}
	}
}
