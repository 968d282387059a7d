package com.fenletix.payAndNonRenew.activities;

import android.content.Intent;

import com.fenletix.payAndNonRenew.model.ItemRef;
import com.fenletix.payAndNonRenew.views.ActionPopupWindow;
import com.fenletix.payAndNonRenew.views.OnActionItemClickListener;

/**
 * Dispatches popup taps by the ids given to each MenuAction in onStart.
 */
class WebViewActivity$5
        implements OnActionItemClickListener
{
    final WebViewActivity activity;

    WebViewActivity$5(WebViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ActionPopupWindow source, int pos, int actionId)
    {
        // Ids not listed here do nothing.
        if (actionId == 7)
        {
            // Abbreviations and Calculator open only if their page exists in the repository.
            ItemRef item = activity.menuRepository.getScreenByLocalFile("abbreviations.html");
            if (item != null) {
                activity.openMenuItem(item);
            }
        }
        else if (actionId == 1)
        {
            // Opens the same screen as tappedBookmarkBtn.
            Intent intent = new Intent(activity, AddBookmarkActivity.class);
            activity.startActivity(intent);
        }
        else if (actionId == 2)
        {
            // Calculator opens the renal dosing page.
            ItemRef item = activity.menuRepository.getScreenByLocalFile("renal_dose_revised.html");
            if (item != null) {
                activity.openMenuItem(item);
            }
        }
        else if (actionId == 3)
        {
            activity.openHomeScreen();
        }
        else if (actionId == 4)
        {
            activity.showHelp();
        }
        else if (actionId == 5)
        {
            Intent intent = new Intent(activity, HomeActivity.class);
            intent.addFlags(67108864);
            activity.startActivity(intent);
        }
        else if (actionId == 6)
        {
            activity.openSearch();
        }
    }
}
