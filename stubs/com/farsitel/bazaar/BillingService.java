// Stand-in for the store's in-app billing service (not rebuilt): it answers unpaid. Billing is
// supported, nothing is owned and every buy is refused; only a test's own call to addPurchase
// adds an owned purchase.
package com.farsitel.bazaar;

import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;

public class BillingService extends IInAppBillingService.Stub {

	ArrayList<String> data = new ArrayList<String>();
	ArrayList<String> signatures = new ArrayList<String>();

	public void addPurchase(String json, String signature) {
		data.add(json);
		signatures.add(signature);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return 0;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle refused = new Bundle();
		refused.putInt("RESPONSE_CODE", 6);
		return refused;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle owned = new Bundle();
		owned.putInt("RESPONSE_CODE", 0);
		owned.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		owned.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return owned;
	}
}
