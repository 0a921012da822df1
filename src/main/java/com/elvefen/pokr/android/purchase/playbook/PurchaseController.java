/*
 * Base class for in-app purchase flows. It owns a BillingService bound to the shared activity and
 * an observer registered with ResponseHandler. makePurchase starts purchase requests, and the
 * observer's billing callbacks are turned into the abstract done, cancelled and error hooks that
 * subclasses implement. Each start, success and failure is also reported as a Statistics event
 * keyed by SKU and reason. onExit unregisters the observer and unbinds the service.
 */
package com.elvefen.pokr.android.purchase.playbook;

import com.elvefen.common.ExitListener;
import com.elvefen.common.Shared;
import com.elvefen.common.ElvefenApp;
import com.elvefen.common.Statistics;
import com.elvefen.common.util.MyLog;
import com.elvefen.pokr.android.purchase.playbook.helper.BillingService;
import com.elvefen.pokr.android.purchase.playbook.helper.Consts;
import com.elvefen.pokr.android.purchase.playbook.helper.PurchaseObserver;
import com.elvefen.pokr.android.purchase.playbook.helper.ResponseHandler;

import java.util.Hashtable;

public abstract class PurchaseController implements ExitListener
{
  private final MyPurchaseObserver mPurchaseObserver;
  private final BillingService mBillingService;

  public static final String FAILED_TO_CONNECT_TO_MARKET = "failed_to_connect_to_market";
  private static final String IN_APP_PURCHASE_FAILED = "in_app_purchase_failed";
  private static final String REASON = "reason";
  private static final String PURCHASE_SKU_KEY = "purchase_sku";

  public PurchaseController()
  {
    // The service gets its context before the support check, and the observer is registered before
    // any request can be sent from this instance.
    mPurchaseObserver = new MyPurchaseObserver();
    mBillingService = new BillingService();
    mBillingService.setContext(Shared.activity());
    ResponseHandler.register(mPurchaseObserver);

    // An unsupported result is reported as a non-fatal error plus a statistics event, and
    // construction still completes.
    if (!mBillingService.checkBillingSupported("inapp"))
    {
      ElvefenApp.getInstance().onError("Billing not supported", false);
      // An anonymous Hashtable subclass, filled in its initializer block, builds the event
      // parameters inline.
      Statistics.onEvent(IN_APP_PURCHASE_FAILED, new Hashtable(){{
        put(REASON, "billing_not_supported");
      }});
    }
    else
    {
      MyLog.i("Billing supported");
    }
  }

  protected abstract void onPurchaseCancelled();

  protected abstract void onPurchaseError();

  public abstract void onPurchaseDone(String sku);

  protected abstract String getPurchaseName(String sku);

  protected void makePurchase(final String sku, String metadata) {
    Statistics.onEvent("in_app_purchase_started", new Hashtable(){{
      put(PURCHASE_SKU_KEY, sku);
    }});
    // On success only logging happens here; the outcome is handled later by the observer
    // callbacks.
    if (mBillingService.requestPurchase(sku, "inapp", metadata)) {
      MyLog.i("RequestPurchase ok " + sku);
      return;
    }

    // The subclass hook runs before the reporting, so its state is reset even if the reporting
    // below throws.
    onPurchaseError();
    Statistics.onEvent(IN_APP_PURCHASE_FAILED, new Hashtable(){{
      put(PURCHASE_SKU_KEY, sku);
      put(REASON, FAILED_TO_CONNECT_TO_MARKET);
    }});
    ElvefenApp.getInstance().onError("RequestPurchase error", false);
  }

  private class MyPurchaseObserver extends PurchaseObserver {
    public MyPurchaseObserver() {
      super(Shared.activity());
    }

    @Override
    public void onBillingSupported(boolean supported, String type) {
      MyLog.i("Billing supported: " + supported);
    }

    @Override
    public void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                                      long purchaseTime, String developerPayload) {
      MyLog.i("onPurchaseStateChange() itemId: " + itemId + " " + purchaseState);

      // Any state other than PURCHASED is treated as a failure and reported with the state's name
      // as the reason.
      if (purchaseState == Consts.PurchaseState.PURCHASED) {
        successfulPurchase(itemId);
      } else {
        purchaseError(purchaseState.toString(), itemId);
        ElvefenApp.getInstance().onError("Purchase of item " + itemId + " failed " + purchaseState, false);
      }
    }

    private void successfulPurchase(final String itemId) {
      Statistics.onEvent("in_app_purchase_succeeded", new Hashtable(){{
        put(PURCHASE_SKU_KEY, itemId);
      }});
      // An exception from the subclass is reported as a non-fatal error instead of propagating
      // into the billing callback.
      try {
        PurchaseController.this.onPurchaseDone(itemId);
      } catch (Exception e) {
        ElvefenApp.getInstance().onError("onPurchaseDone error", e, false);
      }
    }

    @Override
    public void onRequestPurchaseResponse(BillingService.RequestPurchase request,
                                          Consts.ResponseCode responseCode) {
      MyLog.d("onRequestPurchaseResponse(): " + request.mProductId + ": " + responseCode);
      final String sku = request.mProductId;
      // RESULT_OK only logs; a completed purchase is handled in onPurchaseStateChange.
      if (responseCode == Consts.ResponseCode.RESULT_OK) {
        MyLog.i("Purchase was successfully sent to server");
      } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
        purchaseCancelled(responseCode.toString(), sku);
        MyLog.i("User canceled purchase");
      } else {
        purchaseError(responseCode.toString(), sku);
        ElvefenApp.getInstance().onError("Purchase of item " + request.mProductId + " failed " + responseCode, false);
      }
    }

    private void purchaseError(String description, String sku) {
      PurchaseController.this.onPurchaseError();
      sendPurchaseFailedStatistics(description, sku);
    }

    private void sendPurchaseFailedStatistics(final String description, final String sku) {
      Statistics.onEvent(IN_APP_PURCHASE_FAILED, new Hashtable(){{
        // Restore responses pass a null SKU, and Hashtable rejects null values, so the key is left
        // out in that case.
        if (sku != null) {
          put(PURCHASE_SKU_KEY, sku);
        }
        put(REASON, description);
      }});
    }

    private void purchaseCancelled(String description, final String sku) {
      PurchaseController.this.onPurchaseCancelled();
      sendPurchaseFailedStatistics(description, sku);
    }

    @Override
    public void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
                                              Consts.ResponseCode responseCode) {
      if (responseCode == Consts.ResponseCode.RESULT_OK) {
        MyLog.d("Purchase request was successfully sent to server");
      } else if (responseCode == Consts.ResponseCode.RESULT_USER_CANCELED) {
        // Restore failures reuse the purchase hooks with no SKU, so they also reset the subclass's
        // state.
        purchaseCancelled(responseCode.toString(), null);
        MyLog.i("User canceled purchase");
      } else {
        purchaseError(responseCode.toString(), null);
        ElvefenApp.getInstance().onError("RestoreTransactions error " + responseCode);
      }
    }
  }

  @Override
  public void onExit() {
    MyLog.i("PurchaseController unbinding purchase service");
    // Removes the observer registered in the constructor, then releases the service binding.
    ResponseHandler.unregister(mPurchaseObserver);
    mBillingService.unbind();
  }

}
