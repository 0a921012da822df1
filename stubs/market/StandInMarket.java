// Stand-in for the market's in-app billing service (version 2), which is another program and is
// not rebuilt. A run binds it in the market's place (bind). It answers every purchase unpaid, as
// if the user cancelled on the buy page; only a test's own call to answerPurchased(true) makes it
// answer purchased, through the market's steps: response code, purchase notification, purchase
// information for our nonce, confirmation.
package market;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.android.vending.billing.IMarketBillingService;
import com.elvefen.pokr.android.purchase.playbook.helper.Consts;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;

import java.util.HashMap;

public class StandInMarket extends IMarketBillingService.Stub {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final HashMap<String, JSONObject> unconfirmedOrders = new HashMap<String, JSONObject>();
    private boolean answerPurchased;
    private long lastId;

    private StandInMarket(Context context) {
        this.context = context;
    }

    /**
     * Makes the stand-in what binding the market's billing service gives in this run.
     */
    public static StandInMarket bind(Application application) {
        StandInMarket market = new StandInMarket(application);
        Intent intent = new Intent(Consts.MARKET_BILLING_SERVICE_ACTION);
        intent.setPackage(Consts.MARKET_PACKAGE);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(Consts.MARKET_PACKAGE, StandInMarket.class.getName()), market);
        return market;
    }

    public synchronized void answerPurchased(boolean purchased) {
        answerPurchased = purchased;
    }

    @Override
    public synchronized Bundle sendBillingRequest(Bundle request) {
        String method = request.getString(Consts.BILLING_REQUEST_METHOD);
        String packageName = request.getString(Consts.BILLING_REQUEST_PACKAGE_NAME);
        Bundle response = new Bundle();
        long requestId = ++lastId;
        response.putLong(Consts.BILLING_RESPONSE_REQUEST_ID, requestId);
        Consts.ResponseCode code = Consts.ResponseCode.RESULT_OK;
        if (Consts.METHOD_CHECK_BILLING_SUPPORTED.equals(method)) {
            response.remove(Consts.BILLING_RESPONSE_REQUEST_ID);
        } else if (Consts.METHOD_REQUEST_PURCHASE.equals(method)) {
            // The purchase intent only names a placeholder action in the app's package, so no buy
            // page is shown. The response code is broadcast at once rather than after a choice on
            // that page, as the real market would do.
            Intent buyPage = new Intent("market.BUY_PAGE");
            buyPage.setPackage(packageName);
            response.putParcelable(Consts.BILLING_RESPONSE_PURCHASE_INTENT,
                    PendingIntent.getActivity(context, 0, buyPage, PendingIntent.FLAG_IMMUTABLE));
            if (answerPurchased) {
                String notifyId = String.valueOf(++lastId);
                unconfirmedOrders.put(notifyId, order(notifyId, packageName, request));
                sendResponseCode(packageName, requestId, Consts.ResponseCode.RESULT_OK);
                Intent notify = new Intent(Consts.ACTION_NOTIFY);
                notify.putExtra(Consts.NOTIFICATION_ID, notifyId);
                send(packageName, notify);
            } else {
                sendResponseCode(packageName, requestId, Consts.ResponseCode.RESULT_USER_CANCELED);
            }
        } else if (Consts.METHOD_GET_PURCHASE_INFORMATION.equals(method)) {
            JSONArray orders = new JSONArray();
            for (String notifyId : request.getStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS)) {
                if (unconfirmedOrders.containsKey(notifyId)) {
                    orders.put(unconfirmedOrders.get(notifyId));
                }
            }
            try {
                JSONObject data = new JSONObject();
                data.put("nonce", request.getLong(Consts.BILLING_REQUEST_NONCE));
                data.put("orders", orders);
                Intent changed = new Intent(Consts.ACTION_PURCHASE_STATE_CHANGED);
                // Only the signed-data extra is sent. The real market service also sends a
                // signature of that data alongside it.
                changed.putExtra(Consts.INAPP_SIGNED_DATA, data.toString());
                send(packageName, changed);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            sendResponseCode(packageName, requestId, Consts.ResponseCode.RESULT_OK);
        } else if (Consts.METHOD_CONFIRM_NOTIFICATIONS.equals(method)) {
            for (String notifyId : request.getStringArray(Consts.BILLING_REQUEST_NOTIFY_IDS)) {
                unconfirmedOrders.remove(notifyId);
            }
            sendResponseCode(packageName, requestId, Consts.ResponseCode.RESULT_OK);
        } else {
            code = Consts.ResponseCode.RESULT_DEVELOPER_ERROR;
            response.remove(Consts.BILLING_RESPONSE_REQUEST_ID);
        }
        response.putInt(Consts.BILLING_RESPONSE_RESPONSE_CODE, code.ordinal());
        return response;
    }

    private JSONObject order(String notifyId, String packageName, Bundle request) {
        try {
            JSONObject order = new JSONObject();
            order.put("notificationId", notifyId);
            order.put("orderId", "order" + notifyId);
            order.put("packageName", packageName);
            order.put("productId", request.getString(Consts.BILLING_REQUEST_ITEM_ID));
            order.put("purchaseTime", System.currentTimeMillis());
            order.put("purchaseState", Consts.PurchaseState.PURCHASED.ordinal());
            if (request.containsKey(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD)) {
                order.put("developerPayload", request.getString(Consts.BILLING_REQUEST_DEVELOPER_PAYLOAD));
            }
            return order;
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void sendResponseCode(String packageName, long requestId, Consts.ResponseCode code) {
        Intent intent = new Intent(Consts.ACTION_RESPONSE_CODE);
        intent.putExtra(Consts.INAPP_REQUEST_ID, requestId);
        intent.putExtra(Consts.INAPP_RESPONSE_CODE, code.ordinal());
        send(packageName, intent);
    }

    /**
     * The market answers after the request returns, as the real one does.
     */
    private void send(String packageName, final Intent intent) {
        intent.setPackage(packageName);
        handler.post(new Runnable() {
            @Override
            public void run() {
                context.sendBroadcast(intent);
            }
        });
    }
}
