/*
 * Stand-in for the Play Store's billing service: answers unpaid. Only the caller's own
 * addSkuDetails / addOwnedPurchase put products or owned purchases in it; nothing completes a
 * purchase started with getBuyIntent.
 */
package com.android.vending.billing;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class StandInBillingService extends IInAppBillingService.Stub {
	private final Context context;
	private final ArrayList<String> skuDetails = new ArrayList<String>();
	private final ArrayList<String> ownedData = new ArrayList<String>();
	private final ArrayList<String> ownedSignatures = new ArrayList<String>();

	public StandInBillingService(Context context) {
		this.context = context;
	}

	public synchronized void addSkuDetails(String json) {
		skuDetails.add(json);
	}

	public synchronized void addOwnedPurchase(String json, String signature) {
		ownedData.add(json);
		ownedSignatures.add(signature);
	}

	@Override
	public synchronized int isBillingSupported(int apiVersion, String packageName, String type) {
		// Any type other than "inapp", "subs" included, gives 3 (billing unavailable) here, where
		// the Play Store answers 0 for subscriptions on devices that support them.
		return "inapp".equals(type) ? 0 : 3;
	}

	@Override
	public synchronized Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		ArrayList<String> asked = skusBundle.getStringArrayList("ITEM_ID_LIST");
		ArrayList<String> list = new ArrayList<String>();
		for (String json : skuDetails) {
			if (asked != null && asked.contains(field(json, "productId"))) list.add(json);
		}
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("DETAILS_LIST", list);
		return b;
	}

	@Override
	public synchronized Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Intent buy = new Intent("com.android.vending.billing.PURCHASE").setPackage("com.android.vending");
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putParcelable("BUY_INTENT", PendingIntent.getActivity(context, 0, buy, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	@Override
	public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> items = new ArrayList<String>();
		for (String json : ownedData) items.add(field(json, "productId"));
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", 0);
		b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>(ownedData));
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>(ownedSignatures));
		return b;
	}

	@Override
	public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		for (int i = 0; i < ownedData.size(); i++) {
			String token = field(ownedData.get(i), "purchaseToken");
			if (token.equals(purchaseToken) || field(ownedData.get(i), "token").equals(purchaseToken)) {
				ownedData.remove(i);
				ownedSignatures.remove(i);
				return 0;
			}
		}
		return 8;
	}

	private static String field(String json, String name) {
		try {
			return new JSONObject(json).optString(name);
		} catch (JSONException e) {
			return "";
		}
	}
}
