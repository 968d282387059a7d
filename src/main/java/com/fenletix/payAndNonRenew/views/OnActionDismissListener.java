/*
 * Callback for ActionPopupWindow dismissals that no item tap caused.
 */
package com.fenletix.payAndNonRenew.views;

public interface OnActionDismissListener {
    public void onDismiss();
}
