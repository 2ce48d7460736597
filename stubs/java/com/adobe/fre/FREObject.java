// Stand-in for the Adobe AIR native extension API (com.adobe.fre): a value passed from ActionScript.
// This stand-in holds strings only.
package com.adobe.fre;

public class FREObject {
    private final Object value;

    private FREObject(Object value) {
        this.value = value;
    }

    /**
     * Unlike the AIR API, whose newObject declares FREWrongThreadException, this stub declares no
     * exception.
     */
    public static FREObject newObject(String value) {
        return new FREObject(value);
    }

    public String getAsString() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException {
        if (!(value instanceof String))
            throw new FRETypeMismatchException();
        return (String) value;
    }
}
