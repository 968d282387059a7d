package com.fenletix.payAndNonRenew.activities;

import android.os.Bundle;
import android.util.Log;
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
import com.fenletix.payAndNonRenew.views.adapters.CheckableMenuAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the child items of the current menu screen, filtered by device size, with an options
 * popup.
 */
public class MenuListActivity extends BaseActivity {
	
	public ListView listView;
	public CheckableMenuAdapter adapter;
	public ArrayList<ItemRef> items;
	int selectedPosition;
	
	public ItemRef currentItem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutIds.act_global_list_w_search);
		
		// Taken from the shared state here. onResume writes it back, so returning to this screen
		// makes it current again.
		currentItem = app.appComponent;
		
		findViewById(ViewIds.btnBack).setOnClickListener(new MenuListActivity$1(this));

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
		
		popupMenu.setItemClickListener(new MenuListActivity$2(this));
		
		popupMenu.setOnDismissListener(new MenuListActivity$3(this));
    	
        findViewById(ViewIds.btnAppOptions).setOnClickListener(new MenuListActivity$4(this, popupMenu));
        
        String title = currentItem.getJson().optString("navBarTitleText", "");
        ((TextView) findViewById(ViewIds.myTitle)).setText(title);
        
		items = new ArrayList<ItemRef>();
		selectedPosition = -1;
		adapter = new CheckableMenuAdapter(this, items);
		listView = (ListView)findViewById(ViewIds.myList);
		listView.setAdapter(adapter);
		
		listView.setOnItemSelectedListener(new MenuListActivity$5(this));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		JSONArray childItems = null;
		
		// Only menu-list items load children. A webView item only re-sets the shared current item,
		// and other types show nothing.
		if (currentItem != null) {
			if ( currentItem.getItemType() != null ) {
				if ( currentItem.getItemType().equalsIgnoreCase("BT_screen_webView") ) {
					app.appComponent = currentItem;
				} else if ( currentItem.getItemType().equalsIgnoreCase("BT_screen_menuList") ) {
					if ( currentItem.getJson().has("childItems") ) {
						try {
							childItems = currentItem.getJson().getJSONArray("childItems");
						} catch ( JSONException e ) { }
					}
					
					// Covers both a missing "childItems" key and a value that is not an array.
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
				app.appComponent = currentItem;
			}
			
			// Restores the last tapped row after returning from a child screen.
			if (selectedPosition > -1 && listView != null && listView.getAdapter().getCount() >= selectedPosition) {
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				listView.setSelection(selectedPosition);
				listView.setItemChecked(selectedPosition, true);
				listView.setItemsCanFocus(true);
				
				selectAndFocus(listView, selectedPosition);
			}
		} catch ( Exception e ) {
			Log.i("MenuListActivity", "MenuListActivity.OnResume Error...");
			e.printStackTrace();
		}
	}
	

	public void loadItems( JSONArray array ) {
		try {
			items.clear();
		
			// The first entry missing "itemId" or "itemType" stops the loop and jumps to the
			// alert.
			for ( int d=0; d < array.length(); d++ ) {
				ItemRef item = new ItemRef();
				JSONObject json = array.getJSONObject(d);
				item.setItemId( array.getJSONObject(d).getString("itemId") );
				item.setItemType( array.getJSONObject(d).getString("itemType") );
				item.setJson( json );
				
				boolean largeScreenOnly = getResources().getBoolean(IdResources.device_large);
				boolean noGPUlargeScreen = (item.getJson().optString("largeDeviceOnlyNoGPU").equals("1"));
				boolean largeScreen = (item.getJson().optString("largeDeviceOnly").equals("1"));
				boolean smallScreenOnly = (item.getJson().optString("smallDeviceOnly").equals("1"));
				
				// Hidden when flagged no-GPU large-only on a small device, flagged large-only on
				// a small device, or flagged small-only on a large device. For example, on a large
				// device an item with "smallDeviceOnly":"1" is dropped.
				boolean enable = !((!largeScreenOnly && noGPUlargeScreen) || (!largeScreenOnly && largeScreen) || (largeScreenOnly && smallScreenOnly));
				
				if ( enable ) {
					items.add( item );
				}
			}
	        
			adapter = new CheckableMenuAdapter( this, items );
			listView.setAdapter( adapter );
			
			AdapterView.OnItemClickListener listener = new MenuListActivity$6(this);
			listView.setOnItemClickListener(listener);
		} catch ( Exception e ) {
			showAlert( "Data Format Error", "There was a problem reading data associated with this app." );
		}
		
		// Runs after both success and error so the progress indicator is always closed.
		dismissProgress();
	}
	
    /**
     * Posted so that selection and focus happen after the list has laid out its rows.
     */
    private void selectAndFocus(final ListView v, final int position) {
    	
        v.post(new MenuListActivity$7(this, v, position)); 
    }
}
