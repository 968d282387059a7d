/*
 * Adapts ItemRef entries into home menu rows that show a header and an optional description from
 * the entry's JSON titleText and descriptionText. Each getView reuses or builds a LinearLayout row
 * and sets both texts. It then resizes the two TextViews depending on whether a description exists
 * and marks them for a new layout.
 */
package com.fenletix.payAndNonRenew.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.ItemRef;

import java.util.List;

public class HomeMenuAdapter extends ArrayAdapter<ItemRef> {

    public HomeMenuAdapter(Context context, List<ItemRef> objects) {
        super(context, LayoutIds.list_menu_style_home, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemRef item = getItem(position);

        LinearLayout view;

        if (convertView == null) {
            // Inflate your custom row layout
            view = new LinearLayout(this.getContext());
            LayoutInflater li = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(LayoutIds.list_menu_style_home, view, true);
        } else {
            view = (LinearLayout) convertView;
        }

        TextView txtHeader = (TextView) view.findViewById(ViewIds.txtTitleHome);
        txtHeader.setText(item.getJson().optString("titleText", ""));
        // The params objects are changed in place below and then set back on the views.
        ViewGroup.LayoutParams headerLayoutParams = txtHeader.getLayoutParams();

        TextView txtDescription = (TextView) view.findViewById(ViewIds.txtDescription);
        String description = item.getJson().optString("descriptionText", "");
        txtDescription.setText(description);
        ViewGroup.LayoutParams descriptionLayoutParams = txtDescription.getLayoutParams();

        // With a description, the header and description wrap their text. Without one, the header
        // fills the row and the description collapses to zero height.
        if(description.length() > 0) {
            headerLayoutParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
            descriptionLayoutParams.height = AbsListView.LayoutParams.WRAP_CONTENT;
        }
        else {
            // Both branches set both heights, so a reused row never keeps the other case's sizes.
            headerLayoutParams.height = AbsListView.LayoutParams.MATCH_PARENT;
            descriptionLayoutParams.height = 0;
        }
        txtHeader.setLayoutParams(headerLayoutParams);
        txtDescription.setLayoutParams(descriptionLayoutParams);
        // forceLayout marks the views so the next layout pass measures them again with the new
        // heights.
        txtHeader.forceLayout();
        txtDescription.forceLayout();
        view.forceLayout();

        return view;
    }
}
