/*
 * Adapts a list of SavedNote records into bookmark rows for a list view. getView reuses or builds
 * a CheckableLinearLayout row. It fills the row's title with the first letter upper-cased and its
 * description from the note's navBarTitleText screen data. It also wires the row icon to open
 * AddBookmarkActivity with that note's fields as extras.
 */
package com.fenletix.payAndNonRenew.views.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenletix.payAndNonRenew.ColorResources;
import com.fenletix.payAndNonRenew.DrawableResources;
import com.fenletix.payAndNonRenew.LayoutIds;
import com.fenletix.payAndNonRenew.ViewIds;
import com.fenletix.payAndNonRenew.activities.AddBookmarkActivity;
import com.fenletix.payAndNonRenew.model.SavedNote;
import com.fenletix.payAndNonRenew.views.CheckableLinearLayout;

import java.util.List;

public class BookmarkAdapter extends ArrayAdapter<SavedNote> {
    public BookmarkAdapter(Context context, List<SavedNote> objects) {
        super(context, LayoutIds.list_menu_style_bookmark, objects);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final SavedNote item = super.getItem(position);

        CheckableLinearLayout view;
        String title = item.title;

        if (convertView == null) {
            // Inflate your custom row layout
            view = new CheckableLinearLayout(this.getContext());
            LayoutInflater li = (LayoutInflater) getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A new row is a CheckableLinearLayout with the layout inflated into it, so views
            // passed back for reuse can be cast to that class.
            li.inflate(LayoutIds.list_menu_style_bookmark, view, true);
        } else {
            view = (CheckableLinearLayout) convertView;
        }

        TextView txtTitle = (TextView) view.findViewById(ViewIds.txtTitle);
        TextView txtDescription = (TextView) view.findViewById(ViewIds.txtDescription);
        ImageView imgBookmark = (ImageView) view.findViewById(ViewIds.imgIcon);

        // The listener is set again on every getView, so a reused row opens the note now at this
        // position; screenData travels as its string form.
        imgBookmark.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), AddBookmarkActivity.class);
                intent.putExtra("title", item.title);
                intent.putExtra("notes", item.notes);
                intent.putExtra("localFileName", item.localFileName);
                intent.putExtra("screenData", item.screenData.toString());
                getContext().startActivity(intent);
            }
        });

        // Example: "notes" becomes "Notes"; the length check skips empty titles, where
        // substring(0, 1) would throw.
        if (title.length() > 0) {
            title = title.substring(0, 1).toUpperCase() + title.substring(1, title.length());
        }

        txtTitle.setText(title);
        txtTitle.setTextColor(getContext().getResources().getColor(ColorResources.text));

        String headline = "";

        // A missing key leaves the description empty.
        if (item.screenData.has("navBarTitleText")) {
            headline = item.screenData.optString("navBarTitleText", "");
        }

        txtDescription.setText(headline);
        txtDescription.setTextColor(getContext().getResources().getColor(ColorResources.text));

        // If there's a headline, pad the title above and below
        if (headline.length() > 0) {
            // Padding is 10 left and right and 3 top and bottom, with a 50 pixel minimum row
            // height.
            txtTitle.setPadding(10,3,10,3);
            view.setMinimumHeight(50);
        }
        ImageView imgView = (ImageView) view.findViewById(ViewIds.imgChevron);

        // Show chevrons only if the title is longer than one letter.
        if (title.length() > 1) {
            imgView.setImageResource(DrawableResources.chevron_1);
            imgView.setVisibility(View.VISIBLE);
        } else {
            // A one-letter title such as "A" hides the chevron, but INVISIBLE keeps its space.
            imgView.setVisibility(View.INVISIBLE);
        }

        return view;
    }
}
