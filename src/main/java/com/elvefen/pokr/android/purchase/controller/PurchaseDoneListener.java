/*
 * Callback for a completed purchase that carries no SKU.
 */
package com.elvefen.pokr.android.purchase.controller;

public interface PurchaseDoneListener {
  void onPurchaseDone();
}
