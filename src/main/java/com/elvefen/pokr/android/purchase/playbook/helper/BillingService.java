/*
 * Drives the market's version 2 in-app billing service. One object is both the service connection
 * and, once it binds, the owner of a broadcast receiver. Each request is a BillingRequest
 * subclass: the first runRequest binds and parks the request in a pending list, and
 * onServiceConnected runs that list in order. Requests sent with a market request id wait in
 * mSentRequests until a response-code broadcast names that id. A purchase notification starts a
 * GetPurchaseInformation with a fresh nonce, and the purchase-state answer counts only if its
 * nonce is still known. setContext must run before any request, because binding and every request
 * bundle use mContext.
 */
package com.elvefen.pokr.android.purchase.playbook.helper;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IMarketBillingService;
import com.elvefen.common.util.MyLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Talks to the market's in-app billing service (version 2): binds to it by its intent, sends the
 * requests, and takes the market's broadcasts (response codes, purchase notifications, purchase
 * states) to {@link ResponseHandler}. Requests made before the service is connected wait for it.
 */
public class BillingService implements ServiceConnection {

    /**
     * SecureRandom, so that nonces cannot be predicted from earlier ones.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /**
     * The application context from setContext. It gives the package name and is used for the
     * binding and the receiver.
     */
    private Context mContext;
    /**
     * The bound service. It is null before onServiceConnected, and again after a RemoteException,
     * a disconnection or unbind. Guarded by this.
     */
    private IMarketBillingService mService;
    /**
     * True from a successful bindService until unbind, so a second request does not bind again
     * while the first is still connecting.
     */
    private boolean mBinding;
    /**
     * Registered by the first bind attempt and kept until unbind.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Requests made before the service connected. onServiceConnected runs them in the order they
     * arrived.
     */
    private final LinkedList<BillingRequest> mPendingRequests = new LinkedList<BillingRequest>();
    /**
     * Requests waiting for their RESPONSE_CODE broadcast, keyed by the market's request id.
     * checkResponseCode removes each one on its first answer, so a repeated broadcast for the same
     * id is ignored.
     */
    private final HashMap<Long, BillingRequest> mSentRequests = new HashMap<Long, BillingRequest>();
    /**
     * Nonces of our own purchase-information requests; a purchase state counts only when it
     * answers one of them.
     */
    private final HashSet<Long> mKnownNonces = new HashSet<Long>();

    /**
     * A request to the market. It runs at once when the service is connected, otherwise after
     * the binding completes.
     */
    abstract class BillingRequest {
        /**
         * Returns false only when binding fails. The mService check and the enqueue share the lock
         * that onServiceConnected uses to drain the list, so a request cannot slip in between the
         * drain and the service being set.
         */
        boolean runRequest() {
            synchronized (BillingService.this) {
                if (mService == null) {
                    if (!bindToMarketBillingService()) {
                        return false;
                    }
                    mPendingRequests.add(this);
                    return true;
                }
            }
            runIfConnected();
            return true;
        }

        /**
         * getService throws RemoteException when mService is null. A service lost between
         * runRequest's check and this call therefore takes the crash path: the service is dropped
         * and the request hears RESULT_SERVICE_UNAVAILABLE.
         */
        void runIfConnected() {
            try {
                long requestId = run(getService());
                // Only ids of zero or more are tracked. BILLING_RESPONSE_INVALID_REQUEST_ID (-1)
                // means no broadcast answer is awaited.
                if (requestId >= 0) {
                    synchronized (BillingService.this) {
                        mSentRequests.put(requestId, this);
                    }
                }
            } catch (RemoteException e) {
                MyLog.e("Remote billing service crashed", e);
                synchronized (BillingService.this) {
                    // If mBinding is still true, the next runRequest gets true from
                    // bindToMarketBillingService at once, so its request waits in mPendingRequests
                    // for another onServiceConnected.
                    mService = null;
                }
                onServiceUnavailable();
            }
        }

        /**
         * Sends the request; returns the market's request id, or a negative value when no
         * answer by broadcast follows.
         */
        protected abstract long run(IMarketBillingService service) throws RemoteException;

        /**
         * The market's answer, or RESULT_SERVICE_UNAVAILABLE when the request could not be sent.
         */
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
        }

        void onServiceUnavailable() {
            responseCodeReceived(Consts.ResponseCode.RESULT_SERVICE_UNAVAILABLE);
        }

