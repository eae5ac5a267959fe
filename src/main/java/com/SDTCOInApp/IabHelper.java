/*
 * Binds to a billing service, then uses the bound interface to list owned in-app items and to run
 * the purchase flow, checking each returned purchase with verify before handing it out. startSetup
 * must have reported success before queryInventoryAsync or launchPurchaseFlow, since both call
 * mService; dispose unbinds and clears it. launchPurchaseFlow and handleActivityResult share
 * mRequestCode and mPurchaseListener: the first stores them and starts the store's screen, the
 * second picks up that screen's answer. Every result is built by result, which logs it when debug
 * logging is on; -1001 marks a failed remote call, -1004 a failed buy intent and -1002 a purchase
 * that did not verify.
 */
package com.SDTCOInApp;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

/**
 * Talks to the store's billing service (API 3, in-app items); a purchase counts only when its
 * signature holds against the app's public key.
 */
public class IabHelper {

	/**
	 * Set when the service connects and cleared on disconnect or dispose; while null, the remote
	 * calls below throw inside their try blocks and end in their failure codes.
	 */
	public IInAppBillingService mService;
	// the package of the service that answered the bind
	public String ValidatePackageName = "";
	Context mContext;
	String mSignatureBase64;
	boolean mDebugLog;
	ServiceConnection mServiceConn;
	int mRequestCode;
	OnIabPurchaseFinishedListener mPurchaseListener;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inv);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
		mContext = ctx.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
	}

	public void enableDebugLogging(boolean enable) {
		mDebugLog = enable;
	}

	IabResult result(int response, String message) {
		if (mDebugLog)
			Log.d("IabHelper", message + " " + response);
		return new IabResult(response, message);
	}

	public void startSetup(final OnIabSetupFinishedListener listener, String bindAction, String storePackage) {
		mServiceConn = new ServiceConnection() {

			@Override
			public void onServiceDisconnected(ComponentName name) {
				mService = null;
			}

			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				mService = IInAppBillingService.Stub.asInterface(service);
				ValidatePackageName = name.getPackageName();
				// Stays -1001 when isBillingSupported throws, so the listener still hears a
				// failure.
				int response = -1001;
				try {
					response = mService.isBillingSupported(3, mContext.getPackageName(), "inapp");
				} catch (Exception e) {
				}
				// Runs on every connection, so a reconnect after a drop reports setup again.
				listener.onIabSetupFinished(result(response, "setup"));
			}
		};
		// setPackage makes the intent explicit; if binding can't start, the listener hears code 3
		// at once and no connection callback follows.
		if (!mContext.bindService(new Intent(bindAction).setPackage(storePackage), mServiceConn, Context.BIND_AUTO_CREATE))
			listener.onIabSetupFinished(result(3, "billing service unavailable"));
	}

	public void dispose() {
		if (mServiceConn != null)
			mContext.unbindService(mServiceConn);
		mServiceConn = null;
		mService = null;
	}

	boolean verify(String data, String signature) {
		try {
			Signature sig = Signature.getInstance("SHA1withRSA");
			// The key is a base64 X.509 public key, and the check is SHA1withRSA over the UTF-8
			// bytes of the JSON exactly as received, so any change to that text fails it.
			sig.initVerify(KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(mSignatureBase64, Base64.DEFAULT))));
			sig.update(data.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			// Any failure, such as an unreadable key, null data or bad base64, counts as not
			// verified.
			return false;
		}
	}

	/**
	 * The owned purchases whose signatures hold, given to the listener on the main thread.
	 */
	public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
		new AsyncTask<Void, Void, IabResult>() {
			Inventory inv = new Inventory();

			@Override
			protected IabResult doInBackground(Void... params) {
				try {
					// A null continuation token asks for the list from its start; only what this
					// one call returns is read.
					Bundle owned = mService.getPurchases(3, mContext.getPackageName(), "inapp", null);
					ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// The two lists are parallel by index; entries that fail verify are dropped
					// silently, and a later entry with the same SKU replaces an earlier one in the
					// map.
					for (int i = 0; data != null && i < data.size(); i++)
						if (verify(data.get(i), signatures.get(i))) {
							Purchase p = new Purchase(data.get(i));
							inv.mPurchaseMap.put(p.getSku(), p);
						}
					// The code is the store's; it says nothing about how many entries passed
					// verify.
					return result(owned.getInt("RESPONSE_CODE"), "inventory");
				} catch (Exception e) {
					// Covers a null service or a purchase whose JSON won't parse; entries added
					// before the failure stay in the inventory.
					return result(-1001, "inventory");
				}
			}

			@Override
			protected void onPostExecute(IabResult result) {
				listener.onQueryInventoryFinished(result, inv);
			}
		}.execute();
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener,
			String extraData) {
		mRequestCode = requestCode;
		mPurchaseListener = listener;
		IabResult result;
		try {
			Bundle buy = mService.getBuyIntent(3, mContext.getPackageName(), sku, "inapp", extraData);
			result = result(buy.getInt("RESPONSE_CODE"), "buy intent");
			if (result.isSuccess()) {
				PendingIntent pendingIntent = buy.getParcelable("BUY_INTENT");
				// On success the listener is not called here; the answer arrives in the activity's
				// onActivityResult, which must pass it to handleActivityResult.
				act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
				return;
			}
		} catch (Exception e) {
			result = result(-1004, "buy intent");
		}
		// Reached for a nonzero response code or an exception, always with a null purchase.
		listener.onIabPurchaseFinished(result, null);
	}

	/**
	 * Takes the store's answer to the purchase flow; false when the result isn't for it.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Before any flow mPurchaseListener is null, so every result goes back to the caller as
		// not handled.
		if (requestCode != mRequestCode || mPurchaseListener == null)
			return false;
		Purchase purchase = null;
		try {
			// A null intent, as on cancel, throws here and leaves purchase null.
			String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
			if (resultCode == Activity.RESULT_OK && verify(purchaseData, data.getStringExtra("INAPP_DATA_SIGNATURE")))
				purchase = new Purchase(purchaseData);
		} catch (Exception e) {
			// no data: the flow was cancelled
		}
		// Anything short of RESULT_OK with a verified signature reports -1002; the listener stays
		// set, so a later result with the same code reaches it again.
		mPurchaseListener.onIabPurchaseFinished(result(purchase == null ? -1002 : 0, "purchase"), purchase);
		return true;
	}
}
