package com.evbevan.common;

import com.evbevan.common.iab.IabHelper;
import com.evbevan.common.iab.IabResult;

/**
 * On billing setup success, starts the inventory query; on failure, only logs.
 */
final class IabSetupListener implements IabHelper.OnIabSetupFinishedListener {

	@Override
	public void onIabSetupFinished(IabResult result) {
		String strLog = "";
 
		if (!result.isSuccess()) {
			strLog = "Problem setting up In-app Billing: ";
		} 
		else {
			 // Hooray, IAB is fully set up!
			strLog = "Setup successful. ";
			C.logDebug(strLog);
			try {
				C.iabHelper.queryInventoryAsync(true, C.IAB_ITEMS, C.queryInventoryListener); // Mark sure queryInventoryListener is not null before this
				// Returning here skips the final log line, which only runs for failures.
				return;
			} 
			catch (IabHelper.IabAsyncInProgressException e) {
				strLog = e.getMessage();
			}
        }

        C.logDebug(strLog);
    }
}
