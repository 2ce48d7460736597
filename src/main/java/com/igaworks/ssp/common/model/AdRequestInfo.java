/*
 * Carries a request token that defaults to an empty string, plus a settable page count and slot,
 * both 0 until set.
 */
package com.igaworks.ssp.common.model;

public class AdRequestInfo {
    private String token = "";


    public String getToken() {
        return token;
    }

    public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	private int pageCount;
    
    public void setToken(String token) {
        this.token = token;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    private int slot;
}
