/*
 * Logs the outcome of consuming an in-app purchase through C.logDebug: first the raw purchase and
 * result, then either a success line naming the SKU or an error line carrying the result.
 */
package com.evbevan.common;

import com.evbevan.common.iab.IabHelper;
import com.evbevan.common.iab.IabResult;
import com.evbevan.common.iab.Purchase;

final class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
	
    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
    	String strLog = "Consumption finished. Purchase: " + purchase + ", result: " + result;
    	C.logDebug(strLog);
    	
        if (result.isSuccess()) {
            strLog = "Consumption successful. " + purchase.getSku();
        } 
        else {
            strLog = "Error while consuming: " + result;
        }
        
        C.logDebug(strLog);
    }
};
