package com.elvefen.pokr.android.purchase;

import com.elvefen.pokr.android.purchase.controller.PurchaseDoneListener;

/**
 * The platform's purchase validation. On Android the market's answer is final: there is no remote
 * validation, so a purchase is granted when the market reports it, and there are no purchases
 * waiting to be validated again.
 */
public class PlatformPurchases {

	private static PlatformPurchases instance;

	public static synchronized PlatformPurchases getInstance() {
		if (instance == null) {
			instance = new PlatformPurchases();
		}
		return instance;
	}

	/**
	 * Nothing to keep: only a remote validation would call the listener.
	 */
	public void setListener(PurchaseDoneListener listener) {
	}

	/**
	 * Nothing to retry without remote validation.
	 */
	public void scheduleFailedToValidateTask() {
	}

	public boolean hasRemotePurchaseValidation() {
		return false;
	}
}
