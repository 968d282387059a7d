/*
 * Shows a menu screen whose rows come from the "childItems" JSON array of the current item,
 * filtered by device size, with a popup of four actions. onCreate builds the popup and an empty
 * list bound to the items list. onStart reads childItems for menu-list items and passes them to
 * loadItems, which refills items and rebinds the adapter and the row click listener. Tapping a row
 * records selectedPosition and opens that item through openMenuItem. onResume uses
 * selectedPosition to check and focus that row again when the user comes back.
 */
package com.fenletix.payAndNonRenew.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.DrawableResources;
import com.fenletix.payAndNonRenew.IdResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.model.MenuAction;
import com.fenletix.payAndNonRenew.views.ActionPopupWindow;
import com.fenletix.payAndNonRenew.views.OnActionDismissListener;
import com.fenletix.payAndNonRenew.views.OnActionItemClickListener;
import com.fenletix.payAndNonRenew.views.adapters.CheckableMenuAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MenuListActivity extends BaseActivity {
	
	public ListView listView;
	public CheckableMenuAdapter adapter;
	public ArrayList<ItemRef> items;
	/**
	 * -1 means no row has been opened; OpenItemListener sets it and onResume reads it to restore
	 * the row.
	 */
	int selectedPosition;
	
	public ItemRef currentItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.act_global_list_w_search);
		
		// The item is captured here, and onResume writes it back so the shared app object points
		// at this menu again on return.
		currentItem = app.currentItem;
		
		findViewById(ViewIds.btnBack).setOnClickListener(new FinishListener(this));

		// The numeric ids 1 to 4 are the values ActionClickListener switches on, so an id changed
		// here must be changed there too.
		MenuAction feedback = new MenuAction(1, "Feedback", getResources().getDrawable(DrawableResources.ic_action_chat));
		MenuAction help = new MenuAction(2, "Help", getResources().getDrawable(DrawableResources.ic_action_help));
		MenuAction home = new MenuAction(3, "Home", getResources().getDrawable(DrawableResources.home));
		
		MenuAction search = new MenuAction(4, "Search", getResources().getDrawable(DrawableResources.ic_action_search));
		search.setSticky(true);
		
		final ActionPopupWindow popupMenu = new ActionPopupWindow(this);
		
		popupMenu.addItem(feedback);
		popupMenu.addItem(help);
		popupMenu.addItem(home);
		popupMenu.addItem(search);
		
		popupMenu.setItemClickListener(new ActionClickListener(this));
		
		popupMenu.setOnDismissListener(new ActionDismissListener(this));
    	
        // The popup is shown anchored to the options button that was tapped.
        findViewById(ViewIds.btnAppOptions).setOnClickListener(new ShowPopupListener(this, popupMenu));
        
        // A missing navBarTitleText leaves the title empty instead of throwing.
        String title = currentItem.getJson().optString("navBarTitleText", "");
        ((TextView) findViewById(ViewIds.myTitle)).setText(title);
        
		items = new ArrayList<ItemRef>();
		selectedPosition = -1;
		adapter = new CheckableMenuAdapter(this, items);
		listView = (ListView)findViewById(ViewIds.myList);
		listView.setAdapter(adapter);
		
		listView.setOnItemSelectedListener(new SelectionListener(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		JSONArray childItems = null;
		
		// A null item or a null type leaves the list empty; a web-view item only becomes the app's
		// current item; any other type does nothing here.
		if (currentItem != null) {
			if ( currentItem.getItemType() != null ) {
				if ( currentItem.getItemType().equalsIgnoreCase("BT_screen_webView") ) {
					app.currentItem = currentItem;
				} else if ( currentItem.getItemType().equalsIgnoreCase("BT_screen_menuList") ) {
					// childItems stays null when the key is absent or is not an array, and the
					// screen then reports error 405 instead of loading.
					if ( currentItem.getJson().has("childItems") ) {
						try {
							childItems = currentItem.getJson().getJSONArray("childItems");
						} catch ( JSONException e ) { }
					}
					
					if ( childItems == null ) {
						showError(405, "The menu was not loaded because of an error with determining which menu to load.");
					} else {
						loadItems( childItems );
					}
				}
			}
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();

		try {
			if (currentItem != null) {
				app.currentItem = currentItem;
			}
			
			// Restoring runs only after a row has been opened on this screen.
			if (selectedPosition > -1 && listView != null && listView.getAdapter().getCount() >= selectedPosition) {
				// Single-choice mode is required for setItemChecked to mark the row as checked.
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setSelection(selectedPosition);
				listView.setItemChecked(selectedPosition, true);
				listView.setItemsCanFocus(true);
				
				// Focus is deferred to a posted task so it runs after the list has laid out its
				// rows.
				selectAndFocus(listView, selectedPosition);
			}
		} catch ( Exception e ) {
			Log.i("MenuListActivity", "MenuListActivity.OnResume Error...");
			e.printStackTrace();
		}
	}
	

	public void loadItems( JSONArray array ) {
		try {
			// Clearing first keeps a repeated onStart from appending the same rows again.
			items.clear();
		
			for ( int d=0; d < array.length(); d++ ) {
				ItemRef item = new ItemRef();
				JSONObject json = array.getJSONObject(d);
				// getString throws when itemId or itemType is missing, which ends the loop and
				// skips the rebinding below, so the data-format alert is shown instead.
				item.setItemId( array.getJSONObject(d).getString("itemId") );
				item.setItemType( array.getJSONObject(d).getString("itemType") );
				item.setJson( json );
				
				boolean isLargeDevice = getResources().getBoolean(IdResources.device_large);
				// A flag counts only when its value is exactly "1"; a missing key gives "" and
				// counts as false.
				boolean largeOnlyNoGpu = (item.getJson().optString("largeDeviceOnlyNoGPU").equals("1"));
				boolean largeOnly = (item.getJson().optString("largeDeviceOnly").equals("1"));
				boolean smallOnly = (item.getJson().optString("smallDeviceOnly").equals("1"));
				
				// Hidden when flagged no-GPU large-only on a small device, flagged large-only on
				// a small device, or flagged small-only on a large device. For example, on a large
				// device an item with "smallDeviceOnly":"1" is dropped.
				boolean enable = !((!isLargeDevice && largeOnlyNoGpu) || (!isLargeDevice && largeOnly) || (isLargeDevice && smallOnly));
				
				if ( enable ) {
					items.add( item );
				}
			}
	        
			// The new adapter and click listener are bound only after filtering, so a tap position
			// indexes the filtered items list.
			adapter = new CheckableMenuAdapter( this, items );
			listView.setAdapter( adapter );
			
			AdapterView.OnItemClickListener listener = new OpenItemListener(this);
			listView.setOnItemClickListener(listener);
		} catch ( Exception e ) {
			showAlert( "Data Format Error", "There was a problem reading data associated with this app." );
		}
		
		// The progress indicator is dismissed whether loading succeeded or failed.
		dismissProgress();
	}
	
    private void selectAndFocus(final ListView v, final int position) {
    	
        // post queues the task on the UI thread to run after the current layout pass.
        v.post(new SelectAndFocusTask(this, v, position)); 
    }

	private static class FinishListener implements View.OnClickListener {
		final MenuListActivity activity;

		FinishListener(MenuListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.finish();
		}
	}

	private static class ActionClickListener implements OnActionItemClickListener {
		final MenuListActivity activity;

		ActionClickListener(MenuListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(ActionPopupWindow popupWindow, int position, int actionId) {
			// Each branch matches an id given to a MenuAction in onCreate; any other id is
			// ignored.
			if (actionId == 1) {
				activity.openFeedback();
			} else if (actionId == 2) {
				activity.showHelp();
			} else if (actionId == 3) {
				Intent intent = new Intent(activity, HomeActivity.class);

				// CLEAR_TOP finishes any activities above an existing HomeActivity in the task and
				// brings it forward instead of stacking a second one.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				activity.startActivity(intent);
			} else if (actionId == 4) {
				activity.openSearch();
			}
		}
	}

	private static class ActionDismissListener implements OnActionDismissListener {
		final MenuListActivity activity;

		ActionDismissListener(MenuListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onDismiss() {
		}
	}

	private static class ShowPopupListener implements View.OnClickListener {
		final MenuListActivity activity;
		final ActionPopupWindow popupMenu;

		ShowPopupListener(MenuListActivity activity, ActionPopupWindow popupMenu) {
			this.activity = activity;
			this.popupMenu = popupMenu;
		}

		@Override
		public void onClick(View view) {
			popupMenu.show(view);
		}
	}

	private static class SelectionListener implements AdapterView.OnItemSelectedListener {
		final MenuListActivity activity;

		SelectionListener(MenuListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
			activity.listView.setSelection(i);
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
			// With nothing selected, the list is given INVALID_POSITION so no row stays
			// highlighted.
			activity.listView.setSelection(AdapterView.INVALID_POSITION);
		}
	}

	private static class OpenItemListener implements AdapterView.OnItemClickListener {
		final MenuListActivity activity;

		OpenItemListener(MenuListActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
			ItemRef child = activity.items.get(i);
			// Rows whose itemId is the empty string do not react to taps.
			if (!child.getItemId().equals("")) {
				activity.selectedPosition = i;
				// Earlier checked rows are cleared here; onResume checks the remembered row again
				// when the user returns.
				activity.listView.clearChoices();
				activity.listView.setSelection(activity.selectedPosition);

				activity.openMenuItem(child);
			}
		}
	}

	private static class SelectAndFocusTask implements Runnable {
		final MenuListActivity activity;
		final ListView listView;
		final int position;

		SelectAndFocusTask(MenuListActivity activity, ListView listView, int position) {
			this.activity = activity;
			this.listView = listView;
			this.position = position;
		}

		@Override
		public void run() {
			// The list moves to the row before its child view is looked up below.
			listView.setSelection(position);

			View view = listView.getChildAt(position - listView.getFirstVisiblePosition());

			// Child views cover only the shown rows, so the index counts from the first shown row.
			// getChildAt returns null when that row has no view, so focus is skipped then.
			if (view != null) {
				view.requestFocus();
			}
		}
	}
}
