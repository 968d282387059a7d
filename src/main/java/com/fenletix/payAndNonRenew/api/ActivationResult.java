package com.fenletix.payAndNonRenew.api;

import java.util.Date;

import org.json.JSONObject;

/**
 * Contains details about the results of a request to the activation server. Can
 * also hold a request for a validation code.
 */
public class ActivationResult {
    /**
     * The task that produced this result.
     */
    final ActivationTask owner;
    public boolean valid;
    public Date expirationDate;
    public String errorMessage;
    public String accessKey;
    public JSONObject response;
    public String productId;
    public String platform;
    public boolean requiresValidation;
    public String validationMessage;
    public String validationTail;


    /**
     * Starts as a failure: valid is false, no message is set, and response is an empty object
     * rather than null.
     */
    public ActivationResult(ActivationTask owner) {
        this.owner = owner;
        this.valid = false;
        this.expirationDate = null;
        this.errorMessage = null;
        this.accessKey = null;
        this.response = new JSONObject();
        this.productId = null;
        this.platform = null;
        this.requiresValidation = false;
        this.validationMessage = null;
        this.validationTail = null;

    }
}
