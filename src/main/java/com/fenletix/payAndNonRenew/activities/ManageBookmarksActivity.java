package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.storage.BookmarksManager;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.SavedNote;
import com.fenletix.payAndNonRenew.views.adapters.BookmarkAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * Lists saved bookmarks sorted by title. Tapping one opens its screen, and a long press offers to
 * delete it.
 */
public class ManageBookmarksActivity extends BaseActivity {
	public ListView bookmarkListView;
	ArrayList<SavedNote> bookmarks;
	int selectedPosition;
	public BookmarkAdapter bookmarkAdapter;
	
	public ItemRef currentItem;
	
	BookmarksManager bookmarkStore;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.screen_manage_bookmarks);
		
		currentItem = app.appComponent;
		
		findViewById(ViewIds.btnBack).setOnClickListener(new ManageBookmarksActivity$1(this));

		((TextView) findViewById(ViewIds.myTitle)).setText("Manage Bookmarks");
		
		bookmarkListView = (ListView)findViewById(ViewIds.bookmarksList);
		
		bookmarks = new ArrayList<SavedNote>();
		// -1 means no bookmark has been tapped yet.
		selectedPosition = -1;
		
		bookmarkAdapter = new BookmarkAdapter(this, bookmarks);
		bookmarkListView.setAdapter(bookmarkAdapter);
		
		bookmarkStore = BookmarksManager.getInstance(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		// Reloaded on every start, so changes made on other screens show when the user returns
		// here.
		Collection<SavedNote> theBookmarks = bookmarkStore.getBookmarks();
		
		// The caption is shown only when there are no bookmarks at all.
		if (theBookmarks.size() > 0) {
			findViewById(ViewIds.bookmarksCaption).setVisibility(View.INVISIBLE);
		} else {
			findViewById(ViewIds.bookmarksCaption).setVisibility(View.VISIBLE);
		}

		// Cleared first so repeated starts do not duplicate entries.
		bookmarks.clear();
		bookmarks.addAll(theBookmarks);
		
		// Case-insensitive title order, e.g. "beta" sorts before "Gamma".
		Collections.sort(bookmarks, new ManageBookmarksActivity$2(this));
		
		// A fresh adapter is set so the list shows the reloaded bookmarks
		bookmarkAdapter = new BookmarkAdapter(this, bookmarks);
		bookmarkListView.setAdapter(bookmarkAdapter);
		bookmarkListView.setOnItemClickListener(new ManageBookmarksActivity$3(this));
		
		bookmarkListView.setOnItemLongClickListener(new ManageBookmarksActivity$4(this));
		
		dismissProgress();
	}
}
