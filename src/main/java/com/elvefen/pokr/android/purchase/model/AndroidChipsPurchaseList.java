/*
 * A fixed, indexable list of chip purchases, built once from the platform's package details. Each
 * entry is created through the controller's createPurchase, so the controller decides the concrete
 * type.
 */
package com.elvefen.pokr.android.purchase.model;

import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;
import com.elvefen.pokr.common.model.purchases.ChipsPurchaseDetails;
import com.elvefen.pokr.common.model.purchases.iChipsPurchase;
import com.elvefen.pokr.common.model.purchases.iChipsPurchaseList;

public class AndroidChipsPurchaseList implements iChipsPurchaseList {
  private iChipsPurchase[] purchases;
  iChipsPurchaseController controller;

  public AndroidChipsPurchaseList(long playerId, String purchasePrefix,
      iChipsPurchaseController controller) {
    this.controller = controller;   
    ChipsPurchaseDetails[] purchaseDetails = ChipsPurchaseDetailsFactory.createChipsPurchaseDetails();
    purchases = new iChipsPurchase[purchaseDetails.length];
    for (int i = 0; i < purchases.length; i++) {
      // Order and count follow the factory array, so index i wraps the i-th package detail; get
      // throws for an index outside that range.
      purchases[i] = controller.createPurchase(playerId, purchasePrefix, purchaseDetails[i]);
    }
  }

  @Override
  public int size() {
    return purchases.length;
  }

  @Override
  public iChipsPurchase get(int index) {
    return purchases[index];
  }

}
