package com.elvefen.pokr.android.purchase.playbook.helper;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.elvefen.common.thread.EventThreadExecutor;
import com.elvefen.common.thread.SafeRunnable;
import com.elvefen.common.util.MyLog;

import java.lang.reflect.Method;

/**
 * A {@link PurchaseObserver} is used to get callbacks when Android Market sends
 * messages to this application so that we can update the UI.
 */
public abstract class PurchaseObserver {
    private final Activity mActivity;

    /**
     * Parameter types must match startIntentSender(IntentSender, Intent, int, int, int) exactly,
     * because getMethod looks the method up by this exact signature.
     */
    private static final Class[] START_INTENT_SENDER_SIG = new Class[] {
        IntentSender.class, Intent.class, int.class, int.class, int.class
    };

    private Method mStartIntentSender;
    /**
     * Reused on every call. startBuyPageActivity refills all five slots before each invoke, in the
     * order of START_INTENT_SENDER_SIG.
     */
    private Object[] mStartIntentSenderArgs = new Object[5];

    /**
     * Constructor.
     * @param activity The {@link Activity}.
     */
    public PurchaseObserver(Activity activity) {
        mActivity = activity;
        // The reflective lookup runs once per observer. Its result decides which path
        // startBuyPageActivity takes for the observer's whole life.
        initCompatibilityLayer();
    }

    /**
     * Called when the service notifies us that the app is successfully
     * billing-enabled, or not
     * @param supported true if this version of Android supports in-app
     * billing, false otherwise.
     */
    public abstract void onBillingSupported(boolean supported, String type);

    /**
     * Called when a purchase state changes for a particular item.
     * @param purchaseState the current purchase state.
     * @param itemId the identifier metadata for this item.
     * @param purchaseTime the purchase time, in milliseconds since the epoch
     * (Jan 1, 1970).
     * @param developerPayload the developer provided "payload" associated
     * with the purchase, or null.
     */
    public abstract void onPurchaseStateChange(Consts.PurchaseState purchaseState,
            String itemId, long purchaseTime, String developerPayload);

    /**
     * Called when the result of a purchase request is known.
     * @param request a {@link BillingService.RequestPurchase}.
     * @param result the result code of the purchase.
     */
    public abstract void onRequestPurchaseResponse(BillingService.RequestPurchase request,
            Consts.ResponseCode result);

    /**
     * Called when the result of a restore request is known.
     * @param request a {@link BillingService.RestoreTransactions}.
     * @param result the result code of the restore.
     */
    public abstract void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
            Consts.ResponseCode result);

    /**
     * Initializes this observer. It attempts to find certain methods reflectively
     * (such as  {@link Activity#startIntentSender(IntentSender, Intent, int, int, int)}).
     */
    private void initCompatibilityLayer() {
        try {
            // Looks up the public method on the activity's runtime class, including inherited
            // ones. Any failure leaves the field null.
            mStartIntentSender = mActivity.getClass().getMethod("startIntentSender",
                    START_INTENT_SENDER_SIG);
        } catch (SecurityException e) {
            // A null method selects the PendingIntent.send fallback in startBuyPageActivity.
            mStartIntentSender = null;
        } catch (NoSuchMethodException e) {
            mStartIntentSender = null;
        }
    }

    /**
     * Starts a buy page activity using an {@link PendingIntent} that was retrieved from an Android
     * Market purchase request.
     *
     * This method sends the pending intent without a request code.
     *
     * @param pendingIntent a {@link PendingIntent} that was retrieved from a purchase request.
     * @param intent The {@link Intent} with extras that we use to start the buy page activity.
     */
    void startBuyPageActivity(PendingIntent pendingIntent, Intent intent) {
        if (mStartIntentSender != null) {
            try {
                // This implements the method call:
                // mActivity.startIntentSender(pendingIntent.getIntentSender(), intent, 0, 0, 0);
                mStartIntentSenderArgs[0] = pendingIntent.getIntentSender();
                mStartIntentSenderArgs[1] = intent;
                // The three trailing ints (flagsMask, flagsValues, extraFlags) are all 0 and
                // boxed, because invoke takes an Object array.
                mStartIntentSenderArgs[2] = Integer.valueOf(0);
                mStartIntentSenderArgs[3] = Integer.valueOf(0);
                mStartIntentSenderArgs[4] = Integer.valueOf(0);
                // Failures from invoke are logged and swallowed. The caller gets no sign that the
                // buy page did not open.
                mStartIntentSender.invoke(mActivity, mStartIntentSenderArgs);
            } catch (Exception e) {
                MyLog.e("Error starting activity", e);
            }
        } else {
            // startIntentSender is not available: send the pending intent directly.
            try {
                // Request code 0. The given intent is filled into the pending intent when it is
                // sent.
                pendingIntent.send(mActivity, 0 /* code */, intent);
            } catch (PendingIntent.CanceledException e) {
                MyLog.e("Error starting activity", e);
            }
        }
    }

    /**
     * Delivers a purchase state change to {@link #onPurchaseStateChange} on the event thread.
     * @param purchaseState the new purchase state
     * @param productId a string identifying a product for sale
     * @param purchaseTime the time the product was purchased, in milliseconds past the epoch
     * @param developerPayload the developer provided "payload" associated with the order, or null.
     */
    void postPurchaseStateChange(final Consts.PurchaseState purchaseState, final String productId,
            final long purchaseTime, final String developerPayload) {
        // The callback runs on the event thread, not the caller's thread. That is why the
        // parameters are final and captured.
        EventThreadExecutor.execute(new SafeRunnable("PurchaseObserver.postPurchaseStateChange()") {
            @Override
            public void safeRun() {
                onPurchaseStateChange(purchaseState, productId, purchaseTime, developerPayload);
            }
        });
    }
}
