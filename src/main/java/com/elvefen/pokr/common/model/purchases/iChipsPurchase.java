/*
 * Read-only view of one chips offer: amount, price, SKU and best-deal flag.
 */
package com.elvefen.pokr.common.model.purchases;

/**
 * A single chips Purchase item.
 *
 */
public interface iChipsPurchase {

    public abstract String getChipsAmt();

    public abstract String getPrice();

    public abstract String getSku();

    public abstract boolean isBestDeal();
}
