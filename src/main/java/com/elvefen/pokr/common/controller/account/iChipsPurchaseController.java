/*
 * Lets the app open the chips shop view, build a purchase from an amount, a scale string and
 * details, then execute that purchase.
 */
package com.elvefen.pokr.common.controller.account;

import com.elvefen.pokr.common.model.purchases.ChipsPurchaseDetails;
import com.elvefen.pokr.common.model.purchases.iChipsPurchase;

public interface iChipsPurchaseController {

	void showView();

	iChipsPurchase createPurchase(long chipsAmount, String scale, ChipsPurchaseDetails chipsPurchaseDetails);

	void execPurchase(iChipsPurchase chipsPurchase);

}
