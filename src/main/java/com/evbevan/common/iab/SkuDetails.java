package com.evbevan.common.iab;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Product details of one sku as the billing service lists them.
 */
public class SkuDetails {
    String mItemType;
    String mSku;
    String mTitle;
    String mPrice;
    String mDescription;
    String mCurrency;
    double mNumPrice;
    String mJson;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        mJson = jsonSkuDetails;
        JSONObject o = new JSONObject(mJson);
        mSku = o.optString("productId");
        mTitle = o.optString("title");
        mPrice = o.optString("price");
        mDescription = o.optString("description");
        mCurrency = o.optString("price_currency_code");
        mNumPrice = o.optLong("price_amount_micros") / 1e6;
    }

    public String getSku() { return mSku; }
    public String getTitle() { return mTitle; }
    public String getPrice() { return mPrice; }
    public String getDescription() { return mDescription; }
    public String getCurrency() { return mCurrency; }
    public double getNumPrice() { return mNumPrice; }

    @Override
    public String toString() { return "SkuDetails:" + mJson; }
}
