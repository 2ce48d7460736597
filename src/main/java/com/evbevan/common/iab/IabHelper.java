package com.evbevan.common.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Billing API v3 helper: binds the Play billing service, queries the inventory, runs the purchase
 * flow and consumes purchases. Every purchase goes through Security.verifyPurchase.
 */
public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final String ITEM_TYPE_INAPP = "inapp";

    Context mContext;
    String mSignatureBase64;
    boolean mSetupDone = false;
    volatile boolean disposed = false;
    boolean mAsyncInProgress = false;
    boolean mDisposeAfterAsync = false;
    String mAsyncOperation = "";
    int mRequestCode;
    OnIabPurchaseFinishedListener mPurchaseListener;
    ServiceConnection mServiceConn;
    public IInAppBillingService mService;

    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public static class IabAsyncInProgressException extends Exception {
        public IabAsyncInProgressException(String message) {
            super(message);
        }
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (disposed) return;
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
                    return;
                }
                try {
                    int response = mService.isBillingSupported(3, mContext.getPackageName(), ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    mSetupDone = true;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        if (!mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE)) {
            mServiceConn = null;
            listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
        }
    }

    public void disposeWhenFinished() {
        synchronized (this) {
            if (mAsyncInProgress) {
                mDisposeAfterAsync = true;
                return;
            }
        }
        dispose();
    }

    void dispose() {
        mSetupDone = false;
        if (mServiceConn != null && mContext != null) {
            mContext.unbindService(mServiceConn);
        }
        disposed = true;
        mContext = null;
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
            OnIabPurchaseFinishedListener listener, String extraData) throws IabAsyncInProgressException {
        if (!mSetupDone) {
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(3, "Billing is not set up."), null);
            return;
        }
        flagStartAsync("launchPurchaseFlow");
        try {
            Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, ITEM_TYPE_INAPP, extraData);
            int response = getResponseCodeFromBundle(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                flagEndAsync();
                if (listener != null) listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            flagEndAsync();
            if (listener != null) listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while starting purchase flow"), null);
        }
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode) return false;
        flagEndAsync();
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        IabResult result;
        Purchase purchase = null;
        if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            int responseCode = getResponseCodeFromIntent(data);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (resultCode == Activity.RESULT_OK && responseCode == BILLING_RESPONSE_RESULT_OK) {
                if (purchaseData == null || dataSignature == null) {
                    result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
                } else {
                    try {
                        purchase = new Purchase(ITEM_TYPE_INAPP, purchaseData, dataSignature);
                        if (!Security.verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
                            result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed for sku " + purchase.getSku());
                        } else {
                            result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                        }
                    } catch (JSONException e) {
                        purchase = null;
                        result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                    }
                }
            } else if (resultCode == Activity.RESULT_OK) {
                result = new IabResult(responseCode, "Problem purchashing item.");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
            } else {
                result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
            }
        }
        if (listener != null) listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public Inventory queryInventory(boolean querySkuDetails, List<String> moreSkus) throws IabException {
        if (!mSetupDone) throw new IabException(3, "Billing is not set up.");
        try {
            Inventory inv = new Inventory();
            String continueToken = null;
            do {
                Bundle ownedItems = mService.getPurchases(3, mContext.getPackageName(), ITEM_TYPE_INAPP, continueToken);
                int response = getResponseCodeFromBundle(ownedItems);
                if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error refreshing inventory (querying owned items).");
                ArrayList<String> dataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                if (dataList == null || signatureList == null) throw new IabException(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                for (int i = 0; i < dataList.size(); ++i) {
                    String purchaseData = dataList.get(i);
                    String signature = signatureList.get(i);
                    if (!Security.verifyPurchase(mSignatureBase64, purchaseData, signature))
                        throw new IabException(IABHELPER_VERIFICATION_FAILED, "Error refreshing inventory (querying owned items).");
                    inv.addPurchase(new Purchase(ITEM_TYPE_INAPP, purchaseData, signature));
                }
                continueToken = ownedItems.getString("INAPP_CONTINUATION_TOKEN");
            } while (continueToken != null && continueToken.length() > 0);

            if (querySkuDetails) {
                ArrayList<String> skuList = new ArrayList<String>(inv.getAllOwnedSkus());
                if (moreSkus != null) {
                    for (String sku : moreSkus) {
                        if (!skuList.contains(sku)) skuList.add(sku);
                    }
                }
                if (skuList.size() > 0) {
                    Bundle querySkus = new Bundle();
                    querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
                    Bundle skuDetails = mService.getSkuDetails(3, mContext.getPackageName(), ITEM_TYPE_INAPP, querySkus);
                    int response = getResponseCodeFromBundle(skuDetails);
                    if (response != BILLING_RESPONSE_RESULT_OK) throw new IabException(response, "Error refreshing inventory (querying prices of items).");
                    ArrayList<String> details = skuDetails.getStringArrayList("DETAILS_LIST");
                    if (details != null) {
                        for (String json : details) inv.addSkuDetails(new SkuDetails(ITEM_TYPE_INAPP, json));
                    }
                }
            }
            return inv;
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.", e);
        } catch (JSONException e) {
            throw new IabException(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.", e);
        }
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
            QueryInventoryFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("refresh inventory");
        new Thread(new InventoryQueryTask(this, querySkuDetails, moreSkus, listener, new Handler())).start();
    }

    void consume(Purchase itemInfo) throws IabException {
        try {
            String token = itemInfo.getToken();
            if (token == null || token.equals(""))
                throw new IabException(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + itemInfo.getSku());
            int response = mService.consumePurchase(3, mContext.getPackageName(), token);
            if (response != BILLING_RESPONSE_RESULT_OK)
                throw new IabException(response, "Error consuming sku " + itemInfo.getSku());
        } catch (RemoteException e) {
            throw new IabException(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming.", e);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new ConsumeTask(this, Collections.singletonList(purchase), listener, new Handler(), null)).start();
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) throws IabAsyncInProgressException {
        flagStartAsync("consume");
        new Thread(new ConsumeTask(this, purchases, null, new Handler(), listener)).start();
    }

    public static String getResponseDesc(int code) {
        String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
                + "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
        String[] iabhelperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
                + "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
                + "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error").split("/");
        if (code <= -1000) {
            int index = -1000 - code;
            if (index < iabhelperMsgs.length) return iabhelperMsgs[index];
            return code + ":Unknown IAB Helper Error";
        } else if (code < 0 || code >= iabMsgs.length) {
            return code + ":Unknown";
        }
        return iabMsgs[code];
    }

    int getResponseCodeFromBundle(Bundle b) {
        Object o = b.get("RESPONSE_CODE");
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return ((Integer) o).intValue();
        if (o instanceof Long) return (int) ((Long) o).longValue();
        throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
    }

    int getResponseCodeFromIntent(Intent i) {
        Object o = i.getExtras() == null ? null : i.getExtras().get("RESPONSE_CODE");
        if (o == null) return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer) return ((Integer) o).intValue();
        if (o instanceof Long) return (int) ((Long) o).longValue();
        throw new RuntimeException("Unexpected type for intent response code: " + o.getClass().getName());
    }

    void flagStartAsync(String operation) throws IabAsyncInProgressException {
        synchronized (this) {
            if (mAsyncInProgress)
                throw new IabAsyncInProgressException("Can't start async operation (" + operation
                        + ") because another async operation (" + mAsyncOperation + ") is in progress.");
            mAsyncOperation = operation;
            mAsyncInProgress = true;
        }
    }

    void flagEndAsync() {
        boolean disposeNow;
        synchronized (this) {
            mAsyncOperation = "";
            mAsyncInProgress = false;
            disposeNow = mDisposeAfterAsync;
            mDisposeAfterAsync = false;
        }
        if (disposeNow) dispose();
    }
}
