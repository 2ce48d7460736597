package com.igaworks.ssp.common.util;

import java.net.URL;

public class UrlValidator {

	/** True for a parsable http or https URL. */
	public static boolean isValid(String url) {
		if (url == null || !(url.startsWith("http://") || url.startsWith("https://")))
			return false;
		try {
			new URL(url);
			return true;
		} catch (Exception e) {
			return false;
		}
	}
}
