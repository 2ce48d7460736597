/*
 * Tests IabHelper's handling of purchase results and its guard that allows one async operation at
 * a time. pending builds a helper set up as if it were waiting on request code 7. Its listener
 * records every result and purchase it receives, so each test reads the newest entries.
 */
package com.evbevan.common.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IabHelperTest {
	final List<IabResult> results = new ArrayList<IabResult>();
	final List<Purchase> purchases = new ArrayList<Purchase>();

	IabHelper pending() {
		IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "YOUR_BASE64_PUBLIC_KEY");
		helper.mRequestCode = 7;
		helper.mPurchaseListener = (r, p) -> { results.add(r); purchases.add(p); };
		return helper;
	}

	int result(int resultCode, Intent data) {
		// Asserts that the helper takes the result for request code 7, then returns the response
		// code of the newest recorded result.
		assertTrue(pending().handleActivityResult(7, resultCode, data));
		return results.get(results.size() - 1).getResponse();
	}

	@Test
	public void purchaseResultsMapToTheirCodes() {
		// A result for a different request code is not handled.
		assertFalse(pending().handleActivityResult(8, Activity.RESULT_OK, new Intent()));
		assertEquals(-1002, result(Activity.RESULT_OK, null));
		assertEquals(-1008, result(Activity.RESULT_OK, new Intent()));
		// A response code sent as a long extra is read back as the int 7.
		assertEquals(7, result(Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 7L)));
		assertEquals(-1006, result(Activity.RESULT_FIRST_USER, new Intent()));
		// With purchase data and a signature present, the result code is -1003, yet a parsed
		// purchase with token t still reaches the listener.
		assertEquals(-1003, result(Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA",
				"{\"productId\":\"s\",\"token\":\"t\"}").putExtra("INAPP_DATA_SIGNATURE", "c2ln")));
		assertEquals("t", purchases.get(purchases.size() - 1).getToken());
		// None of the first four results carried a purchase.
		assertTrue(purchases.subList(0, 4).stream().allMatch(p -> p == null));
	}

	@Test
	public void oneAsyncOperationAtATimeAndDisposeWaitsForIt() throws Exception {
		IabHelper helper = pending();
		helper.flagStartAsync("first");
		// A second flagStartAsync throws while the first operation is still in progress.
		assertThrows(IabHelper.IabAsyncInProgressException.class, () -> helper.flagStartAsync("second"));
		// disposeWhenFinished only marks the helper; the dispose happens when flagEndAsync ends
		// the running operation.
		helper.disposeWhenFinished();
		assertFalse(helper.disposed);
		helper.flagEndAsync();
		assertTrue(helper.disposed);
	}

	@Test
	public void purchaseWithoutSetupFailsAtOnce() throws Exception {
		IabHelper helper = pending();
		// With no setup done, the flow reports response 3 at once with a null purchase.
		helper.launchPurchaseFlow(null, "s", 7, helper.mPurchaseListener, "");
		assertEquals(3, results.get(0).getResponse());
		assertNull(purchases.get(0));
	}
}
