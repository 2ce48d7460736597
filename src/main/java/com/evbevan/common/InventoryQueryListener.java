/*
 * Handles a finished inventory query. For each SKU in C.IAB_ITEMS, it caches a pipe-joined product
 * string and the SkuDetails in C.itemStringMap and C.itemInfoMap. If the user still owns that item
 * and C.logPurchasePayload accepts the purchase, it reports the purchase through
 * C.iabPurchasedTransaction and consumes it directly through the billing service. A failed query
 * only logs the result.
 */
package com.evbevan.common;

import android.os.RemoteException;

import com.evbevan.common.iab.IabHelper;
import com.evbevan.common.iab.IabResult;
import com.evbevan.common.iab.Inventory;
import com.evbevan.common.iab.Purchase;
import com.evbevan.common.iab.SkuDetails;

final class InventoryQueryListener implements IabHelper.QueryInventoryFinishedListener {

	@Override
	public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
		String strLog = "";
		if (result.isFailure()) {
			strLog = "Failed to query inventory: " + result;
	    } 
		else {
			 strLog = "Query inventory was successful.\n " + inventory;
			 C.logDebug(strLog);
			 
			 String strMsg = "";
			 for (int i = 0; i < C.IAB_ITEMS.size(); i++) {
				String adIapItem = C.IAB_ITEMS.get(i);
		        SkuDetails skdet = inventory.getSkuDetails(adIapItem);
		        if (skdet != null) {
		        	// Fields are joined with '|' in this order: IAP_Product, sku, title, price,
		        	// description, currency, numPrice.
		        	strMsg = "IAP_Product" + "|" + skdet.getSku() + "|" + skdet.getTitle() + "|"
	        			+ skdet.getPrice() + "|" + skdet.getDescription() + "|" + skdet.getCurrency() + "|" + skdet.getNumPrice();
		        	C.itemStringMap.put(adIapItem, strMsg);
		        	C.itemInfoMap.put(adIapItem, skdet);
		        	strMsg = "Get inventory : " + strMsg;
		        }
		        else {
		        	strMsg = "Get inventory " + adIapItem + " failure.";
		        }
		        C.logDebug(strMsg);
		        
	   			 // The owned-purchase check runs for every SKU, including those whose details were
	   			 // missing.
	   			 Purchase purchase = inventory.getPurchase(adIapItem);
	   			 if (purchase != null && C.logPurchasePayload(purchase)) {
	   				 // There is a purchase this user already has and needs to consume.
	   				strMsg = "IAP_PurchasedGoogle" + "|" + purchase.getSku() + "|" + purchase.getOrderId(); 
	   				C.iabPurchasedTransaction(strMsg);
	   				// Consumption calls the service synchronously with API version 3 instead of
	   				// going through consumeAsync, so C.consumeListener does not run for these
	   				// purchases.
	   				try {
	   					// Consume through billing API version 3
	   					C.iabHelper.mService.consumePurchase(3, C.getPackageName(),
	   												purchase.getToken());
	   				} 
	   				catch (RemoteException e) {
	   					strMsg = e.getMessage();
	   					C.logDebug(strMsg);
	   				}
	   			 }
			 }
			 
			 // Replaces the earlier success text so that the last log line marks the end of the
			 // loop.
			 strLog = "Initial inventory query finished; enabling main UI.";
		}

		C.logDebug(strLog);
	}
}
