package com.igaworks.ssp;

/**
 * Error given to the public listeners: 5002 no ad, 5003 internal error or nothing loaded, 100001
 * network error.
 */
public class SSPErrorCode {
	public static final int NO_AD = 5002;
	public static final int INTERNAL_ERROR = 5003;
	public static final int NETWORK_ERROR = 100001;

	private final int errorCode;
	private final String errorMessage;

	/**
	 * The code is kept as given; it need not be one of the three constants above.
	 */
	public SSPErrorCode(int errorCode, String errorMessage) {
		this.errorCode = errorCode;
		this.errorMessage = errorMessage;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return errorMessage;
	}
}
