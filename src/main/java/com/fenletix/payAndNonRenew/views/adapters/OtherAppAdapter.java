/*
 * Adapts AppEntry records into rows that show an image plus right and bottom labels rendered from
 * HTML, with alternating row backgrounds. getView reuses or builds a LinearLayout row and clears
 * the inner item layout's background. It then fills the labels and image from the entry at that
 * position.
 */
package com.fenletix.payAndNonRenew.views.adapters;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.model.AppEntry;

import java.util.List;

public class OtherAppAdapter extends ArrayAdapter<AppEntry> {

    public OtherAppAdapter(Context context, List<AppEntry> objects) {
        super(context, LayoutIds.list_menu_style_other_app, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout view;
        if(convertView == null) {
            // Inflate your custom row layout
            view = new LinearLayout(this.getContext());
            LayoutInflater li = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            li.inflate(LayoutIds.list_menu_style_other_app, view, true);
        } else {
            view = (LinearLayout) convertView;
        }
        RelativeLayout layout = (RelativeLayout) view.findViewById(ViewIds.layoutOtherAppItem);
        // The inner layout is made transparent so the row's alternating color shows through.
        layout.setBackgroundColor(Color.TRANSPARENT);
        
        final AppEntry entry = super.getItem(position);

        TextView tvAppRight = (TextView)view.findViewById(ViewIds.tvAppRightLabel);
        // Html.fromHtml parses the label markup into styled text for the TextView.
        tvAppRight.setText(Html.fromHtml(entry.rightLabelHtml));

        TextView tvAppBottom = (TextView)view.findViewById(ViewIds.tvAppBottomLabel);
        tvAppBottom.setText(Html.fromHtml(entry.bottomLabelHtml));
      
        ImageView imgBackground = (ImageView)view.findViewById(ViewIds.imgLeftBackground);
        imgBackground.setImageBitmap(entry.image);

        // Alternate row backgrounds
        if(position % 2 == 0){
            view.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else{
            view.setBackgroundColor(Color.parseColor("#d3d3d3"));
        }
        return view;
    }
}
