/*
 * Turns a finished purchase into one pipe-delimited message for C.iabPurchasedTransaction. A
 * failed result sends IAP_Failed with the SKU and order id, or UNKNOWN placeholders when no
 * purchase came back. A purchase that C.logPurchasePayload rejects also sends IAP_Failed, with a
 * reason appended. An accepted purchase sends IAP_PurchasedGoogle and is then consumed
 * asynchronously with C.consumeListener.
 */
package com.evbevan.common;

import com.evbevan.common.iab.IabHelper;
import com.evbevan.common.iab.IabResult;
import com.evbevan.common.iab.Purchase;

final class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
	
	@Override
	public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
		String strLog;
        if (result.isFailure()) {
        	strLog = "Error purchasing: " + result;
        	C.logDebug(strLog);
        	
        	String strMsg;
        	if(purchase != null) {
        		strMsg = "IAP_Failed"  + "|" + purchase.getSku() + "|" + purchase.getOrderId();
        	}
        	else {
        		strMsg = "IAP_Failed"  + "|" + "UNKNOWN" + "|" + "UNKNOWN" + "|" + result;
        	}
        	
        	C.iabPurchasedTransaction(strMsg);
	        
	        return;
	    }
        
        // A purchase rejected here may still be null, which is why this branch keeps its own null
        // check with UNKNOWN fields.
        if (!C.logPurchasePayload(purchase)) {
        	strLog = "Error purchasing. Authenticity verification failed.";
        
        	String strMsg;
        	if(purchase != null) {
        		strMsg = "IAP_Failed" + "|" + purchase.getSku() + "|" + purchase.getOrderId() + "|" + "Authenticity verification failed.";
        	}
        	else {
        		strMsg = "IAP_Failed" + "|" + "UNKNOWN" + "|" + "UNKNOWN" + "|" + "Authenticity verification null.";
        	}
        	
        	C.logDebug(strLog);
        	
        	C.iabPurchasedTransaction(strMsg);
	         
	        return;
	    }
        
        strLog = "Purchase successful : " + purchase.getSku();
        String strMsg = "IAP_PurchasedGoogle"  + "|" + purchase.getSku() + "|" + purchase.getOrderId();
        
        C.logDebug(strLog);
        // The success message goes out before consumption starts, so the receiver learns of the
        // purchase even if consumeAsync throws below.
        C.iabPurchasedTransaction(strMsg);
        
        try {	
            	C.iabHelper.consumeAsync(purchase, C.consumeListener);
        } 
        catch (IabHelper.IabAsyncInProgressException e) {
                strLog = "Error consuming. Another async operation in progress.";
                C.logError(strLog);
        }
    }
}
