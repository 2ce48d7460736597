// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): why a request failed.
package com.facebook.ads;

/**
 * Unlike the SDK, this has no getErrorCode or getErrorMessage.
 */
public class AdError {
    final int errorCode;
    final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }
}
