package com.elvefen.pokr.android.purchase.playbook.helper;

import android.app.PendingIntent;
import android.content.Intent;

import com.elvefen.common.util.MyLog;

/**
 * Hands the market's answers, as BillingService receives them, to the registered
 * {@link PurchaseObserver}. Answers that arrive while no observer is registered are dropped.
 */
public class ResponseHandler {

    private static PurchaseObserver sPurchaseObserver;

    public static synchronized void register(PurchaseObserver observer) {
        sPurchaseObserver = observer;
    }

    /**
     * Only the registered observer can unregister itself, so a late unregister of an older one
     * leaves a newer one in place.
     */
    public static synchronized void unregister(PurchaseObserver observer) {
        if (sPurchaseObserver == observer) {
            sPurchaseObserver = null;
        }
    }

    private static synchronized PurchaseObserver getObserver(String what) {
        if (sPurchaseObserver == null) {
            MyLog.d("No purchase observer for " + what);
        }
        return sPurchaseObserver;
    }

    static void checkBillingSupportedResponse(boolean supported, String type) {
        PurchaseObserver observer = getObserver("billing supported");
        if (observer != null) {
            observer.onBillingSupported(supported, type);
        }
    }

    /**
     * Opens the market's buy page for a purchase request.
     */
    static void buyPageIntentResponse(PendingIntent pendingIntent, Intent intent) {
        PurchaseObserver observer = getObserver("buy page");
        if (observer != null) {
            observer.startBuyPageActivity(pendingIntent, intent);
        }
    }

    static void responseCodeReceived(BillingService.RequestPurchase request, Consts.ResponseCode responseCode) {
        PurchaseObserver observer = getObserver("purchase response " + request.mProductId);
        if (observer != null) {
            observer.onRequestPurchaseResponse(request, responseCode);
        }
    }

    static void purchaseResponse(Consts.PurchaseState purchaseState, String productId,
            long purchaseTime, String developerPayload) {
        PurchaseObserver observer = getObserver("purchase state " + productId);
        if (observer != null) {
            observer.postPurchaseStateChange(purchaseState, productId, purchaseTime, developerPayload);
        }
    }
}
