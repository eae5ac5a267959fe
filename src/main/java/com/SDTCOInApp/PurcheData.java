package com.SDTCOInApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the store's purchase list; purchaseState is -999 when the JSON can't be read.
 */
public class PurcheData {

	public String productId, developerPayload, purchaseToken;
	public int purchaseState = -999;

	/**
	 * productId and purchaseState are required. When either is missing or the JSON is bad,
	 * purchaseState is -999, and fields read before the failure keep their values.
	 */
	public PurcheData(String json) {
		try {
			JSONObject o = new JSONObject(json);
			productId = o.getString("productId");
			developerPayload = o.optString("developerPayload");
			purchaseToken = o.optString("purchaseToken");
			purchaseState = o.getInt("purchaseState");
		} catch (JSONException e) {
			purchaseState = -999;
		}
	}
}
