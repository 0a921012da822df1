/*
 * Wraps one package detail, passing price, amount and best-deal flag straight through, and
 * prepends the given prefix to the SKU.
 */
package com.elvefen.pokr.android.purchase.model;

import com.elvefen.pokr.common.model.purchases.ChipsPurchaseDetails;
import com.elvefen.pokr.common.model.purchases.iChipsPurchase;

public class ChipsPurchase implements iChipsPurchase {
  
  private long playerId;
  private String skuPrefix;
  private ChipsPurchaseDetails details;

  public ChipsPurchase(long playerId, String skuPrefix, ChipsPurchaseDetails details) {
    this.playerId = playerId;
    //playerId is unused
    this.skuPrefix = skuPrefix;
    this.details = details;
  }
  
  @Override
  public String getPrice() {
    return details.getPrice();
  }

  @Override
  public String getChipsAmt() {
    return details.getChipsAmt();
  }

  @Override
  public boolean isBestDeal() {
    return details.isBestDeal();
  }

  @Override
  public String getSku() {
    // Prefix plus base SKU: pk_free_ and 270k_chips_android give pk_free_270k_chips_android, the
    // id sent to the store and matched in getPurchaseName.
    return skuPrefix + details.getSku();
  }

  public String getName() {
    return details.getName(); 
  }

}
