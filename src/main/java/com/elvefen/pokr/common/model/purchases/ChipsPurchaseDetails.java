package com.elvefen.pokr.common.model.purchases;

/**
 * Pure data Purchase object to reference one Chips in app Purchase.
 *
 */
public class ChipsPurchaseDetails {

    /**
     * Chips name, used for displaying, example: 112M chips
     */
    private String name;

    /**
     * Amount of chips player will receive after buying.
     */
    private String chipsAmt;

    /**
     * Chips price, example: $99.99.
     */
    private String price;

    /**
     * Chips sku.
     */
    private String sku;

    /**
     * Indicate if this purchase marks as best deal
     */
    private boolean isBestDeal;


    /**
     * Convenience form for an entry that is not marked as best deal.
     */
    public ChipsPurchaseDetails(String name, String chipsAmt, String price, String sku) {
        this(name, chipsAmt, price, sku, false);
    }

    /**
     * All values are stored as given, with no parsing or checks. Amount and price stay display
     * strings, so nothing here can be used for arithmetic.
     */
    public ChipsPurchaseDetails(String name, String chipsAmt, String price, String sku, boolean isBestDeal) {
        super();
        this.name = name;
        this.chipsAmt = chipsAmt;
        this.price = price;
        this.sku = sku;
        this.isBestDeal = isBestDeal;
    }

    public String getChipsAmt() {
        return chipsAmt;
    }

    public String getPrice() {
        return price;
    }

    public String getSku() {
        return sku;
    }

    public String getName() {
        return name;
    }

    public boolean isBestDeal() {
        return isBestDeal;
    }

}
