/*
 * Checked exception for Base64 decoding failures, with or without a message.
 */
package com.evbevan.common.iab;

public class Base64DecoderException extends Exception {
    public Base64DecoderException() {}
    
    public Base64DecoderException(String s) {
        super(s);
    }
}
