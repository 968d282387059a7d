/*
 * Reads app content from a per-product bundle directory under the app's files dir. It loads the
 * screen list from standalone_config.txt, the listed apps from a device-suffixed SGOtherApps file,
 * and the installed version text. loadScreens() must run before any screen lookup, because screens
 * stays null until then. loadScreens() fills the list and clears the three lookup maps, which the
 * getters rebuild lazily on first use. The other-apps data is loaded on demand by getOwnApp or
 * getOtherApps and split into this app's entry and the rest by package name.
 */
package com.fenletix.payAndNonRenew.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.fenletix.payAndNonRenew.IdResources;
import com.fenletix.payAndNonRenew.model.AppEntry;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.StoreConfig;
import com.fenletix.payAndNonRenew.support.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;

public class ContentManager {
	// static
	private static ContentManager instance;

	/**
	 * Not synchronized. The first caller's Context is kept for later resource and package lookups.
	 */
	public static ContentManager getInstance(Context c) {
		if (instance == null) {
			instance = new ContentManager(c);
		}
		return instance;
	}

	// fields
	private Context context;
	private File bundleDir;

	// content data
	private AppEntry ownApp = null;
	private List<AppEntry> otherApps;

	private Map<String,ItemRef> screensById = null;
	private Map<String,ItemRef> screensByLocalFile = null;
	private Map<String,ItemRef> screensByNickname = null;
	private List<ItemRef> screens;
	private long lastCheckTimestamp;

	// methods
	private ContentManager(Context c) {
		context = c;
		File appDir = context.getFilesDir();
		context.getDir("mockBundle", Context.MODE_PRIVATE);
		// bundleDir is files/mockBundle/<packageName>. A failed mkdirs is only logged, and later
		// reads from the directory then fail with IOException.
		bundleDir = new File(appDir, "mockBundle/" + StoreConfig.packageName);
        if (!bundleDir.exists() && !bundleDir.mkdirs()) {
            // Can't create mock directory
            Log.e("Content Manager",
                    "Failed to create mockBundle directory");
        }
	}

	public Boolean hasStandaloneConfig() {
		return getBundleFile("standalone_config.txt").exists();
	}

	public File getBundleDir() {
		return bundleDir;
	}

    /**
     * Loads the screens from the standalone_config.txt file in bundleDir
     */
    public void loadScreens() {
        try {
            JSONObject standaloneConfig = readJsonFile("standalone_config.txt");
            // The path read is BT_appConfig, then the first BT_items entry, then its BT_screens
            // array. A missing level aborts the load before screens is replaced, leaving the
            // previous list and lookup maps in place.
            JSONObject config = standaloneConfig.getJSONObject("BT_appConfig");
            JSONObject dataSet = config.getJSONArray("BT_items").getJSONObject(0);
            JSONArray screensJson = dataSet.getJSONArray("BT_screens");
            screens = new ArrayList<>(screensJson.length());
            for (int i = 0; i < screensJson.length(); i++) {
                JSONObject screenJson = screensJson.getJSONObject(i);
                ItemRef screen = new ItemRef(screenJson);
                screens.add(screen);
            }

            // Clearing the caches after the list is rebuilt makes the next lookup of each kind
            // index the new screens.
            screensByNickname = null;
            screensByLocalFile = null;
            screensById = null;
        } catch (JSONException | IOException je) {
            Log.e("Content Manager", "Big problem loading content", je);
        }
    }

	/**
	 * Needs at least one screen from a successful loadScreens() call.
	 */
	public ItemRef getFirstScreen() {
        return screens.get(0);
	}

	public AppEntry getOwnApp() {
		// Reloads when either value is missing. A file with no entry for this package therefore
		// leaves ownApp null, and the file is read again on every call.
		if (ownApp == null || otherApps == null) {
			loadOtherApps();
		}
		return ownApp;
	}

	public List<AppEntry> getOtherApps() {
		if (ownApp == null || otherApps == null) {
			loadOtherApps();
		}
		return otherApps;
	}

	public ItemRef getScreenById(String itemId) {
		// build initial map of itemIds to screens
		if (screensById == null) {
			// The map is built once per screen list; with duplicate item ids, the later screen
			// wins.
			screensById = new HashMap<>(screens.size());
			for (ItemRef itemRef : screens) {
				screensById.put(itemRef.getItemId(), itemRef);
			}
		}
		return screensById.get(itemId);
	}

	public ItemRef getScreenByLocalFile(String localFileName) {
		// build initial map of local file names to screens
		if (screensByLocalFile == null) {
			screensByLocalFile = new HashMap<>(screens.size());
			// Screens lacking localFileName are logged and left out, so lookups for them return
			// null.
			for (ItemRef itemRef : screens) {
				try {
					String localFile = itemRef.getJson().getString("localFileName");
					screensByLocalFile.put(localFile, itemRef);
				} catch (JSONException jsonException) {
					Log.d("Content Manager", String.format("Screen %s has no localFileName field", itemRef.getItemId()));
				}
			}
		}
		return screensByLocalFile.get(localFileName);
	}

	/**
	 * Linear scan by navBarTitleText, where the first match wins. optString gives empty text for a
	 * missing title, so such screens only match an empty title.
	 */
	public ItemRef getItemByTitle(String title) throws DisplayException {
		for (ItemRef itemRef : screens) {
			if (title.equals(itemRef.getJson().optString("navBarTitleText"))) {
				return itemRef;
			}
		}
		throw new DisplayException("Error: Cannot find screen with title: " + title, "");
	}

