/*
 * Checks BillingService's purchase flow under Robolectric by turning every observer callback into
 * one string and comparing the whole list. setUp registers the observer with ResponseHandler
 * before the service gets its context. tearDown unregisters it and unbinds the service, so no
 * observer or binding carries over into the next test. One test binds StandInMarket, buys, and
 * then sends a purchase-state broadcast of its own. The other test buys without any market bound.
 */
package com.elvefen.pokr.android.purchase.playbook.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import market.StandInMarket;

@RunWith(RobolectricTestRunner.class)
public class BillingServiceTest {

	private Application application;
	private BillingService billingService;
	private RecordingObserver observer;

	/**
	 * Each callback appends one line built from its arguments, so an assertion on
	 * events.toString() checks both which callbacks ran and their order; onBillingSupported drops
	 * the type.
	 */
	private static class RecordingObserver extends PurchaseObserver {
		final List<String> events = new ArrayList<String>();

		RecordingObserver(Activity activity) {
			super(activity);
		}

		@Override
		public void onBillingSupported(boolean supported, String type) {
			events.add("supported " + supported);
		}

		@Override
		public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId, long purchaseTime, String developerPayload) {
			events.add(purchaseState + " " + itemId + " " + developerPayload);
		}

		@Override
		public void onRequestPurchaseResponse(BillingService.RequestPurchase request, Consts.ResponseCode result) {
			events.add(request.mProductId + " " + result);
		}

		@Override
		public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request, Consts.ResponseCode result) {
			events.add("restore " + result);
		}
	}

	@Before
	public void setUp() {
		application = RuntimeEnvironment.getApplication();
		// PurchaseObserver needs an Activity, so Robolectric builds a real one and takes it
		// through setup.
		observer = new RecordingObserver(Robolectric.buildActivity(Activity.class).setup().get());
		ResponseHandler.register(observer);
		billingService = new BillingService();
		billingService.setContext(application);
	}

	@After
	public void tearDown() {
		ResponseHandler.unregister(observer);
		billingService.unbind();
	}

	/**
	 * requestPurchase must return true; idling the main looper afterwards delivers the queued
	 * responses and broadcasts before the caller reads events.
	 */
	private void purchase() {
		assertTrue(billingService.requestPurchase("270k_chips", "inapp", "sku=270k_chips;playerId=7"));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void purchaseStateNotAnsweringOurNonceIsDropped() {
		StandInMarket.bind(application);
		purchase();
		// Clearing here leaves only what the broadcast below causes.
		observer.events.clear();
		Intent forged = new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED);
		// The JSON carries nonce 42, this app's package and the product just bought, and the
		// intent gets no signature extra.
		forged.putExtra(Consts.INAPP_SIGNED_DATA, "{\"nonce\":42,\"orders\":[{\"packageName\":\""
				+ application.getPackageName() + "\",\"productId\":\"270k_chips\",\"purchaseState\":0}]}");
		application.sendBroadcast(forged);
		shadowOf(Looper.getMainLooper()).idle();
		// An empty list means no callback ran at all.
		assertEquals("[]", observer.events.toString());
	}

	@Test
	public void withoutMarketPurchaseFailsAsServiceUnavailable() {
		purchase();
		// The single event has the onRequestPurchaseResponse format, product id then response
		// code.
		assertEquals("[270k_chips RESULT_SERVICE_UNAVAILABLE]", observer.events.toString());
	}
}