        /**
         * Every request carries its method, API version 2 and this app's package name.
         */
        protected Bundle makeRequestBundle(String method) {
            Bundle request = new Bundle();
            request.putString(Consts.BILLING_REQUEST_METHOD, method);
            request.putInt(Consts.BILLING_REQUEST_API_VERSION, 2);
            request.putString(Consts.BILLING_REQUEST_PACKAGE_NAME, mContext.getPackageName());
            return request;
        }

        /**
         * A null bundle or a missing code reads as RESULT_ERROR. ResponseCode.valueOf also maps an
         * out-of-range ordinal to RESULT_ERROR: for example, 0 gives RESULT_OK and 9 gives
         * RESULT_ERROR.
         */
        protected Consts.ResponseCode getResponseCode(Bundle response) {
            if (response == null) {
                return Consts.ResponseCode.RESULT_ERROR;
            }
            return Consts.ResponseCode.valueOf(response.getInt(Consts.BILLING_RESPONSE_RESPONSE_CODE,
                    Consts.ResponseCode.RESULT_ERROR.ordinal()));
        }
    }

    /**
     * Answered at once from the returned bundle, so it returns the invalid id and never enters
     * mSentRequests. When the service is unavailable, the observer hears false instead of a
     * response code.
     */
    class CheckBillingSupported extends BillingRequest {
        private final String mItemType;

        CheckBillingSupported(String itemType) {
            mItemType = itemType;
        }

        @Override
        protected long run(IMarketBillingService service) throws RemoteException {
            Bundle request = makeRequestBundle(Consts.METHOD_CHECK_BILLING_SUPPORTED);
            request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mItemType);
            Bundle response = service.sendBillingRequest(request);
            ResponseHandler.checkBillingSupportedResponse(
                    getResponseCode(response) == Consts.ResponseCode.RESULT_OK, mItemType);
            return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
        }

        @Override
        void onServiceUnavailable() {
            ResponseHandler.checkBillingSupportedResponse(false, mItemType);
        }
    }

    /**
     * Succeeds in two steps. First the returned bundle must hold RESULT_OK and a PendingIntent,
     * which goes to the observer to open the buy page. Then the request is tracked under the
     * market's request id until the later RESPONSE_CODE broadcast.
     */
    public class RequestPurchase extends BillingRequest {
        public final String mProductId;
        private final String mItemType;
        private final String mDeveloperPayload;

        RequestPurchase(String productId, String itemType, String developerPayload) {
            mProductId = productId;
            mItemType = itemType;
            mDeveloperPayload = developerPayload;
        }

        @Override
        protected long run(IMarketBillingService service) throws RemoteException {
            Bundle request = makeRequestBundle(Consts.METHOD_REQUEST_PURCHASE);
            request.putString(Consts.BILLING_REQUEST_ITEM_ID, mProductId);
            request.putString(Consts.BILLING_REQUEST_ITEM_TYPE, mItemType);
            if (mDeveloperPayload != null) {
                request.putString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD, mDeveloperPayload);
            }
            Bundle response = service.sendBillingRequest(request);
            Consts.ResponseCode responseCode = getResponseCode(response);
            PendingIntent pendingIntent = response == null ? null
                    : (PendingIntent) response.getParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT);
            // RESULT_OK without a PendingIntent is reported as RESULT_ERROR, so the observer never
            // hears OK for a buy page it cannot open.
            if (responseCode != Consts.ResponseCode.RESULT_OK || pendingIntent == null) {
                MyLog.i("Purchase request refused: " + responseCode);
                responseCodeReceived(responseCode == Consts.ResponseCode.RESULT_OK
                        ? Consts.ResponseCode.RESULT_ERROR : responseCode);
                return Consts.BILLING_RESPONSE_INVALID_REQUEST_ID;
            }
            ResponseHandler.buyPageIntentResponse(pendingIntent, new Intent());
            // When the bundle has no request id, the result is -1. The request is then not
            // tracked, and no later response code reaches the observer for it.
            return response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID,
                    Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
            ResponseHandler.responseCodeReceived(this, responseCode);
        }
    }

    /**
     * A request to restore earlier purchases, as PurchaseObserver names it; the app makes none.
     */
    public class RestoreTransactions {
    }

    /**
     * The nonce enters mKnownNonces as soon as the object is built, before the request is sent, so
     * an answer cannot arrive ahead of its nonce. A response code other than OK drops the nonce,
     * and any later purchase state carrying it is refused.
     */
    class GetPurchaseInformation extends BillingRequest {
        private final long mNonce = newNonce();
        private final String[] mNotifyIds;

        GetPurchaseInformation(String[] notifyIds) {
            mNotifyIds = notifyIds;
        }

        @Override
        protected long run(IMarketBillingService service) throws RemoteException {
            Bundle request = makeRequestBundle(Consts.METHOD_GET_PURCHASE_INFORMATION);
            request.putLong(Consts.BILLING_REQUEST_NONCE, mNonce);
            request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
            Bundle response = service.sendBillingRequest(request);
            return response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID,
                    Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
        }

        @Override
        protected void responseCodeReceived(Consts.ResponseCode responseCode) {
            if (responseCode != Consts.ResponseCode.RESULT_OK) {
                forgetNonce(mNonce);
            }
        }
    }

    /**
     * Tells the market which notifications were handled. Its response code is tracked, but it does
     * not override responseCodeReceived, so the code changes nothing.
     */
    class ConfirmNotifications extends BillingRequest {
        private final String[] mNotifyIds;

        ConfirmNotifications(String[] notifyIds) {
            mNotifyIds = notifyIds;
        }

        @Override
        protected long run(IMarketBillingService service) throws RemoteException {
            Bundle request = makeRequestBundle(Consts.METHOD_CONFIRM_NOTIFICATIONS);
            request.putStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS, mNotifyIds);
            Bundle response = service.sendBillingRequest(request);
            return response.getLong(Consts.BILLING_RESPONSE_REQUEST_ID,
                    Consts.BILLING_RESPONSE_INVALID_REQUEST_ID);
        }
    }

    /**
     * Keeps the application context rather than the caller's, so the binding and the receiver do
     * not hold on to an Activity.
     */
    public void setContext(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Returns false if the market's billing service cannot be bound; the answer itself comes to
     * PurchaseObserver.onBillingSupported.
     */
    public boolean checkBillingSupported(String itemType) {
        return new CheckBillingSupported(itemType).runRequest();
    }

    /**
     * Returns false if the request cannot reach the market; the outcome comes to the observer.
     */
    public boolean requestPurchase(String productId, String itemType, String developerPayload) {
        return new RequestPurchase(productId, itemType, developerPayload).runRequest();
    }

    /**
     * Undoes registerReceiver and bindService. The IllegalArgumentException from unbindService is
     * logged, not thrown. mPendingRequests and mSentRequests are left as they are, and a later
     * request registers and binds again.
     */
    public synchronized void unbind() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mBinding) {
            mBinding = false;
            try {
                mContext.unbindService(this);
            } catch (IllegalArgumentException e) {
                MyLog.e("Billing service was not bound", e);
            }
        }
        mService = null;
    }

    /**
     * Throwing here sends a lost service into runIfConnected's crash handling.
     */
    private synchronized IMarketBillingService getService() throws RemoteException {
        if (mService == null) {
            throw new RemoteException();
        }
        return mService;
    }

    /**
     * Returns true without binding twice while a bind is already under way. The receiver is
     * registered before binding so it is in place for the first request's broadcasts, and it stays
     * registered until unbind even if the bind fails.
     */
    private synchronized boolean bindToMarketBillingService() {
        if (mBinding) {
            return true;
        }
        registerReceiver();
        Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
        intent.setPackage(Consts.MARKET_PACKAGE);
        try {
            // bindService returns false when no service matches, and a SecurityException is
            // treated the same way.
            mBinding = mContext.bindService(intent, this, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            MyLog.e("Security exception binding the billing service", e);
            mBinding = false;
        }
        if (!mBinding) {
            MyLog.i("Could not bind to the market's billing service");
        }
        return mBinding;
    }

    private void registerReceiver() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleMarketBroadcast(intent);
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(Consts.ACTION_RESPONSE_CODE);
        filter.addAction(Consts.ACTION_NOTIFY);
        filter.addAction(Consts.ACTION_PURCHASE_STATE_CHANGED);
        // From API 33 a runtime receiver must declare whether other apps may send to it.
        // RECEIVER_EXPORTED lets the market's broadcasts arrive.
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mReceiver, filter);
        }
    }

    void handleMarketBroadcast(Intent intent) {
        String action = intent.getAction();
        if (Consts.ACTION_RESPONSE_CODE.equals(action)) {
            // A broadcast with no request id uses -1, which matches no tracked request. A missing
            // code reads as RESULT_ERROR.
            checkResponseCode(intent.getLongExtra(Consts.INAPP_REQUEST_ID, Consts.BILLING_RESPONSE_INVALID_REQUEST_ID),
                    intent.getIntExtra(Consts.INAPP_RESPONSE_CODE, Consts.ResponseCode.RESULT_ERROR.ordinal()));
        } else if (Consts.ACTION_NOTIFY.equals(action)) {
            String notifyId = intent.getStringExtra(Consts.NOTIFICATION_ID);
            if (notifyId != null) {
                // Each notification carries one id and starts one information request with its own
                // nonce. A notification without an id is ignored.
                new GetPurchaseInformation(new String[] { notifyId }).runRequest();
            }
        } else if (Consts.ACTION_PURCHASE_STATE_CHANGED.equals(action)) {
            purchaseStateChanged(intent.getStringExtra(Consts.INAPP_SIGNED_DATA));
        }
    }

    private void checkResponseCode(long requestId, int responseCode) {
        BillingRequest request;
        synchronized (this) {
            // Removing under the lock means each request gets at most one response code, even if
            // broadcasts overlap.
            request = mSentRequests.remove(requestId);
        }
        if (request != null) {
            request.responseCodeReceived(Consts.ResponseCode.valueOf(responseCode));
        }
    }

    /**
     * Hands each order of a purchase state answer to the observer, then confirms the
     * notifications. An answer whose nonce is not one of ours, or that names another package, is
     * dropped.
     */
    private void purchaseStateChanged(String signedData) {
        if (signedData == null) {
            return;
        }
        // All orders are read before any reaches the observer. A JSON error partway through
        // returns before the loop below, so no order of that answer is handed over.
        ArrayList<String> notifyIds = new ArrayList<String>();
        ArrayList<JSONObject> orders = new ArrayList<JSONObject>();
        try {
            JSONObject json = new JSONObject(signedData);
            // forgetNonce both checks and uses up the nonce, so the same signed data arriving
            // twice is handled once. A missing nonce reads as 0 and passes only if 0 is in the
            // set.
            if (!forgetNonce(json.optLong("nonce"))) {
                MyLog.i("Purchase state with an unknown nonce dropped");
                return;
            }
            JSONArray jsonOrders = json.optJSONArray("orders");
            for (int i = 0; jsonOrders != null && i < jsonOrders.length(); i++) {
                JSONObject order = jsonOrders.getJSONObject(i);
                // An order whose packageName is missing or differs from this app's is skipped, and
                // its notification id is not confirmed.
                if (!mContext.getPackageName().equals(order.optString("packageName"))) {
                    MyLog.i("Order of another package dropped");
                    continue;
                }
                if (order.has("notificationId")) {
                    notifyIds.add(order.getString("notificationId"));
                }
                orders.add(order);
            }
        } catch (JSONException e) {
            MyLog.e("Purchase state not readable", e);
            return;
        }
        for (JSONObject order : orders) {
            // A missing or unknown purchaseState becomes CANCELED through PurchaseState.valueOf.
            // developerPayload is null, not empty, when the order has none.
            ResponseHandler.purchaseResponse(Consts.PurchaseState.valueOf(order.optInt("purchaseState", -1)),
                    order.optString("productId"), order.optLong("purchaseTime"),
                    order.has("developerPayload") ? order.optString("developerPayload") : null);
        }
        // Confirmation runs only after every kept order has been handed over, and only for orders
        // that carry a notificationId.
        if (!notifyIds.isEmpty()) {
            new ConfirmNotifications(notifyIds.toArray(new String[notifyIds.size()])).runRequest();
        }
    }

    /**
     * Under the lock, so nonces can be added from the thread that builds a request while
     * broadcasts use them up.
     */
    private synchronized long newNonce() {
        long nonce = RANDOM.nextLong();
        mKnownNonces.add(nonce);
        return nonce;
    }

    private synchronized boolean forgetNonce(long nonce) {
        return mKnownNonces.remove(nonce);
    }

    /**
     * The pending list is copied and cleared under the lock, then run outside it in arrival order.
     * A request that arrives after that sees mService set and runs directly instead of waiting.
     */
    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        LinkedList<BillingRequest> pending;
        synchronized (this) {
            mService = IMarketBillingService.Stub.asInterface(service);
            pending = new LinkedList<BillingRequest>(mPendingRequests);
            mPendingRequests.clear();
        }
        if (mService == null) {
            // Bound to nothing that answers: let go, so that a later request binds again.
            MyLog.i("No billing service behind the binding");
            unbind();
        }
        // With no service, each pending request hears RESULT_SERVICE_UNAVAILABLE;
        // CheckBillingSupported reports false instead.
        for (BillingRequest request : pending) {
            if (mService != null) {
                request.runIfConnected();
            } else {
                request.onServiceUnavailable();
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        MyLog.i("Billing service disconnected");
        synchronized (this) {
            mService = null;
        }
    }
}
