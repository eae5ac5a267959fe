/*
 * Runs PayActivity against a local BillingService bound as the store's billing component. Each
 * test gets a fresh RSA key pair: the public half goes into Extensions.RSA, the private half signs
 * purchase JSON the way IabHelper.verify checks it. Success is read from the pay flag in the
 * config preferences, which Config.setPayOK writes.
 */
package ir.fenlero.borstejaratelktonik;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.farsitel.bazaar.BillingService;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayActivityTest {

	/**
	 * productId is Extensions.PayName and packageName is Config.getPackageName;
	 * wrongPayloadOrSignatureIsNotRecorded shows a payload with a different prefix is not
	 * recorded.
	 */
	static final String PAID = "{\"productId\":\"full_version\",\"packageName\":\"ir.fenlero.borstejaratelktonik\","
			+ "\"purchaseState\":0,\"purchaseToken\":\"t1\",\"developerPayload\":\"JoApp/ir.fenlero.borstejaratelktonik\"}";
	Application app = RuntimeEnvironment.getApplication();
	BillingService store = new BillingService();
	KeyPair key;

	@Before
	public void host() throws Exception {
		// AsyncTasks run inline, so the inventory query finishes inside setupActivity.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		shadowOf(app).grantPermissions("com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR");
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.farsitel.bazaar", "Billing"), store);
		key = KeyPairGenerator.getInstance("RSA").generateKeyPair();
		Extensions.RSA = Base64.getEncoder().encodeToString(key.getPublic().getEncoded());
	}

	@After
	public void shipped() {
		Extensions.RSA = "";
	}

	String sign(String json) throws Exception {
		// Same algorithm, UTF-8 bytes and standard base64 as IabHelper.verify, so a signature made
		// here over the same text verifies.
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(key.getPrivate());
		s.update(json.getBytes("UTF-8"));
		return Base64.getEncoder().encodeToString(s.sign());
	}

	boolean paid() {
		return app.getSharedPreferences("config", 0).getBoolean("pay", false);
	}

	@Test
	public void closesWithoutPermissionOrKey() {
		Extensions.RSA = "";
		assertTrue(Robolectric.setupActivity(PayActivity.class).isFinishing());
		// A missing key and a missing permission each close the screen, with different toasts.
		assertTrue(ShadowToast.getTextOfLatestToast().contains("public key"));
		shadowOf(app).denyPermissions("com.farsitel.bazaar.permission.PAY_THROUGH_BAZAAR");
		assertTrue(Robolectric.setupActivity(PayActivity.class).isFinishing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("دسترسی پرداخت"));
	}

	@Test
	public void shippedStandInFindsNoPurchaseAndRefusesBuy() {
		PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		// With no purchase in the store, a tap starts no intent sender and records nothing.
		pay.findViewById(R.id.pay_loading).performClick();
		assertNull(shadowOf(pay).getLastIntentSenderRequest());
		assertFalse(pay.isFinishing() || paid());
	}

	@Test
	public void earlierSignedPurchaseIsValidatedAndRecorded() throws Exception {
		store.addPurchase(PAID, sign(PAID));
		// A purchase present before start is found by the inventory query, verified and recorded,
		// and the screen closes.
		assertTrue(Robolectric.setupActivity(PayActivity.class).isFinishing());
		assertTrue(paid());
	}

	@Test
	public void wrongPayloadOrSignatureIsNotRecorded() throws Exception {
		String other = PAID.replace("JoApp/", "Other/");
		store.addPurchase(other, sign(other));
		// One entry has the wrong payload with a good signature, the other the right data with a
		// signature over different text; neither counts.
		store.addPurchase(PAID, sign(other));
		Robolectric.setupActivity(PayActivity.class);
		assertFalse(paid());
	}

	@Test
	public void purchaseFlowResultIsValidatedAndRecorded() throws Exception {
		PayActivity pay = Robolectric.setupActivity(PayActivity.class);
		// Starts the flow; its answer is then delivered by calling onActivityResult directly with
		// the screen's request code.
		pay.startPay(null);
		store.addPurchase(PAID, sign(PAID));
		Intent result = new Intent().putExtra("INAPP_PURCHASE_DATA", PAID).putExtra("INAPP_DATA_SIGNATURE", sign(PAID));
		pay.onActivityResult(PayActivity.RC_REQUEST, Activity.RESULT_OK, result);
		assertTrue(paid());
		assertEquals(View.VISIBLE, pay.findViewById(R.id.pay_close).getVisibility());
	}
}
