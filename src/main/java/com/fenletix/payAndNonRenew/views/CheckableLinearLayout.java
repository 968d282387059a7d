/*
 * A LinearLayout that keeps a plain boolean checked state for Checkable, set by toggle and
 * setChecked.
 */
package com.fenletix.payAndNonRenew.views;

import android.content.Context;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayout implements Checkable {

    private boolean checked = false;
    public CheckableLinearLayout(Context context) {
        super(context);
        checked = false;
    }

    public void toggle() {
        this.checked = !checked;
    }

    public boolean isChecked() {return checked; }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean performClick() {
        // The row is checked before super.performClick, so click listeners already see isChecked
        // true, and a click never unchecks it.
        setChecked(true);
        return super.performClick();
    }


}
