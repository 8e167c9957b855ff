/*
 * Stand-in for Google Play Billing (com.android.billingclient:billing): the Play store side
 * of the stand-in. It sells the products its data file play_store.json (beside this class, Play's
 * product JSON) lists and answers each query with those of the SKUs asked; it holds no purchases,
 * and only a test's own calls add them: addOwnedPurchase gives the user a purchase, and
 * setNextPurchase lets the next purchase flow for that product end paid.
 */
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StandInPlayStore {
    private static final List<SkuDetails> catalog = products();
    private static final List<Purchase> owned = new ArrayList<>();
    private static final Map<String, Purchase> nextPurchases = new HashMap<>();

    private StandInPlayStore() {
    }

    /** The products of play_store.json. */
    private static List<SkuDetails> products() {
        try (InputStream in = StandInPlayStore.class.getResourceAsStream("play_store.json")) {
            JSONArray products = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("products");
            List<SkuDetails> found = new ArrayList<>();
            for (int i = 0; i < products.length(); i++) {
                found.add(new SkuDetails(products.getJSONObject(i).toString()));
            }
            return found;
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("play_store.json", e);
        }
    }

    public static synchronized void addOwnedPurchase(Purchase purchase) {
        owned.add(purchase);
    }

    /** The next purchase flow for the purchase's first product ends paid with this purchase. */
    public static synchronized void setNextPurchase(Purchase purchase) {
        for (String sku : purchase.getSkus()) {
            nextPurchases.put(sku, purchase);
        }
    }

    public static synchronized void reset() {
        owned.clear();
        nextPurchases.clear();
    }

    static synchronized List<SkuDetails> skuDetails(List<String> skus, String type) {
        List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalog) {
            if (skus.contains(details.getSku()) && type.equals(details.getType())) {
                found.add(details);
            }
        }
        return found;
    }

    static synchronized List<Purchase> ownedPurchases(String type) {
        return BillingClient.SkuType.INAPP.equals(type) ? new ArrayList<>(owned) : new ArrayList<Purchase>();
    }

    static synchronized boolean consume(String purchaseToken) {
        for (int i = 0; i < owned.size(); i++) {
            if (owned.get(i).getPurchaseToken().equals(purchaseToken)) {
                owned.remove(i);
                return true;
            }
        }
        return false;
    }

    static synchronized Purchase takeNextPurchase(String sku) {
        Purchase purchase = nextPurchases.remove(sku);
        if (purchase != null) {
            for (String other : purchase.getSkus()) {
                nextPurchases.remove(other);
            }
            owned.add(purchase);
        }
        return purchase;
    }
}
