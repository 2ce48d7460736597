/*
 * Queries the inventory through the helper, optionally with SKU details and extra SKUs, then ends
 * the helper's async operation. Unless the helper is disposed, it then posts the result and
 * inventory to the listener on the handler.
 */
package com.evbevan.common.iab;

import android.os.Handler;

import java.util.List;

class InventoryQueryTask implements Runnable {
	final IabHelper helper;
	final boolean querySkuDetails;
	final List moreSkus;
	final IabHelper.QueryInventoryFinishedListener listener;
	final Handler handler;
	
	InventoryQueryTask(IabHelper helper, boolean querySkuDetails, List moreSkus, 
			IabHelper.QueryInventoryFinishedListener listener, Handler handler) {
		this.helper = helper;
		this.querySkuDetails = querySkuDetails;
		this.moreSkus = moreSkus;
		this.listener = listener;
		this.handler = handler;		
	}
	
	@Override
	public void run() {
		// Starts as success and is replaced by the exception's result on failure. In that case
		// inventory stays null.
		IabResult result = new IabResult(0, "Inventory refresh successful.");
        Inventory inventory = null;
        try {
            inventory = helper.queryInventory(querySkuDetails, moreSkus);
        }
        catch (IabException ex) {
            result = ex.getResult();
        }

        helper.flagEndAsync();
        
        if (!helper.disposed && listener != null) {
            handler.post(new QueryFinishedRunnable(this, result, inventory));
        }		
	}
}
