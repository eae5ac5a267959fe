/*
 * Runs a one-item in-app purchase through IabHelper, bound to an external billing app's service.
 * It first checks the pay permission and the public key. Setup then queries the inventory, and a
 * verified earlier purchase counts as already paid. startPay launches the purchase flow with a
 * payload built from the package name. Its result returns through onActivityResult to the helper
 * and then to the purchase listener. Both paths end in updateUi, which cross-checks the purchase
 * against the service's own list before Config.setPayOK records payment. A non-cancelable progress
 * dialog covers the screen while requests run.
 */
package ir.fenlero.borstejaratelktonik;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.SDTCOInApp.IabHelper;
import com.SDTCOInApp.IabResult;
import com.SDTCOInApp.Inventory;
import com.SDTCOInApp.Purchase;
import com.SDTCOInApp.PurcheData;
import com.android.vending.billing.IInAppBillingService;

import java.util.ArrayList;
import java.util.List;

public class PayActivity extends Activity {

	boolean mIsPremium = false;
	IabHelper mHelper;
	/**
	 * Request code the purchase flow is launched with; its result arrives in onActivityResult.
	 */
	static final int RC_REQUEST = 10001;
	ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawable(new ColorDrawable(
                android.graphics.Color.TRANSPARENT));
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_pay);
		getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Without the pay permission, the screen shows a toast and closes before any helper
		// exists, so mHelper stays null.
		boolean granted = checkPermission();

		if (!granted) {
			Config.showToastDefault(this, "دسترسی پرداخت فعال نیست. تنظیمات دسترسی برنامه بررسی شود");
			finish();
			return;

		} else {

			String base64EncodedPublicKey = Extensions.RSA;
			waiting(true);
			// A key shorter than 30 characters is treated as not configured, and the screen
			// closes.
			if (base64EncodedPublicKey.length() < 30) {
				showMessage("Please put your app's public key in MainActivity.java. See README.");
				finish();
			} else {

				btn_start = (Button) findViewById(R.id.pay_loading);
				TextView txt = (TextView) findViewById(R.id.PayMessage);
				txt.setText(Extensions.PayMessage);

				// Create the helper, passing it our context and the public key
				// to verify signatures with

				mHelper = new IabHelper(this, base64EncodedPublicKey);

				// enable debug logging (for a production application, you
				// should set this to false).
				mHelper.enableDebugLogging(true);
				mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
					public void onIabSetupFinished(IabResult result) {
						// have we been disposed of in the meantime? If so,
						// quit.
						if (result.isSuccess() && mHelper != null) {

							mHelper.queryInventoryAsync(mGotInventoryListener);

						}

					}
				}, "ir.cafebazaar.pardakht.InAppBillingService.BIND", "com.farsitel.bazaar");

			}
		}
	}

	private boolean checkPermission() {
		String permission = "com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR";
		int res = checkCallingOrSelfPermission(permission);
		return (res == PackageManager.PERMISSION_GRANTED);
	}

	Button btn_start;

	public void startPay(View arg0) {

		waiting(true);
		// The payload must equal what verifyDeveloperPayload and validate compare against; for
		// package a.b it is JoApp/a.b.
		String payload = "JoApp/" + Config.getPackageName();
		mHelper.launchPurchaseFlow(this, Extensions.PayName, RC_REQUEST, mPurchaseFinishedListener, payload);

	}

	/**
	 * true shows a fresh non-cancelable spinner dialog; false dismisses the one held in the field,
	 * if any.
	 */
	protected void waiting(boolean close) {
		if (close) {
			progressDialog = ProgressDialog.show(this, null, null, false, true);
			progressDialog.setContentView(new ProgressBar(this));
			progressDialog.setCancelable(false);
		} else if (progressDialog != null)
			progressDialog.dismiss();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Pass on the activity result to the helper for handling
		if (mHelper != null && !mHelper.handleActivityResult(requestCode, resultCode, data)) {
			// not handled, so handle it ourselves (here's where you'd
			// perform any handling of activity results not related to in-app
			// billing...

			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			waiting(false);

			// mHelper is null after onDestroy disposed of it, so late callbacks stop here.
			if (mHelper == null)
				return;

			if (!result.isFailure()) {

				// does the user have the premium upgrade?
				Purchase premiumPurchase = inventory.getPurchase(Extensions.PayName);
				// premiumPurchase is null when the item was never bought, which leaves mIsPremium
				// false.
				mIsPremium = (premiumPurchase != null && verifyDeveloperPayload(premiumPurchase));

				// oldPay true makes updateUi record the payment, show a message and close the
				// screen.
				if (mIsPremium)
					updateUi(true, premiumPurchase, true);

			}
		}

	};

	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(com.SDTCOInApp.IabResult result, com.SDTCOInApp.Purchase purchase) {

			waiting(false);
			// if we were disposed of in the meantime, quit.
			if (mHelper == null)
				return;

			if (result.isFailure()) {

				return;
			}
			// A failed or mismatched purchase just returns, leaving the pay button in place.
			if (!verifyDeveloperPayload(purchase)) {

				return;
			}
			if (purchase.getSku().equals(Extensions.PayName)) {

				mIsPremium = true;
				updateUi(true, purchase, false);
			}
		}
	};

	View.OnClickListener close = new View.OnClickListener() {
		public void onClick(View arg0) {
			finish();

		}
	};

	/**
	 * Package name, the JoApp payload and the configured product id must all match.
	 */
	boolean verifyDeveloperPayload(Purchase p) {

		return (p.getPackageName().equals(Config.getPackageName())
				&& p.getDeveloperPayload().equals("JoApp/" + Config.getPackageName()) && p.getSku().equals(Extensions.PayName));
	}

	@Override
	public void onDestroy() {
		// Disposing of the helper and nulling it makes pending listener callbacks return early.
		super.onDestroy();
		if (mHelper != null) {
			mHelper.dispose();
			mHelper = null;
		}
	}

	/**
	 * Nothing is recorded unless validate confirms the purchase. A confirmed old purchase closes
	 * the screen with a message. A new one swaps the pay button for a close button.
	 */
	public void updateUi(boolean pay_ok, Purchase purche, boolean oldPay) {
		TextView txt = (TextView) findViewById(R.id.pay_lable);
		String str = "خرید موفق";
		String NumOrder = purche.getToken();
		// The token is appended as the transaction number only when it is non-empty.
		if (NumOrder.length() > 0)
			str += "\nشماره تراکنش: " + NumOrder;

		if (!validate(purche)) {
			showMessage("خطا در پرداخت");
		} else if (oldPay) {
			Config.setPayOK(this);
			str += "\n(خرید قبلی بدون دریافت وجه)";
			showMessage(str);
			finish();
		} else if (pay_ok) {
			Config.setPayOK(this);
			txt.setText(str);
			Button btn_start = (Button) findViewById(R.id.pay_loading);
			Button btn_close = (Button) findViewById(R.id.pay_close);
			btn_start.setVisibility(View.GONE);
			btn_close.setVisibility(View.VISIBLE);
			btn_close.setOnClickListener(close);
		}

		else
			txt.setText("خطا در خرید" + "\nشماره تراکنش " + NumOrder);

	}

	// cross-checks the purchase against the purchases the billing service reports
	private boolean validate(Purchase purchase) {

		// Every nested check must hold: a live helper, a bound service, and a helper validating
		// against the expected billing package. Otherwise the result is false.
		if (mHelper != null) {

			if (mHelper.mService != null) {

				if (mHelper.ValidatePackageName.equals("com.farsitel.bazaar")) {

					List<PurcheData> lst = GetAllPurcheasList(mHelper.mService);
					for (PurcheData item : lst) {

						// A match needs the same product id as the purchase and the configured
						// one, the JoApp payload on both sides, purchase state 0 on both, and an
						// equal token.
						if (item.productId.equals(purchase.getSku()) && item.productId.equals(Extensions.PayName)

								&& item.developerPayload.equals("JoApp/" + Config.getPackageName())

								&& purchase.getDeveloperPayload().equals("JoApp/" + Config.getPackageName())

								&& item.purchaseState == 0 && purchase.getPurchaseState() == 0

								&& item.purchaseToken.equals(purchase.getToken())) {

							return true;

						}

					}

				}

			}

		}
		return false;

	}

	/**
	 * Asks the service for owned in-app items at API version 3 with a null continuation token. A
	 * remote failure or a nonzero RESPONSE_CODE yields an empty list.
	 */
	public static List<PurcheData> GetAllPurcheasList(IInAppBillingService s) {
		List<PurcheData> purches = new ArrayList<PurcheData>();

		Bundle ownedItems = null;
		try {
			ownedItems = s.getPurchases(3, Config.getPackageName(), "inapp", null);
		} catch (RemoteException e) {
			return purches;
		}

		int response = ownedItems.getInt("RESPONSE_CODE");
		if (response == 0) {
			ArrayList<String> purchaseDataList = ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
			String purchaseData;
			PurcheData Pitem;
			for (int i = 0; i < purchaseDataList.size(); ++i) {
				purchaseData = purchaseDataList.get(i).toString();
				Pitem = new PurcheData(purchaseData);
				// Entries whose purchaseState is -999 are left out of the result.
				if (Pitem.purchaseState != -999)
					purches.add(Pitem);

			}
		}
		return purches;
	}

	void showMessage(String msg) {
		Config.showToastDefault(this, msg);
	}

}
