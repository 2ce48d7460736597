package com.kakao.api.util;

public class KakaoTextUtils {

    /**
     * True when the text is null or has length 0.
     */
    public static boolean isEmpty(CharSequence text) {
        // Whitespace counts as text, so "  " is not empty.
        return text == null || text.length() == 0;
    }
}
