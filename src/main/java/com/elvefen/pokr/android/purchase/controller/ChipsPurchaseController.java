/*
 * Sells chip packages: it builds the package list and the buy view, starts a store purchase for
 * the chosen package, and on completion tells the app controller and shows a confirmation dialog.
 * The canExecPurchase flag allows one purchase at a time. execPurchase clears it, and each done,
 * cancelled or error callback sets it again. The base class delivers the store callbacks, and the
 * instance also registers itself with PlatformPurchases as a completion listener.
 */
package com.elvefen.pokr.android.purchase.controller;

import com.elvefen.common.ElvefenApp;
import com.elvefen.common.view.dialog.CustomDialog;
import com.elvefen.pokr.android.purchase.PlatformPurchases;
import com.elvefen.pokr.android.purchase.model.AndroidChipsPurchaseList;
import com.elvefen.pokr.android.purchase.model.ChipsPurchase;
import com.elvefen.pokr.android.purchase.playbook.PurchaseController;
import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;
import com.elvefen.pokr.common.controller.app.AppController;
import com.elvefen.pokr.common.model.purchases.ChipsPurchaseDetails;
import com.elvefen.pokr.common.model.purchases.iChipsPurchase;
import com.elvefen.pokr.common.model.purchases.iChipsPurchaseList;
import com.elvefen.pokr.common.view.iView;

import java.net.URLEncoder;

public class ChipsPurchaseController extends PurchaseController implements iChipsPurchaseController, PurchaseDoneListener{

  private iChipsPurchaseList purchaseList;
  private iView buyChipsView;
  private long playerId;
  private boolean canExecPurchase;
  CustomDialog purchaseCompleteDialog = new CustomDialog();
  private AppController appController;

  public ChipsPurchaseController(long playerId, AppController appController) {
    this.playerId = playerId;
    this.appController = appController;
    
    // The list calls back into createPurchase while this constructor is still running, so it has
    // to be built before the view, which is created from it.
    purchaseList = new AndroidChipsPurchaseList(playerId, getVirtualGoodPrefix(), this);
    buyChipsView = appController.getViewFactory().createBuyChipsView(purchaseList, this);
    canExecPurchase = true;
    PlatformPurchases.getInstance().setListener(this);
    PlatformPurchases.getInstance().scheduleFailedToValidateTask();
  }

  /**
   * Builds the prefix added to every base SKU: for an app code of pk, a free build gives pk_free_
   * and a paid build gives pk_.
   */
  private static String getVirtualGoodPrefix() {
    String res = ElvefenApp.getAppCode();
    if (ElvefenApp.isFree()) {
      res += "_free";
    }
    return res + "_";
  }

  @Override
  public void execPurchase(iChipsPurchase purchase) {
    if (canExecPurchase) {
      canExecPurchase = false;
      // The metadata is two URL-encoded pairs joined by a semicolon, so SKU pk_270k_chips_android
      // and player 42 give sku%3Dpk_270k_chips_android;playerId%3D42.
      makePurchase(purchase.getSku(),
          URLEncoder.encode("sku=" + purchase.getSku()) + ";"
          + URLEncoder.encode("playerId=" + playerId));
    }
  }

  @Override
  public void showView() {
    buyChipsView.doShow();
  }

  @Override
  public iChipsPurchase createPurchase(long playerId,
      String purchasePrefix, ChipsPurchaseDetails chipsPurchaseDetails) {
    return new ChipsPurchase(playerId, purchasePrefix, chipsPurchaseDetails);
  }

  public void onPurchaseDone(String sku) {
    // With remote validation, this method does nothing, and resetting the flag and notifying the
    // app are left to the no-argument onPurchaseDone.
    if (!PlatformPurchases.getInstance().hasRemotePurchaseValidation()) {
      canExecPurchase = true;
      appController.onChipsPurchased();
      String purchaseName = getPurchaseName(sku);
      // Falls back to the raw SKU when no listed package matches it.
      if (purchaseName != null) {
        purchaseCompleteDialog.show("Successfully purchased " + purchaseName);
      } else {
        purchaseCompleteDialog.show("Successfully purchased " + sku);
      }
    }
  }

  @Override
  public void onPurchaseDone() {
    canExecPurchase = true;
    appController.onChipsPurchased();
    purchaseCompleteDialog.show("The purchase was successful");
  }

  @Override
  protected void onPurchaseCancelled() {
    canExecPurchase = true;
  }

  @Override
  protected void onPurchaseError() {
    canExecPurchase = true;
  }

  @Override
  protected String getPurchaseName(String itemId) {
    for (int i = 0; i < purchaseList.size(); i++) {
      // The cast holds because every entry comes from createPurchase, which builds a
      // ChipsPurchase; the match compares the full prefixed SKU.
      ChipsPurchase chipsPurchase = (ChipsPurchase) purchaseList.get(i);
      if (chipsPurchase.getSku().equals(itemId)) {
        return chipsPurchase.getName();
      }
    }
    return null;
  }
}
