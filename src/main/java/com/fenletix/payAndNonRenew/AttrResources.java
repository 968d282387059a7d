package com.fenletix.payAndNonRenew;

/**
 * Resource values R.attr.
 */
public final class AttrResources {
}
