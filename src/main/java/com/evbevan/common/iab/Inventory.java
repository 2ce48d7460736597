package com.evbevan.common.iab;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owned purchases and product details found by an inventory query, keyed by sku.
 */
public class Inventory {
    Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    Inventory() { }

    public SkuDetails getSkuDetails(String sku) { return mSkuMap.get(sku); }

    public Purchase getPurchase(String sku) { return mPurchaseMap.get(sku); }

    List<String> getAllOwnedSkus() { return new ArrayList<String>(mPurchaseMap.keySet()); }

    void addSkuDetails(SkuDetails d) { mSkuMap.put(d.getSku(), d); }

    void addPurchase(Purchase p) { mPurchaseMap.put(p.getSku(), p); }

    @Override
    public String toString() { return "Inventory(skus:" + mSkuMap.keySet() + ", purchases:" + mPurchaseMap.keySet() + ")"; }
}
