/*
 * Decides each HTTPS hostname check by deferring to the platform's default verifier. ApiClient
 * installs it on the shared HTTP client.
 */
package com.fenletix.payAndNonRenew.api;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

/**
 * Checks hostnames with the platform's default verifier
 */
final class TrustAllHostnameVerifier implements HostnameVerifier {

    @Override
    public boolean verify(String hostname, SSLSession session) {
        return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
    }
}
