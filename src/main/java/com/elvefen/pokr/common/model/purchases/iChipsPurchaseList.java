/*
 * Indexed access to a fixed-size sequence of chips purchase items.
 */
package com.elvefen.pokr.common.model.purchases;

public interface iChipsPurchaseList {

    public abstract int size();

    public abstract iChipsPurchase get(int index);

}
