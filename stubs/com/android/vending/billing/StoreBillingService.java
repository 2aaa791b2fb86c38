// Stand-in for the Play Store's billing service (outside code that can't be had here). It
// describes the SKUs it is asked for, owns nothing and refuses to sell: the player is unpaid. Only
// a test's own call to addOwnedPurchase gives it an owned purchase.
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers from memory, not the store: each SKU gets a fixed 0.99 USD price and a title built from
 * its id, apiVersion is never read, and getPurchases ignores type and continuation token.
 */
public final class StoreBillingService extends IInAppBillingService.Stub {
    private static final int RESULT_OK = 0;
    private static final int RESULT_BILLING_UNAVAILABLE = 3;
    private static final int RESULT_ITEM_NOT_OWNED = 8;

    private final ArrayList<String> ownedData = new ArrayList<>();
    private final ArrayList<String> ownedSignatures = new ArrayList<>();

    /** Adds an owned purchase: its JSON data and the signature of that data. */
    public synchronized void addOwnedPurchase(String purchaseData, String signature) {
        ownedData.add(purchaseData);
        ownedSignatures.add(signature);
    }

    @Override
    public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
        ArrayList<String> details = new ArrayList<>();
        try {
            for (String sku : skusBundle.getStringArrayList("ITEM_ID_LIST")) {
                details.add(new JSONObject().put("productId", sku).put("type", type).put("price", "0.99 USD")
                        .put("title", sku.replace('_', ' ') + " (" + packageName + ")")
                        .put("description", sku.replace('_', ' ')).toString());
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle reply = response(RESULT_OK);
        reply.putStringArrayList("DETAILS_LIST", details);
        return reply;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
        // The Play Store answers a supported request with a BUY_INTENT pending intent; this stub
        // never returns one.
        return response(RESULT_BILLING_UNAVAILABLE);
    }

    @Override
    public synchronized Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
        ArrayList<String> skus = new ArrayList<>();
        try {
            for (String data : ownedData) {
                skus.add(new JSONObject(data).optString("productId"));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Bundle reply = response(RESULT_OK);
        reply.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
        reply.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(ownedData));
        reply.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(ownedSignatures));
        return reply;
    }

    @Override
    public synchronized int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
        for (int i = 0; i < ownedData.size(); ++i) {
            try {
                if (purchaseToken.equals(new JSONObject(ownedData.get(i)).optString("purchaseToken"))) {
                    ownedData.remove(i);
                    ownedSignatures.remove(i);
                    return RESULT_OK;
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return RESULT_ITEM_NOT_OWNED;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }
}