	/**
	 * A new webView item, not in the screens; callers put its dataURL.
	 */
	public ItemRef createItem(String itemId) {
		ItemRef item = new ItemRef();
		item.setItemId(itemId);
		item.setItemType("BT_screen_webView");
		return item;
	}

	public void setLastCheckTimestamp() {
		lastCheckTimestamp = System.currentTimeMillis();
	}

	// the installed content's date, 0 when currentVersion.txt does not parse
	public long getLastUpdateMillis() {
		Date date = BitmapUtils.parseDate(getCurrentVersion());
		return date == null ? 0 : date.getTime();
	}

	public File getBundleFile(String filename) {
		return new File(bundleDir, filename);
	}

	/**
	 * Returns the whole file text, or an empty string when it cannot be read.
	 */
	public String getCurrentVersion() {
		String version = "";
		try {
			File versionFile = getBundleFile("currentVersion.txt");
			version = FileUtils.readFileToString(versionFile, Charsets.UTF_8);
		} catch (IOException e) {
			Log.e("Content Manager", "Error reading current version", e);
		}

		return version;
	}

	public ItemRef getScreenByNickname(String nickname) throws DisplayException {
		// Unlike the id and local-file lookups, a null or unknown nickname throws DisplayException
		// instead of returning null.
		if (nickname == null) {
			throw new DisplayException("Error: Cannot find screen with nickname: NULL","");
		}
		// build initial map of nicknames to screens
		if (screensByNickname == null) {
			screensByNickname = new HashMap<>(screens.size());
			for (ItemRef itemRef : screens) {
                try {
                    String itemNickname = itemRef.getJson().getString("itemNickname").trim().toLowerCase();
                    screensByNickname.put(itemNickname, itemRef);
                } catch (JSONException je) {
                    Log.d("Content Manager", "Screen " + itemRef.getItemId() + " has no nickname");
                }
			}
		}

		// Both sides are trimmed and lowercased, e.g. " Home " finds a screen nicknamed "home".
		// With duplicate nicknames, the later screen wins.
		ItemRef screen = screensByNickname.get(nickname.trim().toLowerCase());

		if (screen == null) {
            throw new DisplayException("Error: Cannot find screen with nickname: " + nickname,"");
        }

		return screen;
	}

	private JSONObject readJsonFile(String filename) throws IOException, JSONException {
		String wholeFile = FileUtils.readFileToString(getBundleFile(filename), Charsets.UTF_8);
		return new JSONObject(wholeFile);
	}

	private void loadOtherApps() {
		try {
			// With the device_large resource set this reads SGOtherApps~ipad.txt, otherwise
			// SGOtherApps~iphone.txt.
			JSONObject appsFile = readJsonFile(addDeviceSuffix("SGOtherApps.txt"));
			JSONArray appsData = appsFile.getJSONArray("SG_otherApps");
			// Each load builds a fresh list, and an entry that fails to parse is logged and
			// skipped. A missing file or array throws earlier, so otherApps keeps its previous
			// value.
			otherApps = new ArrayList<>(6);
			for (int i=0; i < appsData.length(); i++) {
				try {
					JSONObject appData = appsData.getJSONObject(i);
					AppEntry app = new AppEntry(appData);
					Log.i("Content Manager", app.appImageName);
					app.appImageName = addDeviceSuffix(app.appImageName);
					// load and prep the icons
					app.image = BitmapUtils.prepareBitmap(loadImage(app.appImageName), 32);
					// and now, which app is it?
					if (!context.getPackageName().equals(app.appId)) {
						otherApps.add(app);
					} else {
						ownApp = app;
					}
				} catch (JSONException je) {
					Log.w("Content Manager", "Problem reading other apps data", je);
				}
			}
		} catch (IOException | JSONException ioe) {
			Log.w("Content Manager", "Problem reading other apps data", ioe);
		}
	}

	/**
	 * Splits at the last dot, e.g. icon.png becomes icon~ipad.png or icon~iphone.png. fileName
	 * must contain a dot, otherwise substring(-1) throws StringIndexOutOfBoundsException.
	 */
	private String addDeviceSuffix(String fileName) {
		// inject an ios device suffix into the filename
		String ext = fileName.substring(fileName.lastIndexOf("."));
		String baseFileName = fileName.substring(0, fileName.lastIndexOf(ext));
		if (context.getResources().getBoolean(IdResources.device_large)) {
			fileName = baseFileName + "~ipad" + ext;
		} else {
			fileName = baseFileName + "~iphone" + ext;
		}
		return fileName;
	}

	/**
	 * Decodes only from the bundle directory. A missing file, or one BitmapFactory cannot decode,
	 * gives null.
	 */
	private Bitmap loadImage(String imagePath) {
		Bitmap bmp = null;

		Log.i("Content Manager", "The active product is " + StoreConfig.packageName + "; the image path: " + imagePath);

		if (getBundleFile(imagePath).exists()) {
            Log.i("Content Manager", "trying to load from product bundle");
            bmp = BitmapFactory.decodeFile(getBundleFile(imagePath).getAbsolutePath());
        }

		return bmp;
	}
}
