package com.fenletix.payAndNonRenew.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenletix.payAndNonRenew.ColorResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.SavedNote;
import com.fenletix.payAndNonRenew.storage.BookmarksManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AddBookmarkActivity extends BaseActivity {
	String bookmarkFileName = "";
	public ItemRef page;
	String titleExtra = "";
	String notesExtra = "";

	BookmarksManager bookmarks;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.screen_add_bookmark);

		// The page is read once here; later changes to app.currentItem are not seen by this screen.
		page = app.currentItem;

		findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
		}});

		bookmarks = BookmarksManager.getInstance(this);
		final EditText titleInput = (EditText) findViewById(ViewIds.txtTitle);
		final EditText notesInput = (EditText) findViewById(ViewIds.txtNotes);
		notesInput.setLongClickable(true);

		findViewById(ViewIds.btnSave).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String title = titleInput.getText().toString();
				String notes = notesInput.getText().toString();

				// The bookmark is saved from the current inputs, together with the page
				// captured in onCreate.
				bookmarks.addBookmark(title, notes, page);

				Toast.makeText(getApplicationContext(), "The bookmark was saved.", Toast.LENGTH_SHORT).show();
				finish();
		}});

		// If the intent has no extras, the exception is swallowed. The header then keeps its
		// layout text and bookmarkFileName stays "".
		try {
			titleExtra = this.getIntent().getExtras().getString("title");
			notesExtra = this.getIntent().getExtras().getString("notes");
			bookmarkFileName = this.getIntent().getExtras().getString("localFileName");
			// the bookmark list's edit button passes its bookmark's page, which is saved with it
			page = new ItemRef(new JSONObject(this.getIntent().getExtras().getString("screenData")));

			if ( bookmarks.hasBookmark(bookmarkFileName) ) {
				((TextView)findViewById(ViewIds.myTitle)).setText("Manage Bookmark");
			} else {
				((TextView)findViewById(ViewIds.myTitle)).setText("Add Bookmark");
			}
		} catch (Exception e) {
		}

		try {
			// This runs after the header check, so the header reflects only the extra's value. An
			// absent or empty extra falls back to the page's "localFileName"; if that fails
			// too, the key is "".
			if ( (bookmarkFileName==null) || (bookmarkFileName.equals("")) ) {
				JSONObject json = page.getJson();
				bookmarkFileName = json.getString("localFileName");
			}
		} catch (Exception e) {
			bookmarkFileName = "";
		}


		// Colour setup failures are only logged; the views keep their layout colours.
		try {
			TextView lblTitle = (TextView)findViewById(ViewIds.lblTitle);
			TextView lblNotes = (TextView)findViewById(ViewIds.lblNotes);
			RelativeLayout outerLayout = (RelativeLayout)findViewById(ViewIds.outerLayout);

			lblTitle.setTextColor(getResources().getColor(ColorResources.text));
			lblNotes.setTextColor(getResources().getColor(ColorResources.text));
			outerLayout.setBackgroundColor(getResources().getColor(ColorResources.background));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onResume() {
		super.onResume();

		// This runs on every resume, so both inputs are reset each time from the stored bookmark
		// or the page title.
		final SavedNote bookmark = bookmarks.getBookmark(bookmarkFileName);

		final EditText titleInput = (EditText) findViewById(ViewIds.txtTitle);
		final EditText notesInput = (EditText) findViewById(ViewIds.txtNotes);

        if (bookmark!=null) {
            titleInput.setText(bookmark.title);
            notesInput.setText(bookmark.notes);
        } else {
            // With no saved bookmark, only the title is prefilled. A missing "navBarTitleText" is
            // logged and the title stays empty.
            try {
                JSONObject json = page.getJson();
                titleInput.setText(json.getString("navBarTitleText"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		// Any context menu built for this activity ends up with no items.
		menu.clear();
	}

	/**
	 * Removal happens only after the user confirms; cancel just closes the dialog.
	 */
	public void onDeleteBtnClick(View view) {
		new AlertDialog.Builder(this)
		.setMessage("Delete Bookmark?")
		.setPositiveButton("Delete", new AlertDialog.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				bookmarks.removeBookmark(bookmarkFileName);
				finish();
			}
		})
		.setNegativeButton(android.R.string.cancel, null)
		.show();
	}


}
