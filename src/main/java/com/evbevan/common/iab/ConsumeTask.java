/*
 * Consumes each purchase in turn through the helper and collects one result per purchase, in the
 * same order. It then ends the helper's async operation and posts callbacks to the handler for
 * whichever listeners are set. Nothing is posted once the helper is disposed.
 */
package com.evbevan.common.iab;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

class ConsumeTask implements Runnable {
	final IabHelper helper;
	final List purchases;
	final IabHelper.OnConsumeFinishedListener listener;
	final Handler handler;
	final IabHelper.OnConsumeMultiFinishedListener multiListener;
	
	ConsumeTask(IabHelper helper, List purchases, IabHelper.OnConsumeFinishedListener listener, Handler handler,
				IabHelper.OnConsumeMultiFinishedListener multiListener) {
		this.helper = helper;
		this.purchases = purchases;
		this.listener = listener;
		this.handler =handler;
		this.multiListener = multiListener;
	}
	
	@Override
	public void run() {
		final List results = new ArrayList();
        // A failed consume does not stop the loop. The exception's result fills that purchase's
        // slot, so results.get(i) always matches purchases.get(i).
        for (Object purchaseObject : purchases) {
        	Purchase purchase = (Purchase)purchaseObject;
            try {
                helper.consume(purchase);
                results.add(new IabResult(0, "Successful consume of sku " + purchase.getSku()));
            }
            catch (IabException ex) {
                results.add(ex.getResult());
            }
        }

        // Runs before any callback is posted, whatever the outcomes were.
        helper.flagEndAsync();

        if (!helper.disposed && listener != null) {
            handler.post(new ConsumeFinishedRunnable(this, results));
        }
        if (!helper.disposed && multiListener != null) {
            handler.post(new ConsumeMultiFinishedRunnable(this, results));
        }
	}
}
