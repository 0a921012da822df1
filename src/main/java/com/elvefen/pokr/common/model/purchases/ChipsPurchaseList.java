/*
 * Builds the purchasable chips offers for one player from a fixed catalog. Each catalog entry is
 * turned into an iChipsPurchase by the controller, and callers then read the items by index
 * through size and get.
 */
package com.elvefen.pokr.common.model.purchases;

import com.elvefen.pokr.common.controller.account.iChipsPurchaseController;

/**
 * Basic implementation for a list of ChipsPurchase objects.
 *
 */
public class ChipsPurchaseList implements iChipsPurchaseList {
    /**
     * The order of this catalog sets each offer's index in the list, and only the first entry is
     * flagged as best deal.
     */
    private static final ChipsPurchaseDetails[] purchaseDetails = {
        new ChipsPurchaseDetails("112M chips", "112M", "$99.99", "112000K_chips", true),
        new ChipsPurchaseDetails("42M chips", "42M", "$49.99", "42000K_chips"),
        new ChipsPurchaseDetails("13.5M chips", "13.5M", "$19.99", "13500K_chips"),
        new ChipsPurchaseDetails("5M chips", "5M", "$9.99", "5000K_chips"),
        new ChipsPurchaseDetails("1.12M chips", "1.12M", "$2.99", "1120K_chips"),
        new ChipsPurchaseDetails("270K chips", "270K", "$0.99", "270K_chips")
    };
    iChipsPurchaseController controller;
    private iChipsPurchase[] purchases;

    /**
     * One purchase is created per catalog entry, in catalog order, passing the same player id and
     * purchase prefix to every controller call.
     */
    public ChipsPurchaseList(long playerId, String purchasePrefix, iChipsPurchaseController controller) {
        super();
        this.controller = controller;
        purchases = new iChipsPurchase[purchaseDetails.length];
        for (int i = 0; i < purchases.length; i++) {
            purchases[i] = controller.createPurchase(playerId, purchasePrefix, purchaseDetails[i]);
        }
    }

    /* (non-Javadoc)
     * @see com.elvefen.pokr.common.model.purchases.iChipsPurchaseList#size()
     */
    @Override
	public int size() {
        return purchases.length;
    }

    /* (non-Javadoc)
     * @see com.elvefen.pokr.common.model.purchases.iChipsPurchaseList#get(int)
     */
    @Override
	public iChipsPurchase get(int index) {
        // An index outside 0 to size() - 1 throws ArrayIndexOutOfBoundsException.
        return purchases[index];
    }
}
