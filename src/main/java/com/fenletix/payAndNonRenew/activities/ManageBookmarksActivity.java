/*
 * Shows the saved bookmarks sorted by title, opens one on tap, and deletes one on long press after
 * the user confirms. onStart reloads every bookmark from the shared BookmarksManager store into
 * the bookmarks list, sorts it and binds a new BookmarkAdapter over that list. A tap turns the
 * bookmark's screenData into an ItemRef and hands it to openMenuItem. A long press opens a dialog
 * whose OK button runs DeleteBookmarkTask, which removes the entry from the store and then from
 * the adapter. The static listener classes reach the activity through a chain of outer references
 * rather than holding implicit ones.
 */
package com.fenletix.payAndNonRenew.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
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
import java.util.Comparator;

public class ManageBookmarksActivity extends BaseActivity {
	public ListView bookmarkListView;
	/**
	 * Backing list for the adapter; onStart refills it, so row positions match its sorted order.
	 */
	ArrayList<SavedNote> bookmarks;
	/**
	 * -1 means no row has been tapped yet; otherwise it holds the index of the last tapped
	 * bookmark.
	 */
	int selectedPosition;
	public BookmarkAdapter bookmarkAdapter;
	
	public ItemRef currentItem;
	
	BookmarksManager bookmarkStore;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.screen_manage_bookmarks);
		
		// The shared app object's current item is captured once, at creation.
		currentItem = app.currentItem;
		
		findViewById(ViewIds.btnBack).setOnClickListener(new FinishListener(this));

		((TextView) findViewById(ViewIds.myTitle)).setText("Manage Bookmarks");
		
		bookmarkListView = (ListView)findViewById(ViewIds.bookmarksList);
		
		bookmarks = new ArrayList<SavedNote>();
		selectedPosition = -1;
		
		bookmarkAdapter = new BookmarkAdapter(this, bookmarks);
		bookmarkListView.setAdapter(bookmarkAdapter);
		
		// One store reference is used both for loading in onStart and for deleting in
		// DeleteBookmarkTask.
		bookmarkStore = BookmarksManager.getInstance(this);
	}

	@Override
	public void onStart() {
		super.onStart();

		Collection<SavedNote> theBookmarks = bookmarkStore.getBookmarks();
		
		// The caption is shown only when the store is empty; INVISIBLE keeps its layout space when
		// rows exist.
		if (theBookmarks.size() > 0) {
			findViewById(ViewIds.bookmarksCaption).setVisibility(View.INVISIBLE);
		} else {
			findViewById(ViewIds.bookmarksCaption).setVisibility(View.VISIBLE);
		}

		// Clearing first keeps a second onStart, for example after returning from an opened
		// bookmark, from duplicating rows.
		bookmarks.clear();
		bookmarks.addAll(theBookmarks);
		
		// Case is ignored when sorting, so "apple" sorts before "Banana".
		Collections.sort(bookmarks, new TitleComparator(this));
		
		// A fresh adapter is set so the list shows the reloaded bookmarks
		bookmarkAdapter = new BookmarkAdapter(this, bookmarks);
		bookmarkListView.setAdapter(bookmarkAdapter);
		bookmarkListView.setOnItemClickListener(new OpenBookmarkListener(this));
		
		bookmarkListView.setOnItemLongClickListener(new ConfirmDeleteListener(this));
		
		dismissProgress();
	}

	private static class FinishListener implements View.OnClickListener {
		final ManageBookmarksActivity activity;

		FinishListener(ManageBookmarksActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.finish();
		}
	}

	private static class TitleComparator implements Comparator<SavedNote> {
		final ManageBookmarksActivity activity;

		TitleComparator(ManageBookmarksActivity activity) {
			this.activity = activity;
		}

		@Override
		public int compare(SavedNote n1, SavedNote n2) {
			// Titles that differ only in case compare equal, and Collections.sort is stable, so
			// such bookmarks keep the order the store gave them.
			return n1.title.compareToIgnoreCase(n2.title);
		}
	}

	private static class OpenBookmarkListener implements AdapterView.OnItemClickListener {
		final ManageBookmarksActivity activity;

		OpenBookmarkListener(ManageBookmarksActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l) {
			// The tap position indexes bookmarks directly because the adapter was built over this
			// same sorted list.
			SavedNote bookmark = activity.bookmarks.get(i);
			ItemRef child = new ItemRef(bookmark.screenData);

			activity.selectedPosition = i;
			activity.openMenuItem(child);
		}
	}

	private static class ConfirmDeleteListener implements AdapterView.OnItemLongClickListener {
		final ManageBookmarksActivity activity;

		ConfirmDeleteListener(ManageBookmarksActivity activity) {
			this.activity = activity;
		}

		@Override
		public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
			// The row's object is captured as final, so the dialog callback deletes exactly this
			// bookmark.
			final SavedNote bookmark = (SavedNote) activity.bookmarkListView.getItemAtPosition(i);

			new AlertDialog.Builder(activity)
					.setMessage("Delete Bookmark?")
					.setPositiveButton(android.R.string.ok, new DeleteConfirmedListener(this, bookmark))
					.setNegativeButton(android.R.string.cancel, null)
					.show();

			// Returning true consumes the long press, so the tap listener does not also open the
			// bookmark.
			return true;
		}
	}

	private static class DeleteConfirmedListener implements DialogInterface.OnClickListener {
		/**
		 * The task reaches the activity through this listener and then through its outer
		 * reference.
		 */
		final ConfirmDeleteListener outer;
		final SavedNote bookmark;

		DeleteConfirmedListener(ConfirmDeleteListener outer, SavedNote bookmark) {
			this.outer = outer;
			this.bookmark = bookmark;
		}

		@Override
		public void onClick(DialogInterface dialog, int i) {
			try {
				Thread thread = new Thread(new DeleteBookmarkTask(this));

				// run() executes on the calling thread, so the list is updated on the UI thread
				thread.run();
			} catch (Exception e) {
				// Failures inside the task are already caught and shown there, so only what
				// escapes the task is logged here.
				Log.e("Manage Bookmarks Act.", "Failed to delete bookmark", e);
			}
		}
	}

	private static class DeleteBookmarkTask implements Runnable {
		final DeleteConfirmedListener outer;

		DeleteBookmarkTask(DeleteConfirmedListener outer) {
			this.outer = outer;
		}

		@Override
		public void run() {
			// If removing from the store throws, the remaining steps are skipped, the row stays in
			// the list and an alert says the bookmark was not deleted.
			try {
				// The store entry is keyed by the bookmark's localFileName.
				outer.outer.activity.bookmarkStore.removeBookmark(outer.bookmark.localFileName);
				// The adapter is told about the change and the visible rows are redrawn, so the
				// deleted row disappears without reloading from the store.
				outer.outer.activity.bookmarkAdapter.remove(outer.bookmark);
				outer.outer.activity.bookmarkAdapter.notifyDataSetChanged();
				outer.outer.activity.bookmarkListView.invalidateViews();
			} catch (Exception e) {
				e.printStackTrace();
				outer.outer.activity.showAlert("Error Deleting Bookmark", "The bookmark could not be deleted. Please try again.");
			}
		}
	}
}
