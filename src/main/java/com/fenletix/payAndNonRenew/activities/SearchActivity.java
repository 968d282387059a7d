/*
 * Searches pages as the user types. Every text change and every resume calls search, which either
 * picks the recent pages for short input or asks SearchIndex, then stores the list in results,
 * sets query and rebinds the list through a title and subject cursor. A tapped row is looked up in
 * results by position and opened through the menu repository, with query attached as the terms to
 * highlight.
 */
package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.SearchEntry;
import com.fenletix.payAndNonRenew.storage.RecentList;
import com.fenletix.payAndNonRenew.support.SearchIndex;

import java.util.ArrayList;

import org.json.JSONException;

/**
 * A search field over the search database. Under 3 characters it lists the recently opened
 * pages; a tapped row opens its page with the query to highlight.
 */
public class SearchActivity extends BaseActivity {

	public ListView listView;
	public EditText searchBar;
	/**
	 * Replaced as a whole on each search. Row clicks index into it, so it must stay in the same
	 * order as the adapter's rows.
	 */
	public ArrayList<SearchEntry> results;
	/**
	 * The terms the opened page highlights, empty while the recent pages are listed.
	 */
	String query = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.act_global_list_w_search);

		findViewById(ViewIds.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}});
		findViewById(ViewIds.btnAppOptions).setVisibility(View.INVISIBLE);
		((TextView) findViewById(ViewIds.myTitle)).setText("Search");
		findViewById(ViewIds.mySearchContainer).setVisibility(View.VISIBLE);

		listView = (ListView) findViewById(ViewIds.myList);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openEntry(results.get(position));
			}});

		searchBar = (EditText) findViewById(ViewIds.mySearchBar);
		searchBar.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				search(s.toString());
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Rebuilt on each resume so the recent pages include the ones just opened.
		search(searchBar.getText().toString());
	}

	public void search(String text) {
		SearchIndex searchIndex = new SearchIndex(this);
		// The length test trims the text first, so padding doesn't count: "ab " has 2 characters
		// and lists the recent pages, while "abc" searches. The untrimmed text is what gets
		// searched and highlighted.
		if (text.trim().length() < 3) {
			query = "";
			results = RecentList.getItems();
		} else {
			query = text;
			searchIndex.open();
			results = searchIndex.search(text);
			searchIndex.close();
		}
		// The SearchIndex built above is used in both branches to turn the list into a cursor, so
		// it is created even when only recent pages are shown.
		listView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, searchIndex.toCursor(results),
				new String[] {"title", "subject"}, new int[] {android.R.id.text1, android.R.id.text2}, 0));
	}

	/**
	 * The last path segment names the page, as in the pages' internal links: ".html" is added
	 * unless it ends in ".pdf".
	 */
	public void openEntry(SearchEntry entry) {
		// Example: a path ending in "chapters/intro" opens "intro.html", and "docs/guide.pdf"
		// stays "guide.pdf". split drops trailing empty parts, so a trailing slash still yields
		// the last named segment.
		String[] parts = entry.getPath().split("/");
		String name = parts[parts.length - 1];
		if (!name.endsWith(".pdf")) {
			name += ".html";
		}

		// A name with no matching screen leaves the tap doing nothing.
		ItemRef item = menuRepository.getScreenByLocalFile(name);
		if (item != null) {
			try {
				// The terms are written into the item's JSON before it opens. If put fails, the
				// page still opens, just without the highlight.
				item.getJson().put("highlightedTerms", query);
			} catch (JSONException ignored) {
			}
			openMenuItem(item);
		}
	}
}
