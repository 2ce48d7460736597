/*
 * Pairs a response code with a readable message. Only code 0 counts as success.
 */
package com.evbevan.common.iab;

/**
 * 결제과정에서 결과정보를 표현하는 클래스
 */
public class IabResult {
    int response;
    String message;

    public IabResult(int response, String message) {
        this.response = response;
        // A null or blank message falls back to the helper's description of the code. Otherwise
        // the description is appended, so "boom" becomes "boom (response: <description>)".
        if (message == null || message.trim().length() == 0) {
            this.message = IabHelper.getResponseDesc(response);
        } else {
            this.message = message + " (response: " + IabHelper.getResponseDesc(response) + ")";
        }
    }
    
    public String getMessage() { return message; }
    public int getResponse() { return response; }
    public boolean isFailure() { return !isSuccess(); }
    public boolean isSuccess() { return response == 0; }
    @Override
    public String toString() { return "IabResult: " + getMessage(); }
}
