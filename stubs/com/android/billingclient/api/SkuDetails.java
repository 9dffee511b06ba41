// Stand-in for Google Play Billing's SkuDetails (see BillingClient), read from its JSON:
// productId, type, price (absent here: the stand-in gives no price).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    private final JSONObject json;

    /**
     * Bad JSON throws IllegalArgumentException, not JSONException as in the real constructor.
     */
    public SkuDetails(String jsonSkuDetails) {
        try {
            this.json = new JSONObject(jsonSkuDetails);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public String getOriginalJson() {
        return json.toString();
    }

    public String getSku() {
        return json.optString("productId");
    }

    public String getType() {
        return json.optString("type");
    }

    public String getPrice() {
        return json.optString("price");
    }
}
