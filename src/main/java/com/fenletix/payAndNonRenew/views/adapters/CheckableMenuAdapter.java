/*
 * Adapts ItemRef entries into checkable menu rows, reading each row's title and description from
 * the entry's JSON under titleText and descriptionText. getView reuses or builds a
 * CheckableRelativeLayout row, whose checked state adds state_checked to its drawable state. A
 * chevron appears for titles longer than one character.
 */
package com.fenletix.payAndNonRenew.views.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.DrawableResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.views.CheckableRelativeLayout;

import java.util.List;

public class CheckableMenuAdapter extends ArrayAdapter<ItemRef> {

    public CheckableMenuAdapter(Context context, List<ItemRef> objects) {
        super(context, LayoutIds.list_menu_style_1, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Get the data item for this position
        ItemRef item = super.getItem(position);

        CheckableRelativeLayout view;

        if (convertView == null) {
            // Inflate your custom row layout
            view = new CheckableRelativeLayout(this.getContext());
            LayoutInflater li = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // New rows inflate the layout into a CheckableRelativeLayout, so reused views can be
            // cast back to that class.
            li.inflate(LayoutIds.list_menu_style_1, view, true);
        } else {
            view = (CheckableRelativeLayout) convertView;
        }

        TextView txtTitle = (TextView) view.findViewById(ViewIds.txtTitle);
        TextView txtDescription = (TextView) view.findViewById(ViewIds.txtDescription);

        // optString with an empty default gives "" when titleText is missing, which also hides the
        // chevron below.
        String title = item.getJson().optString("titleText", "");

        txtTitle.setText(title);
        txtDescription.setText(item.getJson().optString("descriptionText", ""));

        ImageView imgView = (ImageView) view.findViewById(ViewIds.imgChevron);

        // Show chevrons only if the title is longer than one letter.
        if (title.length() > 1) {
            imgView.setImageResource(DrawableResources.chevron_1);
            imgView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the chevron's space, so row text lines up whether or not the chevron
            // shows.
            imgView.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
