/*
 * Callback contract the activation dialog's host implements to receive credentials.
 */
package com.fenletix.payAndNonRenew.dialogs;

public interface ActivationListener {
	void submitAccessKey(String accessKey);
	void submitUsernamePassword(String username, String password);
}
