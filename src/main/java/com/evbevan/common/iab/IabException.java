/*
 * Checked exception that wraps an IabResult and reuses its message as the exception message.
 * Catchers get the response code back through getResult.
 */
package com.evbevan.common.iab;

/**
 * 결제과정에서 발생한 예외를 표현하는 클래스
 */
public class IabException extends Exception {
    IabResult result;

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }
    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }
    public IabException(IabResult r) {
        this(r, null);
    }
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        result = r;
    }

    public IabResult getResult() { return result; }
}
