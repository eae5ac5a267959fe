/*
 * Reads one purchase JSON object into its fields; the opt getters give an empty string or 0 for a
 * missing key, so only text that isn't a JSON object makes the constructor throw, which both
 * IabHelper methods that build a Purchase catch.
 */
package com.SDTCOInApp;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store sends it in JSON, its signature already verified.
 */
public class Purchase {

	String mSku, mPackageName, mDeveloperPayload, mToken;
	int mPurchaseState;

	public Purchase(String jsonPurchaseInfo) throws JSONException {
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		mSku = o.optString("productId");
		mPackageName = o.optString("packageName");
		mDeveloperPayload = o.optString("developerPayload");
		mToken = o.optString("purchaseToken");
		mPurchaseState = o.optInt("purchaseState");
	}

	public String getSku() {
		return mSku;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getDeveloperPayload() {
		return mDeveloperPayload;
	}

	public String getToken() {
		return mToken;
	}

	public int getPurchaseState() {
		return mPurchaseState;
	}
}
