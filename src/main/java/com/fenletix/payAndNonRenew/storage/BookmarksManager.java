/*
 * Keeps the user's saved notes in memory, keyed by local file name, and rewrites the whole map to
 * userInfo/bookmarks.txt after every add or remove. The constructor of this lazily created
 * singleton loads the file once, and later reads come only from the map. Each change also reports
 * the new count to AnalyticsTracker, which must have been initialised first.
 */
package com.fenletix.payAndNonRenew.storage;

import android.content.Context;
import android.util.Log;

import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.SavedNote;
import com.fenletix.payAndNonRenew.model.StoreConfig;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;

public class BookmarksManager {
	private static BookmarksManager instance;

	/**
	 * Double-checked creation: the first caller's Context fixes the storage location for the
	 * process.
	 */
	public static BookmarksManager getInstance(Context context) {
		if (instance == null) {
			synchronized (BookmarksManager.class) {
				if (instance == null) {
					instance = new BookmarksManager(context);
				}
			}
		}
		return instance;
	}

	// fields
	private Map<String,SavedNote> bookmarks;
	private File file;

	// methods
	public void addBookmark(String title, String notes, ItemRef itemRef) {
		// The key comes from the screen JSON's localFileName. A screen without that field throws
		// before anything is stored, so there is no bookmark, no save and no analytics. An
		// existing bookmark with the same name is overwritten.
		SavedNote bookmark = new SavedNote();
		bookmark.title = title;
		bookmark.notes = notes;
		bookmark.screenData = itemRef.getJson();
		try {
			bookmark.localFileName = itemRef.getJson().getString("localFileName");
			bookmarks.put(bookmark.localFileName, bookmark);

			saveBookmarks(bookmarks);

			AnalyticsTracker.getInstance().trackBookmarkScreen(title);
			AnalyticsTracker.getInstance().trackBookmarkCount(bookmarks.size(), "Created");
		} catch (JSONException je) {
			// screen has no localFileName; nothing is saved
		}
	}

	/**
	 * Removing a name that is not present still rewrites the file and reports the unchanged count.
	 */
	public void removeBookmark(String localFileName) {
		bookmarks.remove(localFileName);

		saveBookmarks(bookmarks);

		AnalyticsTracker.getInstance().trackBookmarkCount(bookmarks.size(), "Deleted");
	}

	public Boolean hasBookmark(String localFileName) {
		return bookmarks.containsKey(localFileName);
	}

	public SavedNote getBookmark(String localFileName) {
		return bookmarks.get(localFileName);
	}

	/**
	 * Returns the map's live values view, in no fixed order, so later adds and removes through
	 * this manager show up in it.
	 */
	public Collection<SavedNote> getBookmarks() {
		return bookmarks.values();
	}

	private BookmarksManager(Context context) {
		File userInfoDir = context.getFileStreamPath("userInfo");
		file = new File(userInfoDir, "bookmarks.txt");
		bookmarks = new HashMap<>();

		if (file.exists()) {
			bookmarks = loadBookmarks();
		}

		Log.d("Bookmarks Manager", String.format("Loaded bookmarksManager with %d bookmarks", bookmarks.size()));
	}

	/**
	 * The file holds one object under StoreConfig.packageName whose keys are local file names,
	 * e.g. {pkg: {a.html: {...}}}. A bookmark that fails to serialise is left out of the file
	 * only. Write failures are swallowed, so the map and the file can differ.
	 */
	private void saveBookmarks(Map<String,SavedNote> bookmarks) {
		JSONObject bookmarksJson = new JSONObject();
		for (SavedNote bookmark : bookmarks.values()) {
			try {
				bookmarksJson.put(bookmark.localFileName, bookmark.toJson());
			} catch (JSONException je) {
				// this bookmark is left out
			}
		}

		try {
			JSONObject savedJson = new JSONObject().put(StoreConfig.packageName, bookmarksJson);
			FileUtils.writeStringToFile(file, savedJson.toString(), Charsets.UTF_8);
			Log.d("Bookmarks Manager", "Saved bookmarks.txt: " + savedJson.toString());
		} catch (IOException | JSONException ioe) {
			// save failures are ignored
		}
	}

	/**
	 * Reverses saveBookmarks. An entry that fails to parse is logged and skipped, while an
	 * unreadable file or a missing package key yields an empty map. Entries are keyed by the
	 * SavedNote's own localFileName rather than by the JSON key.
	 */
	private Map<String,SavedNote> loadBookmarks() {
		Map<String,SavedNote> bookmarks = new HashMap<>();
		try {
			JSONObject savedJson = new JSONObject(FileUtils.readFileToString(file, Charsets.UTF_8));
			Log.d("Bookmarks Manager", "Loaded bookmarks.txt:\n" + savedJson.toString(4));
			JSONObject bookmarksJson = savedJson.getJSONObject(StoreConfig.packageName);
			Iterator<String> jsonIt = bookmarksJson.keys();
			while (jsonIt.hasNext()) {
				try {
					// populate from json
					String nextKey = jsonIt.next();
					Log.d("Bookmarks Manager", "Getting key " + nextKey);
					JSONObject next = bookmarksJson.getJSONObject(nextKey);
					Log.d("Bookmarks Manager", "populating bookmark from JSON:\n" + next.toString(4));
					SavedNote bookmark = new SavedNote(next);
					Log.d("Bookmarks Manager", "Adding bookmark with file name " + bookmark.localFileName);
					bookmarks.put(bookmark.localFileName, bookmark);
				} catch (JSONException je) {
					Log.w("Bookmarks Manager", "Failed to load a bookmark", je);
				}
			}
		} catch (IOException | JSONException ioe) {
			Log.w("Bookmarks Manager", "Problem getting bookmarks", ioe);
		}
		return bookmarks;
	}
}
