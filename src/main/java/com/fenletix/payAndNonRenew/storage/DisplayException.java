/*
 * Carries a title and a message meant for showing an error to the user.
 */
package com.fenletix.payAndNonRenew.storage;

/**
 * Exception with user-friendly description of error
 */
public class DisplayException extends Exception {

    private String title;
    private String message;

    /**
     * The message is kept in its own field, not passed to super; getMessage returns it.
     */
    public DisplayException(String title, String message)
    {
        this.title = title;
        this.message = message;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
