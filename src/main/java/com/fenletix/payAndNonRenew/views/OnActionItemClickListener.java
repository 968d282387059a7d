/*
 * Callback for ActionPopupWindow row taps with popup, position and action id.
 */
package com.fenletix.payAndNonRenew.views;

public interface OnActionItemClickListener {
    public void onItemClick(ActionPopupWindow source, int pos, int actionId);
}
