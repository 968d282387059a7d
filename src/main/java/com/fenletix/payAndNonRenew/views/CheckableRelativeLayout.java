package com.fenletix.payAndNonRenew.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.RelativeLayout;

/**
 * Row layout with a checked flag exposed through Checkable, so list choice modes can set and read
 * it.
 */
public class CheckableRelativeLayout extends RelativeLayout implements Checkable {

    public CheckableRelativeLayout(Context context) {super(context, null);}
    public CheckableRelativeLayout(Context context, AttributeSet attrs) { super(context,attrs); }

    private static final int[] CHECKED_STATE_SET = { android.R.attr.state_checked};
    private boolean checked = false;

    /**
     * Change the checked state of the view
     */
    public void toggle() {
        setChecked(!checked);
    }
    /**
     * @return The current checked state of the view
     */
    public boolean isChecked() {
        return checked;
    }
    /**
     * Change the checked state of the view to the given value
     *
     * @param checked The new checked state
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
        refreshDrawableState();
    }
    @Override
    protected int[] onCreateDrawableState(int extraSpace) {
        // Asks for one extra state slot so state_checked can be merged in without overflowing the
        // array.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if (isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // Click listeners run before the flip, so they see the state from before this click.
        final boolean handled = super.performClick();
        toggle();
        return handled;
    }
}
