/*
 * Lists the entries from menuRepository.getOtherApps through OtherAppAdapter, and tapping an entry
 * hands its appUrl to whichever app views that Uri. The back button just finishes the screen.
 */
package com.fenletix.payAndNonRenew.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.AppEntry;
import com.fenletix.payAndNonRenew.views.adapters.OtherAppAdapter;

import java.util.List;

public class ShowOtherAppsActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( LayoutIds.act_other_apps );

		//Define Back Button
        ImageButton backButton = (ImageButton) findViewById(ViewIds.btnBack);
		// Finishing returns the user to the screen that started this one.
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
    
        //Bind the list
        final ListView listResource = (ListView) findViewById(ViewIds.lvOtherApps);
        final List<AppEntry> otherApps = menuRepository.getOtherApps();
        OtherAppAdapter adapter = new OtherAppAdapter(this,otherApps);
        listResource.setAdapter(adapter);
        listResource.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes otherApps, the same list the adapter was given, so the tapped
				// row and the opened URL always match.
				listResource.setSelection(position);
				Uri uri = Uri.parse(otherApps.get(position).appUrl);
				Intent intent = new Intent (Intent.ACTION_VIEW, uri);
				startActivity(intent);
				
			}
    	});

	}
	


	
}
